/*
 * Builds, once and on demand, a vertical panel with a labelled square color preview above an
 * eight-swatch palette, and keeps the chosen stroke color in selectedColor. A palette selection
 * goes to a PreviewColorListener, which repaints the preview and forwards the color to
 * colorListener. That listener is a ColorPickerListener, which writes selectedColor back into this
 * panel. setSelectedColor and getSelectedColor only touch the field.
 */
package cyveza.brushui;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyveza.widget.ColorPalette;
import cyveza.widget.ColorSwatch;
import cyveza.widget.RoundedDrawable;
import cyveza.listener.OnSizeChangedListener;
import cyveza.style.ViewLayouts;

/**
 * 手写画笔的颜色面板类实现，该面板属于面板Seletor中的一部分UI界面
 * 以一致的抽象方式提供其视图实例对象
 *
 */

public final class ColorPickerPanel {
    /**
     * 当前选取的笔画颜色
     */
    int selectedColor;

    /**
     * 笔画颜色选取面板的监听器
     */
    OnSizeChangedListener colorListener;

    /**
     * ColorPicker界面的主要的根布局
     */
    private LinearLayout rootLayout;

    /**
     * 当前的Context实例对象
     */
    private Context context;

    /**
     * 颜色面板的显示属性配置对象
     */
    private DisplayMetrics metrics;

    /**
     * 构建当前的颜色选取面板的实例
     *
     * @param context 当前的IME的上下文环境对象
     */
    public ColorPickerPanel(Context context) {
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        // Created here so colorListener is non-null before getView wires up the palette;
        // PreviewColorListener reads the field on each selection, so replacing it later changes
        // where colors are forwarded.
        colorListener = new ColorPickerListener(this);
    }

    /**
     * @return 当前的界面笔画的颜色值
     */
    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * 为当前的Panel设置当前选中的Color颜色
     *
     * @param color 当前选取的颜色
     */
    public void setSelectedColor(final int color) {
        selectedColor = color;
    }

    /**
     * 提供给IME App显示的当前实例的内部View实现
     *
     * @return 当前的视图
     */
    public View getView() {
        // The layout is built on the first call only and later calls return the same view, so a
        // setSelectedColor made after that refreshes neither the preview fill nor the palette's
        // selected item.
        if (rootLayout == null) {
            rootLayout = new LinearLayout(context);
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            rootLayout.setLayoutParams(rootParams);
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout topLayout = new LinearLayout(context);
            // Heights are given in dp and scaled by density: at density 2.0 this row is 50 × 2 =
            // 100 px high.
            topLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * metrics.density)));
            topLayout.setPadding((int) (metrics.density * 10), 0, 0, 0);
            // 当前选取颜色的预览
            TextView label = new TextView(context);
            label.setText("当前设置：");
            LinearLayout.LayoutParams params = ViewLayouts.wrapContent();
            params.gravity = Gravity.CENTER_VERTICAL;
            label.setLayoutParams(params);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            topLayout.addView(label);

            ImageView previewView = new ImageView(context);
            // The preview is a 40 dp square, and the float product is truncated by the int cast;
            // for example, density 1.5 gives 60 px.
            LinearLayout.LayoutParams previewViewParams = new LinearLayout.LayoutParams((int) (40 * metrics.density),
                    (int) (40 * metrics.density));
            previewViewParams.gravity = Gravity.CENTER_VERTICAL;
            previewView.setLayoutParams(previewViewParams);
            // All four radii are zero, so the preview is a square with a 4 px white border.
            final RoundedDrawable roundedDrawable = new RoundedDrawable();
            roundedDrawable.setRadiusTopLeft(0f);
            roundedDrawable.setRadiusTopRight(0f);
            roundedDrawable.setRadiusBottomLeft(0f);
            roundedDrawable.setRadiusBottomRight(0f);
            roundedDrawable.setStrokeColor(Color.WHITE);
            roundedDrawable.setStrokeWidth(4);
            // The fill is read from selectedColor at build time. If the color was never set it is
            // 0, which as an ARGB value is fully transparent.
            roundedDrawable.setFillColor(selectedColor);
            previewView.setBackgroundDrawable(roundedDrawable);
            topLayout.addView(previewView);
            rootLayout.addView(topLayout);

            //默认颜色选取板
            ColorPalette palette = new ColorPalette(context);
            // Color.rgb returns opaque colors, so all eight swatches carry alpha 0xFF, like the
            // hex literals.
            palette.addItem(new ColorSwatch(context, "红色", 0xFFFF0000))
                    .addItem(new ColorSwatch(context, "紫色", Color.rgb(0x8b, 0x00,
                            0xff))).addItem(new ColorSwatch(context, "蓝色", 0xFF0000FF))
                    .addItem(new ColorSwatch(context, "青色", Color.rgb(0x00, 0xff, 0xff)))
                    .addItem(new ColorSwatch(context, "绿色", 0xFF00FF00))
                    .addItem(new ColorSwatch(context, "黄色", 0xFFffff00))
                    .addItem(new ColorSwatch(context, "橙色", Color.rgb(0xff, 0x61, 0x00)))
                    .addItem(new ColorSwatch(context, "黑色", 0xFF000000));
            palette.selectItem(selectedColor);
            LinearLayout.LayoutParams paletteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paletteParams.gravity = Gravity.CENTER;
            palette.setLayoutParams(paletteParams);
            // Unlike the other sizes here, this padding is in raw pixels and is not scaled by
            // density.
            palette.setPadding(10, 0, 10, 10);
            palette.setOnSelectListener(new PreviewColorListener(this, previewView));
            rootLayout.addView(palette);
        }
        return rootLayout;
    }

}
