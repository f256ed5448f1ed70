package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab row (页签) of the business list screens; the same tab row as ViewPageIndicator.
 */
public class YeqianPage extends ViewPageIndicator {

    public YeqianPage(Context context) {
        super(context);
    }

    public YeqianPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
