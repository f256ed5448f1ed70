/*
 * Builds a compact loading box, a spinner above a line of white message text on a mostly opaque
 * black rounded background, inside a title-less Dialog whose own window background is made
 * transparent so only the box shows. The calls on this class are forwarded to the public mDialog.
 * By default a touch outside the box does not close it.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message in a dark rounded box. mDialog is the dialog itself, handed to a query
 * to be shown while a request runs.
 */
public class MyProgressDialog {

    public Dialog mDialog;

    public MyProgressDialog(Context context, String message) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // Sizes are in dp scaled by screen density, and the cast truncates: at density 2, 20 dp
        // becomes 40 pixels.
        int pad = (int) (20 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        ProgressBar spinner = new ProgressBar(context);
        box.addView(spinner);

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, (int) (10 * density), 0, 0);
        box.addView(text);

        mDialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(box);
        Window window = mDialog.getWindow();
        if (window != null) {
            // Without the transparent window background, the dialog's default frame would show
            // around the rounded box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Checking isShowing first means a second dismiss, or one on a dialog never shown, does
        // nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }
}
