/*
 * Static helpers for text input: a filter that rejects emoji and caps length on an EditText, a
 * check that several strings are all empty, and a click toggle for another view's visibility.
 */
package com.belvovia.activity.mycustomer;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvovia.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {

    /**
     * Returning "" drops the whole inserted chunk if any character in it matches the pictograph
     * surrogate ranges, the U+2600–U+27FF symbol block, or CommonUtils.containsEmoji. Returning
     * null accepts the input unchanged, following the InputFilter contract.
     */
    private static InputFilter inputFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find() || CommonUtils.containsEmoji(String.valueOf(source))) {
                return "";
            }
            return null;

        }
    };


    /**
     * @param param CharSequence array
     * @return If all params are empty, then return true.
     */
    public static boolean isEmpty(CharSequence... param) {
        // A null array and a call with no arguments both count as empty. A single non-empty value
        // makes the result false.
        if (param == null)
            return true;
        for (CharSequence cs : param) {
            if (!TextUtils.isEmpty(cs))
                return false;
        }
        return true;
    }

    /**
     * @param data         text data
     * @param defaultValue the string of default value
     * @return Handled text data. If data is empty, then return
     * defaultValue, else return data.
     */
    @Deprecated
    public static String handleEmptyData(String data, String defaultValue) {
        // Both null and "" fall back to defaultValue.
        if (TextUtils.isEmpty(data))
            return defaultValue;
        else
            return data;
    }

    public static void checkVisibleLayout(final View tigger,
                                          final View targetView, final boolean isDefaultVisible) {
        tigger.setOnClickListener(new View.OnClickListener() {
            // The toggle tracks its own flag instead of reading the target's visibility, so
            // isDefaultVisible must match how targetView starts, or the first click does nothing
            // visible.
            boolean visible = isDefaultVisible;

            @Override
            public void onClick(View v) {
                if (visible) {
                    targetView.setVisibility(View.GONE);
                    visible = false;
                } else {
                    targetView.setVisibility(View.VISIBLE);
                    visible = true;
                }
            }
        });
    }

    public static void setEtFilters(EditText mEditText,int maxTextSize){
        // Replaces any filters already set on the EditText. The emoji filter runs before the
        // length cap.
        mEditText.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(maxTextSize)});
    }
}
