package com.belvovia.taxi.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The taxi screens' input field with a clear mark, as the customer lists' ClearEditText.
 */
public class ClearEditText extends com.belvovia.fragment.support.customer.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
