/*
 * Inflates the huodong_dialog layout into a dialog and fills three text views from the constructor
 * strings, showing a placeholder where a value is empty. show and dismiss pass straight through to
 * the dialog.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.belvovia.R;

public class HuodongDialog {
	public Dialog mDialog;
	/**
	 * The bbj, cjj and dkj fields share their names with the constructor parameters, which is why
	 * the constructor writes this. before each field.
	 */
	public TextView queding, bbj, cjj, dkj,dialog_message;

	public HuodongDialog(Context context, final String bbj, String dkj, final String cjj) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.huodong_dialog, null);
		mDialog = new Dialog(context, R.style.dialog_alert);
		mDialog.setContentView(rootView);
		mDialog.setCanceledOnTouchOutside(true);

		queding = (TextView) rootView.findViewById(R.id.queding);
		this.dkj = (TextView) rootView.findViewById(R.id.dkj);
		this.bbj = (TextView) rootView.findViewById(R.id.bbj);
		this.cjj = (TextView) rootView.findViewById(R.id.cjj);

		// Each value for which TextUtil.isEmpty holds is shown as the 暂无 placeholder instead.
		if (TextUtil.isEmpty(bbj)) {
			this.bbj.setText("暂无");
		} else {
			this.bbj.setText(bbj+"");
		}
		if (TextUtil.isEmpty(dkj)) {
			this.dkj.setText("暂无");
		} else {
			this.dkj.setText(dkj + "");
		}
		if (TextUtil.isEmpty(cjj)) {
			this.cjj.setText("暂无");
		} else {
			this.cjj.setText(cjj + "");
		}
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
