/*
 * Screen on which a manager approves or rejects the referral named by the "sn" intent extra, with
 * the "auditType" extra choosing between three layouts. onCreate reads the extras, registers the
 * activity as listener on a ManagerReferralDAO, binds the views and requests the candidate
 * receivers. OnMessageResponse then takes assignType from the DAO and either preselects the first
 * candidate or hides the picker row. Submit sends the radio result, remarks, picked times, travel
 * mode, assignType and picked id through the DAO, and the second response closes the screen. The
 * fields result, id, name and assignType are written by listeners and responses and read on
 * submit.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerReferralDAO;
import com.belvovia.R;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that every DAO reply, for both the candidate list and the submit,
 * arrives in OnMessageResponse and is told apart by its URL.
 */
public class ManagerReferralAuditActivity extends ManagerBaseActivity implements
		BusinessResponse {
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public LinearLayout top_right_button;
	public TextView top_right_text;
	public TextView referral_member_name;
	public LinearLayout referral_layout_member_name;
	public LinearLayout referral_layout_leavetime;
	public LinearLayout referral_layout_arrivetime;
	public LinearLayout referral_layout_reception_mechanism;
	public TextView referral_leavetime;
	public EditText referral_travel_mode;
	public TextView referral_arrivetime;
	public EditText referral_remarks;
	public TextView referral_reception_mechanism;
	public RadioGroup radiogroup;
	public RadioButton agree;
	public RadioButton reject;
	private ManagerReferralDAO referralDAO;
	/**
	 * Name of the candidate last picked in a dialog or preselected from the first list entry,
	 * shown in the member row or the mechanism row.
	 */
	private String name;
	/**
	 * auditType参数：报备类型,0表示平台内报备，1表示机构内报备,2表示机构外报备
	 */
	private Long auditType;
	/**
	 * Stays null until findAllAndInitViews sets it for auditType 2 or the list response copies it
	 * from the DAO; submit is ignored while it is null. Value 0 enables the preselect and the
	 * required-field checks, and value 1 hides the picker row.
	 */
	private Long assignType;
	/**
	 * Referral key from the intent, sent with both the list request and the submit.
	 */
	private String sn;
	/**
	 * Static, so it is shared by every instance of this screen. It collapses auditType 0 to 0 and
	 * both 1 and 2 to 1; any other auditType leaves whatever value an earlier instance stored.
	 */
	private static int type;
	// 0: leave time is being picked, 1: arrive time is being picked
	private int typetime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_referral_in_audit);

		Intent intent = this.getIntent();
		// A missing extra gives -1, which matches no branch here or in findAllAndInitViews, so the
		// default title stays and both picker rows stay visible.
		auditType = (long) intent.getIntExtra("auditType", -1);
		if (this.auditType == 0) {
			type = 0;
		} else if (this.auditType == 1) {
			type = 1;
		} else if (this.auditType == 2) {
			type = 1;
		}
		sn = intent.getStringExtra("sn");

		// The null guard keeps one DAO with one listener registration for this activity.
		if (this.referralDAO == null) {
			this.referralDAO = new ManagerReferralDAO(this);
			this.referralDAO.addResponseListener(this);
		}
		findAllAndInitViews();
		// Runs after the views are bound because the response handler writes to them. For
		// auditType 2 the assignType stored on the DAO a line earlier is what the response reads
		// back.
		this.referralDAO.referralBrandOrMemberList(sn, type,auditType);
	}

	/**
	 * Minute precision, so the labels read "yyyy-MM-dd HH:mm"; submit appends ":00" to reach
	 * seconds.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private void findAllAndInitViews() {
		this.topViewBackImageView = (ImageView) this.findViewById(R.id.top_view_back);
		this.topViewTextView = (TextView) this.findViewById(R.id.top_view_text);
		this.top_right_button = (LinearLayout) this.findViewById(R.id.top_right_button);
		this.top_right_text = (TextView) this.findViewById(R.id.top_right_text);
		this.top_right_text.setText("提交");
		this.top_right_button.setVisibility(View.VISIBLE);
		this.topViewTextView.setText(R.string.manager_referral_audit_in);
		this.topViewBackImageView.setVisibility(View.VISIBLE);

		this.referral_member_name = (TextView) this.findViewById(R.id.referral_member_name);
		this.referral_leavetime = (TextView) this.findViewById(R.id.referral_leavetime);
		this.referral_arrivetime = (TextView) this.findViewById(R.id.referral_arrivetime);
		this.referral_reception_mechanism = (TextView) this.findViewById(R.id.referral_reception_mechanism);
		this.referral_layout_leavetime = (LinearLayout) this.findViewById(R.id.referral_layout_leavetime);
		this.referral_layout_arrivetime = (LinearLayout) this.findViewById(R.id.referral_layout_arrivetime);
		this.referral_layout_member_name = (LinearLayout) this.findViewById(R.id.referral_layout_member_name);
		this.referral_layout_reception_mechanism = (LinearLayout) this.findViewById(R.id.referral_layout_reception_mechanism);
		this.referral_travel_mode = (EditText) this.findViewById(R.id.referral_travel_mode);
		this.referral_remarks = (EditText) this.findViewById(R.id.referral_remarks);
		this.radiogroup = (RadioGroup) this.findViewById(R.id.referral_radiogroup);
		this.agree = (RadioButton) radiogroup.findViewById(R.id.referral_agree);
		this.reject = (RadioButton) this.findViewById(R.id.referral_reject);
		
		// Both free-text fields get their own watcher, which undoes any edit that introduces an
		// emoji.
		this.referral_travel_mode.addTextChangedListener(new MyTextWatcher(
				referral_travel_mode));
		this.referral_remarks.addTextChangedListener(new MyTextWatcher(
				referral_remarks));

		if (this.auditType == 0) {
			this.topViewTextView.setText(R.string.manager_referral_audit_platform);
			this.referral_layout_member_name.setVisibility(View.GONE);
		} else if (this.auditType == 1) {
			this.topViewTextView.setText(R.string.manager_referral_audit_in);
			this.referral_layout_reception_mechanism.setVisibility(View.GONE);
		} else if (this.auditType == 2) {
			this.topViewTextView.setText(R.string.manager_referral_audit_out);
			// External referrals fix assignType to 1 and store it on the DAO's referralAudit, so
			// the later list response copies 1 back and neither picker row is shown.
			assignType = (long) 1;
			
			referralDAO.referralAudit.setAssignType(assignType);
			this.referral_layout_member_name.setVisibility(View.GONE);
			this.referral_layout_reception_mechanism.setVisibility(View.GONE);
		}
		addListener();
	}

	private void addListener() {
		this.topViewBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ManagerReferralAuditActivity.this.finish();
			}
		});
		this.top_right_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Disabled to block repeat taps. Every early return re-enables it, while a sent
				// request leaves it disabled until the dealReferral response.
				ManagerReferralAuditActivity.this.top_right_button
						.setClickable(false);

				// Null here means the list response has not yet arrived for auditType 0 or 1, so
				// the tap is dropped without a message.
				if (ManagerReferralAuditActivity.this.assignType == null) {
					ManagerReferralAuditActivity.this.top_right_button
							.setClickable(true);
					return;
				}
				// Required-field checks run only when assignType is 0, where the receiver comes
				// from the fetched list.
				if (ManagerReferralAuditActivity.this.assignType == 0) {
					if (ManagerReferralAuditActivity.this.auditType == 0) {
						// On platform referrals the mechanism must be filled only when result is
						// 1.
						if (ManagerReferralAuditActivity.this.result == 1
								&& (ManagerReferralAuditActivity.this.referral_reception_mechanism
										.getText().toString().trim() == null || ManagerReferralAuditActivity.this.referral_reception_mechanism
										.getText().toString().trim().equals(""))) {
							ManagerUtil
									.showToastView(
											ManagerReferralAuditActivity.this,
											"接待机构不能为空！");
							ManagerReferralAuditActivity.this.top_right_button
									.setClickable(true);
							return;
						}
					} else if (ManagerReferralAuditActivity.this.auditType == 1) {
						if (ManagerReferralAuditActivity.this.result == 1)
						{
							if ((ManagerReferralAuditActivity.this.referral_member_name
									.getText().toString().trim() == null || ManagerReferralAuditActivity.this.referral_member_name
									.getText().toString().trim().equals(""))) {
								ManagerUtil
										.showToastView(
												ManagerReferralAuditActivity.this,
												"接待人员不能为空");
								ManagerReferralAuditActivity.this.top_right_button
										.setClickable(true);
								return;
							}
						}
					}
				}

				// An empty time label is sent as an empty string. Otherwise ":00" is appended, so
				// "HH:mm" becomes "HH:mm:00". id is still -1 if no candidate was picked or
				// preselected.
				ManagerReferralAuditActivity.this.referralDAO
						.referralAudit(
								sn,
								result,
								referral_remarks.getText().toString(),
								("".equals(referral_leavetime.getText()
										.toString())) ? "" : 
										referral_leavetime.getText().toString() + ":00",
								("".equals(referral_arrivetime.getText()
										.toString())) ? "" : 
										referral_arrivetime.getText().toString() + ":00",
								referral_travel_mode.getText().toString(),
										assignType, id, auditType);
			}
		});
		this.referral_layout_member_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Names are copied in list order, so the dialog's "which" index points back at the
				// same entry for its id.
				if (referralDAO.referralIdAndName.size() > 0) {
					String[] item = new String[referralDAO.referralIdAndName
							.size()];

					for (int i = 0; i < referralDAO.referralIdAndName.size(); i++) {
						item[i] = referralDAO.referralIdAndName.get(i).getName();
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							ManagerReferralAuditActivity.this);
					builder.setTitle("接待人员选择：");
					builder.setItems(item, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							id = referralDAO.referralIdAndName.get(which)
									.getId();
							name = referralDAO.referralIdAndName.get(which)
									.getName();

							referral_member_name.setText(name);
						}
					});
					builder.show();
				} else if (referralDAO.referralIdAndName.size() == 0) {
					ManagerUtil.showToastView(
							ManagerReferralAuditActivity.this, "没有检索到相关接待人员！");
				}
			}

		});
		this.referral_layout_reception_mechanism
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Only platform referrals pick a mechanism; for other audit types the tap
						// does nothing. It reads the same referralIdAndName list as the member
						// picker, filled by the single list request.
						if (ManagerReferralAuditActivity.this.auditType == 0) {
							if (referralDAO.referralIdAndName.size() > 0) {
								String[] item = new String[referralDAO.referralIdAndName
										.size()];

								for (int i = 0; i < referralDAO.referralIdAndName
										.size(); i++) {
									item[i] = referralDAO.referralIdAndName
											.get(i).getName();
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(
										ManagerReferralAuditActivity.this);
								builder.setTitle("接待机构选择：");
								builder.setItems(
										item,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												id = referralDAO.referralIdAndName
														.get(which).getId();
												name = referralDAO.referralIdAndName
														.get(which).getName();
												referral_reception_mechanism
														.setText(name);
											}
										});
								builder.show();
							} else {
								ManagerUtil.showToastView(
										ManagerReferralAuditActivity.this,
										"没有检索到相关机构！");
							}
						}
					}

				});
		this.referral_layout_leavetime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View w) {
				// typetime tells the picker callback which label to write; it is read when the
				// date is confirmed, not when the dialog opens.
				typetime = 0;
				choosetime();

			}
		});
		this.referral_layout_arrivetime
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						typetime = 1;
						choosetime();
					}
				});

		this.radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Agree gives 0 and reject gives 1. Because result starts at 0, submitting
						// without touching the group sends 0.
						if (checkedId == agree.getId()) {
							result = 0;
						} else if (checkedId == reject.getId()) {
							result = 1;
						}
					}
				});
	}

	private int result = 0;
	/**
	 * Stays -1 and is sent that way until a candidate is picked or preselected.
	 */
	private Long id = (long) -1;

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Requests are matched by URL suffix: the candidate list first, then the submit reply.
		if (url.endsWith("/rs/manager/referral/referralBrandOrMember")) {
			// Copied from the DAO on each list response, so any value set earlier in this activity
			// is replaced by whatever referralAudit now holds.
			this.assignType = referralDAO.referralAudit.getAssignType();
			if (auditType == 0) {
				if (this.assignType == 0) {
					if (referralDAO.referralIdAndName.size() == 0) {
						ManagerUtil.showToastView(
								ManagerReferralAuditActivity.this,
								"没有检索到相关机构！");
					} else {
						// Preselecting the first candidate gives submit an id and a name without
						// opening the dialog.
						id = referralDAO.referralIdAndName.get(0).getId();
						name = referralDAO.referralIdAndName.get(0).getName()
								.trim();
						referral_reception_mechanism.setText(name);
					}

				} else if (this.assignType == 1) {
					// With assignType 1 there is no receiver to choose, so the row is hidden and
					// the submit checks are skipped.
					this.referral_layout_reception_mechanism
					// auditType=0，报备平台
							.setVisibility(View.GONE);
				}
			} else if (auditType == 1) {
				if (this.assignType == 0) {

					if (referralDAO.referralIdAndName.size() == 0) {
						ManagerUtil.showToastView(
								ManagerReferralAuditActivity.this,
								"没有检索到相关接待人员！");
					} else {
						id = referralDAO.referralIdAndName.get(0).getId();
						name = referralDAO.referralIdAndName.get(0).getName()
								.trim();
						referral_member_name.setText(name);
					}
				} else if (this.assignType == 1) {
					this.referral_layout_member_name.setVisibility(View.GONE);
				}
			}

		} else if (url.endsWith("/rs/manager/referral/dealReferral")) {
			// A null status counts as failure; the button is re-enabled so the user can submit
			// again.
			if (status == null) {
				ManagerUtil.showToastView(ManagerReferralAuditActivity.this,
						"提交失败");
				top_right_button.setClickable(true);
				return;
			}
			ManagerUtil.showToastView(ManagerReferralAuditActivity.this,
					R.string.manager_referral_audit_success);
			// Result code 7 with an empty intent tells the launching screen that the audit went
			// through.
			ManagerReferralAuditActivity.this.setResult(7, new Intent());
			ManagerReferralAuditActivity.this.finish();

		}
	}

	/**
	 * Shows a date-and-minute wheel picker bounded from now to 315360000000 ms later (3650 ×
	 * 86400000). The confirmed time goes to the arrive label when typetime is 1 and to the leave
	 * label otherwise.
	 */
	private void choosetime() {
		TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
				.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView,
							long millseconds) {
						Date date = new Date(millseconds);
						if (typetime == 1) {
							referral_arrivetime.setText(dateFormat.format(date));
						} else {
							referral_leavetime.setText(dateFormat.format(date));

						}
					}
				}).setCancelStringId("取消").setSureStringId("确认")
				.setTitleStringId("时间选择器").setYearText("年").setMonthText("月")
				.setDayText("日").setHourText("时").setMinuteText("分")
				.setCyclic(false).setMinMillseconds(System.currentTimeMillis())
				// ten years (3650 days) ahead
				.setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
				.setCurrentMillseconds(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.white))
				.setType(Type.ALL)
				.setWheelItemTextNormalColor(
						getResources().getColor(
								R.color.timetimepicker_default_text_color))
				.setWheelItemTextSelectorColor(
						getResources().getColor(R.color.orange1))
				.setWheelItemTextSize(12).build();
		// The fragment tag "all" is the same for both time rows; only typetime tells the two
		// apart.
		mDialogAll.show(getSupportFragmentManager(), "all");
	
	}
	/**
	 * Rejects emoji input by restoring the text as it was before the offending edit.
	 */
	class MyTextWatcher implements TextWatcher {

		private EditText meditText;
		private String inputBeforeText;
		final int maxLength = 100;

		public MyTextWatcher(EditText meditText) {
			super();
			this.meditText = meditText;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Snapshot taken before every change, used as the restore point.
			this.inputBeforeText = s.toString();
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Restoring calls setText, which runs this watcher again on text that had no emoji,
			// and then moves the cursor to the end.
			if (CommonUtils.containsEmoji(s.toString())) {
				this.meditText.setText(this.inputBeforeText);
				this.meditText.setSelection(this.meditText.length());
			}
		}

		public void afterTextChanged(Editable s) {
		}
	}

}
