/*
 * Lets a manager approve or reject one filing ("baobei") whose id and serial number arrive as
 * intent extras, and optionally pick a property consultant from a list fetched at start-up.
 * onCreate creates the DAO, registers this Activity as its response listener and requests the
 * consultant list, which later fills baobeiDao.list. The consultant dialog reads that list into
 * the id and text fields. submitAudit checks the input and sends the audit request.
 * OnMessageResponse reacts only to the audit URL, returning result code 7 and closing, and
 * onDestroy removes the listener.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纪人下的报备的审核
 *
 */
@Deprecated
public class ManagerBaoBeiAuditActivity extends ManagerBaseActivity implements BusinessResponse {
	
	
    /**
     * Shows the consultant chosen in the picker dialog; it is only written, never read back.
     */
    public TextView referral_reception_mechanism;//置业顾问接待

    /**
     * Stays null until a consultant is picked; submitAudit passes whatever it holds to
     * baobeiAudit1.
     */
    public String id;//置业顾问的id
    public String text;//置业顾问的名称
	private ManagerBaoBeiDAO baobeiDao;
	private String baobei_id;

	private EditText audit_content;

	private TextView txtview_baobei_id;
	private RadioButton radioOK;

	private ImageView back;
	private TextView title;

	private LinearLayout top_right_button;
	private TextView top_right_text;
	private int filingtype;
	/**
	 * Never changed in this class, so the consultant list is always requested as page 1.
	 */
	public int page =1;
	private LinearLayout filingType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manager_baobei_audit);

		Intent intent = getIntent();
		baobei_id = intent.getStringExtra("baobei_id");
		String baobei_sn = intent.getStringExtra("baobei_sn");
		
		if (baobeiDao == null) {
			baobeiDao = new ManagerBaoBeiDAO(this);
			baobeiDao.addResponseListener(this);
		}
		// The picker dialog depends on this asynchronous request to fill baobeiDao.list; clicking
		// before the response arrives finds an empty or null list.
		baobeiDao.getfilingtype(baobei_id,page);
		
		// Defaults to 0 when the extra is absent; only the value 1 shows the consultant row (see
		// the visibility check below).
		filingtype = intent.getIntExtra("filingType", 0);
		
		txtview_baobei_id = (TextView) findViewById(R.id.txtview_baobei_id);
		if ((baobei_id == null) || (baobei_id.trim().length() <= 0)) {
			ManagerUtil.showToastView(this, R.string.manager_baobei_audit_id_can_not_empty);
			// finish() does not return from onCreate, so the rest of the view setup still runs for
			// a missing id.
			finish();
		} else {			
			txtview_baobei_id.setText(baobei_sn);
		}
		
		
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ManagerBaoBeiAuditActivity.this.finish();
			}
		});
		
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.manager_baobei_audit_title);
		
		referral_reception_mechanism = (TextView) findViewById(R.id.referral_reception_mechanism);
		
		audit_content = (EditText) findViewById(R.id.audit_content);
		
		radioOK = (RadioButton) findViewById(R.id.radioOK);
		
		filingType = (LinearLayout) findViewById(R.id.filingtype);

		if (filingtype ==1) {
			filingType.setVisibility(View.VISIBLE);
		}else {
			filingType.setVisibility(View.GONE);
		}
		filingType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String [] strings = null; 
				// A null or empty list shows a toast and opens no dialog.
				if (null==baobeiDao.list||baobeiDao.list.size()==0) {
					Util.showToastView(ManagerBaoBeiAuditActivity.this, "没有检索到置业顾问");
					return;
				}else {
					//将list转化成字符数组
					strings = new String[baobeiDao.list.size()];	
					for (int j = 0; j < baobeiDao.list.size(); j++) {
						// Each label is the consultant text followed by its count in parentheses,
						// e.g. text "A" with count 3 becomes "A(3)".
						strings[j] = baobeiDao.list.get(j).getText()+"("+baobeiDao.list.get(j).getCount()+")";
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(ManagerBaoBeiAuditActivity.this);
				builder.setTitle("选择置业顾问");
				builder.setItems(strings, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes the same list order used to build the labels, so the
						// picked label maps to the same list entry as long as the list does not
						// change while the dialog is open.
						id = String.valueOf(baobeiDao.list.get(which).getId());
						text = baobeiDao.list.get(which).getText();
						referral_reception_mechanism.setText(text);
					}
				});
				builder.show();
			}
		});
		
		 


		audit_content.addTextChangedListener(new TextWatcher() {
			// Holds the text from just before each edit, so an edit that adds an emoji can be
			// undone.
			private String inputBeforeText;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (CommonUtils.containsEmoji(s.toString())) {
					// Restores the previous text and moves the cursor to its end; setText
					// re-enters this watcher with that earlier text.
					audit_content.setText(inputBeforeText);
					audit_content.setSelection(audit_content.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				inputBeforeText =s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText(R.string.manager_audit_finished);
		top_right_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					// Any exception from the submit path is only printed, and the screen stays
					// open.
					submitAudit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	private void submitAudit() {
		if ((baobei_id == null) || (baobei_id.trim().length() < 1)) {
			ManagerUtil.showToastView(this, R.string.manager_baobei_audit_id_can_not_empty);
			return;
		}
		
		String audit_content_str = audit_content.getText().toString().trim();
		// The server value is 0 for approve and 1 for reject; a reject requires a non-empty
		// trimmed reason.
		int result = 0;
		if (radioOK.isChecked()) { // 通过
			result = 0;
		} else { // 拒绝
			if (audit_content_str.length() < 1) {
				ManagerUtil.showToastView(this, R.string.manager_baobei_audit_content_not_empty);
				return;
			} else {
				result = 1;
			}
		}

		// Recreates and re-registers the DAO if it is missing, mirroring the setup in onCreate.
		if (baobeiDao == null) {
			baobeiDao = new ManagerBaoBeiDAO(this);
			baobeiDao.addResponseListener(this);
		}
		
		// 审核
		baobeiDao.baobeiAudit1(baobei_id, result, audit_content_str,id,"","");
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/manager/baobei/audit")) {
			// 审核
			ManagerUtil.showToastView(this, R.string.manager_baobei_audit_success);
			
			Intent intent = new Intent();
			// This extra uses 1 for approved and 0 for rejected, the opposite of the result value
			// submitAudit sends.
			int result = radioOK.isChecked() ? 1 : 0;
			intent.putExtra("audit_result", result);
			// Callers read result code 7 together with the audit_result extra.
			setResult(7, intent);
			
			finish();
		} 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (baobeiDao != null) {
			// Undoes the listener registration made in onCreate or submitAudit.
			baobeiDao.removeResponseListener(this);
		}
	}
}
