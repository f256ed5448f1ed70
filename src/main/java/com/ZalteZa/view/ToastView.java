package com.ZalteZa.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast with white text on a dark rounded box. Only one is on screen at a time: showing
 * a new one, or cancel(), takes the last one away.
 */
public class ToastView {

    private static Toast current;

    private final Toast toast;

    public ToastView(Context context, String text) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
        toast.setView(makeView(context, text));
    }

    public ToastView(Context context, int stringID) {
        this(context, context.getResources().getString(stringID));
    }

    private static TextView makeView(Context context, String text) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int h = (int) (16 * density);
        int v = (int) (10 * density);
        view.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(6 * density);
        view.setBackground(background);
        return view;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        cancel();
        current = toast;
        toast.show();
    }

    /** Takes away the toast on screen, if any. */
    public static void cancel() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
