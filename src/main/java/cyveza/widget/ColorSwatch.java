/*
 * Shows one colour choice as a vertical tile: a text label above a square-cornered, outlined
 * rectangle filled with the colour. select turns the label text and outline white, and deselect
 * returns both to the normal colour. ColorPalette calls these methods to show which colour is
 * chosen.
 */
package cyveza.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ColorSwatch extends LinearLayout {
    /**
     * The same value colours the unselected label text and the unselected outline.
     */
    private final int normalColor = -13092808;
    private TextView label;
    private Context context;
    private int color;
    private String text;
    private RoundedDrawable dot;

    public ColorSwatch(Context context, String text, int color) {
        super(context);
        this.text = text;
        this.color = color;
        this.context = context;
        // There is 3dp of padding on every side, converted to pixels and truncated.
        int padding = (int) (3.0f * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams outerLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        LinearLayout.LayoutParams innerLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        setOrientation(VERTICAL);
        setLayoutParams(outerLayout);
        setPadding(padding, padding, padding, padding);
        this.label = new TextView(context);
        this.label.setText(this.text);
        innerLayout.gravity = Gravity.CENTER_VERTICAL;
        this.label.setLayoutParams(innerLayout);
        this.label.setGravity(Gravity.CENTER);
        this.label.setTextColor(normalColor);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        addView(this.label);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams swatchLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        swatchLayout.gravity = Gravity.CENTER;
        ImageView swatch = new ImageView(context);
        // All four corner radii are 0, giving square corners; the outline is 4px wide.
        this.dot = new RoundedDrawable();
        this.dot.setRadiusTopLeft(0.0F);
        this.dot.setRadiusTopRight(0.0F);
        this.dot.setRadiusBottomRight(0.0F);
        this.dot.setRadiusBottomLeft(0.0F);
        this.dot.setFillColor(color);
        this.dot.setStrokeWidth(4);
        swatch.setBackgroundDrawable(this.dot);
        // Setting the stroke colour is what turns the outline on in RoundedDrawable; setting the
        // stroke width alone does not.
        this.dot.setStrokeColor(normalColor);
        swatch.setLayoutParams(swatchLayout);
        // The colour area is at least 20dp square, so it stays visible when the cell is small.
        swatch.setMinimumWidth((int) (metrics.density * 20.0f));
        swatch.setMinimumHeight((int) (metrics.density * 20.0f));
        addView(swatch);
    }

    public final int getColor() {
        return this.color;
    }

    /**
     * invalidateSelf is needed because changing the stroke paint does not by itself schedule a
     * redraw of the drawable.
     */
    public final void deselect() {
        this.label.setTextColor(normalColor);
        this.dot.setStrokeColor(normalColor);
        this.dot.invalidateSelf();
    }

    public final void select() {
        this.label.setTextColor(Color.WHITE);
        this.dot.setStrokeColor(Color.WHITE);
        this.dot.invalidateSelf();
    }
}
