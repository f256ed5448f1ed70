/*
 * Shows a pull-to-refresh, paged list of linkage records, filtered by keyword and by a linkage
 * status picked from a wheel dialog. The list is filled lazily: initData runs once, on the first
 * moment the view exists and the page is visible to the user. It shows cached records first and
 * then asks ManagerLinkageDAO for page 1. The DAO reports back through OnMessageResponse, which
 * sets the load-more state, the empty-state header and the adapter. Each search, status change or
 * pull-to-refresh resets page to 1, and load-more advances it, all through the same getLinkageList
 * call with the current filter, status_type and linkage_status_type.
 */
package com.telsavan.manager.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.ManagerLinkageDetailsActivity;
import com.telsavan.manager.base.ManagerCommonAdapter;
import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.dao.ManagerLinkageDAO;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerLinkage;
import com.telsavan.manager.view.ManagerWheelView;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLinkageFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
	// 下拉刷新和上拉加载的listview
	private XListView xlistView;
	// 适配器
	public ManagerCommonAdapter<ManagerLinkage> adapter;
	// listview头部的view
	public View headView;
	// 根view
	private View rootView;
	// 判断view是否已经加载了
	private boolean isOnCreateView = false;
	// 判断数据是否已经加载了
	public boolean isLoadData = false;
	// 当前用户是否对该fragment可见
	private boolean isVisibleToUser;

	/**
	 * Created once per fragment and registered with this fragment as its response listener, so
	 * every list request ends in OnMessageResponse.
	 */
	private ManagerLinkageDAO linkageDAO;
	/**
	 * One-based page number sent with each request; OnMessageResponse reads it to choose between
	 * resetting the adapter (page 1) and appending.
	 */
	private int page = 1;
	// 判读是否已经有了headView，防止多次添加
	private boolean headViewAdded = false;

	/**
	 * Stays null until the first non-blank search; while null, clearing the keywords sends no
	 * request.
	 */
	private ManagerFilter filter;

	public FrameLayout top_left_button;// 筛选联动的布局
	public TextView top_left_text;// 筛选联动的文字
	public EditText searchInputEditText;// 搜索编辑框
	public ImageView searchClearImageView;// 清除关键字
	public ImageView searchImageView;// 搜索
	/**
	 * Sent with list requests and cache reads and passed to the details screen; this class never
	 * assigns it, so it keeps its default of 0 unless set from outside.
	 */
	public int status_type;
	// 筛选的联动状态，-1 表示全部
	public int linkage_status_type = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Set before the load check below, so a fragment that is already visible loads here rather
		// than waiting for setUserVisibleHint.
		isOnCreateView = true;
		if (linkageDAO == null) {
			linkageDAO = new ManagerLinkageDAO(getActivity());
			linkageDAO.addResponseListener(this);
		}
		// The inflated root view is kept across view re-creation, so listeners and widgets are set
		// up only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.manager_linkage, null);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.manager_listivew_nodata_header, null);
			xlistView = (XListView) rootView.findViewById(R.id.linkage_listview);

			// 设置刷新和下拉加载的监听事件
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();

			// Together with setUserVisibleHint, this guarantees initData runs exactly once,
			// whichever of view creation or visibility comes last.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
			rootView.findViewById(R.id.tip_linearLayout).setVisibility(View.GONE);
			top_left_button = (FrameLayout) rootView.findViewById(R.id.top_left_button);
			top_left_text = (TextView) rootView.findViewById(R.id.top_left_text);

			searchInputEditText = (EditText) rootView.findViewById(R.id.search_input);
			searchInputEditText.setPadding(20, 0, 8, 0);
			searchClearImageView = (ImageView) rootView.findViewById(R.id.search_clear);
			searchImageView = (ImageView) rootView.findViewById(R.id.search);

			// 点击事件监听器{筛选：弹出选择框选择不同选项}
			top_left_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final View timepickerview = LayoutInflater.from(getActivity()).inflate(R.layout.manager_wheel_view_wv, null);
					ManagerWheelView wv = (ManagerWheelView) timepickerview.findViewById(R.id.main_wv);
					wv.setOffset(1);
					final String[] array = { "全部", "联动发起", "接收审核", "正在服务", "联动完成", "联动无效", "联动失效" };
					List<String> items = new ArrayList<String>();
					for (int i = 0; i < array.length; i++) {
						items.add(array[i]);
					}
					wv.setItems(items);
					// The wheel index is the status plus one, so the default -1 (all) selects item
					// 0.
					wv.setSeletion(linkage_status_type + 1);
					// A one-element array lets the anonymous wheel listener change the choice; it
					// is applied only when the user confirms, so cancelling keeps the old status.
					final int[] pendingStatus = { linkage_status_type };
					wv.setOnWheelViewListener(new ManagerWheelView.OnWheelViewListener() {

						@Override
						public void onSelected(int selectedIndex, String item) {
							// A match at index i stores i - 1, giving statuses -1 to 5; for
							// example the third label (index 2) gives status 1.
							for (int i = 0; i < 7; i++) {
								if (item == array[i] || item.equals(array[0])) {
									pendingStatus[0] = i - 1;
									break;
								}
							}
						}
					});

					new AlertDialog.Builder(getActivity()).setTitle("状态选择").setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Commits the pending status, shows its label, and reloads from page 1
							// with the new status.
							linkage_status_type = pendingStatus[0];
							top_left_text.setText(array[linkage_status_type + 1]);
							onRefresh(0);
						}
					}).setNegativeButton("取消", null).show();
				}
			});

			search();

		}
		// A cached root view may still be attached to its previous container, and returning it
		// without detaching it would throw when the new parent adds it.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Wires three search paths: the keyboard search action, the clear icon and the search icon. A
	 * non-blank query replaces filter with a new one holding the trimmed text. A blank query only
	 * clears the keywords of an existing filter.
	 */
	private void search() {
		// 搜索框搜索监听事件
		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						// The soft keyboard is hidden before the query is read, so the refreshed
						// list is not covered.
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						String keywords = searchInputEditText.getText().toString();
						if (keywords.trim().length() < 1) {
							searchInputEditText.setText("");
							if (filter == null) {

							} else {
								filter.keywords = "";
								onRefresh(0);
							}
						} else {
							filter = new ManagerFilter();
							filter.keywords = keywords.trim();
							onRefresh(0);
						}
						// Returning true consumes the search action; other actions return false so
						// the default editor handling still applies.
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return false;
			}
		});

		// 清除关键字
		searchClearImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				// Refreshes only when a filter exists; if nothing was ever searched, the list was
				// never filtered and no request is needed.
				if (keywords != null && keywords.length() > 0) {
					searchInputEditText.setText("");
				}
				if (filter == null) {

				} else {
					filter.keywords = "";
					onRefresh(0);
				}
			}
		});
		// 点击搜索事件
		searchImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				if (keywords.trim().length() < 1) {
					searchInputEditText.setText("");
					if (filter == null) {

					} else {
						filter.keywords = "";
						onRefresh(0);
					}
				} else {
					filter = new ManagerFilter();
					filter.keywords = keywords.trim();
					onRefresh(0);
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// The view may not exist yet when the pager first reports visibility; onCreateView then
		// performs the first load instead.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}

	}

	/**
	 * 首次加载数据的地方<br>
	 * 这里的代码只会在第一次显示该界面时被加载调用，再次显示时不会再调用
	 */
	private void initData() {
		// The adapter is built over the DAO's own linkage list, so results the DAO writes into
		// that list appear after setAdapter or notifyDataSetChanged.
		adapter = new ManagerCommonAdapter<ManagerLinkage>(getActivity(), linkageDAO.linkage, R.layout.manager_linkage_list_item) {

			@Override
			public void convert(ManagerViewHolder ManagerViewHolder, final ManagerLinkage linkage) {

				ManagerViewHolder.setText(R.id.linkage_id, linkage.getSn()); // 联动编号
				ManagerViewHolder.setText(R.id.linakge_create_time, linkage.getCreateDate());// 联动时间
				ManagerViewHolder.setText(R.id.linkage_status, linkage.getStatus());// 联动状态

				ManagerViewHolder.setText(R.id.name, linkage.getCustomerName());// 客户姓名
				ManagerViewHolder.setText(R.id.tels, linkage.getMobile());// 客户电话
				ManagerViewHolder.setText(R.id.linkage_receiveMemberName, linkage.getReceiveMemberName());

				ManagerViewHolder.setText(R.id.linkage_senderMemberName, linkage.getSenderMemberName());

				ManagerViewHolder.setText(R.id.linkage_remarks, linkage.getRemarks()); // 备注

				// 联动详情
				ManagerViewHolder.getConvertView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ManagerLinkageDetailsActivity.class);
						// The details screen receives the record's sn and the list's status_type.
						intent.putExtra("sn", linkage.getSn());
						intent.putExtra("type", status_type);
						getActivity().startActivity(intent);

					}
				});
			}

		};

		// 先读取缓存
		if (linkageDAO.readCacheData(status_type)) {
			// A cache hit with an empty list and a cache miss both show the no-data header on a
			// white background. headViewAdded stops the header from being added twice.
			if (linkageDAO.linkage.size() == 0) { // 没有数据
				if (!headViewAdded) {
					xlistView.setBackgroundColor(Color.parseColor("#ffffff"));// 缺省页白色背景
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) { // 有数据，移出头部
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				xlistView.setAdapter(adapter);// 适配缓存
			}
		} else {
			// With no cache, the adapter is detached so nothing stale is shown until the network
			// response arrives.
			xlistView.setAdapter(null);
			if (!headViewAdded) { // 无缓存
				xlistView.setBackgroundColor(Color.parseColor("#ffffff"));
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}

		// 联网请求新数据
		linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Refresh and load-more spinners are stopped for every response, including ones for other
		// URLs.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();

		if (url.endsWith("/rs/manager/linkage/list")) {

			// 是否还有“更多”
			if ((linkageDAO.paginated.isMore == 0)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			if (linkageDAO.linkage.size() == 0) { // 没有数据
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					xlistView.setBackgroundColor(Color.parseColor("#ffffff"));
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) { // 有数据
					xlistView.removeHeaderView(headView);
					// The grey background is restored only when switching away from the empty
					// header, so the header's white background does not remain under real rows.
					xlistView.setBackgroundColor(Color.parseColor("#f5f5f5"));
					headViewAdded = false;
				}
			}

			// 第一页时重新设置适配器
			if (page == 1) {
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	}

	// 刷新
	@Override
	public void onRefresh(int id) {
		page = 1;
		linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type);
	}

	// 加载更多
	@Override
	public void onLoadMore(int id) {
		// The page is advanced before the request, so the response handler sees a page above 1 and
		// appends instead of resetting.
		page += 1;
		linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type);
	}

}
