/*
 * Draws a handwriting stroke into an offscreen bitmap, with a colour that steps through a fixed
 * palette as the stroke grows. ACTION_DOWN stamps a dot and seeds lastX/anchorX. Each ACTION_MOVE
 * sample goes through drawSegment, which draws a quadratic curve from the anchor, through the last
 * point, to the midpoint, with a LinearGradient from the previous colour to the next one.
 * ACTION_UP draws a straight closing line and a half-disc tip, reports strokeRect and may start
 * the fade. dirtyRect keeps growing until clearPoints empties it, and draw() copies that region of
 * the bitmap to the view.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.MotionEvent;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeType;

import cyveza.util.DeviceUtils;

import java.util.Random;

public class HcrColourfulDrawing extends AbstractHandwriteEffectDrawing {

	/**
	 * Order matters: nextPaletteColor walks this array and wraps from the last entry back to the
	 * first.
	 */
	private int[] palette = { 
		Color.rgb(0x00, 0xFF, 0xFF), 
		0xFF0000FF, 
		Color.rgb(0x8B, 0x00, 0xFF), 
		0xFFFF0000, 
		0xFFFFFF00,
		0xFF00FF00 };
	private Random random = new Random();
	/**
	 * Each instance starts the colour cycle at a random palette entry.
	 */
	private int baseColor = palette[random.nextInt(palette.length)];
	/**
	 * Stays 0 until setInternalStrokeWidth runs; it is used both as the dot diameter and as the
	 * dirty-region margin.
	 */
	private int strokeWidth;
	private int strokeColor;
	/**
	 * lastX/lastY is the last accepted raw point, which becomes the control point of the next
	 * curve.
	 */
	private float lastX;
	private float lastY;
	/**
	 * anchorX/anchorY is where the previous curve ended (a midpoint), so the next curve starts
	 * there.
	 */
	private float anchorX;
	private float anchorY;
	private Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
	private Paint strokePaint = new Paint(Paint.DITHER_FLAG);
	private Paint fillPaint = new Paint();
	private Path trailPath = new Path();
	// 脏区
	private Rect strokeRect = new Rect();

	/**
	 * Progress 0..10 from baseColor toward the palette colour after it.
	 */
	private int colorStep;

	public HcrColourfulDrawing() {
		// draw style init , all use it
		strokePaint.setStyle(Paint.Style.STROKE);
		// strokeWidth is still 0 at this point, so the real width comes only from
		// setInternalStrokeWidth.
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		// 抬起时做褪色的工具
		setPaintAlpha();
	}
	
	/**
	 * Linear search that keeps the last matching index; a colour not in the palette leaves index 0
	 * and returns palette[1]. Example: c at index 5 gives (5+1)%6 = 0, the first entry.
	 */
	private int nextPaletteColor(int c) {
		int length = palette.length;
		int index = 0;
		for (int i = 0; i < length; i++) {
			if (palette[i] == c) {
				index = i;
			}
		}
		index = (index + 1) % length;
		return palette[index];
	}

	/**
	 * Full work is done only on the first point after clearPoints, when dirtyRect is empty: it
	 * seeds the last and anchor points and draws a filled circle. Otherwise it only widens
	 * dirtyRect by strokeWidth around the point.
	 */
	private void drawDot(float x, float y) {
		int margin = strokeWidth;
		int intX = (int)x;
		int intY = (int)y;
		if (dirtyRect.isEmpty()) {
			dirtyRect.set(intX - margin, intY - margin,
					intX + margin, intY + margin);
			lastX = intX;
			lastY = intY;
			anchorX = intX;
			anchorY = intY;
			// strokeRect is empty here, and Rect.union on an empty rect simply sets it.
			strokeRect.union(intX - margin, intY - margin,
					intX + margin, intY + margin);

			fillPaint.setColor(strokeColor);
			// Integer division gives the radius, so a width of 5 draws radius 2.
			canvas.drawCircle(intX, intY, strokeWidth / 2, fillPaint);
			invalidateListener.onInvalidate(strokeRect);
		} else {
			dirtyRect.union(intX - margin, intY - margin,
					intX + margin, intY + margin);
		}

	}

	/**
	 * Points less than 4 px from lastX/lastY on both axes draw nothing and leave lastX unchanged,
	 * so the next point is measured from the same place. Example: last (100,100) and x,y (110,102)
	 * give mid (105,101); the curve ends at (105.4,101.4), and then anchor becomes (105,101) and
	 * last becomes (110,102).
	 */
	private void drawSegment(float x, float y) {
		drawDot(x, y);
		float distanceX = Math.abs(x - lastX);
		float distanceY = Math.abs(y - lastY);
		// 相邻点距离太短，锯齿很明显，这里延迟两个点后作一条线。
		if (distanceX >= 4.0f || distanceY >= 4.0f) {
			float midX = (lastX + x) / 2;
			float midY = (lastY + y) / 2;
			// Each curve ends 0.4 px past the midpoint in the direction of travel, while the next
			// curve starts at the exact midpoint, so consecutive pieces overlap slightly.
			float offsetX = x > lastX ? 0.4f : -0.4f;
			float offsetY = y > lastY ? 0.4f : -0.4f;
			trailPath.reset();
			trailPath.moveTo(anchorX, anchorY);
			trailPath.quadTo(lastX, lastY, midX + offsetX, midY + offsetY);
			int prevColor = strokeColor;
			strokeColor = nextGradientColor();
			// The gradient runs from the anchor to the midpoint, going from the old colour to the
			// new one, and is mirrored beyond those ends.
			LinearGradient gradient = new LinearGradient(anchorX, anchorY, midX,
					midY, prevColor, strokeColor, Shader.TileMode.MIRROR);
			strokePaint.setShader(gradient);

			canvas.drawPath(trailPath, strokePaint);
			// Invalidation is skipped when either anchor coordinate is exactly 0, which is the
			// value ACTION_UP leaves them at.
			if (anchorX != 0.0f && anchorY != 0.0f) {
				int margin = strokeWidth;
				Rect dirty = new Rect();
				// The new Rect is empty, so the offset still leaves it empty and the first union
				// sets it. The reported area is therefore the two margin squares around the anchor
				// and the midpoint.
				dirty.offset((int) anchorX, (int) anchorY);
				dirty.union((int) (anchorX - margin),
						(int) (anchorY - margin),
						(int) (anchorX + margin),
						(int) (anchorY + margin));
				dirty.union((int) (midX - margin),
						(int) (midY - margin),
						(int) (midX + margin),
						(int) (midY + margin));
				invalidateListener.onInvalidate(dirty);
			}

			anchorX = midX;
			anchorY = midY;
			lastX = x;
			lastY = y;
		}

	}

	// 每10步切换到调色板中的下一个颜色，中间在相邻两色之间插值
	private int nextGradientColor() {
		int endColor = baseColor;
		if (colorStep < 10) {
			colorStep++;
		} else {
			colorStep = 0;
			endColor = nextPaletteColor(baseColor);
			baseColor = endColor;
		}
		// Despite its name, startColor is the colour after endColor, and the result moves from
		// endColor toward it.
		int startColor = nextPaletteColor(endColor);
		float fraction = colorStep / 10f;
		int rDiff = (int) ((Color.red(startColor) - Color.red(endColor)) * fraction);
		int gDiff = (int) ((Color.green(startColor) - Color.green(endColor)) * fraction);
		int bDiff = (int) ((Color.blue(startColor) - Color.blue(endColor)) * fraction);
		return Color.rgb(Color.red(endColor) + rDiff,
				Color.green(endColor) + gDiff, Color.blue(endColor) + bDiff);
	}
	
	@Override
	protected final void ensureBitmap() {
		if ((bitmap == null) && (bitmapWidth > 0) && (bitmapHeight > 0)){
			Log.d("HcrColourfulDrawing : ", "mBitmapWidth = "+ bitmapWidth + ", mBitmapHeight = " + bitmapHeight);
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
	}

	@Override
	public boolean addTracePoints(MotionEvent event) {
		// Don't do anything if we have no bitmap.
		if (null == canvas) {
			return true;
		}

		// getAction keeps pointer-index bits for multi-touch actions, so those actions and
		// ACTION_CANCEL match no case and just return true.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 在落键时取消那些当前的褪色任务
				fadeStep = 0;
				// Resetting fadeStep and dropping queued fadeHandler messages 1 and 2 stops a fade
				// started by the previous lift.
				fadeHandler.removeMessages(2);
				fadeHandler.removeMessages(1);

				// strokeRect gathers this stroke's region. It is reported here and again on lift,
				// then emptied.
				strokeRect.setEmpty();
				float x = event.getX();
				float y = event.getY();
				strokeRect.union((int) (x - strokeWidth),
						(int) (y - strokeWidth), (int) (x + strokeWidth),
						(int) (y + strokeWidth));
				// On the first stroke after clearPoints, drawDot draws with the old strokeColor;
				// the circle below then overdraws it in the new colour.
				drawDot(x, y);

				trailPath.reset();
				trailPath.moveTo(x, y);
				strokeColor = nextGradientColor();
				fillPaint.setColor(strokeColor);
				canvas.drawCircle(x, y, strokeWidth / 2, fillPaint);
				invalidateListener.onInvalidate(strokeRect);
				lastX = x;
				lastY = y;
				anchorX = x;
				anchorY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// 使用历史坐标抹平锯齿
				if(!DeviceUtils.isM9Device()){
					int historySize = event.getHistorySize();
					for (int i = 0; i < historySize; i++) {
						drawSegment(event.getHistoricalX(i),
								event.getHistoricalY(i));
					}
				}

				drawSegment(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				// The lift closes the stroke with a straight line from the anchor to the last
				// point and gives it a new gradient step.
				int prevColor = strokeColor;
				strokeColor = nextGradientColor();
				LinearGradient gradient = new LinearGradient(anchorX, anchorY,
						lastX, lastY, prevColor, strokeColor, Shader.TileMode.MIRROR);
				strokePaint.setShader(gradient);
				trailPath.reset();
				trailPath.moveTo(anchorX, anchorY);
				trailPath.lineTo(lastX, lastY);
				fillPaint.setColor(strokeColor);

				// 判断在第几象限
				float orientationX = lastX - anchorX;
				float orientationY = lastY - anchorY;
				// 旋转的角度
				float rotateRadians = 0f;
				if (orientationX == 0.0f) {
					if (orientationY < 0.0f) {
						rotateRadians = (float) (Math.PI * 3 / 2);
					} else if (orientationY >= 0.0f) {
						rotateRadians = (float) (Math.PI * 1 / 2);
					}
				} else {
					rotateRadians = (float) Math.atan(orientationY
							/ orientationX);
					if (orientationX > 0.0f) {
						if (orientationY < 0.0f) {
							rotateRadians += Math.PI * 2;
						}
					} else {
						rotateRadians += Math.PI;
					}
				}

				// Translating to the last point and rotating by the direction in degrees puts +x
				// along the direction of travel.
				canvas.save();
				canvas.translate(lastX, lastY);
				canvas.rotate((float) (rotateRadians * 180.0f / Math.PI));
				// 最后一笔的笔锋
				RectF tipRect = new RectF(0 - strokeWidth / 2, 0 - strokeWidth / 2,
						strokeWidth / 2, strokeWidth / 2);
				// Angles 269 to 451 (a 182° sweep) cover the half facing +x, so the filled
				// half-disc rounds the end ahead of the last point, with one degree of overlap on
				// each side.
				canvas.drawArc(tipRect, 269, 182, false, fillPaint);
				canvas.restore();

				strokeRect.union((int) (lastX - strokeWidth),
						(int) (lastY - strokeWidth), (int) (lastX + strokeWidth),
						(int) (lastY + strokeWidth));
				strokeRect.union((int) (anchorX - strokeWidth),
						(int) (anchorY - strokeWidth),
						(int) (anchorX + strokeWidth),
						(int) (anchorY + strokeWidth));
				// The line is drawn after the tip, so it sits on top.
				canvas.drawPath(trailPath, strokePaint);
				trailPath.reset();
				// When dirtyRect is already non-empty, drawDot(0,0) only unions a square around
				// the origin into it, so later draw() calls copy from the top-left corner through
				// the stroke.
				lastX = anchorX = lastY = anchorY = 0.0f;
				drawDot(anchorX, anchorY);
				invalidateListener.onInvalidate(strokeRect);
				strokeRect.setEmpty();
				// Fading is started by sending message 2, and only for QUICK or SLOW.
				if (fadeType == FadeType.QUICK || fadeType == FadeType.SLOW) {
					fadeHandler.sendEmptyMessage(2);
				}
				break;
		}
		return true;
	}

	@Override
	public void setExternalStrokeWidth(int width){
		
	}

	@Override
	public void setInternalStrokeWidth(int width) {
		// Non-positive widths are clamped to 1.
		if (width <= 0) {
			width = 1;
		}
		this.strokeWidth = width;
		strokePaint.setStrokeWidth(width);
	}

	@Override
	public void setExternalPaintColor(int color) {
		
	}

	@Override
	public void setInternalPaintColor(int color) {
		
	}

	/**
	 * 如果是快速淡出或者缓慢淡出，调用clearPoints都应该直接擦除画布上所有的笔触。否则会残留一些点
	 */
	@Override
	public void clearPoints() {
		// Emptying dirtyRect makes the next drawDot take its first-point branch and reseed the
		// stroke.
		fadeHandler.removeMessages(2);
		fadeHandler.removeMessages(1);
		fadeStep = 0;
		if (null != bitmap) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		trailPath.reset();
		dirtyRect.setEmpty();
		strokeRect.setEmpty();
		invalidateListener.onInvalidate();

	}

	@Override
	public void destroy() {
		// Drops the bitmap, then any queued fade messages, and asks for a full redraw.
		recycleBitmapIfSizeChanged(-1, -1);
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		fadeHandler.removeMessages(2);
		fadeHandler.removeMessages(1);
		invalidateListener.onInvalidate();
	}

	@Override
	public void draw(final Canvas canvas) {
		// The clip is dirtyRect clamped to the bitmap, and it serves as both source and
		// destination, so pixels map one to one. Example: dirtyRect (-5,10,2000,300) on a
		// 1080-wide bitmap gives (0,10,1080,300).
		this.clipRect.left = Math.max(0, dirtyRect.left);
		this.clipRect.top = Math.max(0, dirtyRect.top);
		this.clipRect.right = Math.min(bitmapWidth, dirtyRect.right);
		this.clipRect.bottom = Math.min(bitmapHeight, dirtyRect.bottom);
		if (null != bitmap) {
			canvas.drawBitmap(bitmap, clipRect, clipRect, bitmapPaint);
		}
	}

}
