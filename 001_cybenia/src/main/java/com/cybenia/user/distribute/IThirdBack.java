package com.cybenia.user.distribute;

/**
 * Handed to a third-party SDK's init.
 */
public interface IThirdBack {
}
