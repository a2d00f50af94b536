/*
 * loadImeData returns nothing, so its result arrives only through the listener.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import android.os.Bundle;

import com.iflytek.inputmethod.plugin.type.handwrite.OnHandWritePluginListener;

/**
 * Stand-in for the host keyboard's callback: its data bundle, and its share text, answered through
 * the listener.
 */
public interface PluginBaseCallBack {
    Bundle getBundle();

    void loadImeData(OnHandWritePluginListener listener);
}
