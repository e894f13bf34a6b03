/*
 * Tracks which activity is currently resumed by listening to the application's activity lifecycle.
 * Only resume and pause change anything; every other callback is empty. Nothing is tracked until
 * onApplicationInit runs.
 */
package com.cybenia.common.distribute.resadapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities and keeps the one in front.
 */
public class ActivityAdapter implements Application.ActivityLifecycleCallbacks {
    private static final ActivityAdapter instance = new ActivityAdapter();

    private Activity resumedActivity;

    public static ActivityAdapter getInstance() {
        return instance;
    }

    public void onApplicationInit(Application application) {
        // Unregistering first makes repeated init calls harmless: without it each call would add
        // another registration, and every callback would fire once per call.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears the field only when the paused activity is the one stored, so pausing an activity
        // that is no longer in front keeps the current one.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
