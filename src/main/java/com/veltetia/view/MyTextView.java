package com.veltetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Filter label that remembers whether the user has chosen it (ischooce); the screen draws the
 * chosen state itself.
 */
public class MyTextView extends TextView {
    public boolean ischooce = false;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setischooce(boolean ischooce) {
        this.ischooce = ischooce;
    }
}
