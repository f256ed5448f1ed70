package com.belvovia.service;

import android.content.Context;

import com.belvovia.utils.AppManager;

/**
 * Helpers for handling a push message.
 */
public class MyPushMessageReceiver {

    /**
     * True when the app named packageName has a screen open, so a clicked message can open its
     * page over it; otherwise the caller starts the app first. Only this app's own screens can be
     * seen (AppManager's stack), so any other package gives false.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        return context.getPackageName().equals(packageName)
                && AppManager.getAppManager().currentActivity() != null;
    }
}
