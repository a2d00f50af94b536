/*
 * A callback interface with a single method.
 */
package com.iflytek.inputmethod.plugin.type.handwrite;

/**
 * Stand-in for the host keyboard's handwriting plug-in listener: the host answers loadImeData
 * with the share text.
 */
public interface OnHandWritePluginListener {
    void onLoadShareText(String text);
}
