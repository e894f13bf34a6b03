/*
 * Declares the reporting hooks an analytics channel implements: role creation and login, product
 * click, tapping pay, and exit, each given the current activity.
 */
package com.cybenia.data.report;

import android.app.Activity;

import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;

public interface IReport {
    void reportCreateRole(Activity context,RoleData roleData);

    void reportLoginRole(Activity context,RoleData roleData);

    void reportProductClick(Activity context, OrderInfo oInfo);

    void reportClickToPay(Activity context, OrderInfo oInfo);

    void reportExit(Activity context);
}
