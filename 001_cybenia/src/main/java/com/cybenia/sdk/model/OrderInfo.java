/*
 * A mutable order with seven fields: the four-argument constructor sets the game's four, and the
 * rest start null until set. Nothing is checked, so any field may be null, and toString prints
 * every field.
 */
package com.cybenia.sdk.model;

/**
 * An order: the game fills the product, the amount and its own order id; the server's order
 * reply fills the ald order id, the channel product id and ext.
 */
public class OrderInfo {
    private String productId;
    private String productName;
    /**
     * Kept as a double, so ApiClient sends it as String.valueOf(amount), e.g. "6.0" for 6.
     */
    private double amount;
    private String cpOrderId;
    private String aldOrderId;
    private String channelProductId;
    private String ext;

    /**
     * Leaves every String null and amount 0.0. InnerOrderInfo's shared instance starts this way.
     */
    public OrderInfo() {
    }

    public OrderInfo(String productId, String productName, double amount, String cpOrderId) {
        this.productId = productId;
        this.productName = productName;
        this.amount = amount;
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getAldOrderId() {
        return aldOrderId;
    }

    public void setAldOrderId(String aldOrderId) {
        this.aldOrderId = aldOrderId;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // A null field prints as "null", e.g. "aldOrderId=null" before the server has answered.
        return "OrderInfo{productId=" + productId + ", productName=" + productName + ", amount=" + amount
                + ", cpOrderId=" + cpOrderId + ", aldOrderId=" + aldOrderId
                + ", channelProductId=" + channelProductId + ", ext=" + ext + "}";
    }
}
