/*
 * Implements all five IReport hooks with empty bodies, so a caller holding it can invoke each
 * report with no effect and no null checks.
 */
package com.cybenia.data.report;

import android.app.Activity;

import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;

public class ReportSDKEmpty implements IReport {
    @Override
    public void reportCreateRole(Activity activity,RoleData roleData) {
    }
    @Override
    public void reportLoginRole(Activity context,RoleData roleData) {
    }
    @Override
    public void reportProductClick(Activity context, OrderInfo oInfo) {
    }
    @Override
    public void reportClickToPay(Activity context, OrderInfo oInfo) {
    }

    @Override
    public void reportExit(Activity context) {
    }
}
