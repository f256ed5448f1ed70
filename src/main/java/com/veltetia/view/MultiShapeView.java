package com.veltetia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvovia.view.CustomRoundAngleImageView;

/**
 * Project picture of the rental lists, drawn with rounded corners.
 */
public class MultiShapeView extends CustomRoundAngleImageView {

    public MultiShapeView(Context context) {
        super(context);
    }

    public MultiShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
