/*
 * Both maps start empty, and the getters return the live maps, which callers fill in place.
 */
package com.iflytek.inputmethod.plugin.entity.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host keyboard's plug-in resource record: the host fills both maps, file name
 * to path, with the plug-in's own library and resource files.
 */
public class PluginResource {
    private final Map<String, String> filesLibPath = new HashMap<String, String>();
    private final Map<String, String> filesResPath = new HashMap<String, String>();

    public Map<String, String> getFilesLibPath() {
        return filesLibPath;
    }

    public Map<String, String> getFilesResPath() {
        return filesResPath;
    }
}
