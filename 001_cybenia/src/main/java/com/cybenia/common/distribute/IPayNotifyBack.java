package com.cybenia.common.distribute;

/**
 * Marks the receiver of an order notification's outcome.
 */
public interface IPayNotifyBack {
}
