package com.belvovia.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

/**
 * A FlowLayout of small tag chips made from strings.
 */
public class WrapLayout extends FlowLayout {

    public WrapLayout(Context context) {
        super(context);
        init();
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        horizontalSpacing = dp(6);
        verticalSpacing = dp(5);
    }

    /**
     * Replaces the chips with one per string. Chip i takes background[i % n] as its fill and
     * textColor[i % m] as its text colour, so the colours repeat in turn.
     */
    public void setData(List<String> data, Context context, int[] background, int[] textColor) {
        removeAllViews();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(data.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setPadding(dp(5), dp(2), dp(5), dp(2));
            GradientDrawable chip = new GradientDrawable();
            chip.setCornerRadius(dp(2));
            if (background != null && background.length > 0) {
                chip.setColor(background[i % background.length]);
            }
            tv.setBackground(chip);
            if (textColor != null && textColor.length > 0) {
                tv.setTextColor(textColor[i % textColor.length]);
            }
            addView(tv);
        }
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
