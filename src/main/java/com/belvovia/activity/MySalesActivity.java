/*
 * Shows the user's sales records under a banner with the total amount, paged through SalesDAO.
 * onCreate first fills the list from cached data, then requests page 1. Each response updates
 * load-more availability, the no-data header, the amount and the adapter. Pull-to-refresh resets
 * to page 1 and load-more asks for the next page; the response listener is detached in onDestroy.
 */
package com.belvovia.activity;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.MySalesAdapter;
import com.belvovia.adapter.PopMenuAdapter;
import com.belvovia.dao.SalesDAO;
import com.belvovia.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySalesActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	private ImageView back;
	private TextView title;
	private TextView nodata;
	private TextView amountTextView;
	private ImageView noimage;
	private MySalesAdapter adapter;
	private int position;
	private TextView typeTextView;
	private SalesDAO salesDao;
	private ListView listview;
	private View view;
	private Resources resource;
	private MyListView mListView;
	private PopupWindow popupWindow;
	/**
	 * Tracks whether headView is attached, so it is added at most once and removed only when
	 * present; every add or remove below updates this flag with it.
	 */
	private boolean headViewAdded = false;
	private View headView;
	LinearLayout bannerView;
	public Handler messageHandler;
	/**
	 * Page for the next request: reset to 1 on refresh and incremented on each load-more.
	 */
	private int page = 1;

	private List<String> groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sales);
		resource = this.getBaseContext().getResources();
		back = (ImageView) this.findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		title = (TextView) this.findViewById(R.id.top_view_text);
		title.setText(resource.getString(R.string.my_sales));
		bannerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.my_sales_banner, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView) headView.findViewById(R.id.noimage);
		noimage.setVisibility(View.GONE);
		nodata.setText("一毛钱都没有");
		amountTextView = (TextView) bannerView.findViewById(R.id.sales_amount);
		mListView = (MyListView) this.findViewById(R.id.sales_listview);
		// The banner is added as the first header, so it stays above the no-data header added
		// later.
		mListView.addHeaderView(bannerView);
		mListView.bannerView = bannerView;
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
		typeTextView = (TextView) bannerView.findViewById(R.id.sales_type);
		// The type selector starts hidden, so its popup menu opens only if the label is made
		// visible.
		typeTextView.setVisibility(View.GONE);
		typeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
		if (salesDao == null) {
			salesDao = new SalesDAO(this);
		}
		// Cached data fills the screen before the network reply. An empty cached list shows the
		// no-data header; no cache means a null adapter plus that header.
		if (salesDao.readCacheData()) {
			if (salesDao.salesList.size() == 0) {
				if (!headViewAdded) {
					mListView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					mListView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if (adapter == null) {
					adapter = new MySalesAdapter(this, salesDao.salesList);
				}
				mListView.setAdapter(adapter);
				amountTextView.setText("¥" + salesDao.amount);
			}
		} else {
			mListView.setAdapter(null);
			if (!headViewAdded) {
				mListView.addHeaderView(headView);
				headViewAdded = true;
			}
		}

		salesDao.addResponseListener(this);
		// Page 1 is requested whether or not the cache was read, and the response overwrites what
		// the cache showed.
		salesDao.getSalesList(page);

		

	}

	private void showWindow(View showView) {
		// The popup and its menu list are built on the first open and reused afterwards.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pop_menu, null);
			listview = (ListView) view.findViewById(R.id.listivew);
			groups=new ArrayList<String>();
			groups.add("所有");
			groups.add("分享奖励");
			groups.add("收入佣金");
			groups.add("红包奖励");
			PopMenuAdapter adapter=new PopMenuAdapter(this,groups);
			listview.setAdapter(adapter);
			popupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		//使其获得焦点
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Half the screen width minus half the popup width, used as the x offset from the anchor's
		// left edge.
		int xPos = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		popupWindow.showAsDropDown(showView,xPos,0);
		// Picking an entry only changes the label text and closes the popup; it sends no new
		// request.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				typeTextView.setText(groups.get(position));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

			}
		});

	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		this.salesDao.getSalesList(page);
	}

	@Override
	public void onLoadMore(int id) {
		// Example: after page 1 has loaded, the first load-more requests page 2.
		page += 1;
		this.salesDao.getSalesList(page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Refresh and load-more indicators are stopped for every response, whatever its url.
		mListView.setRefreshTime();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (url.endsWith("/rs/baobei/saleslist")) {
			// isMore of 0 turns load-more off; any other value turns it on.
			if (salesDao.paginated.isMore == 0) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}
			if (salesDao.salesList.size() == 0) {
				if (!headViewAdded) {
					mListView.addHeaderView(headView);
					headViewAdded = true;
					// An empty list also turns load-more off when the no-data header is first
					// added.
					mListView.setPullLoadEnable(false);
				}
			} else {
				if (headViewAdded) {
					mListView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			// An amount that is null, empty or the literal text "null" is shown as ¥0.0.
			if (salesDao.amount == null||salesDao.amount.equals("")||salesDao.amount.equals("null")) {
				amountTextView.setText("¥0.0");
			}else{
				amountTextView.setText("¥"+salesDao.amount);
			}
			
			// The adapter is created once from salesDao.salesList; later responses only call
			// notifyDataSetChanged, so it keeps showing the list object it was built with.
			if (adapter == null) {
				adapter = new MySalesAdapter(this, salesDao.salesList);
				mListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Detaching the listener stops later DAO responses from reaching this destroyed activity.
		if(salesDao!=null){
			salesDao.removeResponseListener(this);
		}
	}

}
