/*
 * A TextView whose measured height is replaced by an estimate from its own text, while the
 * measured width from the superclass is kept. The row count is the text's pixel width divided by
 * the space left on screen. That space is the screen width minus the parent's left and right
 * padding minus 70dp. The height is that row count times the font line height, plus the compound
 * top and bottom padding.
 */
package com.belvovia.activity.mycustomer;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyTextView extends AppCompatTextView {

    private Context context;

    public MyTextView(Context context) {
        super(context);
        this.context = context;
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //重新设置MyTextView的高度
        if (this.getLayout() != null) {
            // Rounds the row height up to whole pixels before adding the compound paddings.
            int height = (int) Math.ceil(getMaxLineHeight(this.getText().toString())) + this.getCompoundPaddingTop() + this.getCompoundPaddingBottom();
            this.setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private float getMaxLineHeight(String str) {
        // The casts require the context to be an Activity and the parent to be a LinearLayout;
        // otherwise measuring throws ClassCastException.
        float screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        float parentV1PaddingLeft = ((LinearLayout) this.getParent()).getPaddingLeft();
        float parentV1PaddingRight = ((LinearLayout) this.getParent()).getPaddingRight();

        float fl = screenWidth - parentV1PaddingLeft - parentV1PaddingRight - ScreenUtils.dp2px(context, 70);

        // For example, text 900px wide in 400px of space gives ceil(2.25) = 3 rows. With a 40px
        // line height (descent minus ascent), the result is 120px. Empty text gives 0 rows.
        int rowCount = (int) Math.ceil(this.getPaint().measureText(str) / fl);
        return rowCount * (this.getPaint().getFontMetrics().descent - this.getPaint().getFontMetrics().ascent);
    }
}
