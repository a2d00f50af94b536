/*
 * Wraps one PenAttribute entry of the brush panel as a 48 dp row. The row has a title with an icon
 * on the right and, for color or width, a second row previewing the current setting. Its
 * background is a RoundedBackgroundDrawable whose corners follow the item's position in the
 * PenAttribute order. getView builds the views once, and applyBrush and setSelectedState do
 * nothing until then, since they only update views that getView creates. Clicks go through a
 * ToolItemClickListener to selectListener, and layout sizes and texture icons come from the owning
 * BrushPanel.
 */
package cyveza.brushui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyveza.widget.RoundedBackgroundDrawable;
import cyveza.widget.StrokeWidthPreview;
import cyveza.style.BrushStyle;
import cyveza.style.PenAttribute;
import cyveza.style.ViewLayouts;

/**
 * 对笔画类型UIItem进行封装，包括状态的变化处理以及其他View的创建
 *
 */

public final class ToolItemView {

    /**
     * 笔画类型
     */
    PenAttribute attribute;

    /**
     * 当前的Context
     */
    private Context context;

    /**
     * UI组件，笔画类型项的标题
     */
    private TextView titleView;

    /**
     * UI组件，子项的右侧显示图标
     */
    private ImageView iconView;

    /**
     * 根布局
     */
    private LinearLayout rootLayout;

    /**
     * 笔画类型选择项目监听器，将选中的笔画类型实体传给ItemType面板处理；
     */
    OnTypeSelectListener selectListener;

    /**
     * UI组件，显示当前的状态
     */
    private LinearLayout settingsLayout;

    /**
     * 存储当前的笔线大小的预览样式
     */
    private View previewView;

    /**
     * Background Drawable
     */
    private RoundedBackgroundDrawable strokeDrawable;
    /**
     * Type Panel
     */
    final BrushPanel owner;

    /**
     * 构建子项的Layout对象；并实例化指定的UI元素；
     *
     * @param context 当前的Context实例
     * @param attribute    显示类型
     */
    public ToolItemView(final BrushPanel owner, Context context, final PenAttribute attribute) {
        // The fields are assigned before setCornerRadii(-1) because that call reads both attribute
        // and strokeDrawable.
        this.owner = owner;
        this.context = context;
        this.attribute = attribute;
        this.strokeDrawable = new RoundedBackgroundDrawable();
        // Passing -1 asks setCornerRadii to derive the corner state from the attribute's position.
        setCornerRadii(-1);
        strokeDrawable.applyDisabledStroke();
    }

    /**
     * @return 当前的笔画类型
     */
    public PenAttribute getAttribute() {
        return this.attribute;
    }

    /**
     * 根据当前的状态调整圆角
     *
     * @param state 当前子项所处的排列状态
     */
    public void setCornerRadii(int state) {
        // The first constant gets state 0 (top corners rounded), the last gets state 2 (bottom
        // corners rounded) and any other gets state 1 (square). With four constants, ordinals 0,
        // 1, 2 and 3 map to states 0, 1, 1 and 2. With a single constant the first test wins, so
        // -1 never yields state 3.
        if (state == -1) {
            if (attribute.ordinal() == 0) {
                state = 0;
            } else if (attribute.ordinal() == PenAttribute.values().length - 1) {
                state = 2;
            } else {
                state = 1;
            }
        }
        // States outside 0 to 3 match no case and leave the radii unchanged, though the drawable
        // is still invalidated.
        if (strokeDrawable != null) {
            switch (state) {
                case 0:
                    strokeDrawable.setRadiusTopLeft(6f);
                    strokeDrawable.setRadiusTopRight(6f);
                    strokeDrawable.setRadiusBottomLeft(0f);
                    strokeDrawable.setRadiusBottomRight(0f);
                    break;
                case 1:
                    strokeDrawable.setRadiusBottomLeft(0f);
                    strokeDrawable.setRadiusBottomRight(0f);
                    strokeDrawable.setRadiusTopLeft(0f);
                    strokeDrawable.setRadiusTopRight(0f);
                    break;
                case 2:
                    strokeDrawable.setRadiusTopLeft(0f);
                    strokeDrawable.setRadiusTopRight(0f);
                    strokeDrawable.setRadiusBottomLeft(6f);
                    strokeDrawable.setRadiusBottomRight(6f);
                    break;
                case 3:
                    strokeDrawable.setRadiusBottomLeft(6f);
                    strokeDrawable.setRadiusBottomRight(6f);
                    strokeDrawable.setRadiusTopLeft(6f);
                    strokeDrawable.setRadiusTopRight(6f);
                    break;
            }
            // The radii change inside the drawable, so invalidateSelf is needed for any view
            // showing it to redraw.
            strokeDrawable.invalidateSelf();
        }
    }

