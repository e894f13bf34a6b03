/*
 * Holds one process-wide set of public, mutable settings: payment method switches, login and share
 * options, float view flags, update instructions and debug options. Any code can read or overwrite
 * the fields directly through getInstance.
 */
package com.cybenia.common.model;

import org.json.JSONObject;

public class InitResultInfo {
    private static InitResultInfo initResultInfo;

    private InitResultInfo() {
    }

    /**
     * Created on the first call and shared afterwards.
     */
    public static InitResultInfo getInstance() {
        if (initResultInfo == null) {
            initResultInfo = new InitResultInfo();
        }
        return initResultInfo;
    }

    /**
     * Fields without an initializer start as Java defaults: false, 0 or null.
     */
    public boolean google;
    public boolean payerMax;
    public boolean raZer;
    public boolean misPay = false;
    public boolean rustorePay = false;
    public boolean paypal = false;
    public boolean xiaomiPay = false;
    public boolean samsungPay = false;
    public boolean cutPay;
    public boolean unionPayOnline;
    public boolean unionPayQrcode;
    public boolean silentLogin;
    public String shareUrl;
    public String shareImage;
    public String shareTitle;
    public String shareInvitation;
    public String shareFansUrl;
    public boolean showFloatView;
    public boolean showFloatKFView;
    public boolean logDebug;
    public boolean sandBoxMode;
    public int updateLevel = 0;
    /**
     * -1 is the starting value until something assigns an update way.
     */
    public int updateWay = -1;
    public String updateMsg = "";
    public String updateUrl = "";
    public String reportType = "0";
    public String switch_cipher = "/debugAld";
    /**
     * Boxed Boolean, so it stays null until set and unboxing it before then throws.
     */
    public Boolean float_pay_status;
    public int show_appraise = 0;
    public String webPay;
    public boolean myCardPay;
    public boolean goGame;
    /**
     * Null until assigned.
     */
    public JSONObject payTypes;
}
