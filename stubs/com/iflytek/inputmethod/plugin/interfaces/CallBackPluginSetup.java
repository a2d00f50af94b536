/*
 * Extends the empty PluginSetup with view, callback, visibility and exit methods.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the host keyboard's setup window with callbacks: what the host calls on the window
 * that getSetupWindow() returns.
 */
public interface CallBackPluginSetup extends PluginSetup {
    View initView(Context context, PluginDisplay display, Bundle data, int type);

    void setPluginCallBack(PluginBaseCallBack callBack);

    void setWindowStatus(boolean show);

    void exit();

    int getViewShowState(int state);
}
