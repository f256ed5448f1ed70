/*
 * Shows the user's wallet: a banner with the balance heads a pull-to-refresh MyListView of
 * YongJinDAO entries, and a top-right button opens a withdrawal web page when the balance is above
 * zero. onCreate wires the views, fills the list and balance from the DAO's cache and registers
 * the activity as response listener, but sends no request. onResume requests page 1 every time the
 * screen comes to the front. Refresh and load-more request pages with the current type, and
 * OnMessageResponse updates the load-more flag, empty-state header, balance text and adapter. A
 * popup of four categories can set typeTextView's text.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import com.belvovia.Util;
import com.belvovia.adapter.MyYongJinAdapter;
import com.belvovia.adapter.PopMenuAdapter;
import com.belvovia.dao.YongJinDAO;
import com.belvovia.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyYongJinActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {
	private Resources resource;
	private TextView title;
	private ImageView back;
	private YongJinDAO yongjinDao;
	private MyListView mListView;
	private MyYongJinAdapter adapter;
	private TextView nodata;
	private ImageView noimage;
	private View headView;
	/**
	 * True while headView is attached; checked before each add or remove of headView so it is
	 * neither doubled nor removed when absent.
	 */
	private boolean headViewAdded = false;
	private int page = 1;
	private TextView typeTextView;
	LinearLayout bannerView;
	private PopupWindow popupWindow;
	private View view;
	/**
	 * Sent with every list request; it starts at 0 and nothing in this class changes it.
	 */
	private int type = 0;
	private TextView amountTextView;
	private ListView listview;
	private List<String> groups;
	private LinearLayout layout_withdraw;
	
	public Handler messageHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_yongjin);
		resource = getBaseContext().getResources();
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView) headView.findViewById(R.id.noimage);
		// The empty state here shows text only.
		noimage.setVisibility(View.GONE);
		nodata.setText("一毛钱都没有");
		
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(resource.getString(R.string.my_qianbao));
		bannerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.my_yongjin_banner, null);
		amountTextView = (TextView) bannerView.findViewById(R.id.yongjin_amount);
		LinearLayout layout_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		TextView right_button_textView = (TextView) findViewById(R.id.top_right_text);
		layout_right_button.setVisibility(View.VISIBLE);
		right_button_textView.setText("提现");
		right_button_textView.setTextColor(getResources().getColor(R.color.gray1));
		layout_withdraw = (LinearLayout) bannerView.findViewById(R.id.layout_withdraw);
		layout_right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				// Guarded by a null check on the DAO and a positive balance: e.g. a balance of 0.0
				// shows the not_sufficient_funds toast instead of opening SharedWebViewActivity.
				if ( yongjinDao != null && yongjinDao.balance > 0.0 ){
					Intent it_share = new Intent(MyYongJinActivity.this, SharedWebViewActivity.class);
					it_share.putExtra("weburl", "http://www.wallet-host.example/html/app/deposit.html");
					it_share.putExtra("webtitle", "盘客宝钱包微信提现说明");
					it_share.putExtra("title","盘客宝钱包微信提现说明");
					it_share.putExtra("isExtUrl", true);
					it_share.putExtra("description", "盘客宝钱包微信提现说明");
					it_share.putExtra("photo_url", "http://www.wallet-host.example/upload/image/app.png");
					MyYongJinActivity.this.startActivity(it_share);
					MyYongJinActivity.this.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				} else {
					Util.showToastView(MyYongJinActivity.this, R.string.not_sufficient_funds);
				}
				
				} catch ( Exception e){
					// Any exception from building or starting the intent is only printed, so the
					// click does not crash the activity on such failures.
					e.printStackTrace();
				}
				
			}
		} );
		mListView = (MyListView) findViewById(R.id.yongjin_listview);
		// The banner is added as the first header, so the empty-state header added later sits
		// below it; MyListView also keeps a reference to it.
		mListView.addHeaderView(bannerView);
		mListView.bannerView = bannerView;
		// Refresh is on from the start; load-more waits for a reply reporting more pages.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
		
		typeTextView = (TextView) bannerView.findViewById(R.id.yongjin_type);
		// Hidden, so the category popup it opens is not reachable while it stays hidden.
		typeTextView.setVisibility(View.GONE);
		typeTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});
		if (yongjinDao == null) {
			yongjinDao = new YongJinDAO(MyYongJinActivity.this);
		}
		// A non-empty cache fills the list and balance at once; an empty one shows the header.
		if (yongjinDao.readCacheData()) {
			if (yongjinDao.yongjinList.size() == 0) {
				if (!headViewAdded) {
					mListView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					mListView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if (adapter == null)
					adapter = new MyYongJinAdapter(MyYongJinActivity.this,
							yongjinDao.yongjinList);
				mListView.setAdapter(adapter);
				// The balance is shown as ¥ followed by Util.amountFormat's rendering of
				// yongjinDao.balance.
				amountTextView.setText("¥" + Util.amountFormat.format(yongjinDao.balance));
			}

		} else {
			mListView.setAdapter(null);
			if (!headViewAdded) {
				mListView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		// No request here: onResume, which runs after onCreate, issues the first load.
		yongjinDao.addResponseListener(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Each return to the screen reloads from page 1, e.g. after coming back from the
		// withdrawal page.
		page = 1;
		yongjinDao.getYongJinList(page, type);
		
	}
	private void showWindow(View parent) {
		// The popup and its four-item menu are built on the first call and reused afterwards.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pop_menu, null);
			listview = (ListView) view.findViewById(R.id.listivew);
			groups = new ArrayList<String>();
			groups.add("所有");
			groups.add("分享奖励");
			groups.add("收入佣金");
			groups.add("红包奖励");
			PopMenuAdapter adapter = new PopMenuAdapter(MyYongJinActivity.this, groups);
			listview.setAdapter(adapter);
			popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable together with focusable and outside-touchable is what lets a touch
		// outside dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Horizontal offset from the parent's left edge: half the display width minus half of
		// popupWindow.getWidth().
		int xPos = manager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		popupWindow.showAsDropDown(parent, xPos, 0);
		// The item listener is set again on each show, replacing the previous one.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes groups, so the chosen label is copied into typeTextView.
				typeTextView.setText(groups.get(pos));
				if(popupWindow != null)
					popupWindow.dismiss();
			}

		});
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		yongjinDao.getYongJinList(page, type);
	}

	@Override
	public void onLoadMore(int id) {
		// Advances before requesting; e.g. after page 1, pulling up asks for page 2 with the same
		// type.
		page++;
		yongjinDao.getYongJinList(page, type);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Indicators are stopped for every reply, before the URL is checked, so a reply from
		// another endpoint also ends a refresh.
		mListView.setRefreshTime();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (url.endsWith("/rs/baobei/yongjin")) {
			// isMore of 0 disables pulling up; any other value enables it.
			if (yongjinDao.paginated.isMore == 0) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
			}
			if (yongjinDao.yongjinList.size() == 0) {
				if (!headViewAdded) {
					mListView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					mListView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			// The balance is rewritten on each matching reply, even when the list is empty.
			amountTextView.setText("¥" + Util.amountFormat.format(yongjinDao.balance));
			// Built once over yongjinDao.yongjinList and afterwards only notified, so rows update
			// only if the DAO refills that same list object.
			if (adapter == null) {
				adapter = new MyYongJinAdapter(MyYongJinActivity.this,
						yongjinDao.yongjinList);
				mListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so the DAO stops calling back into this finished activity.
		if (yongjinDao != null)
			yongjinDao.removeResponseListener(this);
	}
}
