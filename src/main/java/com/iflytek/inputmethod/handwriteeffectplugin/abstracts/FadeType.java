/*
 * Fade modes; FadeHandler gives QUICK an extra final redraw.
 */
package com.iflytek.inputmethod.handwriteeffectplugin.abstracts;

public enum FadeType {
    NONE,
    QUICK,
    SLOW;

    private FadeType() {
    }

}
