/*
 * Lifecycle of one ad: load with an activity, optionally check isReady, then show for a scenario,
 * either standalone or inside a supplied ViewGroup.
 */
package com.cybenia.modules.adrevenue.adapter;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class AdRevenueView {

    /**
     * 加载广告
     */
    public abstract void load(Activity activity);

    /**
     * 展示广告
     */
    public abstract void show(String scenarioId);

    /**
     * 展示广告
     */
    public abstract void show(String scenarioId, ViewGroup viewGroup);

    /**
     * 判断是否已经准备好
     *
     * @return bool
     */
    public abstract boolean isReady();

}
