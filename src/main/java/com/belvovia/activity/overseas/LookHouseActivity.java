/*
 * Lists overseas trips page by page through OverSeasDao. The list can be narrowed by a keyword
 * typed into the search box and by an area picked on PickCountryActivity. A refresh, a search and
 * an area change all go through onRefresh, which resets to page 1. Every reply stops the refresh
 * spinner and rebinds overSeasDao.tripList. An empty list shows a no-data header instead of rows.
 * Tapping a row opens LookHouseDetailActivity with that trip's id.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.trip.Trip;

import org.json.JSONException;
import org.json.JSONObject;

public class LookHouseActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	/**
	 * Empty until a search is submitted; sent with every list request.
	 */
	private String keyword = "";
	private OverSeasDao overSeasDao;
	/**
	 * Reset to 1 by onRefresh and advanced by onLoadMore.
	 */
	private int page = 1;
	private String areaid = "";
	private TextView country_name;
	private String name;
	private XListView main_list;
	private View headview;
	/**
	 * Tracks whether the no-data header is attached, so it is never added or removed twice.
	 */
	private boolean isheadview;
	private CommonAdapter adapter;
	private EditText serach_input;
	private ImageView top_view_back;
	private FrameLayout view; 
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Stays 0 until the first layout pass; while 0, the rows skip the image.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Inflated once and reused each time the list turns empty.
		 headview = LayoutInflater.from(LookHouseActivity.this).inflate(
					R.layout.listivew_nodata_header, null);
		overSeasDao = new OverSeasDao(this);
		overSeasDao.addResponseListener(this);
		areaid = getIntent().getStringExtra("areaid");
		name = getIntent().getStringExtra("name");
		overSeasDao.getOverSeaList(page, keyword,areaid);
		setContentView(R.layout.lookhouse_activity);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView() {
		view = (FrameLayout) findViewById(R.id.view);
		viewTreeObserver = view.getViewTreeObserver();
		// The listener removes itself on the first call, so width is read only once after layout.
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						view.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						width = view.getWidth();
					}
				});
		serach_input = (EditText) findViewById(R.id.serach_input);
		country_name = (TextView) findViewById(R.id.country_name);
		if(TextUtil.isEmpty(name)){
			country_name.setText("海外");
		}else{
			country_name.setText(name);
		}
		country_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LookHouseActivity.this,
						PickCountryActivity.class);
				// These extras tell PickCountryActivity how it was opened; its choice comes back
				// in onActivityResult.
				intent.putExtra("result", "result");
				intent.putExtra("lookhouse", "lookhouse");
				startActivityForResult(intent, 100);
			}
		});
		main_list = (XListView) findViewById(R.id.main_list);
		main_list.setRefreshTime();
		// Loading more by pulling is switched off; only pull-to-refresh is active.
		main_list.setPullLoadEnable(false);
		main_list.setXListViewListener(this, 0);
		serach_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v
									.getApplicationWindowToken(), 0);

						}
						// Input that is only spaces clears the field, so the keyword becomes
						// empty.
						if (serach_input.getText().toString().trim().length() < 1) {
							serach_input.setText("");
						}
						keyword = serach_input.getText().toString().trim();
						// Runs the same path as pull-to-refresh, so the search starts again from
						// page 1.
						onRefresh(0);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}
	
	@Override
	public void onRefresh(int id) {
		page = 1;
		overSeasDao.getOverSeaList(page, keyword,areaid);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		overSeasDao.getOverSeaList(page, keyword,areaid);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The reply is not checked by URL; any response stops the refresh and rebinds the list.
		main_list.stopRefresh();
		setdata();
	}

	private void setdata() {
		if (overSeasDao.tripList == null) {
			return;
		}
		// The header swaps with the rows: it is added when the list is empty and removed once it
		// has items.
		if(overSeasDao.tripList.size()==0){
			if(!isheadview){
				main_list.addHeaderView(headview);
				isheadview = true;
			}
		}else{
			if(isheadview){
				main_list.removeHeaderView(headview);
				isheadview = false;
			}
		}
		// The adapter is built once. Later replies only call notifyDataSetChanged, so the screen
		// shows whatever the list it holds contains.
		if (adapter == null) {
			adapter = new CommonAdapter<Trip>(this, overSeasDao.tripList,
					R.layout.look_house_item) {

				@Override
				public void convert(ViewHolder helper, final Trip trip) {
					if (width != 0) {
						ImageView img = (ImageView) helper.getConvertView()
								.findViewById(R.id.img);
						ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
						// The image is sized to the container width at a 5:4 ratio; e.g. width
						// 1080 gives height 864.
						layoutParams.height = width * 4 / 5;
						img.setLayoutParams(layoutParams);
						ImageLoader.getInstance().displayImage(
								trip.imageScale3, img,
								ZalteZaApp.options_head1);
					}
					helper.setText(R.id.title, trip.title);
					helper.setText(R.id.type, trip.abroadProductcategory+"  |  "+trip.joinNumber+"人付款  |  "+trip.numberBrowse+"次浏览");
					helper.setText(R.id.lprice, trip.preferentialAmount);
					helper.setText(R.id.price, "原价" + trip.price);
					helper.getConvertView().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(LookHouseActivity.this,LookHouseDetailActivity.class);
							intent.putExtra("id", trip.id);
							startActivity(intent);
						}
					});
					// A price of "0.0" or "0" marks the trip as free. The rest of the price
					// handling is skipped by the return.
					if(trip.price.equals("0.0") || trip.price.equals("0")){
						helper.setVisibility(R.id.vip, View.VISIBLE);
						helper.setVisibility(R.id.priceview, View.GONE);
						helper.setText(R.id.lprice, "免费");
						return;
					}
					// Without a discount only the full price is shown. With one, the discounted
					// amount is shown with the original price beside it.
					if("0.0".equals(trip.preferentialAmount) || "0".equals(trip.preferentialAmount)){
						helper.setVisibility(R.id.vip, View.GONE);
						helper.setVisibility(R.id.priceview, View.GONE);
						helper.setText(R.id.lprice, "¥"+trip.price);
					}else{
						helper.setText(R.id.lprice, "¥ "+trip.preferentialAmount);
						helper.setText(R.id.price, "原价：¥ "+trip.price);
						helper.setVisibility(R.id.vip, View.VISIBLE);
						helper.setVisibility(R.id.priceview, View.VISIBLE);
					}
				}
			};
			main_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Takes the picked area's id and name, then reloads from page 1 using the new area.
			areaid = data.getStringExtra("id");
			name = data.getStringExtra("name");
			country_name.setText(name);
			onRefresh(0);
		}
	}
	
}
