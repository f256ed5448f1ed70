/*
 * Shows one ranking page in a pull-to-refresh XListView, with data fetched through
 * ManagerRangeDAO. The first load starts from whichever of onCreateView or setUserVisibleHint runs
 * second, and isLoadData keeps it to one start; later loads come from pull-to-refresh. The DAO
 * answers through OnMessageResponse, which copies three rangeList entries into chengjiaomap and
 * sets a new adapter. While ManagerUserDAO's dealRanking flag is false, a message header is shown
 * and no request is sent.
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

public class ManagerRangeMainPageChengJiaoFragment extends Fragment implements
		XListView.IXListViewListener, BusinessResponse {

	private boolean isVisibleToUser;
	private XListView xlistView;
	private ManagerRangeMainPageFragmentAdapter adapter;
	private int count = 0;
	private View headview;
	private TextView textView;
	/**
	 * True while headview is attached to the list, so it is added at most once and removed only if
	 * present.
	 */
	private boolean have;
	private View rootView;
	private ManagerRangeDAO rangeDAO;
	private final HashMap<String, String> chengjiaomap = new HashMap<String, String>();
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent before any view exists, so initData and OnMessageResponse can
		// attach it later.
		headview = LayoutInflater.from(getActivity()).inflate(
				R.layout.listivew_nodata_header, null);
		textView = (TextView) headview.findViewById(R.id.no_data);
		textView.setText("无权限查看");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;
		// rootView is inflated once and reused when the view is recreated, so only the first
		// inflation can start the load.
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

		// A reused rootView may still hang on the old container, and a view may have only one
		// parent.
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

		// Handles the page becoming visible after its view exists; if the hint comes first,
		// isOnCreateView is false and onCreateView starts the load.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();

			isLoadData = true;
		}
	}

	private void initData() {
		if (rangeDAO == null) {
			rangeDAO = new ManagerRangeDAO(getActivity());
		}

		// Without dealRanking, the adapter is cleared and the header shown instead of requesting
		// data.
		if (!ManagerUserDAO.managerUserAuthories.dealRanking) {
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
		rangeDAO.getRangesInfo(1, 2);
	}

	@Override
	public void onRefresh(int id) {
		if (!ManagerUserDAO.managerUserAuthories.dealRanking) {
			xlistView.stopRefresh();
			return;
		}
		// The refresh indicator is stopped later in OnMessageResponse.
		rangeDAO.getRangesInfo(1, 2);
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {

		if (url.endsWith("/rs/manager/count/ranking2")) {
			xlistView.stopRefresh();

			// Permission is checked again on each response, with the same header handling as
			// initData.
			if (!ManagerUserDAO.managerUserAuthories.dealRanking) {
				if (!have) {
					xlistView.addHeaderView(headview);
					have = true;
				}
				xlistView.setAdapter(null);
				have = true;
				rangeDAO.addResponseListener(this);
				xlistView.setXListViewListener(this, 0);
				return;
			}
			if (have) {
				xlistView.removeHeaderView(headview);
				have = false;
			}

			// rangeDAO.kind is 2 here, the second argument this class passes to getRangesInfo.
			// Then rangeList needs at least three entries: index 0 for today, 1 for week, 2 for
			// month. Otherwise get throws IndexOutOfBoundsException.
			if (rangeDAO.kind == 2) {

				chengjiaomap.put("today_chengjiao_number",
						String.valueOf(rangeDAO.rangeList.get(0).number));

				chengjiaomap.put("today_chengjiao_name", rangeDAO.rangeList
						.get(0).memberName);

				chengjiaomap
						.put("week_chengjiao_number",
								String.valueOf(rangeDAO.rangeList.get(1).number));

				chengjiaomap.put("week_chengjiao_name",
						rangeDAO.rangeList.get(1).memberName);

				chengjiaomap.put("month_chengjiao_number",
						String.valueOf(rangeDAO.rangeList.get(2).number));

				chengjiaomap.put("month_chengjiao_name",
						rangeDAO.rangeList.get(2).memberName);

			}
			// A new adapter is built on every handled response, even if the map kept older values.
			adapter = new ManagerRangeMainPageFragmentAdapter(getActivity(),
					rangeDAO, chengjiaomap);
			xlistView.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		// Stops the DAO from calling back into this fragment after it is destroyed.
		if (rangeDAO != null) {
			rangeDAO.removeResponseListener(this);
		}
		super.onDestroy();
	}

}
