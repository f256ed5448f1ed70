/*
 * A banner image loader that passes the path's string form and the target view to MyUtils.setImag.
 */
package com.veltetia.Util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        MyUtils.setImag(context,path.toString(),imageView);
    }
    
}
