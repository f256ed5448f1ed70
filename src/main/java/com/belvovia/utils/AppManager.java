package com.belvovia.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ZalteZa.ZalteZaApp;

import java.util.Stack;

/**
 * Keeps the app's live activities in start order, so code without an activity at hand (phone and
 * SMS helpers, detached fragments) can reach the one on top. The stack follows the activity
 * lifecycle of the application once the manager is first asked for, which ZalteZaApp does at
 * start.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();
    private Application registeredWith;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        instance.register();
        return instance;
    }

    private void register() {
        Application app = ZalteZaApp.getInstance();
        if (app != null && registeredWith != app) {
            if (registeredWith != null) {
                registeredWith.unregisterActivityLifecycleCallbacks(this);
            }
            app.registerActivityLifecycleCallbacks(this);
            registeredWith = app;
        }
    }

    /**
     * The activity started last and not yet destroyed, or null when there is none.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A screen coming back to the front is the current one again.
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
            activityStack.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }
}
