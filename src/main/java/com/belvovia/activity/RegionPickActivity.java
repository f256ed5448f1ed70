/*
 * Lets the user pick a region by walking a server-provided hierarchy one level at a time, then
 * returns the choice to the caller. RegionDAO fetches the children of parentId, and
 * OnMessageResponse binds them to the XListView through RegionPickAdapter. The adapter is given
 * the activity's handler; a tap arrives there as a message carrying the row position. A
 * non-selectable row becomes the new parentId and reloads the list in place. A selectable row is
 * saved to preferences and returned as the activity result.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.RegionPickAdapter;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Regions;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionPickActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
	private TextView title;
	private ImageView back;
	private XListView xlistView;
	private RegionPickAdapter adapter;
	private RegionDAO regionDao;
	private SharedPreferences shared;
	/**
	 * Starts at the top level requested in onCreate; it is replaced on each drill-down so a
	 * pull-to-refresh reloads the level currently shown.
	 */
	private String parentId = "1";
	private String areaName = "全国";
	/**
	 * Stays empty until a selectable region is chosen; OnMessageResponse only writes it to
	 * preferences once it is non-empty.
	 */
	private String areaId = "";
	private SharedPreferences areaIdsp;
	private SharedPreferences.Editor editor;

	public Handler handler;

	private boolean isNeedChange = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_pick);
		
		areaIdsp = getSharedPreferences("areaIdsp", MODE_PRIVATE);

		// Defaults to true; a caller passing false still gets the result extras, but Util.setArea
		// is not called.
		isNeedChange = getIntent().getBooleanExtra("isNeedChange", true);

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.area_select);

		xlistView = (XListView) findViewById(R.id.area_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what == 1 is handled, and arg1 must be a valid index into
				// regionDao.regionsList at the time the message is processed.
				if (msg.what == 1) {
					int position = msg.arg1;
					Regions area = regionDao.regionsList.get(position);
					if (area != null) {
						// non-selectable regions drill down into their children
						if (area.selectable == 0) {
							parentId = area.areaId;
							// The drill-down reuses this activity, so the back button closes the
							// whole picker rather than going up one level.
							regionDao.getRegionsList(parentId);
						} else {
							areaName = area.areaName;
							areaId = area.areaId;
							areaIdsp.edit().putString("areaId", areaId).commit();
							if (isNeedChange)
								Util.setArea(RegionPickActivity.this, area);
							Intent intent = new Intent();
							intent.putExtra("areaName", areaName);
							intent.putExtra("areaId", areaId);
							// Result code 100 carries areaName and areaId for the caller's
							// onActivityResult.
							setResult(100, intent);
							finish();
						}
					}
				}
			}
		};

		if (regionDao == null) {
			regionDao = new RegionDAO(this);
		}
		// The listener is registered before the first request so its response reaches
		// OnMessageResponse; onDestroy unregisters it.
		regionDao.addResponseListener(this);
		regionDao.getRegionsList(parentId);
	}

	@Override
	public void onRefresh(int id) {
		regionDao.getRegionsList(parentId);
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every response resets the pull indicators, whether or not its url matches.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();

		if (url.endsWith("/rs/area/list")) {
			// Only the first list response builds the adapter over regionDao.regionsList. Later
			// responses just call notifyDataSetChanged, so a drill-down shows up only through that
			// same list object.
			if (null == adapter) {
				adapter = new RegionPickAdapter(this, regionDao.regionsList);
				adapter.parentHandler = handler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

		// Runs for every response once a region has been picked, whatever the url.
		if (areaId.length() > 0)
			areaIdsp.edit().putString("areaId", areaId).commit();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (regionDao != null) {
			regionDao.removeResponseListener(this);
		}
	}
}
