/*
 * Lets the user pick a region by drilling down a hierarchy, then returns the choice to the caller.
 * Loading starts at parentId "1"; RegionDAO fetches the children, and OnMessageResponse shows them
 * in the XListView through RegionPickAdapter. The adapter reports taps as handler messages with
 * what 1 and the row position in arg1. A region with selectable 0 loads its own children into the
 * same list; any other region is returned as areaName and areaId with result code 1000, and the
 * screen finishes.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.belvovia.R;
import com.belvovia.adapter.RegionPickAdapter;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Regions;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacechioseActivity extends BaseActivity implements IXListViewListener,BusinessResponse {
	private ImageView back;
	private TextView title;
	private XListView xlistView;
	private RegionDAO regionDao;
	private RegionPickAdapter adapter;
	public Handler handler;
	/**
	 * The level currently shown; it is replaced on each drill-down, and pull-to-refresh reloads
	 * it.
	 */
	private String parentId="1";
	private String areaName = "全国";
	private String areaId="";
	private SharedPreferences shared;
	private Editor editor;
	private boolean isNeedChange=true;
	private String uid; 
	private SharedPreferences areaIdsp ;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_pick);
		areaIdsp = getSharedPreferences("areaIdsp", Context.MODE_PRIVATE);  
		isNeedChange=getIntent().getBooleanExtra("isNeedChange", true);
		back =(ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.area_select);
		xlistView =(XListView)findViewById(R.id.area_listview);
		// Load-more is disabled because each level arrives in one request.
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					int position =msg.arg1;
					// The position indexes regionDao.regionsList, the list the adapter was built
					// on, so both must hold the same rows in the same order.
					Regions region = regionDao.regionsList.get(position);
					if(region != null){
						if(region.selectable==0){
							// Drilling down only replaces parentId; no step back to the previous
							// level is kept.
							parentId= region.areaId;	
							regionDao.getRegionsList(parentId);
						}else{
							areaName = region.areaName;
							areaId =region.areaId; 
							Intent intent = new Intent();
							intent.putExtra("areaName", areaName);
							intent.putExtra("areaId", areaId);
							setResult(1000, intent);
							finish();
						}
					}
				}
			}

		};
		if(regionDao ==null){
			regionDao = new RegionDAO(this);
		}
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
		// The refresh and load-more indicators are stopped for every reply, whatever its url.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if(url.endsWith("/rs/area/list")){
		 // The adapter is created on the first area reply; later replies only notify it, which
		 // depends on the DAO refreshing the same list object the adapter holds.
		 if(adapter == null){
				adapter = new RegionPickAdapter(this,regionDao.regionsList);
				adapter.parentHandler =handler;
				xlistView.setAdapter(adapter);
				
			}else{
				adapter.notifyDataSetChanged();
			}
		}
		// areaId is set only in the selectable branch, so it is stored in the "areaIdsp"
		// preferences only for replies that arrive after a pick.
		if(!TextUtils.isEmpty(areaId)){
			areaIdsp.edit().putString("areaId",areaId).commit();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(regionDao !=null){
			// Unregistering stops the DAO from calling OnMessageResponse on a destroyed activity.
			regionDao.removeResponseListener(this);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
