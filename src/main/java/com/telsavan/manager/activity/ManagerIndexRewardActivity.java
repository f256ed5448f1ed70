/*
 * Shows a paged list of promotions for the brand id passed in the intent, which closes itself when
 * the user's promotion permission is off. onCreate requests page 1. Pull-to-refresh and load-more
 * reuse getPromotionList with the shared page field. OnMessageResponse redraws from the DAO's
 * promotionList and enables load-more from the "paginated" object in the reply.
 */
package com.telsavan.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerPromotionListAdapter;
import com.telsavan.manager.dao.ManagerPromotionDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerIndexRewardActivity<Fragement> extends ManagerBaseActivity implements BusinessResponse,XListView.IXListViewListener{

	private ManagerPromotionDAO promotionDao;
	private ManagerPromotionListAdapter adapter;
	private XListView xlistView;
	private int page = 1;
	/**
	 * isMore from the last reply; 1 enables load-more and any other value disables it.
	 */
	private int isMore;
	private String brandId;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_index_reward);
		brandId = getIntent().getStringExtra("brandId");
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		xlistView = (XListView) findViewById(R.id.reward_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		if (promotionDao==null) {
			promotionDao = new ManagerPromotionDAO(ManagerIndexRewardActivity.this);

		}
		promotionDao.addResponseListener(this);
		promotionDao.getPromotionList(page,brandId);;

	}

	/**
	 * Every close, including the permission check in onResume, plays the left-push transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * Returns the shorter side of the default display, e.g. 1080 for a 1080 by 1920 screen,
	 * whatever the orientation.
	 */
	public int getDisplayMetricsWidth()
	{
		return (Math.min(getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight()));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (promotionDao.promotionList.size()>0) {
			TextView no_list_data = (TextView) findViewById(R.id.no_list_data);
			no_list_data.setVisibility(View.GONE);
			if (adapter==null) {
				// The adapter wraps the DAO's promotionList, so later replies are shown by
				// notifyDataSetChanged on that same list.
				adapter = new ManagerPromotionListAdapter(ManagerIndexRewardActivity.this,promotionDao.promotionList);
				xlistView.setAdapter(adapter);
			}else {
				adapter.notifyDataSetChanged();
			}
		}

		// An empty list shows a toast and the placeholder, and a previously bound adapter is
		// notified.
		if (promotionDao.promotionList.size()==0) {
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}
			Util.showToastView(this, "暂无数据!");
			TextView no_list_data = (TextView) findViewById(R.id.no_list_data);
			no_list_data.setVisibility(View.VISIBLE);

		}
		// A reply without a "paginated" object or an "isMore" int throws JSONException out of this
		// method, after the list has already been updated.
		JSONObject jsonObject = jo.getJSONObject("paginated");
		isMore = jsonObject.getInt("isMore");
		if(isMore == 1){
			xlistView.setPullLoadEnable(true);
		}else{
			xlistView.setPullLoadEnable(false);
		}
	}
	@Override
	public void onLoadMore(int id) {
		page = page +1 ;
		promotionDao.getPromotionList(page,brandId);
	}
	@Override
	public void onRefresh(int id) {
		page = 1;
		promotionDao.getPromotionList(page,brandId);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every resume, so losing the promotion permission while this screen is in the
		// background closes it when it returns.
		if (!ManagerUserDAO.managerUserAuthories.promotion) {
			finish();
		}

	}
}
