/*
 * Draws a rectangle with four independently rounded corners, filled and outlined. When the bounds
 * change, it builds a 1px-inset RectF, a radii array, a RoundRectShape for the fill and a Path for
 * the outline. The radius setters rebuild these only once bounds exist; before that they just
 * store the value. rebuildShape also turns the outline on, so any drawable that has received
 * bounds draws an outline in strokeColor.
 */
package cyveza.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RoundRectShape;

public final class RoundedDrawable extends Drawable {
    private Paint fillPaint = new Paint();
    private float radiusTopLeft = 6.0f;
    private float radiusTopRight = 6.0f;
    private float radiusBottomRight = 6.0f;
    private float radiusBottomLeft = 6.0f;
    private Path path = new Path();
    private float strokeWidth = 1.0f;
    private int fillColor = Color.WHITE;
    private Paint strokePaint;
    private int strokeColor;
    /**
     * Only setStrokeColor sets this flag; setStrokeWidth creates the paint but leaves the outline
     * off.
     */
    private boolean strokeEnabled;
    private RectF rect;
    private float[] radii;
    private RoundRectShape shape;
    private int tintColor = Color.WHITE;

    public RoundedDrawable() {
        this.fillPaint.setColor(this.fillColor);
        this.fillPaint.setAntiAlias(true);
    }

    private void updatePath() {
        // Before bounds are known, a radius change is only stored; onBoundsChange builds the shape
        // from the stored radii later.
        if (this.rect == null || this.rect.isEmpty()) {
            return;
        }
        rebuildShape();
        this.path.reset();
        this.path.addRoundRect(this.rect, this.radii, Path.Direction.CW);
        // The fill shape covers the full bounds, while the outline path uses the inset rectangle.
        this.shape.resize(getBounds().width(), getBounds().height());
    }

    private void rebuildShape() {
        // The radii go in x,y pairs clockwise from the top left, the layout both RoundRectShape
        // and Path.addRoundRect expect.
        this.radii = new float[]{
                this.radiusTopLeft, this.radiusTopLeft,
                this.radiusTopRight, this.radiusTopRight,
                this.radiusBottomRight, this.radiusBottomRight,
                this.radiusBottomLeft, this.radiusBottomLeft
        };
        // Passing null for the inset and inner radii makes the shape a solid rounded rectangle.
        this.shape = new RoundRectShape(this.radii, null, null);
        // Reapplying the stored colour also sets strokeEnabled, so after any rebuild the outline
        // is drawn, even if no colour was ever set and it stays 0.
        setStrokeColor(this.strokeColor);
    }

    /**
     * This makes all four corners square and rebuilds the path if bounds are already set.
     */
    public final void resetRadii() {
        this.radiusTopLeft = 0.0f;
        this.radiusTopRight = 0.0f;
        this.radiusBottomRight = 0.0f;
        this.radiusBottomLeft = 0.0f;
        updatePath();
    }

    public final void setRadiusTopLeft(float radius) {
        this.radiusTopLeft = radius;
        updatePath();
    }

    public final void setStrokeColor(int color) {
        this.strokeEnabled = true;
        if (this.strokePaint == null) {
            this.strokePaint = new Paint();
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setAntiAlias(true);
            // The current width is applied only when the paint is created here; later changes go
            // through setStrokeWidth.
            this.strokePaint.setStrokeWidth(this.strokeWidth);
        }
        this.strokePaint.setColor(color);
        this.strokeColor = color;
    }

    public final void setRadiusTopRight(float radius) {
        this.radiusTopRight = radius;
        updatePath();
    }

    /**
     * The int width is stored as a float; the paint is created if needed, but this does not enable
     * the outline.
     */
    public final void setStrokeWidth(int width) {
        this.strokeWidth = width;
        if (this.strokePaint != null) {
            this.strokePaint.setStrokeWidth(this.strokeWidth);
            return;
        }
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
    }

    public final void setRadiusBottomRight(float radius) {
        this.radiusBottomRight = radius;
        updatePath();
    }

    public final void setFillColor(int color) {
        this.fillColor = color;
        this.fillPaint.setColor(color);
    }

    public final void setRadiusBottomLeft(float radius) {
        this.radiusBottomLeft = radius;
        updatePath();
    }

    @Override
    public final void draw(Canvas canvas) {
        // shape is created only in onBoundsChange, so drawing requires bounds to have been set
        // first.
        this.shape.draw(canvas, this.fillPaint);
        if (this.strokeEnabled) {
            canvas.drawPath(this.path, this.strokePaint);
        }
    }

    @Override
    public final int getOpacity() {
        // The drawable reports itself as translucent because the rounded corners leave pixels
        // uncovered and the fill can carry alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // Inset by one pixel so the stroke stays inside the bounds
        this.rect = new RectF(rect.left + 1, rect.top + 1, rect.right - 1, rect.bottom - 1);
        rebuildShape();
        this.path.reset();
        this.path.addRoundRect(this.rect, this.radii, Path.Direction.CW);
        // The fill shape is sized to the full bounds, not the inset rectangle.
        this.shape.resize(rect.right - rect.left, rect.bottom - rect.top);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha and the colour filter affect only the fill; the outline paint keeps its own
        // colour.
        this.fillPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
    }
}
