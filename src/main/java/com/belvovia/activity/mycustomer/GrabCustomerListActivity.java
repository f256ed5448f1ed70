/*
 * Shows the customers that can be grabbed and lets the user grab them one at a time. CustomerDAO
 * loads the list and the grab requests, and calls OnMessageResponse with each reply, which is told
 * apart by URL suffix. The adapter sends a GRAB_CUSTOMER message with a row index to
 * messageHandler, which triggers grabCustomer. Its reply removes the grabbed row and rebinds the
 * list. The listener is added in onCreate and removed in onDestroy, and the back button reports
 * grabs through EventBus and a result code.
 */
package com.belvovia.activity.mycustomer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.GrabCustomerAdapter;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.event.GrabCustomerEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GrabCustomerListActivity extends BaseActivity implements XListView.IXListViewListener {
	private MyListView xlistView;
	private GrabCustomerAdapter adapter;
	private CustomerDAO customerDao;
	private FrameLayout listEmpty;
	private View headView;
	private Button btnAdd;
	private TextView noCustomerText;
	private boolean haveheadview;
	/**
	 * Set true on any grab reply, successful or not, before grabCustomer is checked. The back
	 * button reads it to decide whether to post GrabCustomerEvent.
	 */
	private boolean isFinishGrabCustomer;
	/**
	 * Row index from the latest GRAB_CUSTOMER message. It must index customerDao.grabCustomerList,
	 * the same list the adapter shows.
	 */
	private int position;
	public Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_grab);
		//让状态栏的颜色和背景颜色一样
		setStatusBar(R.color.white);
		xlistView = (MyListView) findViewById(R.id.customer_grab_listview);
		listEmpty = (FrameLayout) findViewById(R.id.noCustomer);
		btnAdd = (Button) listEmpty.findViewById(R.id.btnAdd);
		btnAdd.setVisibility(View.GONE);
		noCustomerText = (TextView) listEmpty.findViewById(R.id.noCustomerText);
		noCustomerText.setText(R.string.customer_grab_null);
		headView = LayoutInflater.from(this).inflate(R.layout.kehu_wushuju, null);
		xlistView.setXListViewListener(this, 0);
		// Load-more is off and onLoadMore is empty, so only pull-to-refresh reloads the list, all
		// of it.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		xlistView.setNoDataLayout(R.layout.my_customer_no_data);
		xlistView.setImageView(R.drawable.qs_kehu_icon);
		xlistView.setViewContent(R.id.no_data,"暂无可抢客户");

		// A no-argument Handler binds to the Looper of the creating thread, here the UI thread, so
		// grab requests start on that thread.
		messageHandler = new Handler() {
			public void handleMessage(Message message) {
				if (message.what == GrabCustomerAdapter.GRAB_CUSTOMER) {
					// The row index picks the customer to grab. The reply names the customer it
					// grabbed, so a second grab before then does not change which row leaves.
					GrabCustomerListActivity.this.position = message.arg1;
					GrabCustomerListActivity.this.grabCustomer();
				}
			}
		};
		if (customerDao == null) {
			customerDao = new CustomerDAO(this);
		}
		// The listener must be registered before findQiangList, so that the list reply reaches
		// OnMessageResponse.
		customerDao.addResponseListener(this);

		customerDao.findQiangList();
	}

	protected void grabCustomer() {
		String customerId = customerDao.grabCustomerList.get(position).id;
		customerDao.grabCustomerById(customerId);
	}

	/**
	 * Both spinners stop for every reply, whatever its URL. Replies whose URL matches neither
	 * branch are otherwise ignored.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith("/rs/customer/getCustomers")) {
			// The adapter is built once over the list held by the DAO and given the handler. Later
			// replies only call setAdapter again to rebind.
			if (adapter == null) {
				adapter = new GrabCustomerAdapter(this, customerDao.grabCustomerList);
				adapter.parentHandler = messageHandler;
			}
			// An empty list gets no divider or padding. Otherwise it gets a 15 divider and 10
			// bottom padding, passed through ScreenUtils.dp2px.
			if (customerDao.grabCustomerList.size() == 0) {
				xlistView.setDividerHeight(0);
				xlistView.setPadding(0, 0, 0, 0);
			} else {
				xlistView.setDividerHeight(ScreenUtils.dp2px(this, 15));
				xlistView.setPadding(0, 0, 0, ScreenUtils.dp2px(this,10));
			}
			xlistView.setAdapter(adapter);
		} else if (url.endsWith("/rs/customer/qiang")) {
			isFinishGrabCustomer = true;
			if (customerDao.grabCustomer != null) {
				// A non-null grabCustomer counts as success. The grabbed row, the one with the
				// reply's id, leaves the list here.
				for (int i = 0; i < customerDao.grabCustomerList.size(); i++) {
					if (customerDao.grabCustomerList.get(i).id.equals(customerDao.grabCustomer.id)) {
						customerDao.grabCustomerList.remove(i);
						break;
					}
				}
				if (customerDao.grabCustomerList.size() == 0) {
					xlistView.setDividerHeight(0);
					xlistView.setPadding(0, 0, 0, 0);
				}else {
					xlistView.setDividerHeight(ScreenUtils.dp2px(this, 15));
					// Unlike the load branch, a non-empty list here also gets 10 top padding.
					xlistView.setPadding(0, ScreenUtils.dp2px(this, 10), 0, ScreenUtils.dp2px(this,10));
				}
				xlistView.setAdapter(adapter);
				// The success toast shows only when status.succeed is 1. A row can be removed
				// without a toast.
				if (jo.optJSONObject("status").optInt(
						"succeed") == 1) {
					Util.showToastView(this, R.string.customer_grab_success);
				}
			}else{
				// A null grabCustomer shows the server's error_desc text instead.
				Util.showToastView(this, jo.optJSONObject("status").optString("error_desc"));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		title.setText("抢客户");
		// The listener is set again on every onResume, replacing the one before.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isFinishGrabCustomer)
					EventBus.getDefault().post(GrabCustomerEvent.getInstance());
				// Result code 1000 is set only when no grabbable customer remains. Otherwise the
				// activity finishes with the default result.
				if (customerDao.grabCustomerList.size() == 0) {
					setResult(1000);
					finish();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Switches between the empty placeholder and the list, using the list size at the moment of
	 * the call.
	 */
	public void setGrabView() {
		if (customerDao.grabCustomerList.size() == 0) {
			listEmpty.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		} else {
			xlistView.setVisibility(View.VISIBLE);
			listEmpty.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh(int id) {
		// Refresh sends the same request as onCreate, so the reply takes the getCustomers branch.
		customerDao.findQiangList();
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches addResponseListener in onCreate, so the DAO stops calling back into a destroyed
		// activity.
		if (customerDao != null)
			customerDao.removeResponseListener(this);
	}

}
