/*
 * Serves the plugin's settings UI: initView lazily builds either a share panel or a brush panel.
 * It registers this object as the brush panel's item, color, width and texture listener. Each
 * color or size callback edits the manager's current style config, reapplies it to the live
 * drawing and saves it through the manager's store. Brush selection goes through the manager's
 * listener, which switches the drawing.
 */
package com.iflytek.inputmethod.handwriteeffectplugin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;

import cyveza.brushui.BrushItemView;
import cyveza.brushui.BrushPanel;
import cyveza.brushui.BrushSelectListener;
import cyveza.brushui.SharePanel;
import cyveza.listener.OnClearListener;
import cyveza.listener.OnColorChangedListener;
import cyveza.listener.OnSizeChangedListener;

final class SetupWindow implements CallBackPluginSetup, BrushSelectListener, OnColorChangedListener, OnSizeChangedListener, OnClearListener {
    final HandwriteEffectManager manager;

    private BrushPanel effectView;
    private SharePanel paintView;

    public SetupWindow(HandwriteEffectManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onClear() {
        // Re-applies and saves the current style's config as it stands, without editing it.
        if (manager.effectType != null) {
            manager.applyEffectStyle(manager.drawing, manager.effectType);
            manager.settings.save(manager.effectType);
        }
    }

    @Override
    public final void onColorChanged(int color) {
        if (manager.effectType != null) {
            // The picked color is stored as shadow color, which applyEffectStyle maps to the
            // drawing's internal paint.
            manager.effectType.getConfig().setShadowColor(color);
            manager.applyEffectStyle(manager.drawing, manager.effectType);
            manager.settings.save(manager.effectType);
        }
    }

    @Override
    public final void onBrushItemSelected(BrushItemView item) {
        // Delegates to the manager's listener, so picking a brush destroys and rebuilds the live
        // drawing.
        manager.settingListener.onBrushItemSelected(item);
    }

    @Override
    public final void onSizeChanged(int size) {
        if (manager.effectType != null) {
            // Size is stored as config width and reaches the drawing as a density-scaled internal
            // stroke width.
            manager.effectType.getConfig().setWidth(size);
            manager.applyEffectStyle(manager.drawing, manager.effectType);
            manager.settings.save(manager.effectType);
        }
    }

    public final void exit() {
        if (this.paintView != null) {
            this.paintView.destroyDrawing();
        }
    }

    public final int getViewShowState(int state) {
        return state;
    }

    public final View initView(Context activity, PluginDisplay callbackDialog, Bundle data, int type) {
        View rst;
        // Type 7 asks for the share panel and any other type for the brush panel; each panel is
        // built once and then reused.
        if (type == 7) {
            if (this.paintView == null) {
                this.paintView = new SharePanel(activity, manager.getClonedHandWritePaint(), callbackDialog);
                this.paintView.setImages(manager.skinStyle);
                this.paintView.setCallBack(manager.pluginCallBack);
            } else {
                // A reused share panel keeps its drawing and only has the current style's config
                // reapplied to it.
                manager.applyEffectStyle(this.paintView.getDrawing(), manager.getEffectType());
            }
            rst = this.paintView.getView();
        } else {
            if (this.effectView == null) {
                effectView = new BrushPanel(activity, manager.getEffectType(), manager.skinStyle, callbackDialog);
                this.effectView.setItemSelectListener(this);
                this.effectView.setColorListener(this);
                this.effectView.setWidthListener(this);
                this.effectView.setTextureListener(this);
                this.effectView.setEffectStore(manager.settings);
            }
            rst = this.effectView.getView();
        }
        return rst;
    }

    public final void setPluginCallBack(PluginBaseCallBack pluginBaseCallBack) {
        manager.pluginCallBack = pluginBaseCallBack;
    }

    public final void setWindowStatus(boolean show) {
        // Only hiding acts, resetting or dismissing the open dialogs of either panel; showing does
        // nothing.
        if (!show) {
            if (this.paintView != null) {
                this.paintView.resetDialog();
            }
            if (this.effectView != null) {
                this.effectView.dismissDialog();
            }
        }
    }
}
