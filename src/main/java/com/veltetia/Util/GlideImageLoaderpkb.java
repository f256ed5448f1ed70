/*
 * A banner image loader that passes the path's string form and the target view to
 * MyUtils.setImagpkb instead.
 */
package com.veltetia.Util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoaderpkb extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        MyUtils.setImagpkb(context,path.toString(),imageView);
    }
    
}
