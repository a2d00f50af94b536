/*
 * Builds a settings panel for brush width and keeps it in sync with the owner's settings. The
 * panel holds a label, a line preview of the stroke and a seek bar from 0 to 20, and it is built
 * only once. Moving the bar writes the raw level back to owner.brushWidth. It also redraws the
 * preview at that level times owner.scale, truncated to int, plus owner.presetLevel.
 */
package cyveza.brushui;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cyveza.widget.StrokeWidthPreview;
import cyveza.style.ViewLayouts;

final class BrushPreviewView implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private LinearLayout container;
    private DisplayMetrics metrics;
    private Context context;
    final BrushSettings owner;
    private StrokeWidthPreview preview;

    public BrushPreviewView(BrushSettings settings, Context context) {
        this.owner = settings;
        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * The view tree is built on the first call only, and later calls return the same container.
     * The preview and seek bar therefore exist exactly once, and the bar's listener is attached
     * only after the preview it updates has been created.
     */
    public final View createView() {
        if (container == null) {
            this.container = new LinearLayout(this.context);
            // Padding is 8dp left and right and 3dp top and bottom, converted with the screen
            // density and truncated; at density 2.75 that is 22px and 8px.
            this.container.setPadding(
                    (int) (8.0f * this.metrics.density),
                    (int) (3.0f * this.metrics.density),
                    (int) (8.0f * this.metrics.density),
                    (int) (3.0f * this.metrics.density)
            );
            this.container.setLayoutParams(ViewLayouts.matchWidthWrapContent());
            this.container.setOrientation(LinearLayout.VERTICAL);
            LinearLayout row = new LinearLayout(this.context);
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (50.0f * this.metrics.density)
            ));
            TextView label = new TextView(this.context);
            label.setText("当前设置：");
            LinearLayout.LayoutParams labelLayout = ViewLayouts.wrapContent();
            labelLayout.gravity = Gravity.CENTER_VERTICAL;
            label.setLayoutParams(labelLayout);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            row.addView(label);
            // The initial preview width uses the same formula as onProgressChanged; with
            // brushWidth 5, scale 1.5 and presetLevel 2 it is (int) 7.5 + 2 = 9.
            this.preview = new StrokeWidthPreview(this.context, (int) (this.owner.brushWidth * this.owner.scale) + this.owner.presetLevel);
            LinearLayout.LayoutParams previewLayout = new LinearLayout.LayoutParams(
                    (int) (40.0f * this.metrics.density),
                    (int) (40.0f * this.metrics.density)
            );
            previewLayout.gravity = Gravity.CENTER_VERTICAL;
            this.preview.setLayoutParams(previewLayout);
            row.addView(this.preview);
            this.container.addView(row);
            this.seekBar = new SeekBar(this.context);
            // setProgress runs before the listener is attached, so showing the stored width does
            // not call onProgressChanged or write brushWidth back.
            this.seekBar.setMax(20);
            this.seekBar.setProgress(this.owner.brushWidth);
            this.seekBar.setLayoutParams(ViewLayouts.matchWidthWrapContent());
            this.seekBar.setOnSeekBarChangeListener(this);
            this.container.addView(this.seekBar);
        }
        return this.container;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic progress changes also update the preview and the
        // owner.
        this.preview.setStrokeWidth((int) (progress * this.owner.scale) + this.owner.presetLevel);
        // The unscaled bar level is stored; scale and presetLevel are applied only when drawing
        // the preview.
        this.owner.brushWidth = progress;
    }

    /**
     * Both tracking callbacks are required by the listener interface and do nothing here.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
