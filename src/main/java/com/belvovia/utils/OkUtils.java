package com.belvovia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Loads network pictures into image views through the app's image loader, with the app's
 * display options. An empty url shows the placeholder.
 */
public class OkUtils {

    public static void setImag(Context context, String url, ImageView imageView) {
        display(url, imageView, ZalteZaApp.options, 0, 0);
    }

    /**
     * The picture is decoded at about width x height pixels.
     */
    public static void setImag(Context context, String url, ImageView imageView, float width, float height) {
        display(url, imageView, ZalteZaApp.options, (int) width, (int) height);
    }

    /**
     * Advertisement pictures, decoded at about width x height pixels.
     */
    public static void setaImag(Context context, String url, ImageView imageView, float width, float height) {
        display(url, imageView, ZalteZaApp.options_ad, (int) width, (int) height);
    }

    /**
     * ID card (back). An uploaded picture can change under the same url, so it is not cached.
     */
    public static void setIdbackImag(Context context, String url, ImageView imageView) {
        display(url, imageView, ZalteZaApp.options_no_cache1, 0, 0);
    }

    /**
     * ID card (front), not cached for the same reason.
     */
    public static void setIdfaceImag(Context context, String url, ImageView imageView) {
        display(url, imageView, ZalteZaApp.options_no_cache1, 0, 0);
    }

    /**
     * Company licence, not cached for the same reason.
     */
    public static void setComPanyImag(Context context, String url, ImageView imageView) {
        display(url, imageView, ZalteZaApp.options_no_cache1, 0, 0);
    }

    private static void display(String url, ImageView imageView, DisplayImageOptions options, int width, int height) {
        if (imageView == null) {
            return;
        }
        String uri = (url == null || "null".equals(url)) ? "" : url;
        if (width > 0 && height > 0) {
            ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), options,
                    new ImageSize(width, height), null, null);
        } else {
            ImageLoader.getInstance().displayImage(uri, imageView, options);
        }
    }
}
