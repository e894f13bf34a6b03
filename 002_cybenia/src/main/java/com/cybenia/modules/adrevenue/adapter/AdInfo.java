/*
 * Read-only description of one ad event: network, currency, publisher revenue, scenario id and an
 * integer source type.
 */
package com.cybenia.modules.adrevenue.adapter;

public abstract class AdInfo {

    public abstract String getNetworkName();

    public abstract String getCurrency();

    public abstract Double getPublisherRevenue();

    public abstract String getScenarioId();

    public abstract int getAdSourceAdType();

}
