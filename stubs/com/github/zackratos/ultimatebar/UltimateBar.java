// Stand-in for the UltimateBar library (com.github.zackratos.ultimatebar): colours the status and
// navigation bars of an Activity, or hides them.
package com.github.zackratos.ultimatebar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UltimateBar {

    private static final int COLOR = 0;
    private static final int HIDE = 1;

    private final Activity activity;
    private final int kind;
    private final int statusColor;
    private final boolean applyNav;
    private final int navColor;

    private UltimateBar(Builder b, Activity activity) {
        this.activity = activity;
        this.kind = b.kind;
        this.statusColor = b.statusColor;
        this.applyNav = b.applyNav;
        this.navColor = b.navColor;
    }

    public static ColorBuilder newColorBuilder() {
        return new ColorBuilder();
    }

    public static HideBuilder newHideBuilder() {
        return new HideBuilder();
    }

    public void apply() {
        Window window = activity.getWindow();
        if (kind == HIDE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (applyNav) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            return;
        }
        // Below Lollipop the colour builder leaves the bars untouched in this stub, whereas the
        // library also tints them on KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            if (applyNav) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setNavigationBarColor(navColor);
            }
        }
    }

    public abstract static class Builder<T extends Builder<T>> {
        final int kind;
        int statusColor;
        boolean applyNav;
        int navColor;

        Builder(int kind) {
            this.kind = kind;
        }

        @SuppressWarnings("unchecked")
        public T applyNav(boolean applyNav) {
            this.applyNav = applyNav;
            return (T) this;
        }

        public UltimateBar build(Activity activity) {
            return new UltimateBar(this, activity);
        }
    }

    public static class ColorBuilder extends Builder<ColorBuilder> {
        ColorBuilder() {
            super(COLOR);
        }

        public ColorBuilder statusColor(int color) {
            statusColor = color;
            return this;
        }

        public ColorBuilder navColor(int color) {
            navColor = color;
            return this;
        }
    }

    public static class HideBuilder extends Builder<HideBuilder> {
        HideBuilder() {
            super(HIDE);
        }
    }
}
