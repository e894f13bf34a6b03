package com.cybenia.user.distribute;

/**
 * The second callback type a third-party SDK's pay accepts.
 */
public interface IResultInfoWithCallback {
}
