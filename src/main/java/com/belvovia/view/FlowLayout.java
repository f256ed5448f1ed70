/*
 * Places children in rows: measurement and layout walk the children in the same order with the
 * same wrap test, so the rows placed in onLayout are the ones counted in onMeasure. GONE children
 * are skipped in both passes. The LayoutParams overrides make every child carry
 * MarginLayoutParams, which both passes cast to without a check.
 */
package com.belvovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child no longer fits,
 * like words in a line of text. Child margins are kept; horizontalSpacing and verticalSpacing
 * add room between children and between rows. With wrap_content the height is that of all rows.
 */
public class FlowLayout extends ViewGroup {
    /**
     * These are gaps in pixels between neighbours in a row and between rows. Nothing in this class
     * changes them, so they stay 0 unless a subclass sets them.
     */
    protected int horizontalSpacing = 0;
    protected int verticalSpacing = 0;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Without a width limit everything stands in one row.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int totalHeight = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The child is measured against the whole parent spec, less padding and its own
            // margins, not against the room left in the current row. A child is therefore never
            // squeezed to fit a row; it moves to the next one instead.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child always opens a row, even if it is wider than maxLine. Example with
            // maxLine 300, spacing 10 and widths 120, 120, 100: the row reaches 250, and
            // 250+10+100=360 exceeds 300, so 100 starts row two and widest becomes 250.
            if (!first && lineWidth + horizontalSpacing + cw > maxLine) {
                widest = Math.max(widest, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (first ? 0 : horizontalSpacing) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
            first = false;
        }
        // Closes the last row. With no visible children both values stay 0, so the height is just
        // the padding.
        widest = Math.max(widest, lineWidth);
        totalHeight += lineHeight;

        // Under wrap_content the width is the widest row plus padding, then capped by an AT_MOST
        // limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap point comes from the laid-out bounds. left already includes the left padding,
        // so this matches the maxLine test of onMeasure when the final width equals the measured
        // width.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure. lineHeight restarts at 0 because the new row's height
            // grows from this child alone.
            if (!first && left + horizontalSpacing + cw > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + verticalSpacing;
                lineHeight = 0;
            } else if (!first) {
                left += horizontalSpacing;
            }
            // The child is drawn inside its margins, while left advances by the full width
            // including margins, so margins and spacing add up.
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += cw;
            lineHeight = Math.max(lineHeight, ch);
            first = false;
        }
    }

    /**
     * Returning false for plain LayoutParams makes ViewGroup convert them through
     * generateLayoutParams before the child is added, which keeps the casts in measure and layout
     * valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Margins are copied when present; any other params keep only their width and height, with
     * zero margins.
     */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
