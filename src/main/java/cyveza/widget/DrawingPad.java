/*
 * Provides a handwriting surface that passes every touch event to an
 * AbstractHandwriteEffectDrawing and redraws when that object asks. Until the first redraw
 * request, a centred hint text is shown, and the DrawingListener is told once when it disappears.
 * clearDrawing erases the points and brings the hint and the notification back. captureBitmap
 * renders the current strokes on white and can stamp an image file in the bottom-right corner.
 */
package cyveza.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

public final class DrawingPad extends View implements OnInvalidateListener {
    private AbstractHandwriteEffectDrawing drawing;
    private Paint hintPaint;
    private Paint.FontMetrics fontMetrics;
    private boolean showHint;
    private Rect hintBounds = new Rect();
    private int hintX;
    private int hintY;
    private DrawingListener listener;
    private boolean justCleared;
    private boolean hintDismissed;

    public DrawingPad(Context context, AbstractHandwriteEffectDrawing drawing) {
        super(context);
        this.drawing = drawing;
        this.showHint = true;
        // Registering here routes the drawing's repaint requests into onInvalidate, which is where
        // the hint is dismissed.
        this.drawing.setOnInvalidateListener(this);
        this.hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.hintPaint.setTextSize(24 * getContext().getResources().getDisplayMetrics().density);
        this.hintPaint.setColor(-4539718);
        // The font metrics are read after the text size is set, because they depend on it;
        // onMeasure uses them to centre the hint.
        this.fontMetrics = this.hintPaint.getFontMetrics();
    }

    /**
     * The view must already have a non-zero size, because Bitmap.createBitmap throws on a width or
     * height of 0.
     */
    public final Bitmap captureBitmap(String watermarkPath) {
        Bitmap screenshot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        // The capture uses a plain white background and never includes the hint text.
        canvas.drawColor(Color.WHITE);
        this.drawing.draw(canvas);
        Bitmap watermark = null;
        if (!TextUtils.isEmpty(watermarkPath)) {
            // A file that cannot be decoded yields null, and then no watermark is drawn.
            watermark = BitmapFactory.decodeFile(watermarkPath);
            if (watermark != null) {
                float density = getContext().getResources().getDisplayMetrics().density;
                int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                int watermarkWidth = watermark.getWidth();
                int watermarkHeight = watermark.getHeight();
                // Scale the watermark down to at most 40% of the screen width
                if (watermarkWidth > screenWidth * 0.4f) {
                    watermarkHeight = (int) (watermarkHeight * (screenWidth * 0.4f / watermarkWidth));
                    watermarkWidth = (int) (screenWidth * 0.4f);
                    watermark = Bitmap.createScaledBitmap(watermark, watermarkWidth, watermarkHeight, false);
                }
                // The image is placed 10dp from the right edge and 15dp from the bottom edge,
                // measured from its far corner.
                int x = (getWidth() - ((int) (10.0f * density))) - watermarkWidth;
                canvas.drawBitmap(watermark, x, (getHeight() - ((int) (15.0f * density))) - watermarkHeight, null);
            }
        }
        // The watermark bitmap is no longer needed once it has been drawn into the screenshot, so
        // its memory is released here.
        if (watermark != null && !watermark.isRecycled()) {
            watermark.recycle();
        }
        return screenshot;
    }

    /**
     * justCleared makes the next onDraw skip the strokes for one frame. Resetting hintDismissed
     * shows the hint again, and the listener fires again on the next stroke.
     */
    public final void clearDrawing() {
        this.justCleared = true;
        this.drawing.clearPoints();
        invalidate();
        this.hintDismissed = false;
    }

    public final void setListener(DrawingListener drawingListener) {
        this.listener = drawingListener;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawColor(16711669);
        if (this.showHint && !this.hintDismissed) {
            canvas.drawText("请在方格内书写", this.hintX, this.hintY, this.hintPaint);
        }
        // Right after clearing, skip drawing the strokes once
        if (this.justCleared) {
            // The flag is reset at once, so only a single frame skips the strokes.
            this.justCleared = false;
        } else {
            this.drawing.draw(canvas);
        }
    }

    @Override
    public final void onInvalidate() {
        // Only the first repaint request while the hint is showing notifies the listener; later
        // requests just redraw.
        if (this.showHint && !this.hintDismissed) {
            if (this.listener != null) {
                this.listener.onFirstStroke();
            }
            this.hintDismissed = true;
        }
        invalidate();
    }

    @Override
    public final void onInvalidate(Rect rect) {
        if (this.showHint && !this.hintDismissed) {
            if (this.listener != null) {
                this.listener.onFirstStroke();
            }
            this.hintDismissed = true;
            // The dirty area is widened to cover the hint, so a partial redraw also erases the
            // hint text.
            rect.union(this.hintBounds);
        }
        invalidate(rect);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The hint is centred horizontally; with a width of 1080 and a text width of 336, x is 540
        // - 168 = 372.
        int hintWidth = (int) this.hintPaint.measureText("请在方格内书写");
        this.hintX = (getMeasuredWidth() / 2) - (hintWidth / 2);
        // The baseline is the centre plus half the font height minus the descent; with a height of
        // 600, a font height of 32 and a descent of 7, y is 300 + 16 - 7 = 309.
        this.hintY = (int) ((getMeasuredHeight() / 2) - this.fontMetrics.descent + ((this.fontMetrics.bottom - this.fontMetrics.top) / 2.0f));
        // The hint bounds span the full font height around the vertical centre, matching the area
        // onInvalidate(Rect) adds to a partial redraw.
        this.hintBounds.set(this.hintX, (int) ((getMeasuredHeight() / 2) - ((this.fontMetrics.bottom - this.fontMetrics.top) / 2.0f)), hintWidth + this.hintX, (int) ((getMeasuredHeight() / 2) + ((this.fontMetrics.bottom - this.fontMetrics.top) / 2.0f)));
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The drawing gets new bounds only when the size really changed.
        if (!(oldWidth == width && oldHeight == height)) {
            this.drawing.setBound(width, height);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Returning true for every event keeps this view receiving the rest of each gesture after
        // the down event.
        this.drawing.addTracePoints(ev);
        return true;
    }
}
