/*
 * Paints a brush stroke by stamping pre-scaled copies of a brush image, decoded from brushPath,
 * along quadratic curves between midpoints of the touch points. Longer segments pick smaller
 * stamps, and the size change between segments is limited, so the stroke thins gradually as the
 * pointer speeds up. ensureBitmap must run before drawing: it decodes the image and builds the 15
 * stamps. Width, texture mode, orientation and (in texture mode) colour changes rebuild them.
 * Stamps go straight into the bitmap, dirtyRect grows with every point, and draw() copies that
 * region to the view.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.painter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.AbstractHandwriteEffectDrawing;
import com.iflytek.inputmethod.handwriteeffectplugin.abstracts.FadeType;

 public class HcrZenBrushDrawing extends AbstractHandwriteEffectDrawing {
    private Bitmap brushBitmap;
    // 不同大小的笔刷图片
    private Bitmap[] scaledBrushes = new Bitmap[15];
    private Path strokePath;

    // 是否用纹理
    private boolean useTexture;
    /**
     * Set once a segment has been stamped in the current stroke; ACTION_UP uses it to decide
     * whether to add a single stamp and then clears it.
     */
    private boolean hasStamped;

    private Paint bitmapPaint;
    private Paint texturePaint;
    private Context context;
    // 笔刷的缩放比例
    private float scale = 1;
    // 选用的笔刷图片编号
    private int brushIndex = 0;
    // 上个点的坐标
    private int prevX;
    private int prevY;
    // 上一段曲线的终点
    private int startX;
    private int startY;
    // 上一段的笔锋大小
    private int lastSize;
    /**
     * -1 matches no real orientation, so the first ensureBitmap always loads the brushes.
     */
    private int orientation = -1;
    // 笔刷缩放后的尺寸，用作脏区边距
    private int brushRadius;
    //笔刷的资源文件路径
    private String brushPath;
    /**
     * Region reported for the segment just stamped; it is emptied before each segment.
     */
    private Rect segmentRect = new Rect();



    public HcrZenBrushDrawing(Context ctx, String brushPath) {
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        texturePaint = new Paint(Paint.DITHER_FLAG);
        this.brushPath = brushPath;
        this.context = ctx;
        strokePath = new Path();
        bitmapPaint.setAntiAlias(true);
        texturePaint.setAntiAlias(true);
        setPaintAlpha();
    }

    /**
     * Larger sizes map to smaller stamps: size 0 maps to 30, slot 14 (full size); size 14 maps to
     * 16, slot 0; sizes 14 to 30 are clamped to slot 0.
     */
    private Bitmap pickBrush(int brushID) {
        int tmpID = 30 - brushID;
        if (tmpID < 16) {
            tmpID = 16;
        }
        if (tmpID > 30) {
            tmpID = 30;
        }
        return scaledBrushes[tmpID - 16];
    }

    /**
     * 扩展脏区
     */
    private void expandRect(Rect rect, int x, int y) {
        // Uses brushRadius as the margin; an empty rect is set rather than unioned.
        int margin = brushRadius;
        int posLeft = x - margin;
        int posTop = y - margin;
        int posRight = x + margin;
        int posBottom = y + margin;

        if (rect.isEmpty()) {
            rect.set(posLeft, posTop, posRight, posBottom);
        } else {
            rect.union(posLeft, posTop, posRight, posBottom);
        }
    }


    /**
     * Scales by display width over 800 in landscape or 480 in portrait. Example: 1080 px portrait
     * gives 2.25, so a 100 px brush becomes 225 px and brushRadius is 225 at scale 1. Old stamps
     * are recycled before the array is replaced.
     */
    private void rebuildBrushes() {
        float dip;
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dip = displayWidth / 800f;
        } else {
            dip = displayWidth / 480f;
        }
        if (brushBitmap == null) {
            brushBitmap = BitmapFactory.decodeFile(brushPath);
        }
        int bWidth = (int) (brushBitmap.getWidth() * dip);
        int bHeight = (int) (brushBitmap.getHeight() * dip);
        brushRadius = (int) (Math.max(bWidth, bHeight) * scale);

        // 重新初始化
        if (scaledBrushes != null) {
            for (Bitmap b : scaledBrushes) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
        scaledBrushes = new Bitmap[15];
        for (int i = 1; i <= 15; i++) {
            float scaleNum = (15 + i)/30f * scale;
            if (!useTexture) {
                // 提取阿尔法
                scaledBrushes[i - 1] = Bitmap.createScaledBitmap(brushBitmap, (int) (bWidth * scaleNum), (int) (bHeight * scaleNum), false).extractAlpha();
            } else {
                // 设置纹理
                scaledBrushes[i - 1] = Bitmap.createBitmap((int) (bWidth * scaleNum), (int) (bHeight * scaleNum), Bitmap.Config.ARGB_8888);
                // In texture mode the mask is drawn once with texturePaint into an ARGB bitmap, so
                // the colour is baked in and stamping uses a null paint.
                new Canvas(scaledBrushes[i - 1]).drawBitmap(Bitmap.createScaledBitmap(brushBitmap, (int) (bWidth * scaleNum), (int) (bHeight * scaleNum), false).extractAlpha(), 0, 0, texturePaint);
            }
        }
    }

    @Override
    protected final void ensureBitmap() {
        // After the base class's work, the brushes are reloaded when the orientation changed, when
        // brushBitmap is null, or when scaledBrushes is null (as after destroy). A decode
        // exception is rethrown as a RuntimeException.
        super.ensureBitmap();
        int currentOrientation = context.getResources().getConfiguration().orientation;
        if (currentOrientation != orientation || brushBitmap == null || scaledBrushes == null) {
            // 跟随系统方向改
            orientation = currentOrientation;
            try {
                brushBitmap = BitmapFactory.decodeFile(brushPath);
            } catch (Exception e) {
                throw new RuntimeException("The Brush Bitmp Readed Error!Please Check It!");
            }
            rebuildBrushes();
        }
    }

	@Override
	public boolean addTracePoints(MotionEvent event) {
		//处理触摸事件
		onTouchEvent(event);
		// Always returns false, whatever onTouchEvent returns.
		return false;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
        int curX;
        int curY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fadeHandler.removeMessages(2);
                fadeHandler.removeMessages(1);
                // The touch-down point becomes both the start of the first curve and its control
                // point.
                startX = (int)event.getX();
                startY = (int)event.getY();
                prevX = startX;
                prevY = startY;
                expandRect(dirtyRect, startX, startY);
                break;
            case MotionEvent.ACTION_MOVE:
                curX = (int)event.getX();
                curY = (int)event.getY();
                // dirtyRect grows before the bitmap check, so it also covers points seen before a
                // bitmap exists.
                expandRect(dirtyRect, curX, curY);
                // (0,0) is treated as "unset", the value ACTION_UP leaves behind.
                if (prevX == 0 && prevY == 0) {
                    prevX = curX;
                    prevY = curY;
                }

                // 没有位图时不绘制
                if (bitmap == null) {
                    return true;
                }
                // 两点间线上取得距离可由公式算得
                int newMidX = (curX + prevX) / 2;
                int newMidY = (curY + prevY) / 2;

                if (startX == 0 && startY == 0) {
                    startX = prevX;
                    startY = prevY;
                }
                // Half the distance from the segment start to the new midpoint, truncated.
                // Example: start (100,100), prev (110,100) and cur (130,100) give mid (120,100), a
                // length of 20 and a distance of 10.
                int distance = (int) (Math.sqrt((newMidX - startX) * (newMidX - startX) + (newMidY - startY) * (newMidY - startY)) / 2);
                int newSize = distance;
                if (newSize > 30) {
                    newSize = 30;
                }
                if (newSize <= 0) {
                    newSize = 1;
                }

                if (lastSize == 0) {
                    lastSize = newSize;
                }
                // 如果范围太大，用小范围,做渐变
                if (Math.abs(newSize - lastSize) > 3) {
                    if (newSize > lastSize) {
                        newSize = lastSize + 3;
                    } else {
                        newSize = lastSize - 3;
                    }
                }
                segmentRect.setEmpty();
                // Stamping needs a half-distance above 4, that is a curve at least 10 px long.
                // Shorter moves only advance prev, so the distance keeps growing from the same
                // start.
                if (distance > 4) {
                    Bitmap brush = null;
                    segmentRect.offsetTo(startX, startY);
                    segmentRect.union(startX - brushRadius, startY - brushRadius, startX + brushRadius, startY + brushRadius);
                    // About two stamps per unit of size. Example: newSize 13 gives lineCount 27,
                    // so 28 stamps for j = 0..27.
                    int lineCount = (int) (newSize / 0.5f + 1.0f);
                    // 沿二次贝塞尔曲线逐点盖上笔刷图片
                    for (int j = 0; j <= lineCount; j++) {
                        float t = (float) j / lineCount;
                        // The stamp size is interpolated along the curve from lastSize to newSize,
                        // so the thickness changes smoothly within the segment.
                        brushIndex = (int) (lastSize + (newSize - lastSize) * t);
                        brush = pickBrush(brushIndex);
                        float oneMinusT = 1.0f - t;
                        // These are the quadratic Bézier weights (1-t)², 2t(1-t) and t², applied
                        // to the start, the control point prev and the end point newMid.
                        float startWeight = oneMinusT * oneMinusT;
                        float controlWeight = 2.0f * t * oneMinusT;
                        float endWeight = t * t;
                        float x = startX * startWeight + prevX * controlWeight + newMidX * endWeight;
                        float y = endWeight * newMidY + (startWeight * startY + controlWeight * prevY);
                        // Each stamp's top-left corner, not its centre, is placed on the curve
                        // point.
                        if (useTexture) {
                            canvas.drawBitmap(brush, x, y, null);
                        } else {
                            canvas.drawBitmap(brush, x, y, texturePaint);
                        }
                    }
                    if (!hasStamped) hasStamped = true;

                    // The reported region is the start and end squares of brushRadius.
                    segmentRect.union(newMidX - brushRadius, newMidY - brushRadius, newMidX + brushRadius, newMidY + brushRadius);
                    invalidateListener.onInvalidate(segmentRect);

                    // The end of this curve becomes the start of the next one, and its size
                    // becomes the base for the next size limit.
                    lastSize = newSize;
                    startX = newMidX;
                    startY = newMidY;
                }
                prevX = curX;
                prevY = curY;
                break;
            case MotionEvent.ACTION_UP: {
                // If no segment was stamped, as in a tap or a short move, one stamp goes at the
                // start point, when there is a canvas. brushIndex is 0 after a tap, which picks the
                // largest brush.
                Bitmap brush = pickBrush(brushIndex);
                if (!hasStamped && null != canvas) {
                    if (useTexture) {
                        canvas.drawBitmap(brush, startX, startY, null);
                    } else {
                        canvas.drawBitmap(brush, startX, startY, texturePaint);
                    }
                } else {
                    hasStamped = false;
                }
                // dirtyRect and the reported segmentRect both include the stroke's final start
                // point.
                expandRect(dirtyRect, startX, startY);
                segmentRect.setEmpty();
                expandRect(segmentRect, startX, startY);
                invalidateListener.onInvalidate(segmentRect);
                // Returning to 0 makes the next stroke's checks treat prev and start as unset, and
                // brushIndex 0 selects the largest stamp.
                startX = startY = prevX = prevY = brushIndex = lastSize = 0;
                // 立即褪色
                if (null != canvas && fadeType == FadeType.QUICK) {
                	canvas.drawPaint(paint);
                }
                if (fadeType == FadeType.QUICK || fadeType == FadeType.SLOW) {
                    //延时进行逐步褪色
                    fadeHandler.sendEmptyMessage(2);
                }
                break;
            }
        }
        return true;
    }

	@Override
	public void setExternalStrokeWidth(int width) {
		
	}

    /**
     * 设置笔刷的宽度控制因子
     */
	@Override
    public void setInternalStrokeWidth(int size) {
        // size 10 gives scale 1.0 and size 20 gives 1.5. Stamps are rebuilt only when the scale
        // moves by more than 0.05, so a size change of 2 (0.1 in scale) always rebuilds.
        float newScale = size / 20f + 0.5f;
        if (Math.abs(newScale - scale) > 0.05f) {
            scale = newScale;
            rebuildBrushes();
        }
    }

    @Override
    public void setExternalPaintColor(int color) {
    }
    
	@Override
	public void setInternalPaintColor(int color) {
		// A rebuild is needed only in texture mode, where the colour is baked into the stamps;
		// plain masks pick up the new colour when stamped.
		if (texturePaint.getColor() != color) {
			texturePaint.setColor(color);
			if (useTexture) {
				rebuildBrushes();
			}
		}
	}
	
    @Override
    public void setUseTexture(boolean useTexture) {
        // Switching modes rebuilds the stamps as alpha masks or as coloured bitmaps.
        if (this.useTexture != useTexture) {
            this.useTexture = useTexture;
            rebuildBrushes();
        }
    }

	/**
	 * 如果是快速淡出或者缓慢淡出，调用clearPoints都应该直接擦除画布上所有的笔触。否则会残留一些点
	 */
	@Override
	public void clearPoints() {
		fadeHandler.removeMessages(2);
		fadeHandler.removeMessages(1);
		// Erases the bitmap and empties dirtyRect, so draw() copies nothing until the next stroke.
		fadeStep = 0;
		if (null != bitmap) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		strokePath.reset();
		dirtyRect.setEmpty();
		invalidateListener.onInvalidate();
	}
	
	@Override
	public void destroy() {
		// scaledBrushes is set to null so that a later ensureBitmap decodes the image again and
		// rebuilds the stamps.
		recycleBitmapIfSizeChanged(-1, -1);
		if (null != brushBitmap && !brushBitmap.isRecycled()) {
			brushBitmap.recycle();
		}
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (scaledBrushes != null) {
			for (Bitmap b : scaledBrushes) {
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
			}
			scaledBrushes = null;
		}
		fadeHandler.removeMessages(2);
		fadeHandler.removeMessages(1);
		invalidateListener.onInvalidate();
	}
	
	@Override
	public void draw(final Canvas canvas) {
		// dirtyRect is clamped to the bitmap and used as both source and destination, so pixels
		// map one to one.
		clipRect.left = Math.max(0, dirtyRect.left);
		clipRect.top = Math.max(0, dirtyRect.top);
		clipRect.right = Math.min(bitmapWidth, dirtyRect.right);
		clipRect.bottom = Math.min(bitmapHeight, dirtyRect.bottom);
		if (null != bitmap) {
			canvas.drawBitmap(bitmap, clipRect, clipRect, bitmapPaint);
		}
	}
	
}
