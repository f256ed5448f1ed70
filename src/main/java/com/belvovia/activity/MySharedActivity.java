/*
 * Lists the user's shares in a pull-to-refresh XListView, switching between two request kinds
 * chosen by the lp and dt selectors. onCreate first fills the list from ShareDAO's cache, then
 * registers the activity as the DAO's response listener and requests page 1 of the getShareList
 * kind. Selector clicks, refresh and load-more all call shareDao with the current page, picking
 * getShareList or getShareListNew from isdt. OnMessageResponse matches the reply's URL suffix,
 * stops the list's indicators and sets load-more from paginated.isMore. It also tells the adapter
 * which kind it shows and swaps the empty-state header in or out.
 */
package com.belvovia.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.SharedListAdapter;
import com.belvovia.dao.ShareDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class MySharedActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{
private Resources resource;
private TextView title;
private ImageView back;
private ShareDAO shareDao;
private XListView xlistView;
private SharedListAdapter adapter;
private TextView nodata;
private ImageView noimage;
private View headView;
/**
 * True while headView is attached to the list; every add or remove of headView checks it first, so
 * the header is never added twice or removed when absent.
 */
private boolean headViewAdded = false;
private int position;
private TextView lptxt,dttxt;
private LinearLayout lp,dt;
private TextView lpview,dtview;
/**
 * 1-based page number: selector clicks and refresh reset it to 1, and load-more increments it
 * before requesting.
 */
private int page=1;
/**
 * Chooses the request: false calls getShareList, true calls getShareListNew; it starts false,
 * matching the first request made in onCreate.
 */
private boolean isdt;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.my_shared);
	resource = getBaseContext().getResources();
	back = (ImageView)findViewById(R.id.top_view_back);
	back.setVisibility(View.VISIBLE);
	back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish(); 			
		}
	});
	// Empty-state header, inflated without a parent and attached only while there is nothing to
	// list.
	headView = LayoutInflater.from(this).inflate(
			R.layout.listivew_nodata_header, null);
	nodata = (TextView) headView.findViewById(R.id.no_data);
	noimage = (ImageView) headView.findViewById(R.id.noimage);
	nodata.setText("你离成功只差一个分享了喽！");
		title = (TextView) findViewById(R.id.top_view_text);
	title.setText(resource.getString(R.string.my_shared));
	xlistView = (XListView)findViewById(R.id.shared_listview);
    xlistView.setXListViewListener(this, 0);
    // Load-more stays off until a reply reports more pages.
    xlistView.setPullLoadEnable(false);
    xlistView.setRefreshTime();
    if(shareDao == null){
    	shareDao = new ShareDAO(MySharedActivity.this);
	}
	// A cached list that is empty shows the header; a non-empty one is shown at once, before any
	// network reply.
	if(shareDao.readCacheData()){
		if(shareDao.shareList.size()==0)
			{
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
		else{
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if(adapter==null)
					adapter = new SharedListAdapter(MySharedActivity.this, shareDao.shareList);
				xlistView.setAdapter(adapter);
			}
	}
	else{
		// No cache: clear the adapter and show the empty-state header until the first reply
		// arrives.
		xlistView.setAdapter(null);
		if (!headViewAdded) {
			xlistView.addHeaderView(headView);
			headViewAdded = true;
		}
	}
	lp = (LinearLayout)findViewById(R.id.lp);
	lptxt = (TextView)findViewById(R.id.lptxt);
	lpview = (TextView)findViewById(R.id.lpview);
	dt = (LinearLayout)findViewById(R.id.dt);
	dttxt = (TextView)findViewById(R.id.dttxt);
	// dt starts dimmed with its underline hidden, so lp looks selected, in line with isdt starting
	// false.
	dttxt.setTextColor(0xFFdcdcdc);
	dtview = (TextView)findViewById(R.id.dtview);
	dtview.setVisibility(View.GONE);
	lp.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			lptxt.setTextColor(0xFF27a0ff);
			lpview.setVisibility(View.VISIBLE);
			dttxt.setTextColor(0xFFdcdcdc);
			dtview.setVisibility(View.GONE);
			// Switching selector restarts paging at 1 so the other kind's list is loaded from its
			// first page.
			page=1;
			isdt = false;
			shareDao.getShareList(page);
		}
	});
	dt.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dttxt.setTextColor(0xFF27a0ff);
			dtview.setVisibility(View.VISIBLE);
			lptxt.setTextColor(0xFFdcdcdc);
			lpview.setVisibility(View.GONE);
			page=1;
			isdt = true;
			shareDao.getShareListNew(page);
		}
	});
	// Registered before the first request is issued, so its reply is routed to OnMessageResponse.
	shareDao.addResponseListener(this);
	shareDao.getShareList(page);
}
@Override
public void onRefresh(int id) {
	page=1;
	if(!isdt)
		shareDao.getShareList(page);
	else
		shareDao.getShareListNew(page);
}
@Override
public void onLoadMore(int id) {
	// Advances before the call; e.g. after page 1 has loaded, pulling up asks for page 2 of the
	// kind chosen by isdt.
	page++;
	if(!isdt)
		shareDao.getShareList(page);
	else
		shareDao.getShareListNew(page);
	
}

@Override
public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
	// Replies for this URL mark the adapter isdt=true; the shareList branch below does the same
	// steps but marks it false.
	if(url.endsWith("/rs/realty/newsShareList")){
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		// isMore of 0 means no further page, so pulling up is disabled; any other value enables
		// it.
		if(shareDao.paginated.isMore == 0)
			xlistView.setPullLoadEnable(false);
		else
			xlistView.setPullLoadEnable(true);
		// The adapter is built once over shareDao.shareList and afterwards only notified, so new
		// rows appear only if the DAO keeps filling that same list object.
		if(adapter==null){
			adapter = new SharedListAdapter(MySharedActivity.this, shareDao.shareList);
			adapter.isdt=true;
			xlistView.setAdapter(adapter);
		}
		else{
			 adapter.isdt=true;
			 adapter.notifyDataSetChanged();
		}
		// An empty result after a reply brings the header back; rows remove it.
		if(shareDao.shareList.size()==0)
			{
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
		else{
			if (headViewAdded) {
				xlistView.removeHeaderView(headView);
				headViewAdded = false;
			}
		}
	}
	if(url.endsWith("/rs/realty/shareList")){
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if(shareDao.paginated.isMore == 0)
			xlistView.setPullLoadEnable(false);
		else
			xlistView.setPullLoadEnable(true);
		if(adapter==null){
			adapter = new SharedListAdapter(MySharedActivity.this, shareDao.shareList);
			adapter.isdt=false;
			xlistView.setAdapter(adapter);
		}
		else{
			 adapter.isdt=false;
			 adapter.notifyDataSetChanged();
		}
		if(shareDao.shareList.size()==0)
			{
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
		else{
			if (headViewAdded) {
				xlistView.removeHeaderView(headView);
				headViewAdded = false;
			}
		}
	}
}
@Override
public void onDestroy() {
	super.onDestroy();
	// Unregisters so the DAO stops calling back into this finished activity.
	if(shareDao != null)
		shareDao.removeResponseListener(this);
}
}
