package com.cybenia.common.callback;

/**
 * A callback with no result.
 */
public interface IBack {
    void callBack();
}
