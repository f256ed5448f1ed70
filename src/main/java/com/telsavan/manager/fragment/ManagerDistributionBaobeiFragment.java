/*
 * Shows a manager's filing statistics as rows of ManagerStatMainPageFragmentAdapter inside an
 * XListView. Loading is lazy: the first time the fragment is both visible and has its view,
 * initData shows cached stats from ManagerBaoBeiDAO, or an empty ManagerBaoBeiStat, and then
 * requests fresh stats. The response for the todayFiling endpoint swaps the new model into the
 * adapter. Pull-to-refresh and load-more both just repeat the stats request. The root view is kept
 * and reused across onCreateView calls.
 */
package com.telsavan.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.adapter.ManagerStatMainPageFragmentAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.model.ManagerBaoBeiStat;
import com.telsavan.manager.model.ManagerStatModel;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDistributionBaobeiFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

	/**
	 * Together with isVisibleToUser and isLoadData, this gates initData so it runs once, from
	 * whichever of onCreateView or setUserVisibleHint sees both conditions met.
	 */
	private boolean isOnCreateView = false;
	private View rootView;
	private ManagerBaoBeiDAO baobeiDao; // 报备统计
	private XListView xlistView;
	private boolean isVisibleToUser;
	private ManagerStatMainPageFragmentAdapter adapter;
	public boolean isLoadData = false;
	/**
	 * Set by the host before loading; passed to the DAO constructor and to the adapter.
	 */
	public  String adminId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;
		// The view is built only once and returned again on later calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);
			xlistView = (XListView) rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			
			// Covers the case where the page was already visible before its view existed, when
			// setUserVisibleHint could not load yet.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}
		// A reused view must leave its old parent before being returned, or adding it again throws
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}

	private void initData() {

		// Created on the first load with -1 and the adminId of that moment; later adminId changes
		// reach only the adapter.
		if (baobeiDao == null) {
			baobeiDao = new ManagerBaoBeiDAO(getActivity(), -1, adminId);
		}
		// Cached stats are shown first, so the list has numbers before the network answers.
		if (baobeiDao.readBaoBeiStatCacheData()) // 读取缓存数据
		{
			if (null != baobeiDao.baobeiStat) {
				if (null == adapter)
				{
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(baobeiDao.baobeiStat),1);
					adapter.setAdminId(adminId);
				}
				else
				{
					adapter.statModel = ManagerStatModel.getStatModel(baobeiDao.baobeiStat);
					adapter.setAdminId(adminId);
				}
			}
		} 
		else
		{
			// With no cache, an empty stat still gives the adapter rows to show.
			if (null == adapter)
			{
				adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(new ManagerBaoBeiStat()),1);
				adapter.setAdminId(adminId);
			}
			else
			{
				adapter.statModel = ManagerStatModel.getStatModel(new ManagerBaoBeiStat());
				adapter.setAdminId(adminId);
			}
		}

		this.xlistView.setAdapter(adapter);
		baobeiDao.addResponseListener(this);
		// The listener is added before the request so its response reaches OnMessageResponse.
		baobeiDao.getBaoBeiStat();

	}

	@Override
	public void onRefresh(int id) {
		// Both pull gestures re-fetch the same stats; load-more stays disabled from onCreateView.
		baobeiDao.getBaoBeiStat();
	}

	@Override
	public void onLoadMore(int id) {
		baobeiDao.getBaoBeiStat();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the todayFiling response is handled; it stops both pull indicators before
		// refreshing the rows.
		if (url.endsWith("/rs/manager/count/todayFiling")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			// The adapter normally exists from initData; it is created here only if it does not.
			if (null == adapter)
			{
				adapter = new ManagerStatMainPageFragmentAdapter( this.getActivity(), ManagerStatModel.getStatModel(baobeiDao.baobeiStat),1);
				adapter.setAdminId(adminId);
				xlistView.setAdapter(adapter);
			}
			else
			{
				adapter.statModel = ManagerStatModel.getStatModel(baobeiDao.baobeiStat);
				adapter.setAdminId(adminId);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		if (baobeiDao != null) {
			// Detaches from the DAO so later responses are not delivered to a destroyed fragment.
			baobeiDao.removeResponseListener(this);
		}
		super.onDestroy();
	}

}
