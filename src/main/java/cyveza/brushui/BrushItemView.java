/*
 * Builds one brush row: a label that takes the spare width, and an icon in the selected or normal
 * state. The row sits on a rounded background whose corners depend on the brush's position among
 * all BrushStyle values, so stacked rows form one block. createView builds the view once and
 * caches it. BrushPanel later swaps its icon through getIconView, and BrushItemClickListener
 * replaces brush on tap.
 */
package cyveza.brushui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyveza.widget.RoundedBackgroundDrawable;
import cyveza.style.BrushStyle;
import cyveza.style.ViewLayouts;

public final class BrushItemView {
	final BrushPanel panel;
	/**
	 * Not final, because BrushItemClickListener replaces it with the instance returned by the
	 * panel's EffectStore.
	 */
	BrushStyle brush;

	private Context context;
	private LinearLayout container;
	private TextView titleView;
	private ImageView iconView;
	private RoundedBackgroundDrawable background;

	public BrushItemView(BrushPanel panel, Context context,
			BrushStyle brush) {
		this.panel = panel;
		this.context = context;
		this.brush = brush;

		// With three styles, ordinal 0 keeps only its top corners, ordinal 2 keeps only its bottom
		// corners, and ordinal 1 keeps none.
		this.background = new RoundedBackgroundDrawable();
		// 第一项去掉下方圆角，最后一项去掉上方圆角，中间项全部去掉
		if (this.brush.ordinal() == 0) {
			background.setRadiusBottomLeft(0.0F);
			background.setRadiusBottomRight(0.0F);
		} else if (this.brush.ordinal() == BrushStyle.values().length - 1) {
			background.setRadiusTopLeft(0.0F);
			background.setRadiusTopRight(0.0F);
		} else {
			background.setRadiusBottomLeft(0.0F);
			background.setRadiusBottomRight(0.0F);
			background.setRadiusTopLeft(0.0F);
			background.setRadiusTopRight(0.0F);
		}
		background.applyDisabledStroke();
	}

	public final BrushStyle getBrush() {
		return brush;
	}

	/**
	 * Returns null until createView has run.
	 */
	final ImageView getIconView() {
		return this.iconView;
	}

	// 创建布局
	public final View createView() {
		// The row is built only on the first call; later calls return the same container, listener
		// included.
		if (container == null) {
			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.HORIZONTAL);
			// 48 dp is truncated to pixels, e.g. (int) (48 * 3.0) = 144 px at density 3.0.
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (48 * panel.displayMetrics.density));
			// Rows after the first are pulled up by about 2 dp, e.g. -(int) (2 * 3.0 + 0.5) = -6
			// px at density 3.0, so each row's top edge overlaps the previous row's bottom.
			if (brush.ordinal() != 0) {
				containerParams.setMargins(0,
						-(int) ((2 * panel.displayMetrics.density) + 0.5F), 0, 0);
			}
			container.setLayoutParams(containerParams);
			container.setPadding((int) (10 * panel.displayMetrics.density), 0,
					(int) (10 * panel.displayMetrics.density), 0);
			container.setBackgroundDrawable(background);

			titleView = new TextView(context);
			// A width of zero with weight 1 lets the label fill whatever width the icon leaves.
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			titleView.setLayoutParams(labelParams);
			titleView.setText(brush.getLabel());
			titleView.setTextColor(Color.BLACK);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			container.addView(titleView);

			iconView = new ImageView(context);
			LinearLayout.LayoutParams imageParams = ViewLayouts.wrapContent();
			imageParams.gravity = Gravity.CENTER_VERTICAL;
			iconView.setLayoutParams(imageParams);
			iconView.setMinimumWidth((int) (24 * panel.displayMetrics.density));
			iconView.setMaxWidth((int) (28 * panel.displayMetrics.density));
			// 设置图片
			if (brush == panel.currentBrush) {
				iconView.setImageDrawable(panel.selectedIcon);
			} else {
				iconView.setImageDrawable(panel.normalIcon);
			}
			container.addView(iconView);

			container.setOnClickListener(new BrushItemClickListener(this));
		}
		return container;
	}
}
