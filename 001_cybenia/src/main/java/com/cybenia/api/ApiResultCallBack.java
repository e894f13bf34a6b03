package com.cybenia.api;

import com.cybenia.common.model.ResultInfo;

/**
 * Receives a server reply as a ResultInfo.
 */
public interface ApiResultCallBack {
    void onFinish(ResultInfo result);
}
