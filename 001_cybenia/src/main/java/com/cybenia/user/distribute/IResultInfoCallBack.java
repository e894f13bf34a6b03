package com.cybenia.user.distribute;

import com.cybenia.common.model.ResultInfo;

/**
 * Receives a third-party SDK's result.
 */
public interface IResultInfoCallBack {
    void onResult(ResultInfo resultInfo);
}
