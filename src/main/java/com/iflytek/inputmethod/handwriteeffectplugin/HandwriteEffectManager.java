/*
 * Adapts a swappable brush drawing to the host's handwriting painter interface, forwarding each
 * painter call to the current drawing. init must succeed first: it checks that the native library
 * and every icon file exist, loads the stored brush choice and builds the icon config. initEffect
 * then creates the first drawing through setEffectType. That method destroys any previous drawing,
 * builds one for the chosen style, reattaches the invalidate listener, applies the style's colors
 * and density-scaled widths, and saves the choice. SetupWindow and EffectSettingListener reach
 * into its package fields to restyle the drawing and persist settings.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrColourfulDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrLightBrushDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.painter.HcrZenBrushDrawing;
import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

import cyveza.brushui.BrushIconConfig;
import cyveza.brushui.BrushSelectListener;
import cyveza.brushui.EffectStore;
import cyveza.style.BrushStyle;

import java.io.File;

public class HandwriteEffectManager implements IHandWritingPainter {

    /**
     * Live brush drawing; null until setEffectType first runs, so the forwarding methods that
     * dereference it assume initEffect has been called.
     */
    AbstractHandwriteEffectDrawing drawing;

    /**
     * Style whose drawing is live; starts as Zenbrush and is replaced by the stored choice in a
     * successful init.
     */
    BrushStyle effectType = BrushStyle.Zenbrush;

    /**
     * Persisted brush settings, created only when init succeeds; setEffectType and SetupWindow
     * write through it.
     */
    EffectStore settings;

    /**
     * Icon paths for the settings UI, handed to BrushPanel and SharePanel.
     */
    BrushIconConfig skinStyle;
    private String settingPath;
    /**
     * Native library path passed to every HcrZenBrushDrawing this class builds.
     */
    private String calLibPath;
    BrushSelectListener settingListener;

    PluginBaseCallBack pluginCallBack;

    private Context context;
    private OnInvalidateListener invalidateListener;

    /**
     * Copies a style's config onto a drawing: color goes to the external paint and shadow color to
     * the internal one. Blur radius and width are multiplied by screen density and truncated to
     * int, so width 3 at density 1.5 gives 4 px. A null drawing or style leaves everything
     * unchanged.
     */
    final void applyEffectStyle(AbstractHandwriteEffectDrawing drawing, BrushStyle newStyle) {
        if (drawing != null && newStyle != null) {
            drawing.setExternalPaintColor(newStyle.getConfig().getColor());
            drawing.setExternalStrokeWidth((int) (newStyle.getConfig().getBlurRadius() * context
                    .getResources().getDisplayMetrics().density));

            drawing.setInternalPaintColor(newStyle.getConfig().getShadowColor());
            drawing.setInternalStrokeWidth((int) (newStyle.getConfig().getWidth() * context
                    .getResources().getDisplayMetrics().density));

            drawing.setUseTexture(newStyle.getConfig().isEnabled());
        }
    }

    @Override
    public boolean addTracePoints(MotionEvent event) {
        // Hands the event to the drawing and always reports false to the caller.
        this.drawing.addTracePoints(event);
        return false;
    }

    public void clearPoints() {
        this.drawing.clearPoints();
    }

    public void close() {
        this.drawing.close();
    }

    @Override
    public void destroy() {
        this.drawing.destroy();
    }

    @Override
    public void draw(Canvas canvas) {
        this.drawing.draw(canvas);
    }

    /**
     * Builds a second drawing of the current style, separate from the live one, so the share panel
     * draws on its own bitmap. It gets the same style config but no invalidate listener here, and
     * unknown styles fall back to Zenbrush as in setEffectType.
     */
    public AbstractHandwriteEffectDrawing getClonedHandWritePaint() {
        AbstractHandwriteEffectDrawing painter = null;
        switch (getEffectType()) {
            case Light:
                painter = new HcrLightBrushDrawing();
                break;
            case Zenbrush:
                painter = new HcrZenBrushDrawing(context, calLibPath);
                break;
            case Colourful:
                painter = new HcrColourfulDrawing();
                break;
            default:
                painter = new HcrZenBrushDrawing(context, calLibPath);
                break;
        }
        applyEffectStyle(painter, getEffectType());
        return painter;
    }

    public BrushStyle getEffectType() {
        return this.effectType;
    }

    public AbstractHandwriteEffectDrawing getHandWritePaint() {
        return this.drawing;
    }

    public String getId() {
        // Fixed identifier this plugin reports to the host.
        return "e381d800-00cd-11e3-b778-0800200c9a66";
    }

    public String getName() {
        return this.drawing.getName();
    }

    public OnInvalidateListener getOnInvalidateListener() {
        return this.invalidateListener;
    }

    public PluginSetup getSetupWindow() {
        return new SetupWindow(this);
    }

    public int getType() {
        return 17;
    }

    /**
     * Returns false when context or resource is null, or when the native library or any of the
     * nine icon paths is empty or names no existing file. Only context, the selection listener and
     * the library path are set in that case.
     */
    public boolean init(Context context, PluginResource resource) {
        boolean rst = false;
        if (context != null && resource != null) {
            this.context = context;
            settingListener = new EffectSettingListener(this);
            calLibPath = resource.getFilesLibPath().get("cal.so");
            String checkboxUncheckedPath = resource.getFilesResPath().get("checkboxunchecked.png");
            String checkboxCheckedPath = resource.getFilesResPath().get("checkboxchecked.png");
            String customCheckboxUncheckedPath = resource.getFilesResPath().get("custom_checkbox_unchecked.png");
            String customCheckboxCheckedPath = resource.getFilesResPath().get("custom_checkbox_checked.png");
            String rightArrowPath = resource.getFilesResPath().get("rightarrow.png");
            String buttonDisabledPath = resource.getFilesResPath().get("plugin_button_gry.9.png");
            String buttonNormalPath = resource.getFilesResPath().get("button_normal.9.png");
            String buttonPressedPath = resource.getFilesResPath().get("button_pressed.9.png");
            String sealPath = resource.getFilesResPath().get("seal.png");
            if (TextUtils.isEmpty(calLibPath) || !new File(calLibPath).exists()
                    || TextUtils.isEmpty(checkboxUncheckedPath)
                    || !new File(checkboxUncheckedPath).exists()
                    || TextUtils.isEmpty(checkboxCheckedPath)
                    || !new File(checkboxCheckedPath).exists()
                    || TextUtils.isEmpty(rightArrowPath) || !new File(rightArrowPath).exists()
                    || TextUtils.isEmpty(buttonDisabledPath) || !new File(buttonDisabledPath).exists()
                    || TextUtils.isEmpty(buttonNormalPath) || !new File(buttonNormalPath).exists()
                    || TextUtils.isEmpty(buttonPressedPath) || !new File(buttonPressedPath).exists()
                    || TextUtils.isEmpty(sealPath) || !new File(sealPath).exists()
                    || TextUtils.isEmpty(customCheckboxCheckedPath)
                    || !new File(customCheckboxCheckedPath).exists()
                    || TextUtils.isEmpty(customCheckboxUncheckedPath)
                    || !new File(customCheckboxUncheckedPath).exists()) {
                rst = false;
            } else {
                // The settings file is read only after every required file has been found.
                settingPath = resource.getFilesResPath().get(
                        "handwrite_plugin_setting.xml");
                settings = new EffectStore();
                settings.load(settingPath);
                // With no saved brush, Zenbrush becomes current and is recorded in the store so
                // the next save carries it.
                if (settings.getSelectedBrush() == null) {
                    effectType = BrushStyle.Zenbrush;
                    settings.setSelectedBrush(BrushStyle.Zenbrush);
                } else {
                    effectType = settings.getSelectedBrush();
                }
                skinStyle = new BrushIconConfig(checkboxUncheckedPath,
                        checkboxCheckedPath, rightArrowPath);
                skinStyle.setButtonNormalIconPath(buttonNormalPath);
                skinStyle.setButtonDisabledIconPath(buttonDisabledPath);
                skinStyle.setButtonPressedIconPath(buttonPressedPath);
                skinStyle.setSealIconPath(sealPath);
                skinStyle.setTextureOnIconPath(customCheckboxCheckedPath);
                skinStyle.setTextureOffIconPath(customCheckboxUncheckedPath);
                rst = true;
            }

        }
        return rst;

    }

    public void initEffect() {
        // Passing the current type still builds a drawing, because setEffectType also rebuilds
        // whenever drawing is null.
        setEffectType(effectType);

    }

    public void recycle() {
        if (drawing != null) {
            drawing.recycle();
        }
    }

    public void setBound(int width, int height) {
        this.drawing.setBound(width, height);
    }

    public void setBrushParam(int paramType, int value) {
        this.drawing.setBrushParam(paramType, value);
    }

    public void setEffectType(BrushStyle brushType) {
        // Rebuilds only on a real style change or when no drawing exists yet; reselecting the
        // active brush keeps the existing drawing and settings untouched.
        if (brushType != effectType || drawing == null) {
            // The replaced drawing is released first: its bitmaps and pending fades.
            if (drawing != null) {
                drawing.destroy();
            }
            switch (brushType) {
                case Light:
                    drawing = new HcrLightBrushDrawing();
                    break;
                case Zenbrush:
                    drawing = new HcrZenBrushDrawing(context, calLibPath);
                    break;
                case Colourful:
                    drawing = new HcrColourfulDrawing();
                    break;
                default:
                    drawing = new HcrZenBrushDrawing(context, calLibPath);
                    break;
            }
            // Carrying the listener over keeps redraw requests from the new drawing reaching the
            // host.
            if (invalidateListener != null) {
                drawing.setOnInvalidateListener(invalidateListener);
            }
            effectType = brushType;
            applyEffectStyle(drawing, effectType);
            // Persisting relies on settings, which exists only after a successful init.
            settings.setSelectedBrush(effectType);
            settings.save(effectType);

        }

    }

    /**
     * A null listener is ignored and the previous one kept; the drawing must already exist.
     */
    public void setOnInvalidateListener(OnInvalidateListener listener) {
        if (listener != null) {
            invalidateListener = listener;
            this.drawing.setOnInvalidateListener(listener);
        }
    }

    public void setRecognizeManner(int recognizeManner, boolean recognizing) {
        this.drawing.setRecognizeManner(recognizeManner, recognizing);

    }

}
