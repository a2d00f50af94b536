/*
 * Builds and drives the brush picker: a header, one BrushItemView row per BrushStyle, a settings
 * section with a title and one ToolItemView per PenAttribute, and a preview row. The constructor
 * decodes the icons and builds the whole tree at once, so icon paths must be set beforehand.
 * effectStore and the listeners are set afterwards and are read only when rows or dialogs are
 * used. currentBrush is the shared state: row clicks change it, refreshSelection redraws from it,
 * and the dialog confirm listeners read it.
 */
package cyveza.brushui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;

import cyveza.widget.RoundedBackgroundDrawable;
import cyveza.listener.OnClearListener;
import cyveza.listener.OnColorChangedListener;
import cyveza.listener.OnSizeChangedListener;
import cyveza.style.BrushStyle;
import cyveza.style.PenAttribute;
import cyveza.style.ViewLayouts;

public final class BrushPanel {
	EffectStore effectStore; // 笔刷设置的读写
	/**
	 * Indexed by BrushStyle ordinal and filled once in buildView.
	 */
	BrushItemView[] brushItems;

	Dialog dialog;
	DisplayMetrics displayMetrics;
	Context context;
	PluginDisplay display;

	/**
	 * Shared by all brush rows: selectedIcon marks the row whose brush equals the one passed to
	 * refreshSelection, and normalIcon marks the rest.
	 */
	BitmapDrawable normalIcon;
	BitmapDrawable selectedIcon;
	private BitmapDrawable previewIcon;
	BitmapDrawable textureOnIcon;
	BitmapDrawable textureOffIcon;

	/**
	 * One row per PenAttribute in declaration order; the color and width confirm listeners reapply
	 * the current brush to each.
	 */
	ToolItemView[] strokeOptions;

	BrushStyle currentBrush;
	BrushSelectListener itemSelectListener;

	OnColorChangedListener colorListener;
	OnSizeChangedListener widthListener;
	OnClearListener textureListener;
	private OnTypeSelectListener strokeOptionCallback;

	private LinearLayout rootLayout;
	private LinearLayout settingsLayout;
	private TextView titleView;
	private BrushIconConfig brushConfig;

