/*
 * Stores pending pay notifications as string pairs in the private "ald_orders" preferences file,
 * apart from the app's other settings; each write uses commit, so it reaches storage before the
 * call returns.
 */
package com.cybenia.user.iap;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The pending pay notifications, in their own preferences file.
 */
public class OrderSharePreferencesUtil {
    private static final String SP_NAME = "ald_orders";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // An absent key gives an empty string, never null.
        return sp(context).getString(key, "");
    }

    public static Map<String, String> getAllString(Context context) {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : sp(context).getAll().entrySet()) {
            // Each value is turned into a string, and the returned map is a fresh copy that later
            // writes don't change.
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return all;
    }

    public static void removeString(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }
}
