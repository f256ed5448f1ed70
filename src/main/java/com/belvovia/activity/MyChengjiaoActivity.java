/*
 * Shows a pull-to-refresh list of ChengJiao records from ChengJiaoDAO, first from its cache and
 * then from the server. The activity registers as the DAO's response listener and requests a page.
 * Each /rs/baobei/chenjiaolist response updates load-more availability, the adapter and a no-data
 * header. Row taps come from the adapter as Handler messages carrying the row index, and open
 * either a record detail screen or a read-only customer screen.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.MyChengJiaoAdapter;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.model.ChengJiao;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChengjiaoActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {

	private View headView;
	/**
	 * Records whether headView is attached to the list. Every add or remove checks it first, so
	 * the header is never added twice or removed when absent.
	 */
	private boolean headViewAdded = false;
	public Handler messageHandler;
	private XListView xlistView;
	private int position;
	private ChengJiaoDAO chengjiaoDao;
	private MyChengJiaoAdapter adapter;
	/**
	 * Page number sent to getChengJiaoList. Refresh resets it to 1 and load-more increments it.
	 */
	private int page = 1;

	private Resources resource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_chengjiao);

		headView = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		
		xlistView = (XListView) findViewById(R.id.chengjiao_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 is the tapped row's index in chengjiaoDao.chengjiaoList. Code 1 opens the
				// record detail, code 4 opens the customer, and any other code does nothing after
				// the lookup.
				position = msg.arg1;
				ChengJiao tmp = chengjiaoDao.chengjiaoList.get(position);
				if (msg.what == 1) {
					final String id = tmp.id;
					// A row with a null or blank id is ignored rather than opening a detail screen
					// with no id.
					if (id != null && id.trim().length() > 0) {
						Intent intent = new Intent(MyChengjiaoActivity.this,
								MyChengJiaoInfoActivity.class);
						intent.putExtra("chengjiao_id", id);
						startActivity(intent);
					}
				} else if (msg.what == 4) {
					final String customer_id = tmp.customer_id;
					if (customer_id != null
							&& customer_id.trim().length() > 0) {
						Intent intent = new Intent(MyChengjiaoActivity.this,
								CustomerViewActivity.class);
						intent.putExtra("customer_id", customer_id);
						intent.putExtra("read_only", 1);
						startActivity(intent);
					}
				}
			}
		};
		if (chengjiaoDao == null) {
			chengjiaoDao = new ChengJiaoDAO(this);
		}

		// Cached rows are shown at once. An empty cache or a failed read shows the no-data header
		// instead, and the network request below then updates the list.
		if (chengjiaoDao.readCacheData()) {
			if (chengjiaoDao.chengjiaoList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if (adapter == null) {
					adapter = new MyChengJiaoAdapter(this,
							chengjiaoDao.chengjiaoList, 1);
				}
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
		} else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		// The listener is registered before the request so that OnMessageResponse receives its
		// result.
		chengjiaoDao.addResponseListener(this);
		chengjiaoDao.getChengJiaoList(page, "", 0);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		chengjiaoDao.getChengJiaoList(page, "", 0);

	}

	@Override
	public void onLoadMore(int id) {
		page++;
		chengjiaoDao.getChengJiaoList(page, "", 0);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// The refresh and load-more indicators are stopped for every response, whatever its URL.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith("/rs/baobei/chenjiaolist")) {
			// isMore 0 turns off pull-to-load-more. Any other value turns it on, so that
			// onLoadMore can request page + 1.
			if (chengjiaoDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (adapter == null) {
				adapter = new MyChengJiaoAdapter(this,
						chengjiaoDao.chengjiaoList, 1);
				xlistView.setAdapter(adapter);
				adapter.parentHandler = messageHandler;
			} else {
				adapter.notifyDataSetChanged();
			}
			if (chengjiaoDao.chengjiaoList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else if (headViewAdded) {
				xlistView.removeHeaderView(headView);
				headViewAdded = false;
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the DAO from calling back into the destroyed activity.
		if (chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}
	}

}
