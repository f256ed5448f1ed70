package com.telsavan.manager.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belvovia.view.MyListView;

/**
 * The pull-to-refresh list of the manager screens; the same list as the agent side's.
 */
public class ManagerMyListView extends MyListView {

    public ManagerMyListView(Context context) {
        super(context);
    }

    public ManagerMyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
