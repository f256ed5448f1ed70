/*
 * Shows one ManagerStatModel built from Chengjiao stats in a pull-to-refresh XListView. It loads
 * lazily, the first time the fragment is both visible and has a view. onCreateView and
 * setUserVisibleHint can come in either order, so each checks both flags, and isLoadData keeps
 * initData to a single call. initData shows cached or empty stats at once, then asks chengjiaoDao
 * for fresh data, which OnMessageResponse puts into the adapter. adminId must be set before that
 * first load, because the DAO is built with it.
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
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.model.ManagerChengJiaoStat;
import com.telsavan.manager.model.ManagerStatModel;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDistributionChengjiaoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse{

	private ManagerStatMainPageFragmentAdapter adapter;
	private ManagerChengJiaoDAO chengjiaoDao;
	
	private XListView xlistView;
	
	private View rootView;
	/**
	 * Becomes true once onCreateView has run, so setUserVisibleHint does not call initData before
	 * xlistView exists.
	 */
	private boolean isOnCreateView = false;
	private boolean isVisibleToUser;
	
	public boolean isLoadData = false;
	public String adminId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;
		// rootView is inflated only once and then reused, so the list, its adapter and its
		// listener survive view recreation; the load check runs only on this first inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);
			
			xlistView = (XListView) this.rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(ManagerDistributionChengjiaoFragment.this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			
			// load data only once, when the fragment is visible and its view exists
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}
		// A reused rootView can still be attached to its earlier parent, and a view may have only
		// one parent, so it is detached before being returned.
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
		// Handles the case where the view already exists when the fragment becomes visible, for
		// example a page shown after its neighbour preloaded it.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}
	
	private void initData() {
		if (chengjiaoDao == null) {
			chengjiaoDao = new ManagerChengJiaoDAO(getActivity(), -1, adminId);
		}
		
		// Decides what is shown before the network replies: the cached stat if the read succeeds,
		// or an empty ManagerChengJiaoStat if it fails. If the read succeeds but chengjiaoStat is
		// null, the adapter is left as it was.
		if (chengjiaoDao.readChengJiaoStatCacheData()) {
			if (chengjiaoDao.chengjiaoStat != null) {
				if (adapter == null) {
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat), 3);
					adapter.setAdminId(adminId);
				} else {
					adapter.statModel = ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat);
					adapter.setAdminId(adminId);
				}
			}
		} else {
			if (adapter == null) {
				adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(new ManagerChengJiaoStat()), 3);
				adapter.setAdminId(adminId);
			} else {
				adapter.statModel = ManagerStatModel.getStatModel(new ManagerChengJiaoStat());
				adapter.setAdminId(adminId);
			}
		}
		
		// setAdapter rebinds the list, so the model changes above need no notifyDataSetChanged.
		xlistView.setAdapter(adapter);
		
		// Registering before the request ensures its reply is delivered to OnMessageResponse.
		chengjiaoDao.addResponseListener(this);
		chengjiaoDao.getChengJiaoStat();
	}
	
	@Override
	public void onRefresh(int paramInt) {
		// A pull refresh repeats the same request; the reply ends the refresh indicator in
		// OnMessageResponse.
		chengjiaoDao.getChengJiaoStat();
	}

	@Override
	public void onLoadMore(int paramInt) {
		chengjiaoDao.getChengJiaoStat();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the todayDeal reply is handled. jo and status are not read; the new data is taken
		// from chengjiaoDao.chengjiaoStat.
		if (url.endsWith("/rs/manager/count/todayDeal")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			// The adapter can still be null here if initData's cache read succeeded with a null
			// stat, so it is created and attached now.
			if (adapter == null) {
				adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat), 3);
				adapter.setAdminId(adminId);
				xlistView.setAdapter(adapter);
			} else {
				adapter.statModel = ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat);
				adapter.setAdminId(adminId);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Stops the DAO from calling back into a destroyed fragment; the null check covers a
		// fragment that never loaded.
		if (chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
