/*
 * Declares two void onInvalidate overloads, with no default methods.
 */
package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.graphics.Rect;

/**
 * Stand-in for the host keyboard's redraw callback: the plug-in asks the host to redraw all of its
 * area, or only the given region.
 */
public interface OnInvalidateListener {
    void onInvalidate();

    void onInvalidate(Rect dirty);
}
