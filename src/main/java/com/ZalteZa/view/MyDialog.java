/*
 * Builds a whole confirm dialog in code when it is constructed: a white box with rounded corners
 * that holds the title row, the message, a hidden second line, a divider and two buttons of equal
 * width. Every size is given in dp and turned into pixels with the screen density that build reads
 * first. The setters then change the text, colour, typeface or visibility of those views. The
 * positive button gets no listener here, so tapping it does nothing until the caller sets one
 * through the public field.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: a title row with an icon, the message, an optional second line, and the
 * negative ("取消") and positive ("确定") buttons. The caller sets the buttons' listeners.
 */
public class MyDialog extends Dialog {

    /**
     * Public so the caller can attach listeners to positive and negative, or reach the title row
     * directly.
     */
    public LinearLayout dialog_title;
    public TextView positive;
    public TextView negative;

    private ImageView icon;
    private TextView title;
    private TextView message;
    private TextView content;
    private LinearLayout box;
    private float density;

    public MyDialog(Context context, String title, String message) {
        super(context);
        build(context, title, message);
    }

    /**
     * As above, with content shown as a grey line below the message.
     */
    public MyDialog(Context context, String title, String message, String content) {
        // The layout is built first, so setcontent has a content view to fill.
        this(context, title, message);
        if (content != null && !content.equals("")) {
            setcontent(content, 0xff919191);
        }
    }

    private void build(Context context, String titleText, String messageText) {
        // This must come before any dp call, because with density still 0, dp would return 0 for
        // every size.
        density = context.getResources().getDisplayMetrics().density;
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // The minimum width keeps a short message from shrinking the dialog.
        box.setMinimumWidth(dp(280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        box.setBackground(background);

        dialog_title = new LinearLayout(context);
        dialog_title.setOrientation(LinearLayout.HORIZONTAL);
        dialog_title.setGravity(Gravity.CENTER);
        dialog_title.setPadding(dp(16), dp(16), dp(16), 0);
        icon = new ImageView(context);
        // The icon starts hidden, so the title is centred on its own until setIcon gives it a
        // drawable.
        icon.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = dp(8);
        dialog_title.addView(icon, iconParams);
        title = new TextView(context);
        title.setText(titleText);
        title.setTextColor(0xff1a252e);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dialog_title.addView(title);
        // An empty title leaves out the whole row.
        dialog_title.setVisibility(titleText == null || titleText.equals("") ? View.GONE : View.VISIBLE);
        box.addView(dialog_title);

        message = new TextView(context);
        message.setText(messageText);
        message.setTextColor(0xff333333);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setGravity(Gravity.CENTER);
        message.setPadding(dp(20), dp(16), dp(20), dp(8));
        box.addView(message);

        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setPadding(dp(20), 0, dp(20), dp(8));
        content.setVisibility(View.GONE);
        box.addView(content);

        View line = new View(context);
        line.setBackgroundColor(0xffdcdcdc);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = dp(8);
        box.addView(line, lineParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negative = button(context, "取消", 0xff8e8d94);
        positive = button(context, "确定", 0xff27a0ff);
        // Both buttons have width 0 and weight 1, so they split the row equally around the 1-pixel
        // split view.
        buttons.addView(negative, new LinearLayout.LayoutParams(0, dp(48), 1));
        View split = new View(context);
        split.setBackgroundColor(0xffdcdcdc);
        buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, dp(48), 1));
        box.addView(buttons);

        // Until the caller sets its own, the negative button just closes the dialog.
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Android needs window features requested before setContentView, and throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets only the rounded box show, without the
            // default dialog frame behind its corners.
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
        // Adding 0.5 rounds to the nearest pixel: at density 1.33, dp(24) is 31.92 + 0.5, which
        // gives 32, where plain truncation would give 31.
        return (int) (value * density + 0.5f);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        // A null drawable hides the icon again, so the title is centred alone.
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    /** Shows text in the given colour as a second line under the message. */
    public void setcontent(String text, int color) {
        content.setText(text);
        content.setTextColor(color);
        // The line is shown even when text is empty, leaving a blank padded row.
        content.setVisibility(View.VISIBLE);
    }

    /** The message's text size, in sp. */
    public void setTextSize(float size) {
        // Only the message changes size; the title and the buttons keep theirs.
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** The negative button's text. */
    public void setcancle(String text) {
        negative.setText(text);
    }

    public void setcancleColor(int color) {
        negative.setTextColor(color);
    }

    /** The positive button's text. */
    public void confirm(String text) {
        positive.setText(text);
    }

    /** Title in bold over a plain message, without the icon. */
    public void setStyle() {
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // This hides the icon even after setIcon; a later setIcon call with a drawable shows it
        // again.
        icon.setVisibility(View.GONE);
        message.setTextColor(0xff1a252e);
    }

    /** The positive button in bold, as the default choice. */
    public void setPositiveStyle() {
        positive.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setNegativeStyle() {
        // Nothing in this class makes the negative button bold, so this only undoes a typeface the
        // caller set.
        negative.setTypeface(Typeface.DEFAULT);
    }
}
