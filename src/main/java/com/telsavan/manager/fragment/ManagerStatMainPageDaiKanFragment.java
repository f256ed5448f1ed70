/*
 * Loads a statistics list once the fragment is both visible and has built its view: whichever of
 * setUserVisibleHint and onCreateView comes last calls initData. initData first fills the list
 * from the DAO's cache, or from an empty ManagerDaiKanStat, then registers this fragment as the
 * DAO's listener and requests fresh figures. OnMessageResponse then rebuilds the adapter's model
 * from daikanDao.daikanStat. Without the global viewCount permission, it shows a no-permission
 * header instead of data. The listener is removed in onDestroy.
 */
package com.telsavan.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.adapter.ManagerStatMainPageFragmentAdapter;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerDaiKanStat;
import com.telsavan.manager.model.ManagerStatModel;
import com.belvovia.R;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerStatMainPageDaiKanFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse{

	private XListView xlistView;
	private ManagerStatMainPageFragmentAdapter adapter;
	private ManagerDaiKanDAO daikanDao;

	/**
	 * Last value given to setUserVisibleHint; it can arrive before the view exists.
	 */
	private boolean isVisibleToUser;
	private boolean isOnCreateView = false;
	/**
	 * Set once the first load has started, so the visible-and-created check triggers only one
	 * initial load.
	 */
	public boolean isLoadData = false;
	/**
	 * Kept across onCreateView calls so the list and its adapter survive the view being asked for
	 * again.
	 */
	private View rootView;
	
	private View headview;
	private TextView textView;
	/**
	 * True while headview is attached to the list, so the no-permission header is added at most
	 * once and removed only when present.
	 */
	private boolean have;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
		textView = (TextView) headview.findViewById(R.id.no_data);
		textView.setText("无权限查看");		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView=true;
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container,false);
			// 初始化视图
			xlistView = (XListView) rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			
			// isOnCreateView was just set, so this loads only if the hint already said visible and
			// no load has happened yet.
			if(isVisibleToUser && !isLoadData && isOnCreateView){
				isLoadData = true;
				initData();
			}
			
		}
		// A reused rootView can still belong to the previous container; detaching it avoids the
		// exception Android throws when adding a view that already has a parent.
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
		// 视图未创建时不加载，等到onCreateView中再加载
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}

	private void initData() {
		if (daikanDao == null) {
			daikanDao = new ManagerDaiKanDAO(getActivity(),-1);
		}
		if(!ManagerUserDAO.managerUserAuthories.viewCount){//无列表权限，就停止加载数据
			Util.showToastView(getActivity(),"暂无权限查看带看统计");
			daikanDao.addResponseListener(this);
			if (!have) {
				xlistView.addHeaderView(headview);
				have = true;
			}
			xlistView.setAdapter(null);
			return;
		}
		// A successful cache read seeds the adapter so figures show before the network reply;
		// otherwise an empty ManagerDaiKanStat gives the list a model to draw.
		if(daikanDao.readDaiKanStatCacheData()){
			if(daikanDao.daikanStat != null){
				if(adapter == null){
					adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(daikanDao.daikanStat), 2);
				} else {
					adapter.statModel = ManagerStatModel.getStatModel(daikanDao.daikanStat);
				}
				
			}
		} else {
			if(adapter == null){
				adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(new ManagerDaiKanStat()), 2);
			} else {
				adapter.statModel = ManagerStatModel.getStatModel(new ManagerDaiKanStat());
			}
			
		}
		xlistView.setAdapter(adapter);
		// Registered before the request so the reply reaches OnMessageResponse.
		daikanDao.addResponseListener(this);
		daikanDao.getDaiKanStat();
	}

	@Override
	public void onRefresh(int id) {
		if(!ManagerUserDAO.managerUserAuthories.viewCount){//无权限，就停止加载数据
			return;
		}
		daikanDao.getDaiKanStat();
	}

	@Override
	public void onLoadMore(int id) {
		if(!ManagerUserDAO.managerUserAuthories.viewCount){//无权限，就停止加载数据
			return;
		}
		daikanDao.getDaiKanStat();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the today-view count reply is handled; any other URL delivered to this listener is
		// ignored.
		if (url.endsWith("/rs/manager/count/todayView")) {
			if(!ManagerUserDAO.managerUserAuthories.viewCount){//无列表权限，就停止加载数据
				Util.showToastView(getActivity(),"暂无权限查看带看统计");
				daikanDao.addResponseListener(this);
				if (!have) {
					xlistView.addHeaderView(headview);
					have = true;
				}
				xlistView.setAdapter(null);
				return;
			}
			
			// Ends both pull indicators, whichever one started the request.
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			
			// A reply that arrives with permission clears any no-permission header left by an
			// earlier check.
			if (have) {
				xlistView.removeHeaderView(headview);
				have = false;
			}
			// The first reply without an adapter creates and attaches one; later replies swap the
			// model and notify so the list redraws in place.
			if(adapter == null){
				adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), 
						ManagerStatModel.getStatModel(daikanDao.daikanStat), 2);
				xlistView.setAdapter(adapter);
			} else {
				adapter.statModel = ManagerStatModel.getStatModel(daikanDao.daikanStat);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		// daikanDao is created only in initData, so it is null if no load ever ran; unregistering
		// stops replies reaching a destroyed fragment.
		if(daikanDao != null){
			daikanDao.removeResponseListener(this);
		}
		super.onDestroy();
	}
	
}
