// Stand-in for Umeng push's PushAgent (the served push 6.0.1 fails bytecode verification under
// Robolectric: VerifyError in PushAgent.getMessageChannel on first use). One agent per app; its
// TagManager keeps the device's tags; a tapped notification goes to the click handler that the app set.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent instance;

    private final TagManager tagManager;

    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        tagManager = new TagManager(context);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** The handler that a tapped notification goes to. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
