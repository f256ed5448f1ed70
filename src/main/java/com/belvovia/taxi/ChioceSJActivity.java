/*
 * A driver-picking screen that shows drivers in a pull-to-refresh XListView with an alphabet side
 * bar and a search box, and filters the list locally. It creates a ChioceDAO and registers itself
 * as its response listener. OnMessageResponse stops the list's refresh indicators and, for the
 * driver-search URL, turns load-more on or off from the DAO's paginated.isMore. A Handler message
 * builds or updates the DriverAdapter from customerList and dismisses myProgressDialog. onDestroy
 * removes the listener, drops the DAO and unregisters the broadcast receiver.
 */
package com.belvovia.taxi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.DriverAdapter;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.PinyinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.Driver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChioceSJActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{
	
	public XListView xlistView;
	
	private TextView title;
	private ImageView back;
	private PinyinComparator pinyinCompatator;
	private SideBar sideBar;
	private TextView dialog;
	private Resources resource;
	/**
	 * Source list for filterData and the handler; while it is null, filtering does nothing.
	 */
	public List<Driver> customerList;
	public EditText searchInputEditText;
	public ImageView searchClearImageView;
	public ImageView searchImageView;
	public DriverAdapter adapter;
	/**
	 * Created in onCreate if absent and set back to null in onDestroy once its listener is
	 * removed.
	 */
	public ChioceDAO cchioceDao;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_chosen_list);
		
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText("选择司机");
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back.setVisibility(View.VISIBLE);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.customer.refresh");
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(mRefreshBroadcastReceiver,filter );
		
		initViews();
		resource = getResources();
		pinyinCompatator = new PinyinComparator(); 
		
		if(cchioceDao == null){
			cchioceDao= new ChioceDAO(this);
		}
		
		// Without this registration, the DAO's replies would not reach OnMessageResponse here.
		cchioceDao.addResponseListener(this);
	
	}
	
	private void initViews() {
		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.customer_dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter == null) {
					return;
				}
				// The first character of the touched letter picks the section; -1 means no driver
				// falls in it, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					xlistView.setSelection(position);
				}
			}
		});
		xlistView = (XListView) findViewById(R.id.customer_list);
		xlistView.setXListViewListener(this, 0);
		// Load-more starts off; OnMessageResponse turns it on only when the server reports more
		// pages.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();

		searchInputEditText = (EditText) findViewById(R.id.search_input);
		searchClearImageView = (ImageView) findViewById(R.id.search_clear);
		searchImageView = (ImageView) findViewById(R.id.search);
		searchInputEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the search action is handled; other actions return false so the
						// default handling still runs.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							try {
								InputMethodManager inputManager = (InputMethodManager) v
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								if (inputManager.isActive()) {
									inputManager.hideSoftInputFromWindow(
											v.getApplicationWindowToken(), 0);
								}
								String search = searchInputEditText.getText()
										.toString();
								// Input that is only spaces is cleared and treated as empty, which
								// shows the full list.
								if (search.trim().length() < 1) {
									searchInputEditText.setText("");
									filterData("");
								} else {
									filterData(search);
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
		// The box is emptied only if it has text, but the filter is always reset, because
		// getText().toString() is not null here.
		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String search = searchInputEditText.getText().toString();
				if (search != null && search.length() > 0) {
					searchInputEditText.setText("");
				}
				if (search != null) {
					filterData("");
				}

			}
		});

		searchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String search = searchInputEditText.getText().toString();
				if (search.trim().length() < 1) {
					searchInputEditText.setText("");
					filterData("");
				} else {
					filterData(search);
				}
			}
		});
	}



	/**
	 * An empty s shows all of customerList. Otherwise it keeps drivers whose realName contains s
	 * or whose pinyin starts with s, so "zh" matches a name whose pinyin begins with "zh". Drivers
	 * with an empty realName are left out whenever s is non-empty, and the match is
	 * case-sensitive.
	 */
	private void filterData(String s) {
		List<Driver> filterData;
		if (customerList == null) {
			return;
		}
		if (TextUtils.isEmpty(s)) {
			filterData = customerList;
		} else {
			// A fresh list each time keeps customerList itself unchanged by filtering.
			filterData = new ArrayList<Driver>();
			filterData.clear();
			for (Driver sortModel : customerList) {
				String name = sortModel.realName;;
				if (!TextUtils.isEmpty(name)) {
					if (name.indexOf(s.toString()) != -1
							|| Hanyu.getInstance().getStringPinYin(name)
									.startsWith(s.toString())) {
						filterData.add(sortModel);
					}
				}
			}
		}
		// With no adapter yet, the filtered result is discarded.
		if (adapter != null) {
			adapter.updateListView(filterData);
		}
	}


	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.customer.refresh")) {
			}
		}
	};

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is removed before the reference is dropped, so no later reply reaches this
		// destroyed activity.
		if(cchioceDao != null){
			cchioceDao.removeResponseListener(this);
			cchioceDao=null;
			unregisterReceiver(mRefreshBroadcastReceiver);
		}
		setContentView(R.layout.view_null);
	}
	
	/**
	 * Joins every run of digits and keeps at most the last 11. For example, "ab12-345 678 901 234"
	 * gives "12345678901234" (14 digits), which is cut to "45678901234"; input with no digits
	 * returns "".
	 */
	private static String number(String str) {
		String[] strings = str.split("[^\\d]");
		String ret = "";
		for (int i = 0; i < strings.length; i++) {
			ret += strings[i];
		}
		if (ret.length() > 11) {
			ret = ret.substring(ret.length() - 11, ret.length());
		}
		return ret;
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		   // The indicators are reset for every reply, whatever its URL.
		   xlistView.setRefreshTime();
	       xlistView.stopRefresh();
		   xlistView.stopLoadMore();
			if (url
					.endsWith("http://203.0.113.10:9000/taxi_passenger/search_online_driver.jsp?")) {
				// The DAO sets paginated in the same successful callback just before it calls
				// OnMessageResponse, so it is filled in for this URL; an isMore of 0 turns
				// pull-to-load off.
				if (cchioceDao.paginated.isMore == 0) {
					xlistView.setPullLoadEnable(false);
				} else {
					xlistView.setPullLoadEnable(true);
				}
			}
	}


	@Override
	public void onRefresh(int id) {
		
	}


	@Override
	public void onLoadMore(int id) {
		
	}
	
	Handler handler=new Handler(){ 
		   @Override 
		  public void handleMessage(Message msg) { 
		      super.handleMessage(msg); 
		      
		      // The adapter is created on first use and updated afterwards; it is set on the list
		      // again each time, and myProgressDialog must already be assigned before such a
		      // message arrives.
		      if(msg.what==0x0001){
		    	  if(adapter == null){
						adapter = new DriverAdapter(getApplication(), customerList);
					}else{
						adapter.updateListView(customerList);
					}
					xlistView.setAdapter(adapter); 
					myProgressDialog.dismiss();
		      }
		           
		   } 
	};

	
	/**
	 * Dismissed by the handler; this field must be assigned before the handler message arrives.
	 */
	MyProgressDialog myProgressDialog;

}
