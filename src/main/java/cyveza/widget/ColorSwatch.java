package cyveza.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical cell with a text label above a square color patch. Selecting it swaps the label and
 * border colors.
 */
public final class ColorSwatch extends LinearLayout {
    private final int normalColor = -13092808;
    private TextView label;
    private Context context;
    private int id;
    private String text;
    private RoundedDrawable dot;

    public ColorSwatch(Context context, String text, int id) {
        super(context);
        this.text = text;
        this.id = id;
        this.context = context;
        // 3 dp of padding on every side, converted to pixels.
        int padding = (int) (3.0f * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams outerLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        LinearLayout.LayoutParams innerLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        setOrientation(1);
        setLayoutParams(outerLayout);
        setPadding(padding, padding, padding, padding);
        this.label = new TextView(context);
        this.label.setText(this.text);
        innerLayout.gravity = 16;
        this.label.setLayoutParams(innerLayout);
        this.label.setGravity(17);
        this.label.setTextColor(-13092808);
        this.label.setTextSize(2, 18.0f);
        addView(this.label);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams swatchLayout = new LinearLayout.LayoutParams(-1, -1);
        swatchLayout.gravity = 17;
        ImageView swatch = new ImageView(context);
        this.dot = new RoundedDrawable();
        // Bounds are not known yet, so these calls only store zero radii. They take effect at the
        // drawable's first bounds change and give square corners.
        this.dot.setRadiusTopLeft(0.0F);
        this.dot.setRadiusTopRight(0.0F);
        this.dot.setRadiusBottomRight(0.0F);
        this.dot.setRadiusBottomLeft(0.0F);
        // The item id doubles as the swatch's fill color
        this.dot.setFillColor(id);
        // Creates the stroke paint at a width of 4 px before any stroke color is set.
        this.dot.setStrokeWidth(4);
        swatch.setBackgroundDrawable(this.dot);
        this.dot.setStrokeColor(-13092808);
        swatch.setLayoutParams(swatchLayout);
        swatch.setMinimumWidth((int) (metrics.density * 20.0f));
        swatch.setMinimumHeight((int) (metrics.density * 20.0f));
        addView(swatch);
    }

    public final int getItemId() {
        return this.id;
    }

    /**
     * Must mirror select(): it touches the same two targets and restores the constructor's colors.
     */
    public final void deselect() {
        this.label.setTextColor(-13092808);
        this.dot.setStrokeColor(-13092808);
        this.dot.invalidateSelf();
    }

    public final void select() {
        this.label.setTextColor(-1);
        this.dot.setStrokeColor(-1);
        this.dot.invalidateSelf();
    }
}
