package com.belvovia.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Round head picture: the view, its background included, is clipped to the circle inside its
 * bounds (an oval when it is not square).
 */
public class ImageViewPlus extends ImageView {

    public ImageViewPlus(Context context) {
        super(context);
        init();
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
