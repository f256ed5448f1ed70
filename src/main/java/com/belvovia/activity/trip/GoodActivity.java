/*
 * Shows a searchable, city-filterable, paged list of activity items fetched through TripDao, and
 * opens a web detail page for the tapped item. onCreate registers the activity as the DAO's
 * response listener and requests page 1. Each response for the activity-list URL ends the refresh
 * animation and runs setdata, which shows or hides an empty-list header, switches pull-to-load by
 * the server's more flag and binds rows. Refresh resets page to 1 and load-more advances it; both
 * send the search box's current text. A one-shot global layout listener records the container
 * width, which row binding uses to size images.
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

public class GoodActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener{
	private EditText serach_input;
	private TextView top_view_text;
	private ImageView top_view_back;
	private TextView country_name;
	private LinearLayout view;
	private LinearLayout country;//筛选
	/**
	 * Sends the network requests; after each response, results are read back from its twoList and
	 * paginated fields.
	 */
	private TripDao tripDao;
	
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Container width in pixels, 0 until the first layout pass; row images are sized and loaded
	 * only once it is nonzero.
	 */
	private int width;

	private CommonAdapter commonAdapter;
	private XListView main_list;
	private View view1;
	/**
	 * Page number sent with the next request; reset to 1 on refresh and incremented on load-more.
	 */
	private int page=1;
	private View headview;
	/**
	 * Tracks whether headview is attached, so it is added or removed at most once per change
	 * between empty and non-empty.
	 */
	private boolean isheadview=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overseasmain_activity);
		// Inflated once and reused as the empty-list header on every empty response.
		headview=LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		initView();
		tripDao=new TripDao(this);
		tripDao.addResponseListener(this);
		// The first load sends an empty keyword; its result arrives later through
		// OnMessageResponse.
		tripDao.getothertriplist(page, "", 1);
	}

	@Override
	public void onRefresh(int id) {
		page=1;
		// Reads the search text on every refresh, so a pull-to-refresh also applies whatever is
		// currently typed.
		tripDao.getothertriplist(page, serach_input.getText().toString(), 1);
	}

	@Override
	public void onLoadMore(int id) {
	// Reachable only while pull-to-load is on, which setdata allows only when the last response
	// reported more pages.
	page++;
	tripDao.getothertriplist(page, serach_input.getText().toString(), 1);
	}

	
	private void initView() {
		country_name = (TextView) findViewById(R.id.country_name);
		country = (LinearLayout) findViewById(R.id.country);

		country.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			Intent intent=new Intent(GoodActivity.this,TripCityActivity.class);
			// Request code 100 is matched in onActivityResult to apply the chosen city.
			startActivityForResult(intent, 100);
			}
		});
		serach_input=(EditText) findViewById(R.id.serach_input);
		serach_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				
				// Only the keyboard search action is consumed; other actions return false so
				// default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		            try {
		                InputMethodManager imm = (InputMethodManager) arg0.getContext()
		                    .getSystemService(Context.INPUT_METHOD_SERVICE);
		                if (imm.isActive()) {
		                    imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);
		                }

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
		country_name.setText("城市");

		view1 = findViewById(R.id.view1);
		view1.setVisibility(View.VISIBLE);
		view = (LinearLayout) findViewById(R.id.view);
		viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removed on the first callback, so the width is captured once and not on
						// every later layout.
						view.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						width = view.getWidth(); // 获取宽度
					}
				});
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		top_view_text.setText("精选活动");
		main_list = (XListView) findViewById(R.id.main_list);
		main_list.setRefreshTime();
		// Kept off until a response says more pages exist.
		main_list.setPullLoadEnable(false);
		main_list.setXListViewListener(this, 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Responses are told apart by URL suffix; any other URL is ignored here.
		if (url.endsWith("/rs/sojournActivity/getActivityList.jhtml")) {
			main_list.stopRefresh();
			setdata();
		}
	}

	private void setdata() {
		// A null list means there is no data to show, so the list is left as it is.
		if(tripDao.twoList==null)
			return;
		if(tripDao.twoList.size()==0){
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
		if(tripDao.paginated!=null){
		if(tripDao.paginated.isMore==0)
			main_list.setPullLoadEnable(false);
		else
			main_list.setPullLoadEnable(true);
		}
		
		// The adapter is built on the first response; later responses only notify it of changes.
		if (commonAdapter == null) {
			commonAdapter = new CommonAdapter<Trip>(this, tripDao.twoList,
					R.layout.good_activity_item) {

				@Override
				public void convert(ViewHolder holder, final Trip trip) {
					if (width != 0) {
						ImageView img = (ImageView) holder.getConvertView()
								.findViewById(R.id.img);
						ViewGroup.LayoutParams ps = img.getLayoutParams();
						// Two-thirds of the container width with integer division: a width of 1080
						// px gives 720 px, and 1000 gives 666.
						ps.height = width *2 / 3;
						img.setLayoutParams(ps);
						ImageLoader.getInstance().displayImage(
								trip.imageScale1, img,
								ZalteZaApp.options_head1);
					}
					holder.setVisibility(R.id.sbtitle, View.VISIBLE);
					holder.setText(R.id.sbtitle, "#"+trip.subtitles+"#");
					holder.setText(R.id.title, trip.title);
					// Set on every bind because row views are reused for other trips, and the
					// click must open the trip now bound.
					holder.getConvertView().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(
											GoodActivity.this,
											TripWebViewActivity.class);
									intent.putExtra("url", trip.url);
									intent.putExtra("title", "活动详情");
									intent.putExtra("Sharetitle", trip.title);
									intent.putExtra("thumbnail",
											trip.thumbnail);
									startActivity(intent);
								}
							});
				}
			};
			main_list.setAdapter(commonAdapter);
		} else {
			commonAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			if(data!=null&&tripDao!=null){
			String cityname = data.getStringExtra("name");
				// The chosen city id is stored on the DAO itself, because getothertriplist takes
				// no city argument. The assignment must come before the refresh. resultCode is not
				// checked, so any returned data is applied.
				tripDao.sojournCityId=data.getStringExtra("sojournCityId");
			country_name.setText(cityname);
			onRefresh(0);
			}
			break;
		}
	}
}
