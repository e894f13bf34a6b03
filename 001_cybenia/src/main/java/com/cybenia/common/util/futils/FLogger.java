package com.cybenia.common.util.futils;

import android.util.Log;

/**
 * The SDK's log: silent until switched on.
 */
public class FLogger {
    private static boolean isOpen = false;

    public static void setSwitch(boolean open) {
        isOpen = open;
    }

    public static void d(String msg) {
        if (isOpen) {
            Log.d(Global.OUT_TAG, msg);
        }
    }
}
