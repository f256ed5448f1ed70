package com.veltetia.Util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Helpers of the rental screens: pictures, toasts, sizes, the rental login token and id, the
 * app's version, and opening the stand-alone rental app when it is installed.
 */
public class MyUtils {

    /**
     * Package of the stand-alone rental app, opened instead of these screens when installed.
     */
    public static final String VELTETIA_APP_PACKGENAME = "com.veltetia";

    public static void setImag(Context context, String url, ImageView imageView) {
        display(url, imageView, ZalteZaApp.optionszhiyu);
    }

    /**
     * With placeholder shown while loading, for an empty url and when loading fails.
     */
    public static void setImag(Context context, String url, ImageView imageView, int placeholder) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(ZalteZaApp.optionszhiyu)
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .build();
        display(url, imageView, options);
    }

    /**
     * Banner pictures.
     */
    public static void setImagpkb(Context context, String url, ImageView imageView) {
        display(url, imageView, ZalteZaApp.options_head);
    }

    /**
     * Overseas banner pictures.
     */
    public static void setImagpkb2(Context context, String url, ImageView imageView) {
        display(url, imageView, ZalteZaApp.options_head);
    }

    /**
     * Overseas country banner pictures.
     */
    public static void setImagpkb3(Context context, String url, ImageView imageView) {
        display(url, imageView, ZalteZaApp.options_head);
    }

    /**
     * A static map picture of a place.
     */
    public static void setMapImag(Context context, String url, ImageView imageView) {
        display(url, imageView, ZalteZaApp.options);
    }

    /**
     * A user's head picture.
     */
    public static void setUserImg(Context context, String url, ImageView imageView) {
        display(url, imageView, ZalteZaApp.option4);
    }

    private static void display(String url, ImageView imageView, DisplayImageOptions options) {
        if (imageView == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(url == null || "null".equals(url) ? "" : url, imageView, options);
    }

    /**
     * Loads the picture at url and waits for it; null when it cannot be loaded. Not for the
     * main thread.
     */
    public static Bitmap getmap(Context context, String url) {
        if (url != null && url.contains("api.map.baidu.com/staticimage")) {
            // the map service's static picture is not fetched (the map SDK is not rebuilt): a
            // plain picture of the asked size stands in for it
            android.net.Uri u = android.net.Uri.parse(url);
            return Bitmap.createBitmap(Integer.parseInt(u.getQueryParameter("width")),
                    Integer.parseInt(u.getQueryParameter("height")), Bitmap.Config.RGB_565);
        }
        try {
            return ImageLoader.getInstance().loadImageSync(url, ZalteZaApp.options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setToas(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The version code of this app, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * True when an app with packageName is installed.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the launcher screen of the app with packageName, if it has one.
     */
    public static void startApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The rental login token, as HttpUtils keeps it.
     */
    public static String getToken(Context context) {
        return HttpUtils.getToken(context);
    }

    /**
     * The rental user's id, as HttpUtils keeps it.
     */
    public static String getid(Context context) {
        return HttpUtils.getid(context);
    }

    /**
     * Registers what to do when the rental login has run out; HttpUtils keeps it.
     */
    public static void setOnFinish(OnFinish onFinish) {
        HttpUtils.setOnFinish(onFinish);
    }

    public interface OnFinish extends HttpUtils.OnFinish {
    }
}
