/*
 * Lists crowdfunding projects in a pull-to-refresh XListView with keyword search, backed by a
 * CrowdFundingDao that reports replies through OnMessageResponse. onCreate finds the views and
 * wires the listeners, including the Handler that the adapter is given, and then calls netData.
 * netData shows cached data if there is any and requests the first page. Every list request shares
 * the page and filter fields: search, clear, refresh and a details result of 200 reset page to 1,
 * and load-more increments it. A tapped item goes to the login screen first when the session lacks
 * a uid or sid, and onActivityResult continues to the details screen after a successful login.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.CrowdFundingAdapter;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.model.Filter;
import com.belvovia.model.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class CrowdFundingActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
	//topView
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	//Listvie headView
	public XListView crowdFundingListView;
	public View headView;
	public EditText searchInputEditText;
	public ImageView searchClearImageView;
	public ImageView searchImageView;
	//data
	private CrowdFundingAdapter adapter;
	// 声明dao
	private CrowdFundingDao crowdFundingDao;
	public Handler handler;
	public String title;
	public Long id;
	private int page = 1;
	private Filter filter;
	/**
	 * headView is the no-data header. This flag keeps it from being added twice or removed when it
	 * is absent.
	 */
	private boolean headViewAdded = false;//ListView的headview是否已添加
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_funding);
		findAllAndInitViews();
		addListener();
		netData();
	}
	
	private void findAllAndInitViews() {
		// 导航条
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		//列表
		crowdFundingListView = (XListView) findViewById(R.id.crowd_funding_list_view);
		headView = getLayoutInflater().inflate(R.layout.listivew_nodata_header, null);
		//搜索框
		searchInputEditText = (EditText) findViewById(R.id.search_input);
		searchClearImageView = (ImageView) findViewById(R.id.search_clear);
		searchImageView = (ImageView) findViewById(R.id.search);
		
		topViewTextView.setText(R.string.crowd_funding_title);
		topViewBackImageView.setVisibility(View.VISIBLE);
		// Load-more starts disabled. OnMessageResponse enables it when the DAO reports further
		// pages.
		crowdFundingListView.setXListViewListener(this, 0);
		crowdFundingListView.setPullLoadEnable(false);
		crowdFundingListView.setRefreshTime();
	}
	
	private void addListener() {
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Handles what == 1 messages whose data carries a long id and a title, and ignores other
		// codes. The same handler is handed to the adapter in netData and OnMessageResponse.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					Session.getInstance();
					String uid = Session.uid;
					String sid = Session.sid;
					Bundle dataBundle = msg.getData();
					// id and title are kept in fields so that onActivityResult can still open the
					// details screen once the login round trip returns.
					id = dataBundle.getLong("id");
					title = dataBundle.getString("title");
					// A null or blank uid or sid counts as logged out. Request code 1 marks the
					// login round trip and 2 marks the details screen.
					if (uid == null || uid.trim().equals("") || sid == null || sid.trim().equals("")) {
						//直接显示登录界面
						Intent intent = new Intent(CrowdFundingActivity.this, LoginActivity.class);
						startActivityForResult(intent, 1);
					} else {
						Intent intent = new Intent(CrowdFundingActivity.this, CrowdFundingDetailsActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("id", id);
						startActivityForResult(intent, 2);
					}
				}
			}
		};
		/**
		 * 搜索
		 */
		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Only the IME search action is handled. Returning true consumes it, and false
				// lets other actions through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						String keyword = searchInputEditText.getText().toString();
						// A blank query clears the field and reruns page 1 with empty keywords,
						// but only if a filter already exists. A non-blank query replaces the
						// filter with a new one holding the trimmed keywords.
						if(keyword.trim().length() < 1){
							searchInputEditText.setText("");
							if (filter != null) {
								filter.keywords = "";
								page = 1;
								crowdFundingDao.getCrowdFundingList(page, filter);
							}
						}else {
							filter = new Filter();
							filter.keywords = keyword.trim();
							page = 1;
							crowdFundingDao.getCrowdFundingList(page, filter);
						}
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return false;
			}
		});
		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = searchInputEditText.getText().toString();
				if (keyword != null && keyword.length() > 0) {
					searchInputEditText.setText("");
				}
				// Clearing reuses the existing Filter object with empty keywords and requests page
				// 1 again.
				if (filter != null) {
					filter.keywords = "";
					page = 1;
					crowdFundingDao.getCrowdFundingList(page, filter);
				}
			}
		});
		searchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = searchInputEditText.getText().toString();
				// Follows the same blank and non-blank rules as the keyboard search action.
				if(keyword.trim().length() < 1){
					searchInputEditText.setText("");
					if (filter != null) {
						filter.keywords = "";
						page = 1;
						crowdFundingDao.getCrowdFundingList(page, filter);
					}
				}else {
					filter = new Filter();
					filter.keywords = keyword.trim();
					page = 1;
					crowdFundingDao.getCrowdFundingList(page, filter);
				}
			}
		});
		
	}
	
	@SuppressWarnings("rawtypes")
	private void netData() {
		// The DAO is created and registered only once, so a repeated netData call does not add a
		// second response listener.
		if(crowdFundingDao == null) {
			// 创建Dao
		crowdFundingDao = new CrowdFundingDao(this);
		// 注册响应监听
		crowdFundingDao.addResponseListener(this);
		}
		// When readCacheData(0) returns true, an empty cached list shows the no-data header.
		// Otherwise the header is removed and the adapter, created once, is bound to the DAO's
		// list.
		if (crowdFundingDao.readCacheData(0)) {
			if (crowdFundingDao.crowdFundings.size() == 0) {
				if (!headViewAdded) {//尚未添加headview
					crowdFundingListView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {//移除listview的headview
					crowdFundingListView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if (adapter == null) { 
					adapter = new CrowdFundingAdapter(this, crowdFundingDao.crowdFundings);
					adapter.handler = handler;
				}
				crowdFundingListView.setAdapter(adapter);
			}
		} else {//还没加载过
			// With no cache, the list is unbound and shows only the no-data header until the
			// network reply arrives.
			crowdFundingListView.setAdapter(null);
			if (!headViewAdded) {
				crowdFundingListView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		// Whatever the cache held, a request for the current page (1 on first use) goes out with a
		// fresh filter whose keywords are empty.
		filter = new Filter();
		filter.keywords = "";
		crowdFundingDao.getCrowdFundingList(page, filter);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The refresh and load-more indicators are stopped on every reply, before the URL is
		// checked.
		crowdFundingListView.setRefreshTime();
		crowdFundingListView.stopRefresh();
		crowdFundingListView.stopLoadMore();
		if (url.endsWith("/rs/crowdfunding/list")) {
			// isMore == 0 means there is no further page, so load-more is disabled; any other
			// value enables it.
			if (crowdFundingDao.paginated.isMore == 0) {//没有下一页
				crowdFundingListView.setPullLoadEnable(false);
			} else {
				crowdFundingListView.setPullLoadEnable(true);
			}
			// An empty list gets a white background and the no-data header; a non-empty one gets
			// 0xfff5f5f5 and loses the header.
			if (crowdFundingDao.crowdFundings.size() == 0) {
				crowdFundingListView.setBackgroundColor(Color.WHITE);
				if (!headViewAdded) {
					crowdFundingListView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				crowdFundingListView.setBackgroundColor(0xfff5f5f5);
				if (headViewAdded) {
					crowdFundingListView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			if (adapter == null) {
				adapter = new CrowdFundingAdapter(this, crowdFundingDao.crowdFundings);
				adapter.handler = handler;
				crowdFundingListView.setAdapter(adapter);
			} else {
				// The adapter's list reference is replaced with the DAO's current list before
				// notifying, so the view shows whatever the DAO holds after this reply.
				adapter.crowdFundingList = crowdFundingDao.crowdFundings;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		crowdFundingDao.getCrowdFundingList(page, filter);
	}

	@Override
	public void onLoadMore(int id) {
		// Requests the next page with the current filter; after page 1 this asks for page 2.
		page += 1;
		crowdFundingDao.getCrowdFundingList(page, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful login (request 1, RESULT_OK) opens the details screen with the stored id
		// and title. It is started without a request code, so its result does not return here.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//登录成功
			Intent intent = new Intent(CrowdFundingActivity.this,CrowdFundingDetailsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			startActivity(intent);
		}
		// From the details screen (request 2), result 100 switches to
		// MyCrowdFundingDetailsActivity and closes this list, and result 200 reloads page 1 with
		// the current filter.
		if (resultCode == 100 && requestCode == 2) {
			Intent intent2 = new Intent(CrowdFundingActivity.this, MyCrowdFundingDetailsActivity.class);
			startActivity(intent2);
			finish();
		}
		if (resultCode == 200 && requestCode == 2) {
			page = 1;
			crowdFundingDao.getCrowdFundingList(page, filter);
		}
	}
	

	
}
