/*
 * Wraps a caller-supplied view in a white rounded dialog. The layout is a FrameLayout body, then a
 * one-pixel grey rule, then a row of two equal 48 dp text buttons split by a one-pixel rule.
 * setView can be called again at any time and each call replaces the body's content. The buttons
 * are public fields so callers can attach listeners or change their text. The negative button
 * closes the dialog until replaced, and the positive one does nothing until a listener is set.
 */
package com.ZalteZa.view;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog around the caller's own view (setView), with negative ("取消") and positive ("确定")
 * buttons below it. The caller sets the positive button's listener.
 */
public class MyViewDialog extends Dialog {

    /**
     * No listener is set here, so closing the dialog after a positive click is the caller's job.
     */
    public TextView positive;
    public TextView negative;

    private FrameLayout body;
    /**
     * Read first in the constructor, because every dp() call below depends on it.
     */
    private float density;

    public MyViewDialog(Context context) {
        this(context, false);
    }

    /**
     * @param hideNegative true when the view brings its own close control, so only the positive
     *                     button is shown
     */
    public MyViewDialog(Context context, boolean hideNegative) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumWidth(dp(280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        box.setBackground(background);

        body = new FrameLayout(context);
        box.addView(body, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xffdcdcdc);
        // This height is one raw pixel, not dp, so the rule stays hairline on every density.
        box.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negative = button(context, "取消", 0xff8e8d94);
        positive = button(context, "确定", 0xff27a0ff);
        // Width 0 with weight 1 splits the row evenly. When the negative button is hidden, the
        // positive one takes the whole row.
        buttons.addView(negative, new LinearLayout.LayoutParams(0, dp(48), 1));
        View split = new View(context);
        split.setBackgroundColor(0xffdcdcdc);
        buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, dp(48), 1));
        // GONE rather than INVISIBLE, so the hidden button and divider take no space.
        if (hideNegative) {
            negative.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
        }
        box.addView(buttons);

        // Until the caller sets its own, the negative button just closes the dialog.
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Must come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView button(Context context, String text, int color) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setGravity(Gravity.CENTER);
        b.setClickable(true);
        return b;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel rather than truncating: 48 dp at density 1.33 is 63.84,
        // giving 64 pixels where a plain cast would give 63.
        return (int) (value * density + 0.5f);
    }

    /** Puts view above the buttons, in place of any earlier one. */
    public void setView(View view) {
        body.removeAllViews();
        // A view may have only one parent, and adding one that is still attached throws, so it is
        // detached from its old parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        body.addView(view);
    }
}
