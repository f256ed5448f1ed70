/*
 * Shows the favorites list from CollectDAO, first from cache and then from the server, with
 * pull-to-refresh, paged load-more and a no-data header. The activity listens to the DAO. List
 * responses rebind the adapter and header, while delete responses either reload page 1 or remove
 * the row locally. Row actions arrive from CollectListAdapter as Handler messages whose arg1 is
 * the row index. They delete the favorite, open a report-creation screen or open the realty
 * screen, and are dropped when Util.isLogin fails.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.CollectListAdapter;
import com.belvovia.dao.CollectDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {

	private ImageView back;
	private TextView title;
	private View headView;
	private boolean headViewAdded = false;
	private TextView nodata;
	private ImageView noimage;
	public Handler messageHandler;
	private XListView xlistView;
	private int position;
	private CollectDAO collectDao;
	private CollectListAdapter adapter;
	private int page = 1;

	private Resources resource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_collect);

		resource = getBaseContext().getResources();

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		headView = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);

		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView) headView.findViewById(R.id.noimage);
		// This header gets its own no-data message. The text is set once on headView and reused
		// each time the header is attached.
		nodata.setText("\u4f60\u8fd8\u6ca1\u6709\u6536\u85cf\uff0c\u4e0d\u5982\u4ece\u4eca\u5929\u5f00\u59cb\u5427\uff01");

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(resource.getString(R.string.my_collect));

		xlistView = (XListView) findViewById(R.id.collect_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullRefreshEnable(true);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Every row action is ignored unless Util.isLogin returns true. position is saved
				// so that the delete response can later remove the same row.
				if (Util.isLogin(MyCollectActivity.this)) {
					position = msg.arg1;
					// Code 9 deletes the favorite and code 2 opens the report screen. Any other
					// code opens the realty screen for rows with isAllList set, and otherwise
					// falls back to the report screen.
					if (msg.what == 9) {
						collectDao
								.deleteCollectById(collectDao.collectList.get(position).id);
					} else if (msg.what == 2) {
						// Util.persion can block the report screen; returning here skips it.
						if(!Util.persion(MyCollectActivity.this))
							return;
						Intent intent = new Intent(MyCollectActivity.this,NewRealtyBaoBeiCreateActivity.class);
						intent.putExtra("realty_id",collectDao.collectList.get(position).id);
						intent.putExtra("realty_name",collectDao.collectList.get(position).name);
						startActivity(intent);
					} else {
						if (collectDao.collectList.get(position).isAllList) {
							Intent intent = new Intent(MyCollectActivity.this, HousesmainActivity.class);
							intent.putExtra("realty_id",collectDao.collectList.get(position).id);
							intent.putExtra("realty_url",collectDao.collectList.get(position).url);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(intent, 100);
						} else {
							
							if(!Util.persion(MyCollectActivity.this))
								return;
							
							Intent intent = new Intent(MyCollectActivity.this,NewRealtyBaoBeiCreateActivity.class);
							intent.putExtra("realty_id",collectDao.collectList.get(position).id);
							intent.putExtra("realty_name",collectDao.collectList.get(position).name);
							startActivity(intent);
						}
					}
				}
			}
		};

		if (collectDao == null) {
			collectDao = new CollectDAO(this);
		}
		// The listener is registered before the first request so that its response reaches
		// OnMessageResponse.
		collectDao.addResponseListener(this);
		collectDao.getCollectList(page);
		// Cached favorites are shown while the request is pending. An empty list or a failed read
		// shows the no-data header; otherwise the cached rows are bound.
		if (collectDao.readCacheData()) {
			if (collectDao.collectList.size() == 0) {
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
					adapter = new CollectListAdapter(this,
							collectDao.collectList, false);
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
		collectDao.getCollectList(page);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		collectDao.getCollectList(page);

	}

	@Override
	public void onLoadMore(int id) {
		page++;
		collectDao.getCollectList(page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only list responses stop the refresh and load-more indicators. Delete responses leave
		// them as they are.
		if (url.endsWith("/rs/realty/getFavoritesList")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// isMore 0 turns off load-more. Any other value lets onLoadMore fetch page + 1.
			if (collectDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (adapter == null) {
				adapter = new CollectListAdapter(this, collectDao.collectList,
						false);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			if (collectDao.collectList.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else if (headViewAdded) {
				xlistView.removeHeaderView(headView);
				headViewAdded = false;
			}
		} else if (url.endsWith("/rs/realty/delFavorites")) {
			// How a delete is shown depends on the current page. On page 1 the first page is
			// fetched again. On pages 2 to 5 the row at the saved position is removed locally and
			// the cache is rewritten. From page 6 on, paging restarts at page 1. For example, with
			// page 3 and position 12, row 12 is dropped from collectList and no request is sent.
			if (page == 1) {
				Util.showToastView(this, R.string.collect_cancel_success);
				collectDao.getCollectList(page);
			} else if (page > 1 && page < 6) {
				// position holds the arg1 of the last handled row message, so it must still be the
				// index of the deleted row.
				collectDao.collectList.remove(position);
				// The adapter is pointed at the DAO's list before it redraws.
				adapter.list = collectDao.collectList;
				adapter.notifyDataSetChanged();
				collectDao.writeCacheData();
				// An emptied list turns off load-more and shows the no-data header.
				if (collectDao.collectList.size() == 0) {
					xlistView.setPullLoadEnable(false);
					if (!headViewAdded) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				}
			} else {
				page = 1;
				collectDao.getCollectList(page);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (collectDao != null) {
			collectDao.removeResponseListener(this);
		}
	}

}
