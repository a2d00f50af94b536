package com.iflytek.inputmethod.plugin.interfaces;

/**
 * Stand-in for the host keyboard's setup-window type, what a plug-in's getSetupWindow() returns.
 */
public interface PluginSetup {
}
