/*
 * Forwards the application's attachBaseContext and onCreate callbacks to the AldGameManger
 * singleton, each after the platform's own handling, so the SDK sees the base context first and
 * then the created application.
 */
package com.cybenia.sdk;

import android.app.Application;
import android.content.Context;

public class AldApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AldGameManger.getInstance().applicationOnCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AldGameManger.getInstance().applicationAttachBaseContext(base);
    }
}
