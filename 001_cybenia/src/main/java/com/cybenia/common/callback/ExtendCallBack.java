package com.cybenia.common.callback;

/**
 * Result of an extended function such as sharing, customer service or the app store.
 */
public interface ExtendCallBack {
    void onResult(boolean isSuccess, String msg);
}
