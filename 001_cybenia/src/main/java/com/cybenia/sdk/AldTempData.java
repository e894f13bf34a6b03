package com.cybenia.sdk;

/**
 * Process-wide run-time flags; isDebug is set by the channel's setDebug.
 */
public class AldTempData {
    private static final AldTempData instance = new AldTempData();

    public boolean isDebug = false;

    public static AldTempData getInstance() {
        return instance;
    }
}
