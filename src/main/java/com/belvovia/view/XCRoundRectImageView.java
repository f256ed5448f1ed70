package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Picture with rounded corners, as CustomRoundAngleImageView draws it.
 */
public class XCRoundRectImageView extends CustomRoundAngleImageView {

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
