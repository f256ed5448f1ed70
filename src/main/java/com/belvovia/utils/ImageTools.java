package com.belvovia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Picture helpers: a selector from two drawables and scaling of a bitmap.
 */
public class ImageTools {

    /**
     * A drawable that shows selected when the view is selected or pressed, and normal otherwise
     * (the tab icons loaded from the server).
     */
    public static StateListDrawable getSelectorFromDrawable(Context context, Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * bitmap scaled to width x height; a size below one pixel keeps the bitmap as it is.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / w, (float) height / h);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }
}
