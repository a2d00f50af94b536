/*
 * Only declarations: touch input, drawing and teardown, with no state.
 */
package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Stand-in for the host keyboard's painter type: the host forwards the handwriting area's touches
 * to it and has it draw. Only the members the plug-in implements are declared.
 */
public interface IHandWritingPainter {
    boolean addTracePoints(MotionEvent event);

    void destroy();

    void draw(Canvas canvas);
}
