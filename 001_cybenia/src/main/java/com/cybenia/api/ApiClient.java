/*
 * Every public call starts from a fresh baseParams map (package name, channel id from the assets
 * config, SDK version), adds its own fields and hands the map to call, which prefixes the server
 * base address. Three paths differ: the role calls pass a callback that only logs, apiCheckStatus
 * parses the reply into a ResultInfo, and apiPayNotify with a url and apiReportWX skip call and
 * post to an address of their own. The class has no state besides its instance, so requests made
 * from different threads share only the ThreadManager pool.
 */
package com.cybenia.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.common.util.device.DeviceUtils;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.common.util.thread.ThreadManager;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.sdk.Constants;
import com.cybenia.sdk.GameSdkImpl;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.sdk.model.RoleData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server's calls: each posts form fields to ApiSpace.apiUrl plus its path on a
 * ThreadManager thread and answers on that thread with the reply's text, or "" when the
 * connection fails.
 */
public class ApiClient {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one object.
     */
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Gives false when the system returns no ConnectivityManager or no active network. No request
     * in this class calls it, so callers that want to skip offline requests must check it first.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Needs GameSdkImpl's mApplicationContext to be set: if it is still null, getPackageName
     * throws NullPointerException before any request starts. A new LinkedHashMap on each call lets
     * every caller add fields without touching another request, and it keeps insertion order, so
     * the body always begins package=…&channel_id=…&sdk_version=… and then the call's own fields.
     * channel_id is "" when the config has no CHANNEL_ID line.
     */
    private Map<String, String> baseParams() {
        Context context = GameSdkImpl.getInstance().mApplicationContext;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("package", context.getPackageName());
        params.put("channel_id", Utils.ConfigUtil.getChannelId(context));
        params.put("sdk_version", Constants.SDK_Version);
        return params;
    }

