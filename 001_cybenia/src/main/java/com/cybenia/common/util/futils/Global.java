/*
 * Holds four public string constants shared across the program; nothing here has behaviour or
 * state.
 */
package com.cybenia.common.util.futils;

public class Global {
    public static final String INNER_TAG = "gowan_common";
    public static final String HTTP_TAG = "gowan_http";
    public static final String UTIL_TAG = "gowan_utils";
    public static final String OUT_TAG = "gowan";
}
