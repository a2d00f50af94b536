/*
 * Shows how thick a stroke is by drawing one round-capped grey line across the view's vertical
 * centre, inset from the left and right edges by margin. The line width comes from the constructor
 * and later from setStrokeWidth.
 */
package cyveza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class StrokeWidthPreview extends View {
    private int strokeWidth;
    private Paint paint;
    /**
     * The margin is 10px on each side by default; resetMargin removes it.
     */
    private int margin;

    public StrokeWidthPreview(Context context, int width) {
        super(context);
        this.margin = 10;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // The constructor sets only the paint width; the strokeWidth field stays 0 until
        // setStrokeWidth is called.
        this.paint.setStrokeWidth(width);
        this.paint.setColor(-5855578);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final void resetMargin() {
        this.margin = 0;
    }

    public final void setStrokeWidth(int width) {
        this.strokeWidth = width;
        this.paint.setStrokeWidth(this.strokeWidth);
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int endX = getWidth() - this.margin;
        int centerY = getHeight() / 2;
        // Round caps extend the line by half its width beyond each end point.
        canvas.drawLine(this.margin, centerY, endX, centerY, this.paint);
    }

    @Override
    protected final void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }
}
