// Stand-in for youth banner 1.x ImageLoader: the app's subclass puts the image of one page, given
// by path, into the banner's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
