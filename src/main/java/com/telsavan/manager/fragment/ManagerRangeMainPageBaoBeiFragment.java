/*
 * Shows the 报备 (filing) ranking inside the ranking pager as a pull-to-refresh list. Data loads
 * lazily: initData runs once, when the view exists and the tab is visible. It either shows a "no
 * permission" header, or calls ManagerRangeDAO.getRangesInfo(1, 0) and listens for the reply.
 * OnMessageResponse checks the filingRanking permission again and, when kind is 0, copies the
 * first three ranking entries into baobeimap as today, week and month values. It then builds a
 * fresh adapter from the DAO and that map. The listener is removed in onDestroy.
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
import com.telsavan.manager.adapter.ManagerRangeMainPageFragmentAdapter;
import com.telsavan.manager.dao.ManagerRangeDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeMainPageBaoBeiFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
	// 下拉刷新和上拉加载的listview
	private XListView xlistView;
	// 根view
	private View rootView;
	/**
	 * Built once in onCreate and reused as the "无权限查看" (no permission) header whenever
	 * filingRanking is false.
	 */
	private View headview;
	// 判断view是否已经加载了
	private boolean isOnCreateView = false;
	// 当前用户是否对该fragment可见
	private boolean isVisibleToUser;
	private ManagerRangeMainPageFragmentAdapter adapter;
	private ManagerRangeDAO rangeDAO;
	private TextView textView;
	/**
	 * True while headview is attached; it keeps the header from being added twice and lets it be
	 * removed once permission is present.
	 */
	private boolean have;
	/**
	 * Maps keys such as today_baobei_number and today_baobei_name to the display values handed to
	 * the adapter; entries are overwritten on each response.
	 */
	private final HashMap<String, String> baobeimap = new HashMap<String, String>();
	public boolean isLoadData = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The header is inflated in onCreate rather than onCreateView, so it exists before either
		// load path can attach it.
		headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
		textView = (TextView) headview.findViewById(R.id.no_data);
		textView.setText("无权限查看");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		isOnCreateView = true;
		// The root view is kept across view re-creation, and it is detached from any old parent
		// before being returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container, false);
			xlistView = (XListView) rootView.findViewById(R.id.listview);

			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();

			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}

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
		// Loads once: either here, when the tab becomes visible after its view exists, or in
		// onCreateView, when it was already visible.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}

	}

	private void initData() {
		if (rangeDAO == null) {
			rangeDAO = new ManagerRangeDAO(getActivity());
		}

		// 无权限查看
		if (!ManagerUserDAO.managerUserAuthories.filingRanking) {
			if (!have) {
				xlistView.addHeaderView(headview);
				have = true;
			}
			xlistView.setAdapter(null);
			rangeDAO.addResponseListener(this);
			xlistView.setXListViewListener(this, 0);
			return;
		}

		rangeDAO.getRangesInfo(1, 0);
		rangeDAO.addResponseListener(this);
	}

	// 刷新
	@Override
	public void onRefresh(int id) {
		// Without permission, the spinner is stopped right away because no response will come to
		// stop it.
		if (!ManagerUserDAO.managerUserAuthories.filingRanking) {
			xlistView.stopRefresh();
			return;
		}
		rangeDAO.getRangesInfo(1, 0);
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the ranking reply is handled; the spinner stops before the permission check so it
		// also stops when access is denied.
		if (url.endsWith("/rs/manager/count/ranking2")) {
			xlistView.stopRefresh();
			// 无权限查看
			if (!ManagerUserDAO.managerUserAuthories.filingRanking) {
				if (!have) {
					xlistView.addHeaderView(headview);
					have = true;
				}
				rangeDAO.addResponseListener(this);
				xlistView.setXListViewListener(this, 0);
				return;
			}
			// 有权限查看
			if (have) {
				xlistView.removeHeaderView(headview);
				have = false;
			}

			// 今日、本周、本月
			if (rangeDAO.kind == 0) {
				baobeimap.put("today_baobei_number", rangeDAO.rangeList.get(0).number + "");
				baobeimap.put("today_baobei_name", rangeDAO.rangeList.get(0).memberName);

				baobeimap.put("week_baobei_number", rangeDAO.rangeList.get(1).number + "");
				baobeimap.put("week_baobei_name", rangeDAO.rangeList.get(1).memberName);

				baobeimap.put("month_baobei_number", rangeDAO.rangeList.get(2).number + "");
				baobeimap.put("month_baobei_name", rangeDAO.rangeList.get(2).memberName);

			}

			// A new adapter is built for every reply so it reads the current DAO data and map.
			adapter = new ManagerRangeMainPageFragmentAdapter(getActivity(), rangeDAO, baobeimap);
			xlistView.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		// rangeDAO is created only in initData, so it is null if the tab was never shown, and the
		// null check covers that case.
		if (rangeDAO != null) {
			rangeDAO.removeResponseListener(this);
		}
		super.onDestroy();

	}
}
