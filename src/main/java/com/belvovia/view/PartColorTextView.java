package com.belvovia.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a text in one colour with every occurrence of a part (a search keyword)
 * in another.
 */
public class PartColorTextView extends TextView {

    public PartColorTextView(Context context) {
        super(context);
    }

    public PartColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text in color, with each occurrence of part in partColor. A null or empty part
     * colours nothing; a null text shows nothing. For example ("杭州热门目的地", "杭州", grey,
     * blue) shows 杭州 in blue and the rest in grey.
     */
    public void setPartText(String text, String part, int color, int partColor) {
        if (text == null) {
            text = "";
        }
        setTextColor(color);
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(part)) {
            int from = text.indexOf(part);
            while (from >= 0) {
                span.setSpan(new ForegroundColorSpan(partColor), from, from + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(part, from + part.length());
            }
        }
        setText(span);
    }
}
