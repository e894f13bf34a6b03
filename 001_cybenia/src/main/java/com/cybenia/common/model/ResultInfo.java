package com.cybenia.common.model;

/**
 * A server reply: its code (0 is success), message and data text.
 */
public class ResultInfo {
    public int code;
    public String msg;
    public String data;
}
