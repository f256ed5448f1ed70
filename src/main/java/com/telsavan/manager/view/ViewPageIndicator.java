package com.telsavan.manager.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab row of the manager screens' pagers; the same tab row as the agent side's.
 */
public class ViewPageIndicator extends com.belvovia.view.ViewPageIndicator {

    public ViewPageIndicator(Context context) {
        super(context);
    }

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
