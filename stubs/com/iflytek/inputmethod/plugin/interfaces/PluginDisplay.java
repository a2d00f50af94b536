/*
 * Declares two void display requests.
 */
package com.iflytek.inputmethod.plugin.interfaces;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Stand-in for the host keyboard's display: it shows the dialogs and content views a plug-in asks
 * for.
 */
public interface PluginDisplay {
    void showDialog(Dialog dialog);

    void showContentView(int id, int type, Bundle data);
}
