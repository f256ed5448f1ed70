/*
 * Shows one referral customer's details, fetched by the "sn" and "type" intent extras, and labels
 * its current status. onCreate reads the extras, builds the views and, for a user whose
 * brandStatus is not 3, shows a verification prompt. onResume creates the DAO once and requests
 * the detail on every resume. OnMessageResponse then hands the DAO's referralDetails to the
 * adapter, shows a follow-up button for distribution or manager users, and maps the numeric status
 * to a label.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.activity.count.FollowDetailActivity;
import com.telsavan.manager.adapter.ManagerReferralDetailsAdapter;
import com.telsavan.manager.dao.ManagerReferralDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.activity.company.CompanyInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerReferralDetailsActivity extends ManagerBaseActivity implements
		BusinessResponse {
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public XListView listView;
	public LinearLayout buttomLinearLayout;
	public TextView leftBtn;
	public TextView rightBtn;
	private TextView txt;
	private LinearLayout right;
	public TextView current_status;
	public ManagerReferralDetailsAdapter adapter;
	public ManagerReferralDAO referralDAO;
	public int type;
	public String sn;
	private int id;

	/**
	 * Constant order matters: the server status is compared with each constant's ordinal, so
	 * sender_commit is 0 and invalid is 8, and inserting or reordering constants changes which
	 * label is shown.
	 */
	public static enum ReferralCustomerStatus {
		sender_commit,
		senderbrand_audit,
		platform_audit,
		receiverbrand_auidt,
		receiveragent_auidt,
		servering,
		done,
		terminal,
		invalid
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_referral_details_top_list_item);
		// The prompt does not block the screen; the extras, views and detail request below run
		// whether or not it is shown or accepted.
		if (ManagerUserDAO.getUser(this).brandStatus != 3) {
			final Resources resource = this.getResources();
			final MyDialog dialog = new MyDialog(this, "提示", "示例数据仅供参考");
			dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
			dialog.setcontent("获取真实数据请先认证", 0xff27a0ff);
			dialog.setTextSize(20);
			dialog.positive.setText("去认证");
			dialog.positive.setTextColor(0xff27a0ff);
			dialog.negative.setTextColor(0xff1a252e);
			dialog.positive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Routes by the brandStatus on the static ManagerUserDAO.user: 0 opens the
					// company-info submit screen with the company name, 3 opens the company info
					// screen, and any other value opens the check-status screen; each passes the
					// status as "type".
					if (ManagerUserDAO.user.brandStatus == 0) {
						Intent intent = new Intent(ManagerReferralDetailsActivity.this, CommitCompanyInfoActivity.class);
						intent.putExtra("companyname",ManagerUserDAO.user.company_name);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					} else if (ManagerUserDAO.user.brandStatus == 3) {
						Intent intent = new Intent(ManagerReferralDetailsActivity.this, CompanyInfoActivity.class);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					} else {
						Intent intent = new Intent(ManagerReferralDetailsActivity.this, CompanyCheckStatusActivity.class);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					}
					dialog.dismiss();
				}
			});
			dialog.negative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
			dialog.show();
		}

		// sn and type feed the detail request and the adapter; id defaults to 0 when the extra is
		// missing, and the follow-up button treats 0 as invalid.
		Intent intent = getIntent();
		sn = intent.getStringExtra("sn");
		type = intent.getIntExtra("type", 0);
		id = getIntent().getIntExtra("id", 0);

		initView();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The DAO and its listener are set up only once, so repeated resumes do not register this
		// activity twice, while the request is sent on every resume, which reloads the detail
		// after returning from another screen.
		if (referralDAO == null) {
			referralDAO = new ManagerReferralDAO(this);
			referralDAO.addResponseListener(this);
		}
		referralDAO.referralCustomerDetail(sn, type);
	}

	private void addListener() {
		topViewBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		right = (LinearLayout) findViewById( R.id.top_right_button);
		txt = (TextView) findViewById(R.id.top_right_text);
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		listView = (XListView) findViewById(R.id.referral_list_view);
		current_status = (TextView) findViewById(R.id.id_current_status);
		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewTextView.setVisibility(View.VISIBLE);
		topViewTextView.setText(R.string.manager_referral_customer_details_title);

		// The adapter is built with type before any data arrives; pull refresh and load more are
		// both turned off here.
		adapter = new ManagerReferralDetailsAdapter(this, type);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
		listView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh(int id) {
				referralDAO.referralCustomerDetail(sn, type);
			}

			@Override
			public void onLoadMore(int id) {
			}
		}, 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Only the referral detail response is handled; responses for any other URL are ignored.
		if (url.endsWith("/rs/manager/referral/referralDetail")) {
			ManagerUser user = ManagerUserDAO.getUser(this);
			// Any one of these four flags shows the follow-up button; the click listener is
			// attached again on each response and replaces the earlier one.
			if (user.isDistributionUser||user.isDistributionBrand||user.isDistributionManager||user.aty_manager){
				right.setVisibility(View.VISIBLE);
				txt.setText("渠道跟进");
				right.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// id 0 means the "id" extra was absent, so a toast is shown instead of
						// opening the follow-up screen.
						if(id == 0){
							Util.showToastView(ManagerReferralDetailsActivity.this, "信息有误");
							return;
						}
						Intent intent = new Intent(ManagerReferralDetailsActivity.this,FollowDetailActivity.class);
						intent.putExtra("type", "referral");
						intent.putExtra("id", String.valueOf(id));
						startActivity(intent);

					}
				});

			}
			// The sn from the intent is stored on the details before they go to the adapter, and
			// the adapter is set again so the list rebuilds its rows.
			if (referralDAO.referralDetails != null) {
				referralDAO.referralDetails.setSn(sn);
				adapter.referralDetails = referralDAO.referralDetails;
				listView.setAdapter(adapter);
			}
			if (referralDAO.referralDetails == null) {
				return;
			}
			// The status string is parsed to an int, e.g. "5" equals servering.ordinal() and shows
			// the in-service label; a value outside 0 to 8 leaves the earlier text unchanged, and
			// a non-numeric string makes parseInt throw NumberFormatException out of this method.
			int status1 = Integer.parseInt(referralDAO.referralDetails
					.getStatus());
			if (ReferralCustomerStatus.sender_commit.ordinal() == status1) {
				current_status.setText("(当前状态：发起转介)");
			} else if (ReferralCustomerStatus.senderbrand_audit.ordinal() == status1) {
				current_status.setText("(当前状态：转出机构审核)");
			} else if (ReferralCustomerStatus.platform_audit.ordinal() == status1) {
				current_status.setText("(当前状态：平台审核)");
			} else if (ReferralCustomerStatus.receiverbrand_auidt.ordinal() == status1) {
				current_status.setText("(当前状态：转入机构审核)");
			} else if (ReferralCustomerStatus.receiveragent_auidt.ordinal() == status1) {
				current_status.setText("(当前状态：接待审核)");
			} else if (ReferralCustomerStatus.servering.ordinal() == status1) {
				current_status.setText("(当前状态：正在服务)");
			} else if (ReferralCustomerStatus.terminal.ordinal() == status1) {
				current_status.setText("(当前状态：转介终止)");
			} else if (ReferralCustomerStatus.done.ordinal() == status1) {
				current_status.setText("(当前状态：转介完成)");
			} else if (ReferralCustomerStatus.invalid.ordinal() == status1) {
				current_status.setText("(当前状态：转介无效)");
			}
		}
	}

}
