/*
 * Lazily shows the getzhuanjie stats from ManagerBaoBeiDAO in a pull-to-refresh XListView once the
 * fragment is visible and its view exists. onCreateView and setUserVisibleHint each check both
 * conditions, so whichever runs last starts initData, and isLoadData prevents repeats. initData
 * shows cached or empty ManagerBaoBeiStat data, then requests an update that OnMessageResponse
 * applies on the todayReferral reply. The DAO is built with adminId at first load, so adminId must
 * be set before that.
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

public class ManagerDistributionZjFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse{
	
	private ManagerStatMainPageFragmentAdapter adapter;
	private ManagerBaoBeiDAO baobeiDao;
	private XListView xlistView;
	private View rootView;
	/**
	 * Lets setUserVisibleHint know xlistView exists before it loads.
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
		// The view and list are created once and reused; only this first creation may start the
		// load.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);
			
			xlistView = (XListView) this.rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(ManagerDistributionZjFragment.this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}
		// Removes the kept view from its old parent so it can be added again without failing.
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
		// Covers a page whose view was built before it became visible.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}
	
	private void initData() {
		if (baobeiDao == null) {
			// Created once with the adminId current at that time; later changes to adminId do not
			// reach the DAO.
			baobeiDao = new ManagerBaoBeiDAO(getActivity(), -1, adminId);
		}
		
		// Shows refrralcount from the cache if the read succeeds, or an empty stat if it fails. An
		// existing adapter keeps its original adminId, because only statModel is replaced.
		if (baobeiDao.readBaoBeiStatCacheData()) {
			if (baobeiDao.refrralcount != null) {
				if (adapter == null) {
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(baobeiDao.refrralcount), 4);
					adapter.setAdminId(adminId);
				} else {
					adapter.statModel = ManagerStatModel.getStatModel(baobeiDao.refrralcount);
				}
			}
		} else {
			if (adapter == null) {
				adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(new ManagerBaoBeiStat()), 4);
				adapter.setAdminId(adminId);
			} else {
				adapter.statModel = ManagerStatModel.getStatModel(new ManagerBaoBeiStat());
			}
		}
		
		xlistView.setAdapter(adapter);
		
		// The listener is registered before the request so the reply arrives here.
		baobeiDao.addResponseListener(this);
		baobeiDao.getzhuanjie();
	}
	
	@Override
	public void onRefresh(int paramInt) {
		baobeiDao.getzhuanjie();
	}

	@Override
	public void onLoadMore(int paramInt) {
		baobeiDao.getzhuanjie();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Reacts only to todayReferral; the data comes from baobeiDao.refrralcount, and jo and
		// status are unused.
		if (url.endsWith("/rs/manager/count/todayReferral")) {
			
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			// Builds and attaches the adapter if initData left none, which happens when the cache
			// read succeeded with a null refrralcount.
			if (adapter == null) {
				adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(baobeiDao.refrralcount), 4);
				adapter.setAdminId(adminId);
				xlistView.setAdapter(adapter);
			} else {
				adapter.statModel = ManagerStatModel.getStatModel(baobeiDao.refrralcount);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Stops DAO callbacks into this fragment after destruction; the check covers a fragment
		// that never loaded.
		if (baobeiDao != null) {
			baobeiDao.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
