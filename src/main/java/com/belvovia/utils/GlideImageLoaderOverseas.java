/*
 * Banner image loader that first stretches the ImageView with FIT_XY scaling, so the image fills
 * both dimensions, then passes the path's string form to MyUtils.setImagpkb2.
 */
package com.belvovia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.veltetia.Util.MyUtils;

public class GlideImageLoaderOverseas extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        MyUtils.setImagpkb2(context, path.toString(), imageView);
    }
}
