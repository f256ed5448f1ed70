package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.external.maxwin.view.XListView;

/**
 * The pull-to-refresh list of the list screens. Screens that put a banner on top add it as the
 * first header and keep it in bannerView. Unlike activity.mycustomer.MyListView, setAdapter(null)
 * is allowed here: it clears the rows while the headers stay.
 */
public class MyListView extends XListView {
    public View bannerView;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
