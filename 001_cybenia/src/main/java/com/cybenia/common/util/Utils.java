/*
 * Static helpers that each take a Context: key=value settings from the assets config, init data
 * written to private storage, resource ids looked up by name, the SDK's preferences and toasts.
 * Only ToastUtil keeps state, and its show(String) works only after init.
 */
package com.cybenia.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cybenia.sdk.Constants;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Utils {

    /**
     * The game's config file in its assets: one key=value a line.
     */
    public static class ConfigUtil {
        /**
         * Opens and scans the file on every call, with no caching. The first line whose trimmed
         * text before the first '=' equals key wins, and the rest of the line is trimmed, so
         * "CHANNEL_ID = 12=3" gives "12=3". Lines with no '=' or with '=' first are skipped. A
         * missing file falls back to defaultValue.
         */
        public static String readConfigFromFile(Context context, String key, String defaultValue) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(Constants.configFileName), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int index = line.indexOf('=');
                    if (index > 0 && line.substring(0, index).trim().equals(key)) {
                        return line.substring(index + 1).trim();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return defaultValue;
        }

        public static String getChannelId(Context context) {
            return readConfigFromFile(context, "CHANNEL_ID", "");
        }
    }

    public static class FileUtil {
        public static final String INIT_DATA_FILE = "ald_init_data";

        public static void saveInitData(Context context, String data) {
            // MODE_PRIVATE replaces any earlier file, so only the latest init data is kept.
            try (FileOutputStream out = context.openFileOutput(INIT_DATA_FILE, Context.MODE_PRIVATE)) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResUtil {
        @SuppressLint("DiscouragedApi")
        public static int getResId(Context context, String type, String name) {
            // getIdentifier returns 0 when no resource of that type and name exists in the app's
            // package, and callers get that 0 unchecked.
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }
    }

    /**
     * The SDK's one preferences file.
     */
    public static class SpUtils {
        private static final String SP_NAME = "ald_sdk_sp";

        private static SharedPreferences sp(Context context) {
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        public static int getIntValue(Context context, String key) {
            // A missing key reads as 0 here, false in getBooleanValue and "" in getStringValue, so
            // a stored default cannot be told from an absent key.
            return sp(context).getInt(key, 0);
        }

        public static boolean getBooleanValue(Context context, String key) {
            return sp(context).getBoolean(key, false);
        }

        public static void setBooleanValue(Context context, String key, boolean value) {
            // apply writes to disk in the background, but later reads in this process see the new
            // value at once.
            sp(context).edit().putBoolean(key, value).apply();
        }

        public static String getStringValue(Context context, String key) {
            return sp(context).getString(key, "");
        }

        public static void setStringValue(Context context, String key, String value) {
            sp(context).edit().putString(key, value).apply();
        }
    }

    /**
     * Toasts on the main thread, whichever thread asks.
     */
    public static class ToastUtil {
        private static Context appContext;

        public static void init(Context context) {
            // Keeps only the application context, so the stored reference never keeps an activity
            // alive.
            appContext = context.getApplicationContext();
        }

        public static void show(Context context, String msg) {
            // Posting to the main looper lets worker threads, such as ApiClient callbacks, toast
            // without a looper of their own.
            Context target = context.getApplicationContext();
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(target, msg, Toast.LENGTH_SHORT).show());
        }

        public static void show(String msg) {
            // appContext is null until init, and then getApplicationContext throws
            // NullPointerException.
            show(appContext, msg);
        }
    }
}