	public BrushPanel(Context context, BrushStyle currentBrush,
			BrushIconConfig brushConfig, PluginDisplay display) {
		this.context = context;
		this.currentBrush = currentBrush;
		this.brushConfig = brushConfig;
		this.display = display;

		// decodeFile returns null for a missing or undecodable file, which leaves that
		// BitmapDrawable without a bitmap instead of throwing.
		this.selectedIcon = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(brushConfig.selectedIconPath));
		this.normalIcon = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(brushConfig.normalIconPath));
		this.previewIcon = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(brushConfig.previewIconPath));
		// BrushIconConfig takes no constructor argument for the texture icon paths. Its setters
		// must be called before this panel is built.
		this.textureOnIcon = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(brushConfig.textureOnIconPath));
		this.textureOffIcon = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(brushConfig.textureOffIconPath));
		// Built last, because buildView reads currentBrush and every decoded icon.
		buildView();
	}

	/**
	 * Applies the texture flag to every option row, not only the texture row; does nothing before
	 * buildView has created the rows.
	 */
	void setTextureEnabled(boolean enabled) {
		if (strokeOptions != null) {
			for (ToolItemView item : strokeOptions) {
				item.setSelectedState(enabled);
			}
		}
	}

	/**
	 * Redraws for the given brush: row icons, then option visibility, corner style, texture state
	 * and title. It reads brushItems, strokeOptions and titleView, so it can run only after
	 * buildView has made them.
	 */
	final void refreshSelection(BrushStyle brush) {
		int visibleOptions = 0;
		for (int i = 0, count = brushItems.length; i < count; i++) {
			if (brushItems[i].getBrush() == brush) {
				brushItems[i].getIconView().setImageDrawable(selectedIcon);
			} else {
				brushItems[i].getIconView().setImageDrawable(normalIcon);
			}
		}

		// Every row is made visible first, so rows hidden for a previous brush come back.
		for (int i = 0, count = strokeOptions.length; i < count; i++) {
			strokeOptions[i].getView().setVisibility(View.VISIBLE);
			// Resets the corner style on every refresh. The visibleOptions checks below may
			// override it.
			strokeOptions[i].setCornerRadii(-1);
			strokeOptions[i].applyBrush(brush);
		}
		setTextureEnabled(brush.getConfig().isEnabled());
		// With three attributes, Light hides the texture row and leaves 3 - 1 = 2 visible rows, so
		// the first visible row gets 0 and the second gets 2. Colourful leaves 3 - 2 = 1, so every
		// row gets 3.
		if (brush == BrushStyle.Light) {
			titleView.setText("荧光笔设置");
			for (int i = 0, count = strokeOptions.length; i < count; i++) {
				if (strokeOptions[i].getAttribute() == PenAttribute.Stroke_Texture) {
					strokeOptions[i].getView().setVisibility(View.GONE);
				}
			}
			visibleOptions = strokeOptions.length - 1;
		} else if (brush == BrushStyle.Zenbrush) {
			titleView.setText("毛笔设置");
			visibleOptions = strokeOptions.length;
		} else if (brush == BrushStyle.Colourful) {
			titleView.setText("多彩画笔设置");
			for (int i = 0, count = strokeOptions.length; i < count; i++) {
				if (strokeOptions[i].getAttribute() == PenAttribute.Stroke_Color
						|| strokeOptions[i].getAttribute() == PenAttribute.Stroke_Texture) {
					strokeOptions[i].getView().setVisibility(View.GONE);
				}
			}
			visibleOptions = strokeOptions.length - 2;
		}

		// One visible row gets style 3, and two rows get 0 then 2. Any other count, including
		// another brush that leaves visibleOptions at 0, keeps -1 and the previous title.
		if (visibleOptions == 1) {
			for (int i = 0, count = strokeOptions.length; i < count; i++) {
				strokeOptions[i].setCornerRadii(3);
			}
		} else if (visibleOptions == 2) {
			// matched flips at the first visible row, so only that row gets 0 and later visible
			// rows get 2. Hidden rows keep -1.
			boolean matched = false;
			for (int i = 0, count = strokeOptions.length; i < count; i++) {
				if (strokeOptions[i].getView().getVisibility() == View.VISIBLE) {
					if (matched) {
						strokeOptions[i].setCornerRadii(2);
					} else {
						strokeOptions[i].setCornerRadii(0);
						matched = true;
					}
				}
			}
		}
	}

	// 创建布局
	private void buildView() {
		// The null check makes building one-time, so a second call keeps the existing views.
		if (rootLayout == null) {
			// displayMetrics is set first because BrushItemView.createView and every size below
			// scale dp by its density, e.g. 10 dp at density 2.0 gives 20 px.
			displayMetrics = context.getResources().getDisplayMetrics();
			rootLayout = new LinearLayout(context);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = ViewLayouts.matchWidthWrapContent();
			params.leftMargin = (int) (10 * displayMetrics.density);
			params.rightMargin = (int) (10 * displayMetrics.density);
			rootLayout.setLayoutParams(params);

			TextView textview = new TextView(context);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textview.setText("特效选择");
			textview.setTextColor(0xFF6A6A81);
			textview.setPadding((int) (4 * displayMetrics.density), 0, 0,
					(int) (4 * displayMetrics.density));
			rootLayout.addView(textview);

			// Rows are created in BrushStyle order, so brushItems[i] holds the brush with ordinal
			// i. BrushItemView relies on this order for its corners and top margin.
			final int count = BrushStyle.values().length;
			brushItems = new BrushItemView[count];
			for (int i = 0; i < count; i++) {
				brushItems[i] = new BrushItemView(this, context, BrushStyle.values()[i]);
				rootLayout.addView(brushItems[i].createView());
			}

			settingsLayout = new LinearLayout(context);
			settingsLayout.setLayoutParams(ViewLayouts.matchWidthWrapContent());
			settingsLayout.setOrientation(LinearLayout.VERTICAL);
			rootLayout.addView(settingsLayout);

			titleView = new TextView(context);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			titleView.setTextColor(0xFF6A6A81);
			titleView.setPadding((int) (4 * displayMetrics.density),
					(int) (8 * displayMetrics.density), 0,
					(int) (4 * displayMetrics.density));
			settingsLayout.addView(titleView);

			// One forwarder instance is shared by all option rows.
			strokeOptionCallback = new StrokeOptionForwarder(BrushPanel.this);

			final int optionCount = PenAttribute.values().length;
			strokeOptions = new ToolItemView[optionCount];
			for (int i = 0; i < optionCount; i++) {
				strokeOptions[i] = new ToolItemView(this, context, PenAttribute.values()[i]);
				strokeOptions[i].setSelectListener(strokeOptionCallback);
				settingsLayout.addView(strokeOptions[i].getView());
			}
			// Runs after titleView and strokeOptions exist, since refreshSelection needs both.
			refreshSelection(currentBrush);

			textview = new TextView(context);
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textview.setTextColor(0xFF6A6A81);
			textview.setPadding((int) (4 * displayMetrics.density),
					(int) (8 * displayMetrics.density), 0,
					(int) (4 * displayMetrics.density));
			textview.setText("其它");
			rootLayout.addView(textview);

			LinearLayout tryLayout = new LinearLayout(context);
			tryLayout.setOrientation(LinearLayout.HORIZONTAL);
			tryLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (48 * displayMetrics.density)));
			tryLayout.setPadding((int) (10 * displayMetrics.density),
					(int) (10 * displayMetrics.density),
					(int) (10 * displayMetrics.density),
					(int) (10 * displayMetrics.density));
			// Unlike the brush rows, no corner radius is cleared on this background.
			RoundedBackgroundDrawable background = new RoundedBackgroundDrawable();
			background.applyDisabledStroke();
			tryLayout.setBackgroundDrawable(background);
			TextView tryLabel = new TextView(context);
			tryLabel.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			tryLabel.setText("试试效果");
			tryLabel.setTextColor(Color.BLACK);
			tryLabel.setGravity(Gravity.CENTER_VERTICAL);
			tryLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tryLayout.addView(tryLabel);

			ImageView tryIcon = new ImageView(context);
			LinearLayout.LayoutParams tryIconParams = ViewLayouts
					.wrapWidthMatchParent();
			tryIconParams.gravity = Gravity.CENTER_VERTICAL;
			tryIcon.setLayoutParams(tryIconParams);
			tryIcon.setMaxWidth((int) (20 * displayMetrics.density));
			tryIcon.setMaxHeight((int) (20 * displayMetrics.density));
			tryIcon.setImageDrawable(previewIcon);

			tryLayout.addView(tryIcon);
			tryLayout.setOnClickListener(new ContentViewClickListener(BrushPanel.this));
			rootLayout.addView(tryLayout);
		}
	}

	/**
	 * Makes the first child, the effect header, visible before returning. The same root is
	 * returned on every call.
	 */
	public final View getView() {
		rootLayout.getChildAt(0).setVisibility(View.VISIBLE);
		return rootLayout;
	}

	/**
	 * Must be set before a brush row is tapped, because BrushItemClickListener fetches the new
	 * brush from this store.
	 */
	public final void setEffectStore(EffectStore store) {
		effectStore = store;
	}

	public final void setItemSelectListener(BrushSelectListener listener) {
		this.itemSelectListener = listener;
	}

	public final void setCurrentBrush(BrushStyle brush) {
		currentBrush = brush;
	}

	public final void setColorListener(OnColorChangedListener colorListener) {
		this.colorListener = colorListener;
	}

	public final void setWidthListener(OnSizeChangedListener widthListener) {
		this.widthListener = widthListener;
	}

	public final void setTextureListener(OnClearListener textureListener) {
		this.textureListener = textureListener;
	}

	/**
	 * Closes the last dialog opened from the option rows if it is still showing. Nothing happens
	 * if no dialog has been opened.
	 */
	public final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
