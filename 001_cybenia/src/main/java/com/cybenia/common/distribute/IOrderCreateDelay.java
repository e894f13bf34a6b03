package com.cybenia.common.distribute;

import com.cybenia.api.ApiCallBack;
import com.cybenia.sdk.model.OrderInfo;

import org.json.JSONObject;

/**
 * Creates the server order for a channel that asks for it later.
 */
public interface IOrderCreateDelay {
    void getOrderId(JSONObject object, OrderInfo orderInfo, ApiCallBack apiCallBack);
}
