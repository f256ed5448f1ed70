/*
 * Lets the user choose the taxi start place, either the app's current address or a place found by
 * typing a keyword. Each edit of the keyword box sends a Baidu suggestion request for the current
 * city, the results fill the list through setListView, and tapping a row geocodes that
 * suggestion's city and key. The current-address tap and a successful geocode both write the start
 * address and coordinates into the app's shared current TaxiOrder, set RESULT_OK with an empty
 * intent and finish. The two Baidu search objects are created in findViews, used by setListeners
 * and destroyed in onDestroy, so findViews must run before setListeners.
 */
package com.belvovia.taxi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

import java.util.List;

/**
 * Handler.Callback is implemented because onCreate builds handler with this activity as its
 * callback, so every message sent to getHandler() reaches handleMessage on the main thread.
 */
public class ReserveStartPlaceActivity extends BaseActivity implements
		Constant, Handler.Callback {
	private Button backBtn;
	private LinearLayout otherLayout, backLayout, myAddressLayout,
			companyLayout, homeLayout, currentAddressLinearLayout;
	private TextView tvTitle;
	
	private AddressInfo addressInfo;
	private ImageView addressTypeImage;
	private TextView curentAddressTxt;
	private TextView otherText, homeText, companyText;
	

	InputMethodManager manager;

	private BelvoviaApp myApp;
	/**
	 * Row holding the current address; it is hidden when the app has no current address and while
	 * a keyword is typed, and shown again whenever the keyword becomes empty.
	 */
	private LinearLayout currentLinearLayoutLast;

	GeoCoder mSearch;
	/**
	 * Null whenever no progress dialog is open; closeProgressDialog resets it after dismissing.
	 */
	ProgressDialog dialog = null;

	private Handler handler;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
	}


	/**
	 * currentAddress is taken from the application object in onCreate and may be null; the other
	 * three are not assigned in this class.
	 */
	AddressInfo currentAddress, homeAddress, companyAddress, otherAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_reserve_start_place);
		myApp = (BelvoviaApp) this.getApplication();
		handler = new Handler(this);
		findViews();
		setListeners();

		currentAddress = new AddressInfo();
		currentAddress = myApp.getCurAddressInfo();
		// A null current address hides its row, and the row's click handler also checks for null,
		// so a tap then does nothing.
		if (currentAddress != null) {
			curentAddressTxt.setText(currentAddress.getName());
		} else {
			currentLinearLayoutLast.setVisibility(View.GONE);
		}
		// The input manager is fetched once here and reused by onTouchEvent to hide the keyboard.
		manager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	/*
	 * 触摸屏幕时隐藏键盘
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first touch of a gesture acts; both the focused view and its window token are
		// checked because either can be absent, for example when nothing has focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(getCurrentFocus()!=null){
			if (getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			}
		}
		// The superclass result is returned so the default touch handling still applies.
		return super.onTouchEvent(event);
	}
 
	private ListView listView;

	private void findViews() {
		curentAddressTxt = (TextView) findViewById(R.id.curentAddressTxt);

		otherText = (TextView) findViewById(R.id.otherText);

		homeText = (TextView) findViewById(R.id.homeText);

		companyText = (TextView) findViewById(R.id.companyText);

		tvTitle = (TextView) findViewById(R.id.title);

		myAddressLayout = (LinearLayout) findViewById(R.id.myAddressLayout);
		homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
		companyLayout = (LinearLayout) findViewById(R.id.companyLayout);
		currentAddressLinearLayout = (LinearLayout) findViewById(R.id.currentAddressLinearLayout);
		currentLinearLayoutLast = (LinearLayout) findViewById(R.id.currentLinearLayoutLast);
		otherLayout = (LinearLayout) findViewById(R.id.other33Layout);
		backBtn = (Button) findViewById(R.id.leftBtn);

		myAddressLayout = (LinearLayout) findViewById(R.id.myAddressLayout);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		keywordEdit = (ClearEditTextAddSearchSign) findViewById(R.id.keywordEdit);
		tvTitle.setText(getResources().getString(R.string.reserve_start));
		listView = (ListView) findViewById(R.id.listView);

		addressInfo = (AddressInfo) getIntent().getSerializableExtra("address");
		addressTypeImage = (ImageView) findViewById(R.id.addressTypeImage);

		// 百度
		mSuggestionSearch = SuggestionSearch.newInstance();
		// 联想 的 获取 列表内容

		OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
			// Called asynchronously once a requestSuggestion call completes; a null result or a
			// null list returns early, so the previous suggestions stay on screen.
			public void onGetSuggestionResult(SuggestionResult res) {
				if (res == null || res.getAllSuggestions() == null) {
					return;
				}
				setListView(res.getAllSuggestions());
			}
		};
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);

		mSearch = GeoCoder.newInstance();
		OnGetGeoCoderResultListener streetListener = new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					myApp.displayToast(getResources().getString(
							R.string.no_address));
					return;
				}
				System.out.println(result.getAddress());
				// The shared order is read, changed and stored back, so the previous screen sees
				// the new start place through the app and not through the intent.
				TaxiOrder taxi = myApp.getCurTaxiOrder();
				taxi.setStartAddr(result.getAddress());
				// Latitude and longitude are stored as strings by appending an empty string to the
				// doubles.
				taxi.setStartLat(result.getLocation().latitude + "");
				taxi.setStartLng(result.getLocation().longitude + "");
				myApp.setCurTaxiOrder(taxi);
				Intent intent = new Intent();
				// The result intent carries no extras; RESULT_OK only signals that the shared
				// order was updated.
				ReserveStartPlaceActivity.this.setResult(RESULT_OK, intent);
				ReserveStartPlaceActivity.this.finish();

			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				Log.d("TAXI_PASSENGER", "onGetReverseGeoCodeResult");
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				}
			}
		};
		mSearch.setOnGetGeoCodeResultListener(streetListener);

	}

	/**
	 * Each suggestion result set gets a fresh adapter and a fresh click listener; list2 holds the
	 * same list the adapter shows, so a tap on row 2 geocodes list2.get(2) with its city and key,
	 * and the answer arrives in onGetGeoCodeResult.
	 */
	public void setListView(List<SuggestionResult.SuggestionInfo> list) {
		adapterSuggestion = new AdapterSuggestionAddress(this, list);
		listView.setAdapter(adapterSuggestion);
		final List<SuggestionResult.SuggestionInfo> list2 = list;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				SuggestionResult.SuggestionInfo suggestionInfo = list2
						.get(position);
				mSearch.geocode(new GeoCodeOption().city(suggestionInfo.city)
						.address(suggestionInfo.key));
			}
		});
	}

	// 百度 搜索
	SuggestionSearch mSuggestionSearch;
	PopupWindow pop;
	View view;
	Thread thread;
	// 搜索内容 输入框
	private ClearEditTextAddSearchSign keywordEdit;
	private AdapterSuggestionAddress adapterSuggestion;

	/**
	 * Must run after findViews, since every listener here is attached to a view or search object
	 * that findViews looks up or creates.
	 */
	private void setListeners() {
		currentAddressLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared order is changed only when a current address exists; its name,
				// latitude and longitude become the start fields, the last two as strings.
				TaxiOrder taxi = myApp.getCurTaxiOrder();
				if (null != currentAddress) {
					taxi.setStartAddr(currentAddress.getName());
					taxi.setStartLat(currentAddress.getLati() + "");
					taxi.setStartLng(currentAddress.getLongi() + "");
					myApp.setCurTaxiOrder(taxi);
					Intent intent = new Intent();
					ReserveStartPlaceActivity.this.setResult(RESULT_OK, intent);
					ReserveStartPlaceActivity.this.finish();
				}
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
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
				// The text is trimmed, so input made only of spaces counts as empty and brings
				// back the address rows; the suggestion list is not cleared and keeps its last
				// contents.
				String key = s.toString().trim();
				if (key.equals("")) {
					myAddressLayout.setVisibility(View.VISIBLE);
					currentLinearLayoutLast.setVisibility(View.VISIBLE);
				} else {
					// 正在查询地址
					currentLinearLayoutLast.setVisibility(View.GONE);
					myAddressLayout.setVisibility(View.GONE);
					// The city comes from the app's current location; when the location is
					// missing, its city is null or the city is the text null, a fixed default city
					// is used instead.
					String city = null;
					if (myApp.getCurLocation() != null) {
						city = myApp.getCurLocation().getCity();
					}
					if (city == null || city.equals("null")) {
						city = "三亚";
					}
					// Every change to non-empty text sends a new request; results come back later
					// through the suggestion listener set in findViews.
					mSuggestionSearch
							.requestSuggestion((new SuggestionSearchOption())
									.keyword(key).city(city));

				}
			}
		});
	}

	/**
	 * Opens a cancelable dialog and keeps it in dialog so closeProgressDialog, or a message
	 * reaching handleMessage, can dismiss it later.
	 */
	protected void showProgressDialog() {
		dialog = ProgressDialog.show(this, null, getResources().getString(
				R.string.submiting_title));
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * The null check makes repeated calls harmless, and clearing the field marks that no dialog is
	 * open.
	 */
	protected void closeProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Any message closes the progress dialog first; returning false lets the Handler run its own
	 * handleMessage as well.
	 */
	public boolean handleMessage(Message msg) {
		closeProgressDialog();
		int gLevel = msg.what;
		return false;
		
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onDestroy() {
		// The Baidu search objects created in findViews are released before the activity itself is
		// torn down.
		mSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}



}
