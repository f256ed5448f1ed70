/*
 * Shows a pull-to-refresh list of linkage records for the status_type given in the fragment
 * arguments. The list loads lazily, the first time the fragment is both visible and has its view
 * built. Every query goes through linkageDAO.getLinkageList with the shared page, filter,
 * status_type, linkage_status_type and searchTypeValue fields. The status picker, search-type
 * picker, keyword box, refresh and load-more each change one of these fields and then request
 * again. Results come back through OnMessageResponse, which sets load-more, swaps in the no-data
 * header when the list is empty, and either resets or refreshes the adapter depending on page.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.LinkageDetailsActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LinkageDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Linkage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//联动
public class LinkageFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse{

	private View rootView;
	/**
	 * Set once the view is being built; together with isVisibleToUser and isLoadData it gates the
	 * single lazy initData call.
	 */
	private boolean isOnCreateView = false;
	public boolean isLoadData=false;
	private boolean isVisibleToUser;
	private LinkageDAO linkageDAO;
	private XListView xlistView;
	public CommonAdapter<Linkage> adapter;
	/**
	 * Page for the next request: each new query resets it to 1 and onLoadMore advances it.
	 * OnMessageResponse reads it to choose between setting and notifying the adapter.
	 */
	private int page = 1;
	public int status_type;
	/**
	 * Tracks whether headView is attached, so the header is never added or removed twice.
	 */
	private boolean headViewAdded = false;
	public View headView;
	
	private TextView  nodata;
	private ImageView noimage;
	
	
	/**
	 * Chosen status stored as picker index minus one: -1 for the first option, 0 for the second,
	 * and so on.
	 */
	public int linkage_status_type = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		// Used in every list request and passed on to the details screen.
		status_type = bundle.getInt("status_type");
	}

	private LinearLayout tip_linearLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		isOnCreateView = true;
		// The DAO is created once and kept across view recreation, with this fragment registered
		// so OnMessageResponse receives its results.
		if(linkageDAO == null){
			linkageDAO = new LinkageDAO(getActivity());
			linkageDAO.addResponseListener(this);
		}
		// rootView is kept across onCreateView calls, so all setup below runs only on the first
		// inflation.
		if (rootView == null) { 
			rootView = inflater.inflate(R.layout.linkage, null);
			
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header,null);
			
			nodata = (TextView) headView.findViewById(R.id.no_data);
			noimage = (ImageView) headView.findViewById(R.id.noimage);
			nodata.setText("暂时没有联动\n生活多几个转入转出，客户就有了");
			
			xlistView = (XListView) rootView.findViewById(R.id.linkage_listview);
			xlistView.setXListViewListener(this, 0);
			// Load-more starts off; OnMessageResponse turns it on from paginated.isMore.
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();
			// Covers setUserVisibleHint(true) arriving before the view existed; isOnCreateView is
			// already true at this point.
			if(isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData=true;
				initData();
			}
			top_left_button=(FrameLayout) rootView
					.findViewById(R.id.top_left_button);
			top_left_text=(TextView) rootView.findViewById(R.id.top_left_text);
			searchInputEditText=(EditText) rootView
					.findViewById(R.id.search_input);
			searchClearImageView=(ImageView) rootView
					.findViewById(R.id.search_clear);
			searchImageView=(ImageView) rootView.findViewById(R.id.search);
			
			tip_linearLayout=(LinearLayout) rootView.findViewById(R.id.tip_linearLayout);
			tip_text=(TextView) rootView.findViewById(R.id.tip_text);
			
			tip_text.setText("联动单号");
			searchInputEditText.setHint("搜索"+"联动单号");
			top_left_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String[] statuss = new String[] { "全部","联动发起", "接收审核", "正在服务","联动完成", "联动无效", "联动失效" };
					List<String> typeslist = new ArrayList<String>();
					for (int i = 0; i < statuss.length; i++) {
						typeslist.add(statuss[i]);
					}
					
					OptionPicker picker = new OptionPicker(getActivity(), statuss);
					picker.setAnimationStyle(R.style.AnimationPicker);
					// The +1 maps the stored -1 to the first option.
					picker.setSelectedIndex(linkage_status_type+1);
					picker.setTextSize(12);
					picker.setTitleText("状态选择");
					picker.setTopLineColor(Color.parseColor("#dcdcdc"));
					picker.setCancelTextColor(getResources().getColor(R.color.blue1));
					picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
					picker.setLineColor(getResources().getColor(R.color.select_line_color));
					picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
					picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

						@Override
						public void onOptionPicked(int index, String item) {
							// Example: picking index 3 stores 2 and shows statuss[3]; the query
							// restarts at page 1.
							linkage_status_type=index-1;
							top_left_text.setText(statuss[linkage_status_type+1]);
							linkageDAO.getLinkageList(page=1,filter, status_type,linkage_status_type,searchTypeValue);
						}
					});
					picker.show();
				}
			});
			search();
		}
		// A kept rootView may still sit in an earlier container, and Android will not add a view
		// that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	
	private Filter filter;
	public FrameLayout top_left_button;
	public TextView top_left_text;
	public EditText searchInputEditText;
	public ImageView searchClearImageView;
	public ImageView searchImageView;
	private TextView  tip_text;
	/**
	 * Parallel to searchTypeValues: label i sends value i of that array.
	 */
	private String [] searchTypes = {"推荐单号","客户姓名","客户电话","转入经纪人","转出经纪人"};
	/**
	 * Index of the current search type; the initial 0 matches searchTypeValue 5.
	 */
	int select=0;
	private int[] searchTypeValues = { 5, 1, 2, 3, 4 };
	private int position = 0;
	private int searchTypeValue = 5;
	private void search(){
		
		tip_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(getActivity(), searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

					@Override
					public void onOptionPicked(int index, String item) {
						select=index;
						
						tip_text.setText(searchTypes[index]);
						searchInputEditText.setHint("搜索"+searchTypes[index]);
						
						// Example: index 0 sends 5 and index 2 sends 2.
						searchTypeValue = searchTypeValues[select];
						linkageDAO.getLinkageList(page=1,filter,status_type,linkage_status_type,searchTypeValue);
					}
				});
				picker.show();
			}
		});
		
		
		searchInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box blanks the keywords without requesting, so the next query of
				// any kind runs unfiltered; skipped while no filter exists.
				if(searchInputEditText.getText().toString().equals("") && filter != null){
					filter.keywords = "";
				}
			}
		});
		
		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action is handled; other actions return false so
				// default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						String key = searchInputEditText.getText().toString();
							// Whitespace-only input is cleared; a reload happens only if a filter
							// exists, since otherwise no keyword was ever applied.
							if (key.trim().length() < 1) {
								searchInputEditText.setText("");
								if (filter != null) {
									filter.keywords = "";
									linkageDAO.getLinkageList(page=1,filter, status_type,linkage_status_type,searchTypeValue);
								}
							} else {
								// Each search replaces the previous Filter with a new one holding
								// just the trimmed keyword.
								filter = new Filter();
								filter.keywords = key.trim();
								linkageDAO.getLinkageList(page=1,filter, status_type,linkage_status_type,searchTypeValue);
							}
						// Returning true consumes the search action.
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return false;
			}
		});
		
		searchClearImageView .setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String key = searchInputEditText.getText().toString();
				// Clearing the text also fires afterTextChanged, which blanks the keywords.
				if (key != null && key.length() > 0) {
					searchInputEditText.setText("");
				}
				if (filter != null) {
					filter.keywords = "";
					linkageDAO.getLinkageList(page=1,filter, status_type,linkage_status_type,searchTypeValue);
				}
			}
		});

		// Same rules as the keyboard search action above.
		searchImageView .setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String key = searchInputEditText.getText().toString();
				if (key.trim().length() < 1) {
					searchInputEditText.setText("");
					if (filter != null) {
						filter.keywords = "";
						linkageDAO.getLinkageList(page=1,filter, status_type,linkage_status_type,searchTypeValue);
					}
				} else {
					filter = new Filter();
					filter.keywords = key.trim();
					linkageDAO.getLinkageList(page=1,filter, status_type,linkage_status_type,searchTypeValue);
				}
			}
		});
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Stored before the check so onCreateView can use it if the view is not built yet.
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only once the view exists; if the hint comes first, onCreateView does the load
		// instead.
		if(isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData=true;
		}
	}
	
	private void initData() {
		// The adapter is built over linkageDAO.linkage; each row shows name, time, status and
		// phone, and a tap opens the details for that row's id.
		adapter = new CommonAdapter<Linkage>(getActivity(),
				linkageDAO.linkage, R.layout.linkage_list_item) {

			@Override
			public void convert(ViewHolder helper,final Linkage item) {
				
				helper.setText(R.id.id_name, item.getName());
				helper.setText(R.id.id_time, item.getTime());
				helper.setText(R.id.id_status, item.getStatus());
				helper.setText(R.id.id_tel, item.getTel());
				
				helper.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), LinkageDetailsActivity.class);
						intent.putExtra("sn", item.getId());
						intent.putExtra("type", status_type);
						// Started from the hosting activity with request code 100, so result
						// delivery goes through the activity rather than this fragment.
						getActivity().startActivityForResult(intent, 100);
					}
				});
			}
		};
		// Cached data is shown at once when readCacheData succeeds: the empty header for an empty
		// list, otherwise the adapter. Without a cache the adapter is cleared and the header
		// shown. A network request follows in every case.
		if (linkageDAO.readCacheData(status_type)) {
			if(linkageDAO.linkage.size() == 0){
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				
				xlistView.setAdapter(adapter);
			}
		} else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		
		// page is still 1 on this first load.
		linkageDAO.getLinkageList(page,filter, status_type,linkage_status_type,searchTypeValue);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		// Refresh and load-more indicators stop for every response, before the URL is checked.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		// Only the list endpoint's responses update the list.
		if(url.endsWith("/rs/linkage/myLinkage")){
			// An isMore of 0 means no further pages, so pull-to-load is disabled.
			if (linkageDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if(linkageDAO.linkage .size() == 0){
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			// Page 1 sets the adapter anew and starts the list over; later pages only notify, so
			// added rows appear below the current ones.
			if (page == 1) {
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 点击刷新
	 */
	@Override
	public void onRefresh(int id) {
		// Reloads from page 1, keeping the current keyword, status and search type.
		page =1;
		linkageDAO.getLinkageList(page,filter, status_type,linkage_status_type,searchTypeValue);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the shared flag is true, it reloads page 1 and clears the flag, so this happens
		// once per setting.
		if(Util.linkerefsh){
			onRefresh(0);
			Util.linkerefsh = false;
		}
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(int id) {
		// page is advanced before the request, so the response sees a value above 1 and only
		// notifies the adapter.
		page++;
		linkageDAO.getLinkageList(page,filter, status_type,linkage_status_type,searchTypeValue);
	}

}
