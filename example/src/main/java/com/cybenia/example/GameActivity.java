/*
 * Initializes the SDK in onCreate with a callback that prints each result to standard output.
 * Every other overridden lifecycle method calls the Activity superclass first and then the
 * AldGameManger method of the same name. Launcher's session hosts this activity under Robolectric,
 * so these printed lines reach its console.
 */
package com.cybenia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.OrderInfo;

/**
 * The example game's one screen: it starts the SDK and forwards its lifecycle; every result the
 * SDK gives back is printed.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is how init, login, logout, exit and pay results come back, each printed as
        // one line.
        AldGameManger.getInstance().init(this, new AldGameManger.SDKCallback() {
            @Override
            public void onInitFinished(boolean isSuccess) {
                System.out.println("onInitFinished " + isSuccess);
            }

            @Override
            public void onLoginFinished(boolean isSuccess, AldUserData userData) {
                // A null userData, as on a failed login, prints only the flag; otherwise the user
                // id and name follow.
                System.out.println("onLoginFinished " + isSuccess
                        + (userData == null ? "" : " user_id=" + userData.getUserId() + " user_name=" + userData.getUserName()));
            }

            @Override
            public void onLogout() {
                System.out.println("onLogout");
            }

            @Override
            public void onExit(boolean exitSuccess) {
                System.out.println("onExit " + exitSuccess);
            }

            @Override
            public void onPayFinished(boolean isSuccess, OrderInfo orderInfo) {
                // A null orderInfo prints only the flag; otherwise the order's string form is
                // appended.
                System.out.println("onPayFinished " + isSuccess + (orderInfo == null ? "" : " " + orderInfo));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        AldGameManger.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AldGameManger.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AldGameManger.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AldGameManger.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AldGameManger.getInstance().onDestroy(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AldGameManger.getInstance().onWindowFocusChanged(hasFocus, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes and the data intent, null included, go to the SDK unchanged.
        AldGameManger.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission names and grant results go to the SDK as received.
        AldGameManger.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
