/*
 * Static helpers that show or hide the soft keyboard for a view and move focus into or out of an
 * EditText; each one returns at once on null.
 */
package com.belvovia.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and focus helpers.
 */
public class TDevice {

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The keyboard is hidden through the window the view is attached to, so any view in that
        // window will do; a detached view has a null window token.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
            // hideSoftKeyboard.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Gives editText the focus (or takes it away), with the cursor at the end of its text.
     */
    public static void requestEtFocus(EditText editText, boolean focus) {
        if (editText == null) {
            return;
        }
        // Focusability is set before requestFocus, which does nothing on a view that cannot take
        // focus. After a call with false, touching the field no longer focuses it until this runs
        // again with true.
        editText.setFocusable(focus);
        editText.setFocusableInTouchMode(focus);
        if (focus) {
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
        } else {
            editText.clearFocus();
        }
    }
}
