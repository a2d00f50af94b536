/*
 * Draws a glowing stroke: a wider paint with a blur mask is drawn under a narrower core paint,
 * both along one Path. During ACTION_MOVE the path grows by quadratic segments between midpoints;
 * draw() paints the live path straight onto the view canvas and reports only trailRect. On
 * ACTION_UP the path is committed to the bitmap and reset, and dirtyRect marks which part of the
 * bitmap draw() copies. dirtyMargin pads both rectangles and is derived from the stroke width.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.painter;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeType;

import cyveza.util.DeviceUtils;

public class HcrLightBrushDrawing extends AbstractHandwriteEffectDrawing {
	/**
	 * glowPaint is the outer, blurred layer; corePaint is drawn on top of it.
	 */
	private Paint glowPaint;
    private Paint corePaint;

    /**
     * pointX/pointY is the last accepted point, which is the control point of the next segment.
     */
    private int pointX;
    private int pointY;
    /**
     * anchorX/anchorY is where the last segment ended.
     */
    private int anchorX;
    private int anchorY;
    /**
     * Used as the margin only until setInternalStrokeWidth sets it to glowWidth + 20.
     */
    private final int defaultMargin = 40;
    private int coreWidth = 10;
    private int glowWidth = 15;

    // 脏区增量
    private int dirtyMargin = defaultMargin;

  

    private Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private Path trailPath;
    private Rect trailRect = new Rect();

    private MaskFilter blurFilter;

    public HcrLightBrushDrawing() {
        // 画笔初始化
        corePaint = new Paint();
        corePaint.setStrokeWidth(coreWidth);
        corePaint.setColor(0xFF2CEE2C);
        corePaint.setStyle(Paint.Style.STROKE);
        corePaint.setStrokeCap(Paint.Cap.ROUND);
        corePaint.setStrokeJoin(Paint.Join.ROUND);
        corePaint.setAntiAlias(true);

        glowPaint = new Paint();
        glowPaint.setStrokeWidth(glowWidth);
        glowPaint.setColor(0xFFEE2C2C);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setAntiAlias(true);

        trailPath = new Path();
        // With SOLID, the paint stays opaque inside the stroke and adds a 10 px blurred halo
        // outside it.
        blurFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.SOLID);
        glowPaint.setMaskFilter(blurFilter);
        setPaintAlpha();
    }

   

    /**
     * Does nothing until the bitmap exists. When trailRect or dirtyRect is empty, it reseeds the
     * path at this point before testing the distance.
     */
    private void extendTrail(float x, float y) {
        // Don't do anything if we have no bitmap.
        if (null == bitmap) {
            return;
        }

        if (trailRect.isEmpty() || dirtyRect.isEmpty()) {
            pointX = (int)x;
            pointY = (int)y;
            anchorX = pointX;
            anchorY = pointY;
            trailPath.reset();
            trailPath.moveTo(pointX, pointY);
            // 扩展脏区
            expandRect(trailRect, pointX, pointY);
        }
        expandRect(dirtyRect, pointX, pointY);

        float distanceX = Math.abs(x - pointX);
        float distanceY = Math.abs(y - pointY);
        // Only moves of more than 4 px on some axis add a segment. Example: point (100,100) and
        // x,y (106,101) give end (103,100), since (100+101)/2 is truncated.
        if (distanceX > 4 || distanceY > 4) {
            int endX = (int) ((pointX + x) / 2);
            int endY = (int) ((pointY + y) / 2);
            // When either anchor coordinate is 0, no curve is added and nothing is invalidated,
            // but the anchor and point still advance.
            if (anchorX != 0 && anchorY != 0) {
                // The reported region accumulates over the stroke until ACTION_UP empties it.
                trailRect.offset(anchorX, anchorY);
                // 上一个脏区画的广一些，就可以同时保证上一点上的半圆和线段可以同时被包围在脏区中。
                trailRect.union(anchorX - dirtyMargin, anchorY - dirtyMargin,
                        anchorX + dirtyMargin, anchorY + dirtyMargin);
                // The segment is only added to the path; the bitmap is untouched until ACTION_UP,
                // and draw() shows it meanwhile.
                trailPath.quadTo(pointX, pointY, endX, endY);
                trailRect.union(endX - dirtyMargin, endY - dirtyMargin,
                        endX + dirtyMargin, endY + dirtyMargin);
                invalidateListener.onInvalidate(trailRect);
            }
            anchorX = endX;
            anchorY = endY;
            pointX = (int)x;
            pointY = (int)y;
        }
        
    }
    
    /**
     * Pads the point by dirtyMargin on every side. Example: margin 35 around (200,300) gives
     * (165,265,235,335).
     */
    private void expandRect(Rect rect, int x, int y) {
		int posLeft = x- dirtyMargin;
		int posTop = y- dirtyMargin;
		int posRight = x+ dirtyMargin;
		int posBottom = y+ dirtyMargin;
		if (rect.isEmpty()) {
			rect.set(posLeft, posTop, posRight, posBottom);
		} else {
			rect.union(posLeft, posTop, posRight, posBottom);
		}
	}
   

    @Override
    /**
     * 将坐标加入到笔触里，并绘制出线
     */
    public boolean addTracePoints(MotionEvent event) {
    	// Returns false even though onTouchEvent returns true.
    	onTouchEvent(event);
		return false;
	}
    
    public boolean onTouchEvent(MotionEvent event) {

        // getAction keeps pointer-index bits, so multi-touch pointer actions match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting fadeStep and dropping fade messages 1 and 2 stops a fade left from the
                // previous stroke.
                fadeStep = 0;
                fadeHandler.removeMessages(2);
                fadeHandler.removeMessages(1);
                float x = event.getX();
                float y = event.getY();
                pointX = (int)x;
                pointY = (int)y;
                anchorX = pointX;
                anchorY = pointY;
                // The path is not reset here; ACTION_UP, ACTION_CANCEL and clearPoints reset it.
                trailPath.moveTo(x, y);
                // 扩展脏区
                expandRect(trailRect, pointX, pointY);
                expandRect(dirtyRect, pointX, pointY);
                
                break;
            case MotionEvent.ACTION_MOVE:
                // 使用历史坐标抹平锯齿
                if(!DeviceUtils.isM9Device()){
                	int historySize = event.getHistorySize();
                    for (int i = 0; i < historySize; i++) {
                        extendTrail(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                }
                extendTrail(event.getX(), event.getY());
                break;
            // trailRect is emptied first, so the next ACTION_MOVE without an ACTION_DOWN reseeds
            // the path.
            case MotionEvent.ACTION_UP:
                trailRect.setEmpty();
                expandRect(dirtyRect, pointX, pointY);
                // A lift within 1 px of the last point ends the curve at the lift point with a
                // control point shifted by (-2,-2), which gives a tap a visible mark. Otherwise
                // the curve ends halfway toward the lift point.
                if (Math.abs(event.getX() - pointX) < 1.0f
                        && Math.abs(event.getY() - pointY) < 1.0f) {
                    trailPath.quadTo(pointX - 2, pointY - 2, event.getX(), event.getY());
                } else {
                    trailPath.quadTo(pointX, pointY, (pointX + event.getX()) / 2,
                            (pointY + event.getY()) / 2);
                }
                if (null != canvas) { 
					// The glow is drawn first so the core stays on top, the same order as in
					// draw().
					canvas.drawPath(trailPath, glowPaint);
					canvas.drawPath(trailPath, corePaint);
					// For QUICK, the base class's paint is drawn over the whole bitmap right after
					// the commit.
					if (fadeType == FadeType.QUICK) {
						//立即褪色
						canvas.drawPaint(paint);
					}
				}
                
                
                // Once committed, the path is cleared so draw() stops painting a live copy, and
                // the whole view is invalidated.
                trailPath.reset();
                invalidateListener.onInvalidate();
                pointX = anchorX = pointY = anchorY = 0;
                if (fadeType == FadeType.QUICK || fadeType == FadeType.SLOW) {
                	// 延时进行逐步褪色
					fadeHandler.sendEmptyMessage(2);
				}
                break;
            // Nothing is drawn into the bitmap, so the cancelled stroke disappears on the next
            // redraw.
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped, not committed with the next one.
                trailPath.reset();
                trailRect.setEmpty();
                pointX = anchorX = pointY = anchorY = 0;
                invalidateListener.onInvalidate();
                break;
        }
        return true;
    }

    @Override
    public void setExternalStrokeWidth(int width) {
        // Sets only the glow width; dirtyMargin keeps its last value.
        this.glowWidth = width;
        glowPaint.setStrokeWidth(glowWidth);
    }

    @Override
    public void setInternalStrokeWidth(int width) {
        // The width is clamped to at least 1; the glow is 5 px wider than the core and the margin
        // adds 20 more. Example: width 10 gives core 10, glow 15 and margin 35.
        if (width <= 0) {
            width = 1;
        }
        this.coreWidth = width;
        this.glowWidth = width + 5;
        dirtyMargin = glowWidth + 20;
        corePaint.setStrokeWidth(coreWidth);
        glowPaint.setStrokeWidth(glowWidth);
    }

    @Override
    public void setExternalPaintColor(int color) {
        // The external colour goes to the glow, and the internal colour below goes to the core.
        glowPaint.setColor(color);
    }

	@Override
	public void setInternalPaintColor(int color) {
		corePaint.setColor(color);
	}

	/**
	 * 如果是快速淡出或者缓慢淡出，调用clearPoints都应该直接擦除画布上所有的笔触。否则会残留一些点
	 */
	@Override
	public void clearPoints() {
		// Emptying both rects makes the next extendTrail reseed the path.
		fadeHandler.removeMessages(2);
		fadeHandler.removeMessages(1);
		fadeStep = 0;
		if (null != bitmap) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		trailPath.reset();
		dirtyRect.setEmpty();
		trailRect.setEmpty();
		invalidateListener.onInvalidate();
	}
	
	@Override
	public void destroy() {
		// Drops the bitmap, then queued fade messages 1 and 2, and asks for a full redraw.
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
		// Only the dirty part of the bitmap is copied, clamped to its bounds, but the live path
		// below is drawn unclipped.
		this.clipRect.left = Math.max(0, dirtyRect.left);
		this.clipRect.top = Math.max(0, dirtyRect.top);
		this.clipRect.right = Math.min(bitmapWidth, dirtyRect.right);
		this.clipRect.bottom = Math.min(bitmapHeight, dirtyRect.bottom);
		if (null != bitmap) {
			canvas.drawBitmap(bitmap, clipRect, clipRect, bitmapPaint);
		}
		// LightBrush需要在画笔刷时直接画出轨迹，而不是等抬起后才画到Bitmap上
		canvas.drawPath(trailPath, glowPaint);
		canvas.drawPath(trailPath, corePaint);
	}

	
}
