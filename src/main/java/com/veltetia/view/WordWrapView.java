package com.veltetia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvovia.view.FlowLayout;

/**
 * Wrapping row of labels: the labels that screens add from code get room around them, and a new
 * line starts when the next one does not fit.
 */
public class WordWrapView extends FlowLayout {

    public WordWrapView(Context context) {
        super(context);
        init();
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (10 * density + 0.5f);
        verticalSpacing = (int) (8 * density + 0.5f);
    }
}
