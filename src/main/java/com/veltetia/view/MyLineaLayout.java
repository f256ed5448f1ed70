package com.veltetia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row of a house's labels; it wraps its labels as WordWrapView does.
 */
public class MyLineaLayout extends WordWrapView {

    public MyLineaLayout(Context context) {
        super(context);
    }

    public MyLineaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
