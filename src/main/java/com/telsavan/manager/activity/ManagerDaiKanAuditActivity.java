/*
 * Lets a manager approve or reject one daikan record and return the outcome to the screen that
 * opened it. The record id and a display number come from the intent. Pressing the top-right
 * button validates the input and sends the decision through ManagerDaiKanDAO. When the DAO reports
 * that the audit url succeeded, a toast is shown, the result is set and the screen closes.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.belvovia.R;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDaiKanAuditActivity extends ManagerBaseActivity implements
		BusinessResponse {

	private ImageView back;
	private TextView title, top_right_text;
	private TextView txtview_daikan_id;
	private ManagerDaiKanDAO daikanDao;
	private String daikan_id;
	private EditText audit_content;
	private LinearLayout top_right_button;
	private RadioButton radioOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_daikan_audit);
		Intent intent = getIntent();
		daikan_id = intent.getStringExtra("daikan_id");
		String daikan_sn = intent.getStringExtra("daikan_sn");

		txtview_daikan_id = (TextView) findViewById(R.id.txtview_baobei_id);
		// finish() does not return from onCreate, so the views below are still set up even when
		// the id is missing.
		if (daikan_id != null && daikan_id.trim().length() > 0) {
			// The check is on daikan_id, which is what gets submitted, but the number shown is
			// daikan_sn.
			txtview_daikan_id.setText(daikan_sn);
		} else {
			ManagerUtil.showToastView(this,
					R.string.manager_daikan_audit_id_can_not_empty);
			finish();
		}

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.manager_daikan_audit_title);

		audit_content = (EditText) findViewById(R.id.audit_content);
		radioOK = (RadioButton) findViewById(R.id.radioOK);

		audit_content.addTextChangedListener(new TextWatcher() {
			private String inputBeforeText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Edits that add emoji are undone by restoring the snapshot from beforeTextChanged
				// and moving the cursor to the end.
				if (CommonUtils.containsEmoji(s.toString())) {
					audit_content.setText(inputBeforeText);
					audit_content.setSelection(audit_content.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				inputBeforeText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText(R.string.manager_audit_finished);
		// Any exception during submission is printed and the screen stays open.
		top_right_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					submitAudit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void submitAudit() {
		if (daikan_id == null || daikan_id.trim().length() < 1) {
			ManagerUtil.showToastView(this,
					R.string.manager_daikan_audit_id_can_not_empty);
			return;
		}
		// auditState is 0 when radioOK is checked and 1 otherwise. A rejection with an empty
		// trimmed explanation returns before any request is made.
		int auditState = 1;
		String audit_text = audit_content.getText().toString().trim();
		if (radioOK.isChecked()) {
			auditState = 0;
		} else {
			if (audit_text.length() < 1) {
				ManagerUtil.showToastView(this, "审核不通过时必须填写审核说明！");
				return;
			}
		}
		// Created and registered on the first submit only; onDestroy unregisters it.
		if (daikanDao == null) {
			daikanDao = new ManagerDaiKanDAO(this);
			daikanDao.addResponseListener(this);
		}
		daikanDao.daikanAudit(daikan_id, auditState, audit_text);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the audit url closes the screen. The caller gets result code 7 with audit_result 1
		// when approved and 0 otherwise, the reverse of the auditState sent.
		if (url.endsWith("/rs/manager/baobei/daikanAudit")) {
			ManagerUtil.showToastView(this, R.string.manager_daikan_audit_success);
			Intent intent = new Intent();
			intent.putExtra("audit_result", radioOK.isChecked() ? 1 : 0);
			setResult(7, intent);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the DAO from calling back into a destroyed activity.
		if (daikanDao != null)
			daikanDao.removeResponseListener(this);
	}
}
