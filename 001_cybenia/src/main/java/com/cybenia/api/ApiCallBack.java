package com.cybenia.api;

/**
 * Receives a server reply's text, or "" when the connection failed.
 */
public interface ApiCallBack {
    void onFinish(String result);
}
