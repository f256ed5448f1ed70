package com.belvovia.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;

/**
 * WebView shown as a card with rounded corners: the view is clipped to a rounded rectangle of
 * 8dp radius.
 */
public class CornersWebView extends WebView {

    public CornersWebView(Context context) {
        super(context);
        init();
    }

    public CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
