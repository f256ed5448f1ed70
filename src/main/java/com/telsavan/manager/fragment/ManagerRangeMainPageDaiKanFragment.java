/*
 * Shows the other ranking page, with the same loading flow as its sibling fragment. The first load
 * waits until the view exists and the page is visible, and isLoadData stops a second start.
 * Pull-to-refresh then re-requests through ManagerRangeDAO. OnMessageResponse fills daikanmap from
 * the first three rangeList entries and rebinds the list. The viewRanking flag of ManagerUserDAO
 * gates every request and response, swapping in a message header when it is false.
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

public class ManagerRangeMainPageDaiKanFragment extends Fragment implements
		XListView.IXListViewListener, BusinessResponse {
	/**
	 * Set on every hint; onCreateView reads it to know whether the page is already visible.
	 */
	private boolean isVisibleToUser;
	private XListView xlistView;
	private ManagerRangeMainPageFragmentAdapter adapter;
	private int count = 0;
	private ManagerRangeDAO rangeDAO;
	/**
	 * Tracks whether headview is currently a list header, so add and remove stay paired.
	 */
	private boolean have;
	private View headview;
	private TextView textView;
	private View rootView;
	private final HashMap<String, String> daikanmap = new HashMap<String, String>();
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headview = LayoutInflater.from(getActivity()).inflate(
				R.layout.listivew_nodata_header, null);
		textView = (TextView) headview.findViewById(R.id.no_data);
		// The header text is fixed once; only whether the header is attached changes later.
		textView.setText("无权限查看");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;
		// Later calls reuse the cached rootView without reinflating or reloading.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_listview, container,
					false);
			xlistView = (XListView) rootView.findViewById(R.id.listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();

			// Load data only once, when the page is visible
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
		}

		// The cached view is detached from its previous parent so the caller can add it again.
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

		// If the hint arrives before onCreateView, isOnCreateView is still false and the load
		// waits for view creation.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();

			isLoadData = true;
		}
	}

	/**
	 * 初始化数据，联网查询数据
	 */
	private void initData() {

		if (rangeDAO == null) {
			rangeDAO = new ManagerRangeDAO(getActivity());
		}

		// Lacking viewRanking, the list shows only the header and no request is made.
		if (!ManagerUserDAO.managerUserAuthories.viewRanking) {
			if (!have) {
				xlistView.addHeaderView(headview);
				have = true;
			}
			xlistView.setAdapter(null);
			rangeDAO.addResponseListener(this);
			xlistView.setXListViewListener(this, 0);
			return;
		}
		rangeDAO.addResponseListener(this);
		rangeDAO.getRangesInfo(1,1);

	}

	@Override
	public void onRefresh(int id) {
		// Without viewRanking the refresh ends at once, so the spinner does not hang.
		if (!ManagerUserDAO.managerUserAuthories.viewRanking) {
			xlistView.stopRefresh();
			return;
		}
		rangeDAO.getRangesInfo(1,1);
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {

		if (url.endsWith("/rs/manager/count/ranking2")) {
			xlistView.stopRefresh();

			// A response can still arrive when viewRanking is false; the list is then reset to the
			// header state.
			if (!ManagerUserDAO.managerUserAuthories.viewRanking) {
				if (!have) {
					xlistView.addHeaderView(headview);
					have = true;
				}
				xlistView.setAdapter(null);
				rangeDAO.addResponseListener(this);
				xlistView.setXListViewListener(this, 0);
				return;
			}
			if (have) {
				xlistView.removeHeaderView(headview);
				have = false;
			}

			// Filled only when rangeDAO.kind is 1, matching this class's getRangesInfo(1,1).
			// Indexes 0, 1 and 2 hold today, week and month, so rangeList must have three or more
			// entries.
			if (rangeDAO.kind == 1) {

				daikanmap.put("today_daikan_number",
						String.valueOf(rangeDAO.rangeList.get(0).number));

				daikanmap.put("today_daikan_name", rangeDAO.rangeList.get(0).memberName);

				daikanmap.put("week_daikan_number",
						String.valueOf(rangeDAO.rangeList.get(1).number));

				daikanmap.put("week_daikan_name", rangeDAO.rangeList.get(1).memberName);

				daikanmap.put("month_daikan_number",
						String.valueOf(rangeDAO.rangeList.get(2).number));

				daikanmap.put("month_daikan_name", rangeDAO.rangeList.get(2).memberName);
			}
			// Each response replaces the adapter and passes the shared DAO along with the map.
			adapter = new ManagerRangeMainPageFragmentAdapter(getActivity(),
					rangeDAO, daikanmap);
			xlistView.setAdapter(adapter);

		}
	}

	@Override
	public void onDestroy() {
		// rangeDAO may be null if initData never ran, for example if the page was never shown.
		if (rangeDAO != null) {
			rangeDAO.removeResponseListener(this);
		}
		super.onDestroy();
	}

}
