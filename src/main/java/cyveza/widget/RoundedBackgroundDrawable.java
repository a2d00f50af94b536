/*
 * Provides a pressable background built from two RoundedDrawables in a state list: one with a
 * white fill when not pressed, and one with a different fill while pressed. The radius setters and
 * applyDisabledStroke store their values and forward them to any child drawables that already
 * exist. Both children are created on the first bounds change from the stored values, so settings
 * made before the view is shown still apply.
 */
package cyveza.widget;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;

public final class RoundedBackgroundDrawable extends StateListDrawable {
    private RoundedDrawable normalDrawable;
    private RoundedDrawable pressedDrawable;
    /**
     * Each corner defaults to a 6px radius, matching RoundedDrawable's own default.
     */
    private float radiusTopLeft = 6.0F;
    private float radiusTopRight = 6.0F;
    private float radiusBottomRight = 6.0F;
    private float radiusBottomLeft = 6.0F;
    private int normalFillColor = Color.WHITE;
    private int pressedFillColor = -16731410;
    /**
     * The stroke colour defaults to 0 and is applied to both children on every bounds change, so
     * both always draw an outline in this colour.
     */
    private int strokeColor;

    /**
     * The colour is stored so that children created later also get it, and existing children are
     * updated right away.
     */
    public final void applyDisabledStroke() {
        this.strokeColor = -3684409;
        if (this.normalDrawable != null) {
            this.normalDrawable.setStrokeColor(this.strokeColor);
        }
        if (this.pressedDrawable != null) {
            this.pressedDrawable.setStrokeColor(this.strokeColor);
        }
    }

    /**
     * Each radius setter follows the same pattern: store the value, then update whichever children
     * already exist.
     */
    public final void setRadiusTopLeft(float radius) {
        this.radiusTopLeft = radius;
        if (this.normalDrawable != null) {
            this.normalDrawable.setRadiusTopLeft(radius);
        }
        if (this.pressedDrawable != null) {
            this.pressedDrawable.setRadiusTopLeft(radius);
        }
    }

    public final void setRadiusTopRight(float radius) {
        this.radiusTopRight = radius;
        if (this.normalDrawable != null) {
            this.normalDrawable.setRadiusTopRight(radius);
        }
        if (this.pressedDrawable != null) {
            this.pressedDrawable.setRadiusTopRight(radius);
        }
    }

    public final void setRadiusBottomRight(float radius) {
        this.radiusBottomRight = radius;
        if (this.normalDrawable != null) {
            this.normalDrawable.setRadiusBottomRight(radius);
        }
        if (this.pressedDrawable != null) {
            this.pressedDrawable.setRadiusBottomRight(radius);
        }
    }

    public final void setRadiusBottomLeft(float radius) {
        this.radiusBottomLeft = radius;
        if (this.normalDrawable != null) {
            this.normalDrawable.setRadiusBottomLeft(radius);
        }
        if (this.pressedDrawable != null) {
            this.pressedDrawable.setRadiusBottomLeft(radius);
        }
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        // Resizes the state drawable on show. A new one gets the bounds when addState selects it.
        super.onBoundsChange(bounds);
        // The state drawables are created lazily once the bounds are known
        if (this.normalDrawable == null) {
            this.normalDrawable = new RoundedDrawable();
            this.normalDrawable.setRadiusTopLeft(this.radiusTopLeft);
            this.normalDrawable.setRadiusTopRight(this.radiusTopRight);
            this.normalDrawable.setRadiusBottomRight(this.radiusBottomRight);
            this.normalDrawable.setRadiusBottomLeft(this.radiusBottomLeft);
            this.normalDrawable.setFillColor(this.normalFillColor);
            // The new child gets the bounds immediately, because RoundedDrawable builds the shape
            // it draws only in onBoundsChange.
            this.normalDrawable.onBoundsChange(bounds);
        }
        if (this.pressedDrawable == null) {
            this.pressedDrawable = new RoundedDrawable();
            this.pressedDrawable.setRadiusTopLeft(this.radiusTopLeft);
            this.pressedDrawable.setRadiusTopRight(this.radiusTopRight);
            this.pressedDrawable.setRadiusBottomRight(this.radiusBottomRight);
            this.pressedDrawable.setRadiusBottomLeft(this.radiusBottomLeft);
            this.pressedDrawable.setFillColor(this.pressedFillColor);
            this.pressedDrawable.onBoundsChange(bounds);
        }
        // A negated attribute matches when that state is absent, so the first entry applies
        // whenever the view is not pressed and the second while it is pressed.
        addState(new int[]{-android.R.attr.state_pressed}, this.normalDrawable);
        addState(new int[]{android.R.attr.state_pressed}, this.pressedDrawable);
        // The stroke colour is reapplied after the children are set up, so the colour stored by
        // applyDisabledStroke wins.
        this.normalDrawable.setStrokeColor(this.strokeColor);
        this.pressedDrawable.setStrokeColor(this.strokeColor);
    }
}
