/*
 * A recommendation screen with a titled top bar, a back button that finishes it, and a
 * pull-to-refresh XListView with load-more turned off. onCreate inflates a header view and creates
 * an AbroadLandMyCustomerFilingDAO with this activity registered as its response listener.
 * OnMessageResponse, onRefresh and onLoadMore have empty bodies, so replies and list gestures
 * leave the screen unchanged. The fields page, status, filter and headViewAdded keep their
 * starting values in the code shown.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.dao.AbroadLandMyCustomerFilingDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.LiQuan;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceLiQuanActivity extends Activity implements
		XListView.IXListViewListener, BusinessResponse {
	private Filter filter;
	private XListView xlistView;
	public FrameLayout topLeftButton;
	public TextView topLeftText;
	public View headView;
	public CommonAdapter<LiQuan> adapter;
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public ImageView searchClearImageView;
	public ImageView searchImageView;
	public EditText searchInputEditText;
	/**
	 * Starts at 1.
	 */
	private int page = 1;
	/**
	 * Starts false; nothing here adds headView to the list.
	 */
	private boolean headViewAdded = false;
	/**
	 * Starts at -1.
	 */
	private int status = -1;
	private AbroadLandMyCustomerFilingDAO abroadLandMyCustomerFilingDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abroad_land_my_customer_filing);
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		topViewTextView.setText("我的推荐");
		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Inflated with a null parent, so the root layout's parameters are not applied.
		headView = LayoutInflater.from(this).inflate(R.layout.chiocenul_img,
				null);
		xlistView = (XListView) findViewById(R.id.listview);
		xlistView.setXListViewListener(this, 0);
		// Refresh is enabled and load-more is disabled at start.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		// The null guard means the DAO is created and the listener registered only once per
		// instance; registration happens only together with creation.
		if (abroadLandMyCustomerFilingDAO == null) {
			abroadLandMyCustomerFilingDAO = new AbroadLandMyCustomerFilingDAO(
					this);
			abroadLandMyCustomerFilingDAO.addResponseListener(this);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}

	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}
}
