// Stand-in for com.example.util.TextUtil, a small text helper library: only the emptiness test
// that the app calls.
package com.example.util;

public class TextUtil {

    /** True when the text is null or has no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
