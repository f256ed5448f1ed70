/*
 * Lazily loads Daikan stats into a pull-to-refresh XListView the first time the fragment is
 * visible and its view exists. Either onCreateView or setUserVisibleHint triggers initData,
 * whichever runs second, and isLoadData stops a second load. initData first shows the DAO's cached
 * stat, or an empty ManagerDaiKanStat, then requests fresh data; the todayView reply is put into
 * the adapter by OnMessageResponse. The adapter is built with the constant 2, and daikanDao takes
 * adminId when it is created, so adminId must be set before the first load.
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
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.model.ManagerDaiKanStat;
import com.telsavan.manager.model.ManagerStatModel;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDistributionDaikanFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse{

	private ManagerStatMainPageFragmentAdapter adapter;
	private ManagerDaiKanDAO daikanDao;
	
	private XListView xlistView;
	
	private View rootView;
	/**
	 * Guards setUserVisibleHint: without it, a visibility hint arriving before the view exists
	 * would call initData while xlistView is still null.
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
		// The view is inflated once and kept; later calls return the same tree, and the lazy-load
		// check runs only here on first inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);
			
			xlistView = (XListView) this.rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(ManagerDistributionDaikanFragment.this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}
		
		// Detaches the kept view from any earlier container, since adding a view that already has
		// a parent fails.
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
		// Loads when the page becomes visible after its view was already created.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			
			initData();
			isLoadData = true;
		}
	}
	
	private void initData() {
		// The DAO is created once, with -1 and the adminId current at the first load; later
		// adminId changes reach only the adapter.
		if (daikanDao == null) {
			daikanDao = new ManagerDaiKanDAO(getActivity(), -1, adminId);
		}
		
		// Fills the list before the request returns: cached stat on a successful read, an empty
		// stat otherwise. A successful read with a null daikanStat leaves the adapter unchanged.
		if (daikanDao.readDaiKanStatCacheData()) {
			if (daikanDao.daikanStat != null) {
				if (adapter == null) {
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(daikanDao.daikanStat), 2);
					adapter.setAdminId(adminId);
				} else {
					adapter.statModel = ManagerStatModel.getStatModel(daikanDao.daikanStat);
					adapter.setAdminId(adminId);
				}
			}
		} else {
			if (adapter == null) {
				adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(new ManagerDaiKanStat()), 2);
				adapter.setAdminId(adminId);
			} else {
				adapter.statModel = ManagerStatModel.getStatModel(new ManagerDaiKanStat());
				adapter.setAdminId(adminId);
			}
		}
		
		xlistView.setAdapter(adapter);
		
		// The listener is added before getDaiKanStat so the reply reaches this fragment.
		daikanDao.addResponseListener(this);
		daikanDao.getDaiKanStat();
	}
	
	@Override
	public void onRefresh(int paramInt) {
		daikanDao.getDaiKanStat();
	}

	@Override
	public void onLoadMore(int paramInt) {
		daikanDao.getDaiKanStat();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies for other URLs are ignored. The response body is not read here; the result is
		// taken from daikanDao.daikanStat.
		if (url.endsWith("/rs/manager/count/todayView")) {
			
			// Ends whichever indicator onRefresh or onLoadMore started.
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			// The adapter is still null only when initData skipped creating it, so it is built and
			// attached here; otherwise its model is swapped and the list redrawn.
			if (adapter == null) {
				adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(daikanDao.daikanStat), 2);
				adapter.setAdminId(adminId);
				xlistView.setAdapter(adapter);
			} else {
				adapter.statModel = ManagerStatModel.getStatModel(daikanDao.daikanStat);
				adapter.setAdminId(adminId);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Removing the listener stops replies from reaching a destroyed fragment; daikanDao is
		// null if initData never ran.
		if (daikanDao != null) {
			daikanDao.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
