/*
 * Wraps an Android Dialog built from a simple layout that shows a title, a message body made from
 * message and subText, and one confirm button. Callers construct it, optionally set an icon, then
 * call show and dismiss.
 */
package com.belvovia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovia.R;

public class MyDialog {
	public TextView dialog_title;
	public TextView dialog_message;
	public TextView ss;
	public TextView positive;
	public TextView negative;
	public Dialog mDialog;
	public ImageView icon;

	public MyDialog(Context ctx, String title, String message, String subText) {
		View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_layout_simple, null);
		mDialog = new Dialog(ctx, R.style.dialog_alert);
		mDialog.setContentView(v);
		// Touching outside the dialog cancels it.
		mDialog.setCanceledOnTouchOutside(true);
		
		dialog_title = (TextView) v.findViewById(R.id.dialog_title);
		dialog_message = (TextView) v.findViewById(R.id.dialog_message);
		ss = (TextView) v.findViewById(R.id.dialog_message2);
		ss.setVisibility(View.GONE);

		// message must be non-null because equals is called on it; when subText is null and
		// message is empty, the body is hidden.
		if (subText == null && message.equals("")) {
			dialog_message.setVisibility(View.GONE);
		} else {
			dialog_message.setVisibility(View.VISIBLE);
			// For example, ("abc", null) shows "abc"; ("abc", "x") shows "abc", a blank line, then
			// "x"; ("", "x") shows "x"; ("", "null") leaves the body visible but unset.
			if (subText == null && !message.equals(""))
				dialog_message.setText(message);
			else if (subText != null && !message.equals(""))
				dialog_message.setText(message + "\n\n" + subText);
			else if (!subText.equals("null") && !subText.equals("") && message.equals(""))
				dialog_message.setText(subText);
		}
		
		dialog_title.setText(title);
		// The hidden second message view still receives subText.
		ss.setText(subText);
		
		positive = (TextView) v.findViewById(R.id.confirm);
		positive.setText("我知道了");
		negative = (TextView) v.findViewById(R.id.cancel);
		// Only the confirm button stays visible.
		negative.setVisibility(View.GONE);
		
		icon = (ImageView) v.findViewById(R.id.dialog_icon);
	}

	public void setIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
