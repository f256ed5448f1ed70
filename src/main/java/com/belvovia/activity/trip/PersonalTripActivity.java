/*
 * Lists custom trips filtered by an optional city and keyword, with paging and refresh, and shows
 * each price as free, full-price or discounted; tapping a row opens the trip's payment detail
 * screen by id. The starting city id and label come from the launching intent and can be replaced
 * through the city picker. Requests go through TripDao.getmaintriplist with page, key_word and
 * sojournCityId. Each trip-list response stops the refresh, stamps the refresh time and runs
 * setdata, which handles the empty header, pull-to-load and the adapter.
 */
package com.belvovia.activity.trip;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制出行
 * 
 */
public class PersonalTripActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	private EditText serach_input;
	private TextView top_view_text;
	private ImageView top_view_back;
	private TextView country_name;
	private FrameLayout view;

	private TripDao tripDao;

	private ViewTreeObserver viewTreeObserver;
	/**
	 * Container width, 0 until the first layout; row images are sized and loaded only after it is
	 * set.
	 */
	private int width;

	private CommonAdapter adapter;
	private XListView main_list;
	private View headview;
	/**
	 * Last submitted search text, null until a search is made. Only the keyboard search action
	 * updates it, so pull-to-refresh and load-more reuse it rather than the box's current
	 * contents.
	 */
	private String key_word;
	private int page = 1;
	private LinearLayout country;
	/**
	 * City filter sent with every request; starts from the intent extra and is replaced by the
	 * picker result.
	 */
	private String sojournCityId;
	private boolean isheadview=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persional_trip_activity);
		// tripDao is null on first creation, so it is created here and registered as the response
		// listener.
		if (tripDao == null) {
			tripDao = new TripDao(this);
			tripDao.addResponseListener(this);
		}
		sojournCityId=getIntent().getStringExtra("sojournCityId");
		
		// The first request sends a null keyword and the intent's city id, which may also be null
		// when the extra is absent.
		tripDao.getmaintriplist(page, key_word, sojournCityId);
		headview=LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		initView();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/sojournTrip/getTripList.jhtml")) {
			main_list.stopRefresh();
			main_list.setRefreshTime();
			setdata();
		}
	}

	private void setdata() {
		if (tripDao.tripList == null)
			return;
		// headview is attached only while the list is empty and detached once rows arrive;
		// isheadview prevents adding or removing it twice.
		if(tripDao.tripList.size()==0){
			if(!isheadview){
				main_list.addHeaderView(headview);
				isheadview=true;
			}
		}else{
			if(isheadview){
				 main_list.removeHeaderView(headview);
				 isheadview=false;
			}
		}
		// Pull-to-load stays on while the server reports more pages (isMore not 0).
		if (tripDao.paginated != null)
			main_list.setPullLoadEnable(tripDao.paginated.isMore != 0);
		// The adapter is built on the first response; later responses only notify it.
		if (adapter == null) {
			adapter = new CommonAdapter<Trip>(this,
					tripDao.tripList, R.layout.look_house_item) {

				@Override
				public void convert(ViewHolder holder, final Trip trip) {
					// Rows are reused, so visibility is reset on every bind; the price branch
					// below decides the final state.
					holder.setVisibility(R.id.priceview, View.GONE);
					holder.setVisibility(R.id.vip, View.GONE);
					if (width != 0) {
						ImageView img = (ImageView) holder.getConvertView()
								.findViewById(R.id.img);
						ViewGroup.LayoutParams ps = img.getLayoutParams();
						// Four-fifths of the width with integer division: 1080 px gives 864 px,
						// and 1001 gives 800.
						ps.height = width * 4 / 5;
						img.setLayoutParams(ps);
						ImageLoader.getInstance().displayImage(
								trip.imageScale3, img,
								ZalteZaApp.options_head1);
					}

					holder.setText(R.id.title, trip.title);
					// Joins city, paid count and view count into one line, separated by vertical
					// bars.
					holder.setText(R.id.type, trip.sojournCity + "   |   "
							+ trip.joinNumber + "人付款" + "  |  "
							+ trip.numberBrowse + "次浏览");
					holder.setText(R.id.lprice, "¥ " + trip.preferentialAmount);
					holder.setText(R.id.price, "原价：¥ " + trip.price);
					holder.setVisibility(R.id.vip, View.VISIBLE);
					holder.getConvertView().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(
											PersonalTripActivity.this,
											Tripactivitydeatialpay.class);
									intent.putExtra("id", trip.id);
									startActivity(intent);
								}
							});
					// A price of "0.0" or "0" marks a free trip: the badge stays, the
					// original-price row hides and the price text becomes the free label. A zero
					// preferentialAmount means no discount, so only the plain price shows; a price
					// of "199" gives "¥199". Otherwise the discounted amount and the original
					// price both show.
					if (trip.price.equals("0.0")||trip.price.equals("0")) {
						holder.setVisibility(R.id.vip, View.VISIBLE);
						holder.setVisibility(R.id.priceview, View.GONE);
						holder.setText(R.id.lprice, "免费");
					} else if("0.0".equals(trip.preferentialAmount)||"0".equals(trip.preferentialAmount)){
						holder.setVisibility(R.id.vip, View.GONE);
						holder.setVisibility(R.id.priceview, View.GONE);
						holder.setText(R.id.lprice,  "¥" + trip.price);
						
					}else {
						holder.setText(R.id.lprice, "¥ " + trip.preferentialAmount);
						holder.setText(R.id.price, "原价：¥ " + trip.price);
						holder.setVisibility(R.id.vip, View.VISIBLE);
						holder.setVisibility(R.id.priceview, View.VISIBLE);
					}
				}
			};
			main_list.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		tripDao.getmaintriplist(page, key_word,sojournCityId);
	}

	@Override
	public void onLoadMore(int id) {
		// Reachable only while pull-to-load is on, which setdata allows when isMore is not 0.
		page++;
		tripDao.getmaintriplist(page, key_word, sojournCityId);
	}

	private void initView() {
		
		country=(LinearLayout)findViewById(R.id.country);
		country.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(PersonalTripActivity.this,TripCityActivity.class);
				// Request code 100 is matched in onActivityResult to apply the chosen city.
				startActivityForResult(intent, 100);
			}
		});
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("定制出行");
		serach_input = (EditText) findViewById(R.id.serach_input);
		serach_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
					KeyEvent arg2) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) arg0
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									arg0.getApplicationWindowToken(), 0);
						}
						// The keyword is stored before the refresh, so later refreshes and page
						// loads keep this search.
						key_word = serach_input.getText().toString();
						onRefresh(0);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}

				return false;
			}
		});
		country_name = (TextView) findViewById(R.id.country_name);
		view = (FrameLayout) findViewById(R.id.view);
		viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removed on the first callback, so the width is read once.
						view.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						ViewGroup.LayoutParams ps = view.getLayoutParams();
						width = view.getWidth(); // 获取宽度
					}
				});
		main_list = (XListView) findViewById(R.id.main_list);
		main_list.setRefreshTime();
		main_list.setXListViewListener(this, 0);
		main_list.setPullLoadEnable(false);
		country_name.setText("城市");
		// An optional name extra replaces the placeholder city label and pairs with the
		// sojournCityId extra read in onCreate.
		String name=getIntent().getStringExtra("name");
		if(name!=null)
			country_name.setText(name);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// When the picker returns no result intent, the current city is kept and no refresh
			// happens.
			if(data==null)
				return;
			String cityname=data.getStringExtra("name");
			sojournCityId=data.getStringExtra("sojournCityId");
			country_name.setText(cityname);
			// onRefresh resets page to 1, so the new city's results start from the first page.
			onRefresh(0);
			break;
		}
	}
}
