/*
 * Builds a confirmation dialog entirely in code. The dialog is a white rounded card with a centred
 * message, a thin divider and a row holding a cancel button and a confirm button of equal width.
 * The constructor builds the views and wires both buttons. render fills in the text and stores the
 * action, so it belongs before show(). Only the confirm button reaches the stored listener.
 */
package com.belvovia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small yes/no dialog: a message, a "取消" button that only closes it, and a confirm button that
 * closes it and runs the action given to render().
 */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final TextView confirmView;
    /**
     * Null until render is called. It is read at tap time, so a later render replaces the action
     * even while the dialog is showing.
     */
    private View.OnClickListener onConfirm;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The density converts dp sizes to pixels. At density 3.0 the 8dp corner radius becomes
        // 24px and the 46dp button height becomes 138px.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(8 * density);
        root.setBackground(card);

        messageView = new TextView(context);
        messageView.setTextColor(0xFF333333);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        // The int cast drops any fraction. At density 1.5, 20dp becomes 30px and 28dp becomes
        // 42px.
        int pad = (int) (20 * density);
        messageView.setPadding(pad, (int) (28 * density), pad, (int) (28 * density));
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (46 * density);
        TextView cancelView = makeButton(context, "取消", 0xFF666666);
        // Both buttons have width 0 and weight 1, so they split the space left after the one-pixel
        // divider in half.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        View split = new View(context);
        split.setBackgroundColor(0xFFE5E5E5);
        buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        confirmView = makeButton(context, "确定", 0xFF27A0FF);
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the card's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is 80% of the screen width. On a 1080px-wide screen that is 864px; the
            // height stays as the window sets it.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. The action therefore happens
                // with the dialog already closing, and the same View v is passed on.
                dismiss();
                if (onConfirm != null) {
                    onConfirm.onClick(v);
                }
            }
        });
    }

    private static TextView makeButton(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Shows message, labels the confirm button confirmText, and runs onConfirm when it is tapped.
     */
    public ConfirmDialog render(String message, String confirmText, View.OnClickListener onConfirm) {
        messageView.setText(message);
        confirmView.setText(confirmText);
        // Returns this so a call such as render(...).show() can be chained.
        this.onConfirm = onConfirm;
        return this;
    }

    /**
     * As render(message, "确定", onConfirm).
     */
    public ConfirmDialog render(String message, View.OnClickListener onConfirm) {
        return render(message, "确定", onConfirm);
    }
}
