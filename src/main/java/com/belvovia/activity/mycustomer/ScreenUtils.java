/*
 * Static helpers for converting dp to pixels and for reading the screen size in pixels from the
 * display metrics.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /**
     * dp 转换为 px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 25dp at
        // density 2.75 is 68.75 + 0.5 = 69.25, giving 69px.
        return (int) (dpValue * scale + 0.5f);
    }

    //获取屏幕宽度
    public static int getScreenWidth(Context context) {
        // Uses the application context's metrics, so the result does not depend on which
        // Activity's context is passed.
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int densityDPI = dm.widthPixels;       // 屏幕宽度（像素，如：480px）
        float fdensity = dm.density;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        // Returns widthPixels; the other metrics read above do not affect the result.
        return densityDPI;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeigth(Context context) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int densityDPI = dm.heightPixels;       // 屏幕高度（像素）
        float fdensity = dm.density;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        // Returns heightPixels, the height of the display area in pixels.
        return densityDPI;
    }
}
