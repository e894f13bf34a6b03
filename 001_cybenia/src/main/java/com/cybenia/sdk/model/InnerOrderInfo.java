/*
 * One shared order that copies an OrderInfo in with setOrderInfo and hands out copies with
 * toOrderInfo.
 */
package com.cybenia.sdk.model;

/**
 * The order being paid now, kept process-wide for the pay callbacks.
 */
public class InnerOrderInfo extends OrderInfo {
    private static final InnerOrderInfo instance = new InnerOrderInfo();

    public static InnerOrderInfo getInstance() {
        return instance;
    }

    /**
     * Copies field by field, so later changes to info don't reach the shared order. A new
     * OrderInfo field must be added here and in toOrderInfo.
     */
    public void setOrderInfo(OrderInfo info) {
        setProductId(info.getProductId());
        setProductName(info.getProductName());
        setAmount(info.getAmount());
        setCpOrderId(info.getCpOrderId());
        setAldOrderId(info.getAldOrderId());
        setChannelProductId(info.getChannelProductId());
        setExt(info.getExt());
    }

    /**
     * Returns a fresh object, so whoever receives it cannot change the shared order.
     */
    public OrderInfo toOrderInfo() {
        OrderInfo info = new OrderInfo(getProductId(), getProductName(), getAmount(), getCpOrderId());
        info.setAldOrderId(getAldOrderId());
        info.setChannelProductId(getChannelProductId());
        info.setExt(getExt());
        return info;
    }
}
