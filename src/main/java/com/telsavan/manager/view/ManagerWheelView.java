package com.telsavan.manager.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvovia.view.WheelView;

/**
 * The manager screens' status wheel; the same wheel as the agent side's.
 */
public class ManagerWheelView extends WheelView {

    public ManagerWheelView(Context context) {
        super(context);
    }

    public ManagerWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
