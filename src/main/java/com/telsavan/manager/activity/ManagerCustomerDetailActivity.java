/*
 * Shows one customer's detail record and follow-up log timeline to a manager, and lets the manager
 * edit the customer or add a log entry. findview builds the header and list, registers this
 * activity with ManagerBaoBeiDAO, then requests the detail for the "id" intent extra. The DAO
 * answers through OnMessageResponse: the view-customer reply runs setdata, which fills the header
 * and builds the log adapter from dao.managerCustomer, and the save-log reply requests the detail
 * again. Pull-to-refresh and any return from the edit screen also request the detail again.
 * MyTextWatcher counts down remaining characters in the add-log dialog and reverts input that
 * contains emoji.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Logs;
import com.belvovia.model.Photo;
import com.belvovia.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerCustomerDetailActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	private XListView list_list;
	private ImageView back;
	private TextView title;
	/**
	 * Shared by every request and by setdata; after a detail reply, setdata reads the customer
	 * from its managerCustomer field rather than from the JSON handed to OnMessageResponse.
	 */
	private ManagerBaoBeiDAO dao;
	private CommonAdapter adapter;
	private TextView customerName;
	private TextView customerSex;
	private TextView customerTel;
	private TextView houseName;
	private TextView isdeal;

	private TextView isuse;
	private TextView customerMark;
	/**
	 * Inflated from a separate layout and added as the list header, so the customer fields scroll
	 * together with the log rows below them.
	 */
	private View headview;
	private TextView log;
	private TextView adminNmae;
	private TextView customerIntent;
	private TextView customerBuyMax;
	private TextView customerEmail;
	private TextView customerEmailNum;
	private TextView customerAddress;
	private View view;
	/**
	 * Taken from the "id" intent extra and reused for every reload and for saving logs; if the
	 * extra is absent it stays null and the edit button does nothing.
	 */
	private String customerId;
	private TextView text;
	private ImageView photo;
	private LinearLayout report;
	private TextView lookmore;
	private LinearLayout noUseInfo;
	/**
	 * True while the extra-information block is expanded; starts false, so the block starts in
	 * whatever state the layout gives it.
	 */
	private boolean look;
	private View line;
	private LinearLayout toprightbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuaixnlist);
		
		findview();
		
	}

	/**
	 * The DAO listener is registered before the first request is sent, so the reply is delivered
	 * to OnMessageResponse here.
	 */
	private void findview() {
		headview = LayoutInflater.from(this).inflate(
				R.layout.manager_customerdetail_activity, null);
		report = (LinearLayout) headview.findViewById(R.id.report);
		photo = (ImageView) headview.findViewById(R.id.photo);
		toprightbtn = (LinearLayout)findViewById(R.id.top_right_button);
		toprightbtn.setVisibility(View.VISIBLE);
		text = (TextView)findViewById(R.id.top_right_text);
		toprightbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(customerId == null){
					return;
				}
				Intent customer = new Intent(ManagerCustomerDetailActivity.this, ManagerEditCustomerActivity.class);
				customer.putExtra("id", customerId);
				// onActivityResult ignores both this request code and the result code, so any
				// return from the edit screen reloads the detail.
				startActivityForResult(customer, 100);
			}
		});
		text.setText("编辑客户");
		
		view = findViewById(R.id.view);
		view.setVisibility(View.VISIBLE);
		back = (ImageView) findViewById(R.id.top_view_back);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("客户详情");
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list_list = (XListView) findViewById(R.id.list_list);
		list_list.setRefreshTime();
		// Only pull-to-refresh is active; onLoadMore is empty, so the whole log list comes from
		// one detail reply.
		list_list.setPullLoadEnable(false);
		list_list.setPullRefreshEnable(true);
		list_list.setXListViewListener(this, 0);
		log = (TextView) findViewById(R.id.log);
		log.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addLog();
			}
		});
		customerName = (TextView) headview.findViewById(R.id.customerName);
		customerSex = (TextView) headview.findViewById(R.id.customerSex);
		customerTel = (TextView) headview.findViewById(R.id.customerTel);
		houseName = (TextView) headview.findViewById(R.id.houseName);

		adminNmae = (TextView) headview.findViewById(R.id.businessName);
		customerIntent = (TextView) headview.findViewById(R.id.buyIntent);
		customerBuyMax = (TextView) headview.findViewById(R.id.buyMax);
		customerEmail = (TextView) headview.findViewById(R.id.customerEmail);
		customerEmailNum = (TextView) headview
				.findViewById(R.id.customerEmailNum);
		customerAddress = (TextView) headview.findViewById(R.id.customerAddress);
		isdeal = (TextView) headview.findViewById(R.id.isdeal);
		isuse = (TextView) headview.findViewById(R.id.isuse);
		customerMark = (TextView) headview.findViewById(R.id.customerMark);
		lookmore = (TextView) headview.findViewById(R.id.lookmore);
		noUseInfo = (LinearLayout) headview.findViewById(R.id.noUseInfo);
		line = headview.findViewById(R.id.line);
		// Each click flips look and shows or hides the divider and the extra block together,
		// swapping the label between "查看更多" and "收起信息".
		lookmore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (look) {
					line.setVisibility(View.GONE);
					noUseInfo.setVisibility(View.GONE);
					look = false;
					lookmore.setText("查看更多");
				} else {
					line.setVisibility(View.VISIBLE);
					noUseInfo.setVisibility(View.VISIBLE);
					look = true;
					lookmore.setText("收起信息");
				}
			}
		});
		list_list.addHeaderView(headview);
		// The list starts with no adapter; setdata installs one once the detail arrives.
		list_list.setAdapter(null);

		dao = new ManagerBaoBeiDAO(this);
		dao.addResponseListener(this);
		customerId = getIntent().getStringExtra("id");
		dao.getCustomerdetai(customerId);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(ManagerUserDAO.user!=null){
		if(!ManagerUserDAO.user.isDynatown){
			if(log!=null){
				log.setVisibility(View.GONE);
		}
		}else{
			if(log!=null){
				log.setVisibility(View.VISIBLE);
			}
		}
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are matched by URL suffix; any other URL is ignored, and the JSON and status
		// arguments are not read here.
		if (url.endsWith("/rs/comingCustomer/viewCustomer.jhtml")) {
			// Ends the pull-to-refresh spinner started by onRefresh and stamps the refresh time.
			list_list.stopRefresh();
			list_list.setRefreshTime();
			setdata();
		}
		if (url.endsWith("/rs/comingCustomer/saveFollowLogs.jhtml")) {
			// The reply to this reload comes back through the branch above, so the new log appears
			// once setdata runs.
			dao.getCustomerdetai(customerId);
		}

	}

	/**
	 * Does nothing while managerCustomer is null. Several fields treat the literal text "null" as
	 * missing and show the "暂无" placeholder instead; a Java null is passed straight to setText.
	 */
	private void setdata() {
		if(dao.managerCustomer!=null){
		customerName.setText(dao.managerCustomer.name);
		customerSex.setText(dao.managerCustomer.sex);
		customerTel.setText(dao.managerCustomer.phone);
		houseName.setText(dao.managerCustomer.product);
		adminNmae.setText(dao.managerCustomer.admin);
		if (!"null".equals(dao.managerCustomer.intent))
			customerIntent.setText(dao.managerCustomer.intent);
		else
			customerIntent.setText("暂无");
		if (!"null".equals(dao.managerCustomer.budget))
			customerBuyMax.setText(dao.managerCustomer.budget);
		else
			customerBuyMax.setText("暂无");
		if (!"null".equals(dao.managerCustomer.email))
			customerEmail.setText(dao.managerCustomer.email);
		else
			customerEmail.setText("暂无");
		if (!"null".equals(dao.managerCustomer.zipCode))
			customerEmailNum.setText(dao.managerCustomer.zipCode);
		else
			customerEmailNum.setText("暂无");
		if (!"null".equals(dao.managerCustomer.address))
			customerAddress.setText(dao.managerCustomer.address);
		else
			customerAddress.setText("暂无");
		// report can still be hidden below when the deal-report URL is null, empty or "null", so
		// it stays visible only when isBusiness is true and a real URL exists.
		if (dao.managerCustomer.isBusiness) {
			isdeal.setText("是");
			report.setVisibility(View.VISIBLE);
		} else {
			isdeal.setText("否");
			report.setVisibility(View.GONE);
		}
		if (dao.managerCustomer.isEnabled) {
			isuse.setText("是");
		} else {
			isuse.setText("否");
		}
		if ("null".equals(dao.managerCustomer.remark)) {
			customerMark.setText("暂无");
		} else {
			customerMark.setText(dao.managerCustomer.remark);
		}
		// The loader is called before the URL is checked, so it also receives null or "null"
		// values.
		ImageLoader.getInstance().displayImage(dao.managerCustomer.dealReportUrl, photo, ZalteZaApp.options);
		if (dao.managerCustomer.dealReportUrl != null
				&& !"".equals(dao.managerCustomer.dealReportUrl)
				&& !"null".equals(dao.managerCustomer.dealReportUrl)) {
			// A click opens GalleryImageActivity with a one-item list whose Photo uses the report
			// URL for both url and small, passed as the serializable extra "photo_list".
			photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					ArrayList<Photo> list = new ArrayList<Photo>();
					Photo c_img = new Photo();
					{
						c_img.url = dao.managerCustomer.dealReportUrl;
						c_img.small = dao.managerCustomer.dealReportUrl;

						list.add(c_img);
					}
					Intent photo = new Intent(
							ManagerCustomerDetailActivity.this,
							GalleryImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("photo_list", list);
					photo.putExtras(bundle);

					startActivity(photo);
				}
			});
		} else {
			report.setVisibility(View.GONE);
		}
		// With no log list the adapter is cleared, leaving only the header.
		if(dao.managerCustomer.lists==null){
		this.list_list.setAdapter(null);
		}else{
		// A new adapter is built on each load and draws a vertical timeline: position 0 uses the
		// blue resources, and every later row uses the gray ones.
		adapter = new CommonAdapter<Logs>(this, dao.managerCustomer.lists,
				R.layout.linkage_details_list_item) {

			@Override
			public void convert(ViewHolder holder, Logs logs) {
				holder.setText(R.id.id_state, logs.content);
				holder.setText(R.id.id_time, logs.date);
				// For three logs: row 0 hides its top line and shows its bottom line, row 1 shows
				// both, and row 2 shows its top line and hides its bottom line, so the connecting
				// line stops at both ends.
				if (holder.getPosition() != 0) {
					holder.setVisibility(R.id.id_top_line, View.VISIBLE);
					holder.setBackgroundResource(R.id.id_top_line,
							R.color.referral_gray);
					holder.setBackgroundResource(R.id.id_buttom_line,
							R.color.referral_gray);
					holder.setBackgroundResource(R.id.id_circular,
							R.drawable.corners_gray_bg);
					holder.setTextColor(R.id.id_state, 0xFFDCDCDC);
					holder.setTextColor(R.id.id_state, 0xFFDCDCDC);
					if (dao.managerCustomer.lists.size() - 1 == holder
							.getPosition()) {
						holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
					} else {
						holder.setVisibility(R.id.id_buttom_line, View.VISIBLE);
					}
				} else {
					holder.setVisibility(R.id.id_top_line, View.INVISIBLE);
					holder.setBackgroundResource(R.id.id_top_line,
							R.color.referral_blue);
					holder.setBackgroundResource(R.id.id_buttom_line,
							R.color.referral_gray);
					holder.setBackgroundResource(R.id.id_circular,
							R.drawable.corners_blue_bg);
					holder.setTextColor(R.id.id_state, 0xFF17B6CC);
					holder.setTextColor(R.id.id_state, 0xFF17B6CC);
					// the first entry is also the last one when the list holds a single log
					if (dao.managerCustomer.lists.size() == 1) {
						holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
					} else {
						holder.setVisibility(R.id.id_buttom_line, View.VISIBLE);
					}
				}
			}

		};

		list_list.setAdapter(adapter);
		}
		}

	}

	/**
	 * The trimmed text must be non-empty. Whitespace-only input shows the "请填写日志" toast and keeps
	 * the dialog open. Otherwise the log is sent and the dialog closes, and the screen refreshes
	 * when the save reply arrives.
	 */
	private void addLog() {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View layout = LayoutInflater.from(this).inflate(R.layout.log_view, null);
		final EditText editText = (EditText) layout.findViewById(R.id.log);
		final TextView mTextView = (TextView) layout.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText, mTextView));
		mTextView.setHint("还可输入100字");
		viewDialog.setView(layout);
		viewDialog.positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String log = editText.getText().toString().trim();
				try {
					if (log != null && !"".equals(log)) {
						dao.addlog(customerId, log);
						viewDialog.dismiss();
						onResume();
					} else {
						Util.showToastView(ManagerCustomerDetailActivity.this,
								"请填写日志");
					}
				} catch (Exception e) {
					Log.e("ManangerCustomerDetailActivity", "填写日志异常");
				}
			}

		});
		viewDialog.negative.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewDialog.dismiss();
			}

		});
		viewDialog.show();
	}

	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * The reply reaches OnMessageResponse, which stops the refresh spinner.
	 */
	@Override
	public void onRefresh(int id) {
		dao.getCustomerdetai(customerId);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any request code and result code; the dao check covers a call made before
		// findview has created it.
		if (dao != null) {
			dao.getCustomerdetai(customerId);
		}
	}

	/**
	 * Watches the add-log EditText: it updates the remaining-count hint on every change and
	 * restores the previous text when emoji appear.
	 */
	class MyTextWatcher implements TextWatcher {
		final int maxLength = 100;
		private EditText meditText;
		private String inputBeforeText;
		private TextView mtextView;

		public MyTextWatcher(EditText editText, TextView textView) {
			this.meditText = editText;
			this.mtextView = textView;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			// Snapshot taken before each change so onTextChanged can restore it.
			inputBeforeText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// The count is 100 minus the String length, so 30 typed characters give "还可输入70字".
			mtextView.setHint("还可输入" + (100 - s.toString().length()) + "字");
			// Setting the old text fires this watcher again; it re-snapshots and stops, as long as
			// the restored text has no emoji. The cursor is moved to the end.
			if (CommonUtils.containsEmoji(s.toString())) {
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length());
			}
		}

	}
}
