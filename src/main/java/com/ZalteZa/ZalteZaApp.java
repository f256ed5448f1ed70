package com.ZalteZa;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.view.ToastView;
import com.belvovia.R;
import com.belvovia.utils.AppManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The application base: starts the image loader, holds the display options that the screens
 * share, and shows a development-mode marker on request.
 */
public class ZalteZaApp extends Application {

    private static ZalteZaApp instance;

    /** Pictures in lists and pages. */
    public static DisplayImageOptions options;
    /** Head pictures and banners, with no fade. */
    public static DisplayImageOptions options_head;
    public static DisplayImageOptions options_head1;
    /** Advertisement pictures. */
    public static DisplayImageOptions options_ad;
    /** User and group icons. */
    public static DisplayImageOptions option4;
    /** Pictures drawn into a share card: loaded whole, kept on disk. */
    public static DisplayImageOptions sharoptions;
    public static DisplayImageOptions shareHouseMini_option;
    public static DisplayImageOptions shareHouseMini_option1;
    public static DisplayImageOptions shareHouseMini_option2;
    public static DisplayImageOptions shareHouseMini_option3;
    public static DisplayImageOptions optionszhiyu;
    /** Pictures that change under the same url, so never cached. */
    public static DisplayImageOptions options_no_cache1;
    /** Property logos in the commission list, with rounded corners. */
    public static DisplayImageOptions options_money;

    private View bugView;

    public static ZalteZaApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // From here on the activity stack follows every screen.
        AppManager.getAppManager();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    static {
        options = cached(R.drawable.default_image).build();
        options_head = cached(R.drawable.default_image).build();
        options_head1 = cached(R.drawable.default_image).build();
        options_ad = cached(R.drawable.default_image).build();
        option4 = cached(R.drawable.user_default_logo).build();
        sharoptions = cached(R.drawable.default_image).bitmapConfig(Bitmap.Config.RGB_565).build();
        shareHouseMini_option = cached(R.drawable.default_image).bitmapConfig(Bitmap.Config.RGB_565).build();
        shareHouseMini_option1 = cached(R.drawable.default_image).bitmapConfig(Bitmap.Config.RGB_565).build();
        shareHouseMini_option2 = cached(R.drawable.default_image).bitmapConfig(Bitmap.Config.RGB_565).build();
        shareHouseMini_option3 = cached(R.drawable.default_image).bitmapConfig(Bitmap.Config.RGB_565).build();
        optionszhiyu = cached(R.drawable.default_image).build();
        options_no_cache1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        options_money = cached(R.drawable.default_image)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
    }

    /** Memory and disk cache, with the placeholder while loading, for no url and on failure. */
    private static DisplayImageOptions.Builder cached(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true);
    }

    /**
     * Marks development mode with a floating label naming the server in use. Without the
     * permission to draw over other apps, a toast tells the same once.
     */
    public void showBug(Context context) {
        String text = "开发模式 " + BeeQuery.serverUrl();
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            new ToastView(context, text).show();
            return;
        }
        if (bugView != null) {
            ((TextView) bugView).setText(text);
            return;
        }
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x99ff0000);
        label.setPadding(12, 4, 12, 4);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        try {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(label, params);
            bugView = label;
        } catch (RuntimeException e) {
            new ToastView(context, text).show();
        }
    }

    /** Takes the development-mode label away, if shown. */
    public void removeBug() {
        if (bugView != null) {
            try {
                ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(bugView);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            bugView = null;
        }
    }
}
