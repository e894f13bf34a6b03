// Stand-in for the AppsFlyer SDK (not to be had here): only the members the SDK calls.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
