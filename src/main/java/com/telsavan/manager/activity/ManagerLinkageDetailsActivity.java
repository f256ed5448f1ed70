/*
 * Shows one linkage record, fetched by the sn and type passed in the intent, as a list plus a
 * status label. The DAO is created on the first onResume and the detail request is sent on every
 * resume, so the data reloads each time the screen returns. OnMessageResponse handles only replies
 * whose URL ends with the linkage-detail path. It gives the parsed details to the adapter and maps
 * the numeric status onto LinkageCustomerStatus by ordinal.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerLinkageDetailsAdapter;
import com.telsavan.manager.dao.ManagerLinkageDAO;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联动详情
 */
public class ManagerLinkageDetailsActivity extends ManagerBaseActivity implements
		BusinessResponse {
	public ImageView topViewBackImageView;
	public LinearLayout buttomLinearLayout;
	public TextView topViewTextView;
	public XListView listView;
	public String sn;
	public ManagerLinkageDetailsAdapter adapter;
	public ManagerLinkageDAO linkageDAO;
	/**
	 * Passed from the intent with a default of 0, and used both by the adapter and by the detail
	 * request.
	 */
	public int type;
	public TextView current_status;
	public TextView leftBtn;
	public TextView rightBtn;

	/** 联动标记的状态 */
	public enum LinkageCustomerStatus {
		/** 联动发起(报备) */
		sender_commit,
		/** 接收审核 */
		receiveragent_auidt,
		/** 正在服务 */
		servering,
		/** 联动完成(联动成功) */
		done,
		/** 联动无效 */
		invalid,
		/** 联动失效 */
		terminal;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_linkage_details_top_list_item);
		Intent intent = getIntent();
		sn = intent.getStringExtra("sn");// 接收传递过来的值
		type = intent.getIntExtra("type", 0);
		initView();// 初始化联动详情页的组件信息
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (linkageDAO == null) {
			linkageDAO = new ManagerLinkageDAO(this);
			linkageDAO.addResponseListener(this);
		}
		// Runs on each resume, after the listener is registered, so returning from another screen
		// reloads the record.
		linkageDAO.linkageCustomerDetail(sn, type);
	}

	private void addListener() {
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		current_status = (TextView) findViewById(R.id.id_current_status);
		listView = (XListView) findViewById(R.id.linkage_list_view);
		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewTextView.setVisibility(View.VISIBLE);
		topViewTextView
				.setText(R.string.manager_linkage_customer_details_title);

		adapter = new ManagerLinkageDetailsAdapter(this, type);
		listView.setAdapter(adapter);
		// Both pull-to-refresh and load-more are turned off, so the refresh listener below runs
		// only if refresh is enabled elsewhere.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(int id) {
				linkageDAO.linkageCustomerDetail(sn, type);
			}

			@Override
			public void onLoadMore(int id) {
			}
		}, 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/manager/linkage/linkageDetail")) {
			if (linkageDAO.linkageDetails != null) {
				// The sn from the intent is written into the details before they reach the
				// adapter.
				linkageDAO.linkageDetails.setSn(sn);
				adapter.linkageDetails = linkageDAO.linkageDetails;
				// The adapter is set again so the list rebuilds its rows from the replaced details
				// object.
				listView.setAdapter(adapter);
			}
			if (linkageDAO.linkageDetails == null) {
				return;
			}
			
			// The status string must be a decimal integer; for example "3" matches done.ordinal()
			// and shows the completed label. A value outside 0 to 5 leaves the label unchanged,
			// and a non-numeric string makes parseInt throw NumberFormatException.
			int status1 = Integer.parseInt(linkageDAO.linkageDetails.getStatus());
			if (LinkageCustomerStatus.sender_commit.ordinal() == status1) {
				current_status.setText("(当前状态：联动发起)");
			}
			else if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == status1) {
				current_status.setText("(当前状态：接收审核)");
			}
			else if (LinkageCustomerStatus.servering.ordinal() == status1) {
				current_status.setText("(当前状态：正在服务)");
			} 
			else if (LinkageCustomerStatus.done.ordinal() == status1) {
				current_status.setText("(当前状态：联动完成)");
			} 
			else if (LinkageCustomerStatus.invalid.ordinal() == status1) {
				current_status.setText("(当前状态：联动无效)");
			} 
			else if (LinkageCustomerStatus.terminal.ordinal() == status1) {
				current_status.setText("(当前状态：联动失效)");
			}

		}

	}

}
