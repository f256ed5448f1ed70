/*
 * Widens each tab of this tab bar to fit its own title after every measure pass. onMeasure first
 * lets the base TabLayout measure, then uses reflection to reach the private tab list, each tab's
 * view and that view's title TextView. Each title is set to 16dp text and sized to its text width
 * plus 10dp. The matching child of the tab strip gets no padding and 25dp margins on each side.
 * Any reflection or lookup failure is caught and printed, leaving the default tab sizes in place.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MyTabLayout extends android.support.design.widget.TabLayout {

    /**
     * Kept from the constructor so onMeasure can convert dp to px and load the tab view class.
     */
    private Context context;

    public MyTabLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //设置TabLayout标签的左右间距
        int margin = ScreenUtils.dp2px(context, 25);

        // The first child of a TabLayout is the strip that holds one view per tab, so its child
        // count drives the loop below.
        LinearLayout mTabStrip = (LinearLayout) this.getChildAt(0);
        try {
            // Reads the private mTabs list by name. If the field is absent, NoSuchFieldException
            // goes to the catch block and no tab is resized.
            Field field = TabLayout.class.getDeclaredField("mTabs");
            field.setAccessible(true);
            ArrayList<Tab> arrayList = (ArrayList<Tab>) field.get(this);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // Assumes mTabs has one entry per strip child. A shorter list throws, and the
                // catch stops resizing at that tab.
                Tab tab = arrayList.get(i);

                Field field2 = tab.getClass().getDeclaredField("mView");
                field2.setAccessible(true);
                Object view2 = field2.get(tab);

                // The TabView inner class is loaded by its binary name so its private mTextView
                // field can be read from the tab's view object.
                Class<?> cls = context.getClassLoader().loadClass("android.support.design.widget.TabLayout$TabView");

                Field field3 = cls.getDeclaredField("mTextView");
                field3.setAccessible(true);
                TextView mTextView = (TextView) field3.get(view2);

                //设置TabLayout标签的宽度
                mTextView.getPaint().setTextSize(ScreenUtils.dp2px(context, 16));
                // The text size must be set before measuring, so the width reflects the 16dp size.
                // For example, a title 64px wide at density 2 gives a width of 64 + 20 = 84px.
                float textWidth = mTextView.getPaint().measureText(mTextView.getText().toString());
                int width = (int) textWidth;
                mTextView.setLayoutParams(new LinearLayout.LayoutParams(width + ScreenUtils.dp2px(context, 10), LinearLayout.LayoutParams.MATCH_PARENT));

                //设置TabLayout标签的左右间距
                View llTab = mTabStrip.getChildAt(i);
                // Clears the strip child's default padding so only the explicit margins below
                // separate the tabs.
                llTab.setPadding(0, 0, 0, 0);

                // Uses the same width as the title. With 25dp margins at density 2, each tab then
                // takes 84 + 50 + 50 = 184px across.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width + ScreenUtils.dp2px(context, 10), LinearLayout.LayoutParams.MATCH_PARENT);

                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                llTab.setLayoutParams(layoutParams);
                llTab.invalidate();
            }
        } catch (Exception e) {
            // All exceptions are swallowed here, so a failure never stops layout; it only leaves
            // the base sizing.
            e.printStackTrace();
        }
    }
}
