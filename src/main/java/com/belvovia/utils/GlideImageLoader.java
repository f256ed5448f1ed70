/*
 * Banner image loader that converts each path with toString and hands it to MyUtils.setImag, which
 * loads it into the given ImageView.
 */
package com.belvovia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.veltetia.Util.MyUtils;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        MyUtils.setImag(context, path.toString(), imageView);
    }
}
