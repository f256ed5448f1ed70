/*
 * Lazily loads stats into a pull-to-refresh XListView through ManagerBaoBeiDAO and its getzhuanjie
 * request. The first load happens when the fragment is both visible and has a view, whichever of
 * onCreateView and setUserVisibleHint comes second, and isLoadData limits it to one. initData
 * shows cached data or an empty ManagerBaoBeiStat, then requests fresh data; OnMessageResponse
 * applies the todayReferral reply. Here the DAO is built without adminId, which is passed only to
 * the adapter.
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

public class ManagerDistributionZhuanjieFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse{

	private ManagerStatMainPageFragmentAdapter adapter;
	private ManagerBaoBeiDAO baobeiDao;
	private XListView xlistView;
	private View rootView;
	/**
	 * Lets setUserVisibleHint wait until onCreateView has created xlistView.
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
		// Inflated once and reused, keeping the list and adapter across view recreation; the
		// first-load check runs only on that inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);
			
			xlistView = (XListView) this.rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(ManagerDistributionZhuanjieFragment.this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}
		// The reused view may still sit in its previous parent; a view can have only one parent,
		// so it is removed first.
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
		// Loads when the page becomes visible after its view already exists.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}
	
	private void initData() {
		if (baobeiDao == null) {
			baobeiDao = new ManagerBaoBeiDAO(getActivity(), -1);
		}
		
		// A successful cache read shows refrralcount, and a failed read shows an empty stat. When
		// an adapter already exists, only its model is replaced, and it keeps the adminId it was
		// created with.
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
		
		// setAdapter rebinds the list, so no separate notifyDataSetChanged is needed.
		xlistView.setAdapter(adapter);
		
		// Added before getzhuanjie so the reply is delivered here.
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
		// Only the todayReferral reply is handled; the result is read from baobeiDao.refrralcount,
		// not from jo.
		if (url.endsWith("/rs/manager/count/todayReferral")) {
			
			// Closes the refresh or load-more indicator started by the listener callbacks.
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			// The adapter is null here only if the cache read succeeded with a null refrralcount,
			// so it is built and attached now.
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
		// Unregisters so the DAO no longer calls a destroyed fragment; the DAO is null if no load
		// ever ran.
		if (baobeiDao != null) {
			baobeiDao.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
