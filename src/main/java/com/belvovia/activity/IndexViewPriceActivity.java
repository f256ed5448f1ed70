/*
 * Shows a paged, pull-to-refresh price list from IndexViewPriceDAO. onCreate registers this
 * activity as the DAO's listener and requests page 1; onRefresh and onLoadMore then reset or
 * advance the page and request again. Each response binds an adapter over the DAO's list once and
 * only notifies it afterwards. It also toggles the empty view and uses the paginated isMore flag
 * to enable or disable load more.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.adapter.IndexViewPriceListAdapter;
import com.belvovia.dao.IndexViewPriceDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexViewPriceActivity<Fragement> extends BaseActivity implements BusinessResponse,
        XListView.IXListViewListener{
	private XListView xlistView;
	private IndexViewPriceListAdapter adapter;
	private ImageView back;
	private IndexViewPriceDAO indexViewPriceDAO;
	private int isMore;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One-based page counter; onRefresh resets it to 1, and onLoadMore increments it before
	 * requesting.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.index_view_price);

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		xlistView = (XListView) findViewById(R.id.index_view_price_listview);
		xlistView.setXListViewListener(this,0);
		xlistView.setPullLoadEnable(false);

		xlistView.setRefreshTime();
		
		if (indexViewPriceDAO == null) {
			indexViewPriceDAO = new IndexViewPriceDAO(this);
		}
		// The listener is registered before the first request so that its response reaches
		// OnMessageResponse.
		indexViewPriceDAO.addResponseListener(this);
		
        indexViewPriceDAO.getIndexViewPriceList(page);
		
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	
		// There is no URL filter here, so any response delivered by this DAO is treated as a price
		// page.
		if (indexViewPriceDAO.indexViewPriceList.size() > 0) {
			((TextView) findViewById(R.id.view_no_data)).setVisibility(View.GONE);
			// The adapter shares indexViewPriceList, so changes the DAO makes to that list appear
			// after notifyDataSetChanged.
			if (adapter == null) {
				adapter = new IndexViewPriceListAdapter(this,
						indexViewPriceDAO.indexViewPriceList);
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		if(indexViewPriceDAO.indexViewPriceList.size() == 0){
			((TextView) findViewById(R.id.view_no_data)).setVisibility(View.VISIBLE);
		}
		JSONObject paginated = jo.getJSONObject("paginated");
		isMore = paginated.getInt("isMore");
		// An isMore value of 1 keeps load more enabled and any other value disables it; a missing
		// paginated object throws JSONException before this point.
		if (isMore == 1) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setPullLoadEnable(false);
		}
		
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		indexViewPriceDAO.getIndexViewPriceList(page);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		indexViewPriceDAO.getIndexViewPriceList(page);
	}

}