    /**
     * 为当前指定该Item的笔画类型编辑事件监听器
     *
     * @param listener 自定义的编辑事件监听器
     */
    final public void setSelectListener(OnTypeSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 响应选取新的笔画类型后，更新显示的UI
     *
     * @param style 新选取的类型
     */
    public void applyBrush(final BrushStyle style) {
        // previewView exists only for Stroke_Color and Stroke_Width, and only after getView, so
        // before that this call has no effect.
        if (previewView != null) {
            switch (attribute) {
                case Stroke_Color:
                    // The color row shows the config's shadow color as a plain background.
                    previewView.setBackgroundColor(style.getConfig().getShadowColor());
                    break;

                case Stroke_Width:
                    // Zenbrush widths are enlarged and then truncated by the int cast. A
                    // configured width of 10 gives 1.5 × 10 + 5 = 20, and a width of 3 gives 9.5,
                    // shown as 9.
                    if (style == BrushStyle.Zenbrush) {
                        ((StrokeWidthPreview) previewView).setStrokeWidth((int) (1.5f * style.getConfig().getWidth() + 5));
                    }else {
                        ((StrokeWidthPreview) previewView).setStrokeWidth(style.getConfig().getWidth());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 更新当前选中的状态，主要修改笔刷显示的图标
     *
     * @param selected 是否属于特定的选中状态
     */
    public void setSelectedState(boolean selected) {
        // Only the Stroke_Texture row swaps its icon between the owner's on and off drawables.
        // getView sets no image, so the icon stays empty until this method is called.
        if (attribute != PenAttribute.Stroke_Texture) {
            return;
        }
        if (iconView != null) {
            if (selected) {
                iconView.setImageDrawable(owner.textureOnIcon);
            } else {
                iconView.setImageDrawable(owner.textureOffIcon);
            }
        }
    }

    /**
     * @return 当前的Item主界面的View对象
     */
    public View getView() {
        if (rootLayout == null) {
            final float density = context.getResources().getDisplayMetrics().density;

            rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (48 * density));
            // Each row after the first is pulled up by about 2 dp so that its border overlaps the
            // one above. At density 2.0, (int)(2 × 2 + 0.5) = 4, giving a −4 px top margin.
            if (attribute.ordinal() != 0)
                layoutParams.setMargins(0, -(int) (owner.displayMetrics.density * 2 + 0.5f), 0, 0);
            rootLayout.setLayoutParams(layoutParams);
            // Horizontal padding is 10 dp on each side, for example 20 px at density 2.0.
            rootLayout.setPadding((int) (10 * owner.displayMetrics.density), 0,
                    (int) (10 * owner.displayMetrics.density), 0);

            rootLayout.setBackgroundDrawable(strokeDrawable);

            LinearLayout topLayout = new LinearLayout(context);
            topLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The title row and the settings row each have height 0 and weight 1, so they split
            // the 48 dp evenly at 24 dp each. When the settings row is GONE, the title row takes
            // all 48 dp.
            topLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            rootLayout.addView(topLayout);

            titleView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                    1);
            titleView.setLayoutParams(params);
            titleView.setText(attribute.getLabel());
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            topLayout.addView(titleView);

            iconView = new ImageView(context);
            params = ViewLayouts.wrapContent();
            params.gravity = Gravity.CENTER_VERTICAL;
            iconView.setLayoutParams(params);

            // A minimum of 22 dp square keeps space for the icon even when it has no image.
            iconView.setMinimumWidth((int) (22 * owner.displayMetrics.density));
            iconView.setMinimumHeight((int) (22 * owner.displayMetrics.density));
            topLayout.addView(iconView);

            settingsLayout = new LinearLayout(context);
            settingsLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1.0f);
            settingsLayout.setLayoutParams(bottomLayoutParams);
            rootLayout.addView(settingsLayout);

            TextView settingLabel = new TextView(context);
            settingLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            settingLabel.setTextColor(Color.BLACK);
            settingLabel.setGravity(Gravity.CENTER_VERTICAL);
            settingLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            settingLabel.setText("当前设置：");
            settingsLayout.addView(settingLabel);

            LinearLayout previewContainer = new LinearLayout(context);
            // The preview container is 100 dp wide and as tall as the settings row.
            params = new LinearLayout.LayoutParams((int) (density * 100), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            previewContainer.setLayoutParams(params);
            settingsLayout.addView(previewContainer);

            switch (attribute) {
                case Stroke_Color:
                    previewView = new ImageView(context);
                    LinearLayout.LayoutParams previewViewParams = new LinearLayout.LayoutParams(
                            (int) (owner.displayMetrics.density * 50),
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // A 5 dp bottom margin keeps the color block off the row's lower edge.
                    previewViewParams.bottomMargin = (int) (5 * owner.displayMetrics.density);
                    previewView.setLayoutParams(previewViewParams);
                    break;

                case Stroke_Width:
                    // The width preview starts from owner.currentBrush's configured width, without
                    // the Zenbrush scaling that applyBrush applies.
                    previewView = new StrokeWidthPreview(context, owner.currentBrush.getConfig().getWidth());
                    ((StrokeWidthPreview) previewView).resetMargin();
                    break;
            }

            // Attributes other than color and width leave previewView null, so the whole settings
            // row is hidden.
            if (previewView == null) {
                settingsLayout.setVisibility(View.GONE);
            } else {
                previewContainer.setVisibility(View.VISIBLE);
                previewContainer.removeAllViews();
                // The color preview already has its 50 dp wide params; a preview without params is
                // given match-parent ones before being added.
                if (previewView.getLayoutParams() == null) {
                    previewView.setLayoutParams(ViewLayouts.matchParent());
                }
                previewContainer.addView(previewView);
            }

            // A click reports this item's attribute to selectListener.
            rootLayout.setOnClickListener(new ToolItemClickListener(this));
        }
        return rootLayout;
    }

}
