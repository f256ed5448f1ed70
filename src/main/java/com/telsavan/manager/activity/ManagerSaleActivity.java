/*
 * Lists sale records held by ManagerChengJiaoDAO, first from its cache and, when the "stat_filter"
 * extra has isStat set, from paged network requests. The adapter's row actions arrive through
 * messageHandler as messages whose arg1 indexes chengjiaoDao.saleList, opening detail or audit
 * screens or toggling a row's expanded state. OnMessageResponse updates refresh, paging and the
 * no-data header after each list response. The activity registers as the DAO's listener in
 * onCreate and removes itself in onDestroy.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerChengJiaoAdapter;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.model.ManagerChengJiao;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerSaleActivity extends ManagerBaseActivity
				implements IXListViewListener,BusinessResponse {

	private ImageView back;
	private Resources resource;
	private TextView title;
	private XListView xlistView;
	private View headView;
	/**
	 * Tracks whether the no-data header is attached, so each add or remove happens once and the
	 * header is never added twice.
	 */
	private boolean headViewAdded = false;
	private ManagerChengJiaoAdapter adapter;

	public Handler messageHandler;
	private ManagerChengJiaoDAO chengjiaoDao;
	private int position;
	private ManagerStatFilter statFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_sale);
		resource = getBaseContext().getResources();
		statFilter = (ManagerStatFilter) getIntent().getSerializableExtra("stat_filter");
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		headView = LayoutInflater.from(this).inflate(R.layout.manager_listivew_nodata_header, null);
		title = (TextView) findViewById(R.id.top_view_text);
		if (statFilter != null && statFilter.isStat) {
			title.setText(statFilter.title);
		} else {
			title.setText(R.string.manager_manage_sale);
		}

		xlistView = (XListView) findViewById(R.id.chengjiao_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		// The adapter sends row actions here through parentHandler: what 1 opens details, 7 opens
		// an audit screen, and 11 flips the row's ishowview flag and redraws the list.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					position = msg.arg1;
					ManagerChengJiao chengJiao = chengjiaoDao.saleList.get(position);
					// 查看成交详情
					if (msg.what == 1) {
						String id = chengJiao.id;
						if (id != null && id.trim().length() > 0) {
							Intent intent = new Intent(ManagerSaleActivity.this, ManagerChengJiaoInfoActivity.class);
							intent.putExtra("chengjiao_id", id);
							startActivityForResult(intent, 6);
						}
					// 按成交状态进入审核
					} else if (msg.what == 7) {
						// Status 2 opens the platform audit with zongjia and agent_yongjinbili,
						// status 3 opens the agent audit with zongjia only, and any other status
						// does nothing; both use request code 7.
						if (chengJiao.status == 2) {
							Intent chengjiaoIntent = new Intent(ManagerSaleActivity.this, ManagerChengJiaoAuditPlatfromActivity.class);
							chengjiaoIntent.putExtra("chengjiao_id", chengJiao.id);
							chengjiaoIntent.putExtra("zongjia", chengJiao.zongjia);
							chengjiaoIntent.putExtra("agent_yongjinbili", chengJiao.agent_yongjinbili);
							startActivityForResult(chengjiaoIntent, 7);
						} else if (chengJiao.status == 3) {
							Intent chengjiaoIntent = new Intent(ManagerSaleActivity.this, ManagerChengJiaoAuditAgentActivity.class);
							chengjiaoIntent.putExtra("chengjiao_id", chengJiao.id);
							chengjiaoIntent.putExtra("zongjia", chengJiao.zongjia);
							startActivityForResult(chengjiaoIntent, 7);
						}
					// 切换展开状态
					} else if (msg.what == 11) {
						if (chengjiaoDao.saleList.get(position).ishowview) {
							chengjiaoDao.saleList.get(position).ishowview = false;
						} else {
							chengjiaoDao.saleList.get(position).ishowview = true;
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};


		if (chengjiaoDao == null) {
			chengjiaoDao = new ManagerChengJiaoDAO(this, -1);
		}
		// When the cache reads, its list is shown, with the no-data header only if the list is
		// empty; when it fails, no adapter is set and the header is shown.
		if (chengjiaoDao.readSaleCacheData()) {
			if (chengjiaoDao.saleList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}

			if (adapter == null) {
				adapter = new ManagerChengJiaoAdapter(this, chengjiaoDao.saleList, -1);
			}
			adapter.parentHandler = messageHandler;
			xlistView.setAdapter(adapter);
		} else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}

		// Registered after the cached list is set up; onDestroy removes this listener.
		chengjiaoDao.addResponseListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only stat mode fetches from the network; otherwise the list stays as the cached data.
		if (statFilter != null && statFilter.isStat) {
			chengjiaoDao.getChengJiaoListForSale(page, statFilter.beginDate, statFilter.endDate, null);
		}
	}

	/**
	 * Declared below onResume but still set to 1 when the activity is constructed, before onResume
	 * reads it.
	 */
	private int page = 1;
	@Override
	public void onRefresh(int id) {
		page = 1;
		if (statFilter != null && statFilter.isStat) {
			chengjiaoDao.getChengJiaoListForSale(page, statFilter.beginDate, statFilter.endDate, null);
		} else {
			// Outside stat mode there is nothing to reload, so the refresh indicator is stopped at
			// once.
			xlistView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore(int id) {
		// The page is advanced before the request, e.g. from 1 to 2 to ask for the second page;
		// onRefresh resets it to 1.
		page++;
		if (statFilter != null && statFilter.isStat) {
			chengjiaoDao.getChengJiaoListForSale(page, statFilter.beginDate, statFilter.endDate, null);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		if (url.endsWith("/rs/manager/count/salelist")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// isMore of 0 turns off pull-to-load; any other value turns it on.
			if(chengjiaoDao.paginated.isMore == 0){
				xlistView.setPullLoadEnable(false);
			}
			else{
				xlistView.setPullLoadEnable(true);
			}
			if (chengjiaoDao.saleList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			// A new adapter is made only when none exists yet; otherwise the existing one, built
			// on chengjiaoDao.saleList, is just told to redraw.
			if (adapter == null) {
				adapter = new ManagerChengJiaoAdapter(this, chengjiaoDao.saleList, -1);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops DAO responses from reaching this activity after it is destroyed.
		if (chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}
	}
}
