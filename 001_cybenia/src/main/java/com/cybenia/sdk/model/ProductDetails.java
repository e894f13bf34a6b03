/*
 * Four strings set once by the constructor, with no setters, so an instance never changes. The
 * price is kept as the text given and never parsed.
 */
package com.cybenia.sdk.model;

/**
 * One product of the server's product list.
 */
public class ProductDetails {
    private final String productId;
    private final String productName;
    private final String price;
    private final String currency;

    public ProductDetails(String productId, String productName, String price, String currency) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        // Fields are joined by single spaces, e.g. "gem100 Gems 0.99 USD". A name containing
        // spaces means the line cannot be split back into the four fields.
        return productId + " " + productName + " " + price + " " + currency;
    }
}
