// Stand-in for the Baidu map SDK's BitmapDescriptor (not served): a marker or window image,
// from a bitmap, or from a drawable resource read with the map view's context when first drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.resId = 0;
        this.bitmap = bitmap;
    }

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** The image, or null for a resource image that no map view has read yet. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    Bitmap bitmap(Context context) {
        if (bitmap == null && resId != 0 && context != null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (resId != 0) {
            bitmap = null;
        }
    }
}
