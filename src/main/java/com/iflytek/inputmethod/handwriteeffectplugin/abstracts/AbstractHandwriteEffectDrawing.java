/*
 * Base for brush drawings: strokes go into an offscreen ARGB_4444 bitmap sized by setBound, and
 * the host is asked to redraw through the invalidate listener. Fading paints the whole bitmap with
 * a DST_OUT paint of alpha 48 on each step that FadeHandler schedules. Each pass keeps about
 * 207/255 of every pixel's alpha, so five passes leave roughly 35%. setRecognizeManner picks the
 * fade type and the delay between steps.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.abstracts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

public abstract class AbstractHandwriteEffectDrawing implements IHandWritingPainter {
	protected Canvas canvas;
	protected Bitmap bitmap;
	protected Paint paint;
	protected OnInvalidateListener invalidateListener;
	protected FadeType fadeType = FadeType.SLOW;
	protected int fadeStep;
	protected int bitmapWidth;
	protected int bitmapHeight;
	protected Rect dirtyRect;
	protected Rect clipRect = new Rect();
	protected Handler fadeHandler;
	int fadeDelay = 200;

	public AbstractHandwriteEffectDrawing() {
		super();
		dirtyRect = new Rect();
		// The no-argument Handler binds to the constructing thread's Looper, so drawings must be
		// built on a Looper thread.
		fadeHandler = new FadeHandler(this);
		// Running init here creates the fade paint before any fade step can use it.
		init(null, null);
	}

	protected void ensureBitmap() {
		// A zero or negative size leaves bitmap and canvas null, and fadeStroke then does nothing.
		if (bitmap == null && bitmapWidth > 0 && bitmapHeight > 0) {
			Log.d("AbstractHandwriteEffectDrawing : ", "mBitmapWidth = " + bitmapWidth + ", mBitmapHeight = "
					+ bitmapHeight);
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_4444);
			canvas = new Canvas(bitmap);
		}
	}

	protected final void recycleBitmapIfSizeChanged(int width, int height) {
		// A same-size bitmap is kept. Any other size frees it and zeroes the stored size so
		// ensureBitmap makes a new one: 1080x600 followed by 1080x700 recreates it.
		if (bitmap == null || bitmap.getWidth() == width
				&& bitmap.getHeight() == height) {
			return;
		}
		bitmap.recycle();
		bitmap = null;
		canvas = null;
		bitmapWidth = 0;
		bitmapHeight = 0;
	}

	protected final void setPaintAlpha() {
		paint.setAlpha(48);
	}

	public abstract void setExternalPaintColor(int paramInt);

	public abstract void setExternalStrokeWidth(int paramInt);

	public abstract void setInternalPaintColor(int paramInt);

	public abstract void setInternalStrokeWidth(int paramInt);

	public void clearPoints() {
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		// Needs a listener already set; the redraw is requested even when no bitmap exists.
		invalidateListener.onInvalidate();
	}

	public void close() {
		clearPoints();
	}

	public void fadeStroke() {
		if (canvas != null) {
			canvas.drawPaint(paint);
			// Redraws only the recorded dirty area when there is one, otherwise the whole view.
			if (dirtyRect == null || dirtyRect.isEmpty()) {
				invalidateListener.onInvalidate();
			} else {
				invalidateListener.onInvalidate(dirtyRect);
			}
		}
	}

	public Drawable getDrawable() {
		return null;
	}

	public String getId() {
		return null;
	}

	public String getName() {
		return null;
	}

	public PluginSetup getSetupWindow() {
		return null;
	}

	public int getType() {
		return 17;
	}

	public boolean init(Context context, PluginResource resource) {
		paint = new Paint();
		paint.setDither(true);
		// Alpha 48 sets how much each DST_OUT pass removes; the RGB values do not matter because
		// DST_OUT uses only source alpha.
		paint.setARGB(48, 1, 1, 1);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		return true;
	}

	public void initEffect() {
	}

	public void recycle() {
		destroy();
	}

	public void setBound(int width, int height) {
		recycleBitmapIfSizeChanged(width, height);
		bitmapWidth = width;
		bitmapHeight = height;
		ensureBitmap();
	}

	public void setBrushParam(int key, int value) {

	}

	public void setFadeType(FadeType type) {
		this.fadeType = type;
	}

	public void setOnInvalidateListener(OnInvalidateListener listener) {
		this.invalidateListener = listener;
	}

	public void setRecognizeManner(int recognizeManner, boolean recognizing) {
		// Fading is off only when not recognizing and the manner equals 4096; steps are spaced 400
		// ms while recognizing and 200 ms otherwise.
		if (recognizing || recognizeManner != 4096) {
			this.fadeType = FadeType.SLOW;
		} else {
			this.fadeType = FadeType.NONE;
		}
		if (recognizing) {
			fadeDelay = 400;
		} else {
			fadeDelay = 200;
		}
	}

	public void setUseTexture(boolean useTexture) {

	}
}
