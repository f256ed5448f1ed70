package com.belvovia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Number badge on the launcher icon (unread messages). Launchers that show badges take the
 * count from the badge broadcast; others ignore it.
 */
public class ShortCutLogoUtils {

    /**
     * Sets the badge to num; a number below 1, or text that is no number, clears it.
     */
    public static void CutLogo(Context context, String num) {
        if (context == null) {
            return;
        }
        int count;
        try {
            count = Integer.parseInt(num == null ? "0" : num.trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 0) {
            count = 0;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        ComponentName component = launch.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
