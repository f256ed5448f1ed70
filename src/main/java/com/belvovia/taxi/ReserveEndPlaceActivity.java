/*
 * Lets the user choose a taxi trip's end point and writes it into the app's current TaxiOrder
 * before finishing. Typed keywords send Baidu suggestion requests. Tapping a suggestion geocodes
 * it, and a successful geocode stores the address and coordinates, adds the address to a search
 * history and returns RESULT_OK. The history is kept in SharedPreferences as one comma-joined
 * string, newest first, and is loaded into the same ListView at start. Suggestions later replace
 * that adapter and its click listener. Saved other, home and company addresses take a shortcut
 * that writes the order directly. Both search objects are destroyed in onDestroy.
 */
package com.belvovia.taxi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.adapter.AdapterSuggestionAddress;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxi.util.ClearEditTextAddSearchSign;
import com.belvovia.taxi.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class ReserveEndPlaceActivity extends BaseActivity implements Constant, Handler.Callback{


	private TextView tvTitle;
	private LinearLayout backLayout;
	private Button backBtn;
	ProgressDialog dialog = null;
	private Handler handler;
	Thread thread;
	InputMethodManager manager;
	private ListView listView;
	private AdapterSuggestionAddress adapterSuggestion;
	private ClearEditTextAddSearchSign keywordEdit;
	PopupWindow pop;
	private LinearLayout otherLayout,homeLayout,companyLayout;
	private TextView otherText,homeText,companyText;
	private LinearLayout myAddressLayout;
	private AddressInfo addressInfo;
	private ImageView addressTypeImage;
    View view;
	private BelvoviaApp myApp;
	SuggestionSearch mSuggestionSearch;
	GeoCoder mSearch;
	AddressInfo otherAddress,homeAddress,companyAddress;
	private ListView historyAddrListView;
	private ArrayAdapter<String> mArrAdapter;
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;
	/**
	 * Preference key for the comma-joined history, newest entry first.
	 */
	public final static String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
	/**
	 * Backs Myadpter; history() replaces it with the stored list, and each successful geocode
	 * inserts at index 0.
	 */
	private List<String> history;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPref = this.getSharedPreferences("test", MODE_PRIVATE);
		mEditor = mPref.edit();
		// Set before history() runs, so the adapter has a list even when nothing is stored.
		history = new ArrayList<String>();
		setContentView(R.layout.taxi_reserve_end_place);
		myApp = (BelvoviaApp) getApplication();
		this.handler = new Handler(this);
		findViews();	
		setListeners();
		// Must follow findViews, because it uses listView and myAddressLayout.
		history();
		
		// Used by onTouchEvent to hide the keyboard.
		manager = (InputMethodManager)getSystemService(ReserveEndPlaceActivity.INPUT_METHOD_SERVICE);
	}
	
	public Handler getHandler() {
		return handler;
	}

	
	/**
	 * 处理消息返回处理方式
	 */
	@Override
	public boolean handleMessage(Message msg) {
		closeProgressDialog();
		int what = msg.what;
		return false;
	}


	/**
	 * On a touch-down that no child view took, hides the soft keyboard of the focused view; both
	 * null checks skip this when nothing is focused or the view has no window.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(this
						.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	private void findViews() {
		otherLayout = (LinearLayout)this.findViewById(R.id.other33Layout);
		otherText = (TextView)this.findViewById(R.id.otherText);
		homeText = (TextView)this.findViewById(R.id.homeText);
		companyText = (TextView)this.findViewById(R.id.companyText);
        tvTitle = (TextView) this.findViewById(R.id.title);
        myAddressLayout = (LinearLayout)this.findViewById(R.id.myAddressLayout);
        homeLayout = (LinearLayout)this.findViewById(R.id.homeLayout);
        companyLayout = (LinearLayout)this.findViewById(R.id.companyLayout);
        myAddressLayout = (LinearLayout)this.findViewById(R.id.myAddressLayout);
        backLayout = (LinearLayout)this.findViewById(R.id.leftLayout);
        backBtn = (Button)this.findViewById(R.id.leftBtn);
        keywordEdit = (ClearEditTextAddSearchSign)this.findViewById(R.id.keywordEdit);
        tvTitle.setText(getResources().getString(R.string.reserve_end));
        listView = (ListView)this.findViewById(R.id.listView);
        historyAddrListView = (ListView)this.findViewById(R.id.historyAddrListView);
		addressInfo = (AddressInfo)getIntent().getSerializableExtra("address");
		addressTypeImage = (ImageView)this.findViewById(R.id.addressTypeImage);

        //调起地理位置（关键字）搜索服务 
        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                // A null result or null list is ignored, so the list keeps what it showed before.
                if (res == null || res.getAllSuggestions() == null) {
                    return;
                }
                setListView(res.getAllSuggestions());

            }
        };
        //添加地理位置（关键字）搜索服务监听器 
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        
        
        //调起地理位置（地址）搜索服务 
        mSearch = GeoCoder.newInstance();
        
        OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
            
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// On a failed geocode, only text equal to that literal place name gets fixed
				// coordinates "18"/"120" and result code 10010. Any other failure returns with the
				// screen still open.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    if ("宇全清水湾".equals(keywordEdit.getText().toString())) {
                        TaxiOrder order = myApp.getCurTaxiOrder();
                        order.setEndAddr(keywordEdit.getText().toString());
                        order.setEndLat("18");
                        order.setEndLng("120");
                        myApp.setCurTaxiOrder(order);
                    	Intent intent = new Intent();
            			ReserveEndPlaceActivity.this.setResult(10010, intent);
            			finish();
                    }
                    return;
                }
                System.out.println(result.getAddress());
                System.out.println("latlng:"+result.getLocation());
                // Latitude and longitude are stored as strings via concatenation.
                TaxiOrder order = myApp.getCurTaxiOrder();
                order.setEndAddr(result.getAddress());
                order.setEndLat(result.getLocation().latitude+"");
                order.setEndLng(result.getLocation().longitude+"");
                myApp.setCurTaxiOrder(order);
                
                String key = result.getAddress();
                String keyword_str = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
                // Skips empty addresses and any address already present as a substring of the
                // stored string. Example: stored "A,B", new key "C" gives "C,A,B"; key "A" would
                // not be added if "AB" were stored.
                if (!(TextUtils.isEmpty(key)) && !(keyword_str.contains(key))){
                	mEditor.putString(KEY_SEARCH_HISTORY_KEYWORD, key+","+keyword_str);
    	    		mEditor.commit();
                	history.add(0,key);
                }
                
                // Puts the history adapter back on the list, just before the activity finishes.
                listView.setAdapter(new Myadpter());
                
            	// The returned intent is empty; the caller reads the choice from the app's current
            	// order.
            	Intent intent = new Intent();
    			setResult(RESULT_OK, intent);
    			finish();
				
			}
			
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                Log.d("TAXI_PASSENGER", "onGetReverseGeoCodeResult");
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR){
                }
            }
		};
		mSearch.setOnGetGeoCodeResultListener(geoListener);       
       
	}

	/**
	 * Replaces the list's adapter and click listener with suggestion ones. A tap geocodes the
	 * item's key within its city, and the answer arrives in geoListener.
	 */
	public void setListView(final List<SuggestionResult.SuggestionInfo> list) {
		adapterSuggestion = new AdapterSuggestionAddress(ReserveEndPlaceActivity.this, list);
		listView.setAdapter(adapterSuggestion);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				SuggestionResult.SuggestionInfo suggestionInfo = list.get(position);
				mSearch.geocode(new GeoCodeOption().city(suggestionInfo.city).address(suggestionInfo.key));

			}
		});
		
	}

	private void setListeners() {
		
		otherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    	        TaxiOrder order = myApp.getCurTaxiOrder();
    	        // Acts only when otherAddress is set; otherwise the tap does nothing. The home and
    	        // company handlers below follow the same rule.
    	        if(otherAddress != null){
    	        	order.setEndAddr(otherAddress.getName());
    	        	order.setEndLat(otherAddress.getLati()+"");
    	        	order.setEndLng(otherAddress.getLongi()+"");
    	        	
    	        	myApp.setCurTaxiOrder(order);
    				Intent intent = new Intent();
    				setResult(RESULT_OK, intent);
    				finish();
    	        }
			}
		});
		homeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    	        TaxiOrder order = myApp.getCurTaxiOrder();
    	        if(homeAddress != null){
    	        	order.setEndAddr(homeAddress.getName());
    	        	order.setEndLat(homeAddress.getLati()+"");
    	        	order.setEndLng(homeAddress.getLongi()+"");
    	        	myApp.setCurTaxiOrder(order);
    				Intent intent = new Intent();
    				setResult(RESULT_OK, intent);
    				finish();
    	        }
			}
		});
		companyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    	        TaxiOrder order = myApp.getCurTaxiOrder();
    	        if(companyAddress != null){
    	        	order.setEndAddr(companyAddress.getName());
    	        	order.setEndLat(companyAddress.getLati()+"");
    	        	order.setEndLng(companyAddress.getLongi()+"");
    	        	myApp.setCurTaxiOrder(order);
    				Intent intent = new Intent();
    				setResult(RESULT_OK, intent);
    				finish();
    	        }
			}
		});

		// Finishes without setting a result, so the caller gets the default result code.
		backBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		backLayout.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		keywordEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		keywordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed text; empty input shows the saved-address layout again and sends no
				// request.
				String keyword = s.toString().trim();
				
				if(keyword.equals("")){
					myAddressLayout.setVisibility(View.VISIBLE);
				} else {
                	myAddressLayout.setVisibility(View.GONE);
					String city = null;
					if (myApp.getCurLocation() != null){
		                city = myApp.getCurLocation().getCity();
					}
	                // Falls back to the fixed default city when there is no current location, or
	                // its city is null, empty or the text "null".
	                if (city == null || "".equals(city) || city.equals("null")){
	                    city = "三亚";
	                }
					// Sends one request per non-empty edit; results come back asynchronously to
					// the suggestion listener.
					mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
							.keyword(keyword)
							.city(city));
				}
			}
		});

	}
	
	protected void showProgressDialog() {
    	dialog=ProgressDialog.show(ReserveEndPlaceActivity.this, null, "\ufffd\ufffd\ufffd\u06b7\ufffd\ufffd\u0363\ufffd\ufffd\ufffd\ufffd\u053a\ufffd");
		// The user can cancel the dialog, and canceling dismisses it.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
    }

    protected void closeProgressDialog() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
	}
    
    @Override
    protected void onDestroy() {
    	// Releases both search objects before the activity is torn down.
    	mSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }
    @SuppressWarnings("unchecked")
	private void history(){
		String keyword_str = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
		if (!TextUtils.isEmpty(keyword_str)) {
			List<String> list = new ArrayList<String>();
			// Java's split drops trailing empty strings, so the "C," left by a first insert
			// becomes just ["C"].
			String[] keyword_arry = keyword_str.split(",");
			for (String keyword : keyword_arry) {
				list.add(keyword);
				// Adds then removes the last entry once the size passes 10, so the first ten
				// stored entries are kept. Example: 12 stored entries yield entries 1 to 10.
				if (list.size() > 10) {
					list.remove(list.size() - 1);
				}
			}
			history = list;
		}
		// The saved-address layout is shown only when some history exists.
		if (history.size() > 0){
			myAddressLayout.setVisibility(View.VISIBLE);
		}else{
			myAddressLayout.setVisibility(View.GONE);
		}
		
		Myadpter adpter = new Myadpter();
		listView.setAdapter(adpter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Filling the field triggers afterTextChanged and so starts a suggestion search
				// for the chosen entry.
				keywordEdit.setText(history.get(position));
				myAddressLayout.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Reads the history field on each call, so replacing or inserting into the list changes what
	 * it shows. getItem returns null and getItemId returns 0 for every row.
	 */
	public class Myadpter extends BaseAdapter {

		@Override
		public int getCount() {
			return history.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is no recycled view to reuse.
			if(convertView == null)
				convertView = View.inflate(ReserveEndPlaceActivity.this, R.layout.taxi_history_end_address_item, null);
			
			TextView addressName = (TextView)convertView.findViewById(R.id.addressName);
			addressName.setText(history.get(position));
			
			return convertView;
			
		}

	}

    
}