    /**
     * A null callback throws the reply away. When there is one, it runs on the worker thread, so
     * UI work inside it must be posted to the main thread.
     */
    private void post(final String url, final Map<String, String> params, final ApiCallBack callBack) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String result = postNow(url, params);
                if (callBack != null) {
                    callBack.onFinish(result);
                }
            }
        });
    }

    /**
     * Encodes every pair with URLEncoder, and a null value becomes empty. For example {"a
     * b"="x&y", "n"=null} becomes "a+b=x%26y&n=". An HTTP error status makes getInputStream throw
     * an IOException, so an error reply also comes back as "" and its body is lost, just like a
     * timeout or a refused connection.
     */
    private String postNow(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes only between pairs, so the body never starts with '&'.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            // This must be set before getOutputStream; POST with a body is not possible without
            // it.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the output stream here ends the body before getInputStream asks for the
            // reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies the reply in 4096-byte chunks until the stream ends, so a reply of any
                // size is read in full before it is decoded.
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                // Decodes the whole body at once, so a multi-byte character split across two
                // chunks still decodes correctly.
                return bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            // This log shows only while FLogger is switched on. The caller sees nothing but the ""
            // result.
            FLogger.d("request failed: " + url + " " + e);
            return "";
        } finally {
            // Runs on success and on failure alike, so each request releases its connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The path is joined by plain concatenation: every path here starts with '/', so a base
     * address ending in '/' would give a double slash.
     */
    private void call(String path, Map<String, String> params, ApiCallBack callBack) {
        post(ApiSpace.apiUrl + path, params, callBack);
    }

    public void init(ApiCallBack callBack) {
        call("/sdk/init", baseParams(), callBack);
    }

    public void deviceActivate(ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        // Sends the advertising id once DeviceUtils' background read has finished; until then it
        // sends ANDROID_ID, so the same device can report two different ids across launches.
        params.put("device_id", DeviceUtils.getCustomerId(GameSdkImpl.getInstance().mApplicationContext));
        params.put("model", Build.MODEL);
        call("/sdk/activate", params, callBack);
    }

    public void loginOnThird(int loginMode, String openId, String thirdToken, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("login_mode", String.valueOf(loginMode));
        params.put("open_id", openId);
        params.put("third_token", thirdToken);
        call("/user/login", params, callBack);
    }

    public void apiOrderCreate(String userId, OrderInfo info, String payType, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("user_id", userId);
        // info must not be null. The amount is sent through String.valueOf(double), so an amount
        // of 6 goes out as "6.0".
        params.put("product_id", info.getProductId());
        params.put("product_name", info.getProductName());
        params.put("amount", String.valueOf(info.getAmount()));
        params.put("cp_order_id", info.getCpOrderId());
        params.put("pay_type", payType);
        call("/order/create", params, callBack);
    }

    /**
     * Fire-and-forget: the three role calls below share this body, and their reply only reaches
     * the log, so failures are invisible to the game. path is captured by the anonymous callback,
     * which is allowed because it is never reassigned.
     */
    private void role(String path, String userId, RoleData data) {
        Map<String, String> params = baseParams();
        params.put("user_id", userId);
        params.put("role_id", data.getRoleId());
        params.put("role_name", data.getRoleName());
        params.put("role_level", String.valueOf(data.getRoleLevel()));
        params.put("server_id", data.getServerId());
        params.put("server_name", data.getServerName());
        call(path, params, new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                FLogger.d(path + ": " + result);
            }
        });
    }

    public void apiRoleCreate(String userId, RoleData data) {
        role("/role/create", userId, data);
    }

    public void apiRoleLogin(String userId, RoleData data) {
        role("/role/login", userId, data);
    }

    public void apiRoleLevel(String userId, RoleData data) {
        role("/role/level", userId, data);
    }

    /**
     * A failed connection or an unreadable reply comes back as code -1.
     */
    public void apiCheckStatus(String orderId, final ApiResultCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("order_id", orderId);
        // callBack is called without a null check, so it must not be null. A reply
        // {"code":0,"msg":"ok"} gives code 0, msg "ok" and data "", because optString defaults to
        // "". A JSON reply with no code field also gives 0, which ResultInfo treats as success.
        call("/order/status", params, new ApiCallBack() {
            @Override
            public void onFinish(String result) {
                ResultInfo info = new ResultInfo();
                try {
                    JSONObject json = new JSONObject(result);
                    info.code = json.optInt("code");
                    info.msg = json.optString("msg");
                    info.data = json.optString("data");
                } catch (JSONException e) {
                    info.code = -1;
                    info.msg = result;
                }
                callBack.onFinish(info);
            }
        });
    }

    /**
     * Sends a notification saved by its url: the saved fields go to that url.
     */
    public void apiPayNotify(String url, String mapInfo, ApiCallBack callBack) {
        // Sends no baseParams: each top-level key of the saved JSON becomes one field, and
        // optString turns a nested object into its JSON text. Invalid JSON only prints a stack
        // trace and still posts, with whatever fields were read before the error.
        Map<String, String> params = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(mapInfo);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(url, params, callBack);
    }

    /**
     * Unlike the overload above, this one goes to the SDK server's /pay/notify and adds the base
     * fields.
     */
    public void apiPayNotify(String p, String time, String payType, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("p", p);
        params.put("ts", time);
        params.put("pay_type", payType);
        call("/pay/notify", params, callBack);
    }

    /**
     * Goes to config COLLECT_URL, by default the live collect endpoint.
     */
    public void apiReportWX(String project, String event, String content, String type, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("project", project);
        params.put("event", event);
        params.put("content", content);
        params.put("type", type);
        // Reads the config file on every report: COLLECT_URL is used when present, otherwise the
        // built-in constant.
        post(Utils.ConfigUtil.readConfigFromFile(GameSdkImpl.getInstance().mApplicationContext, "COLLECT_URL", Constants.BASE_ALD_WX_API_URL), params, callBack);
    }

    /**
     * This call and the pay calls after it forward their store's purchase fields unchanged next to
     * the base fields. A null argument is sent as an empty value rather than left out.
     */
    public void apiGooglePayNotify(String orderId, String packName, String productId, String token, String clientId, String amount, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("order_id", orderId);
        params.put("pack_name", packName);
        params.put("product_id", productId);
        params.put("token", token);
        params.put("client_id", clientId);
        params.put("amount", amount);
        call("/pay/google", params, callBack);
    }

    public void apiHuaweiPay(String orderId, String amount, String purchaseData, String signature, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("order_id", orderId);
        params.put("amount", amount);
        params.put("purchase_data", purchaseData);
        params.put("signature", signature);
        call("/pay/huawei", params, callBack);
    }

    public void apiMyCardPayNotify(String orderId, String payCode, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("order_id", orderId);
        params.put("pay_code", payCode);
        call("/pay/mycard", params, callBack);
    }

    public void apiQooPay(String payload, String signature, String algorithm, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("payload", payload);
        params.put("signature", signature);
        params.put("algorithm", algorithm);
        call("/pay/qoo", params, callBack);
    }

    public void apiPaypalPay(String orderId, String token, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("order_id", orderId);
        params.put("token", token);
        call("/pay/paypal", params, callBack);
    }

    public void apiLandiePay(String orderId, String token, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("order_id", orderId);
        params.put("token", token);
        call("/pay/landie", params, callBack);
    }

    public void apiProductList(ApiCallBack callBack) {
        call("/product/list", baseParams(), callBack);
    }

    /**
     * A null email is sent as an empty email= field, so the server cannot tell "not given" from
     * "empty".
     */
    public void apiBindAccount(String userId, String bindType, String bindId, String email, ApiCallBack callBack) {
        Map<String, String> params = baseParams();
        params.put("user_id", userId);
        params.put("bind_type", bindType);
        params.put("bind_id", bindId);
        params.put("email", email);
        call("/user/bind", params, callBack);
    }
}
