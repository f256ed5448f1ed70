/*
 * Shows a shop list in an XListView beside a category menu and a slide-in filter panel, and
 * fetches its pages through ShopDao. onCreate creates the dao and registers this activity as its
 * response listener before findAllAndInitViews runs, because that method builds the filter chips
 * and sends the first getmainlist request for page 1. Replies come back through OnMessageResponse.
 * It rebuilds the menu with initmenu, switches load-more and the empty header on or off, and then
 * refreshes the list with initData. The menu position pos, the filters areatype and paixutype, and
 * page are shared by the menu, the confirm button, refresh and load-more; each of these calls
 * getmainlist for positions 0 to 2 and getmainlist2 for any other position.
 */
package com.belvovia.activity.shop;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.belvovia.dao.ShopDao;
import com.belvovia.model.shop.Shop;
import com.belvovia.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopMainActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse
{


	public CommonAdapter<Shop> adapter;
	private CommonAdapter<Shop> menuadapter;
	private XListView xlistView;
	/**
	 * Holds the most recently created instance; onCreate sets it and nothing here clears it.
	 */
	public static Activity instance = null;

	private LinearLayout idsr;
	private ListView menu;
	private TextView chongzhi;
	private TextView queren;
	private LinearLayout ssr;
	
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public LinearLayout toprightbutton;
	public TextView toprightText;
	private ShopDao shopdao;
	private LinearLayout close;
	/**
	 * Sent as the exchange type for menu positions 0 to 2; it is set to the tapped menu position
	 * and starts at 0 for the first entry.
	 */
	private int exchangeType=0;
	/**
	 * True while headView is attached to the list, so the empty-state header is added at most once
	 * across repeated empty responses.
	 */
	private boolean addhead;
	private TextView nodata;
	private ImageView noimage;
	/**
	 * 1-based page index; every new query resets it to 1 and onLoadMore advances it.
	 */
	private int page=1;

	private List<String> area = new ArrayList<String>();
	private List<String> paixu = new ArrayList<String>();
	private List<String> shangpin = new ArrayList<String>();
	private FlowLayout mFlowLayout;
	private FlowLayout flowLayout;
	private LayoutInflater mInflater;
	private FlowLayout sflowLayout;
	private TextView hot_city_text;
	private TextView hot_laout_text;
	/**
	 * Index into area of the chosen chip, or -1 when none is chosen; it starts at -1 and reset
	 * returns it there.
	 */
	private int areatype=-1;
	/**
	 * Index into paixu of the chosen sort chip; it defaults to 0, which matches the first chip
	 * that setdata shows as selected.
	 */
	private int paixutype;
	/**
	 * Position of the selected menu entry; 0 to 2 send queries to getmainlist and higher values
	 * send them to getmainlist2.
	 */
	private int pos;
	private int shoptype;
	/**
	 * Name of the selected menu entry, used as the query for positions above 2.
	 */
	private String type="";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoplistview);
		// The dao must exist before findAllAndInitViews runs, because that method sends the first
		// request through it.
		if (shopdao==null){
			shopdao = new ShopDao(this);
			shopdao.addResponseListener(this);
		}
		instance = this;
		mInflater = LayoutInflater.from(this);
		findAllAndInitViews();
		// headView is only shown when a response yields an empty list; it is inflated once and
		// reused.
		headView=LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		nodata=(TextView) headView.findViewById(R.id.no_data);
		noimage=(ImageView) headView.findViewById(R.id.noimage);
		nodata.setText("暂时没有商品记录，去别的地方吧！");

		xlistView = (XListView) findViewById(R.id.referral_listview);
		xlistView.setXListViewListener(this,0);
		// Load-more stays off until a response reports further pages.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		menu = (ListView) findViewById(R.id.menu);


	}


	private void findAllAndInitViews() {
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topViewBackImageView.setVisibility(View.VISIBLE);
		
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		topViewTextView.setText("积分商城");

		ssr = (LinearLayout) findViewById(R.id.ssr);
		close=(LinearLayout) findViewById(R.id.close);
		idsr=(LinearLayout) findViewById(R.id.idsr);
		toprightbutton = (LinearLayout) findViewById(R.id.top_right_button);
		toprightbutton.setVisibility(View.VISIBLE);
		
		toprightText = (TextView) findViewById(R.id.top_right_text);
		toprightText.setText("筛选");
		toprightText.setTextColor(0xff555555);

		// The filter panel idsr takes the right 75% of the screen and the close strip takes the
		// left 25%; on a screen 1080 px wide that is 810 px and 270 px.
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		int ss=(int) (screenWidth*0.25);
		int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		idsr.setLayoutParams(new RelativeLayout.LayoutParams(ss, screenHeight));

		RelativeLayout relativeLayout = new RelativeLayout(this);
		ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams((int) (screenWidth*0.75), screenHeight);
		marginParams.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(marginParams);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		idsr.setLayoutParams(params);
		
		ViewGroup.MarginLayoutParams marginParams2 = new ViewGroup.MarginLayoutParams(ss, screenHeight);
		marginParams2.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams params2;
		params2 = new RelativeLayout.LayoutParams(marginParams2);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		close.setLayoutParams(params2);
		
		// Opening the filter shows both overlays and slides ssr left by the panel width, for
		// example to -810 px on a 1080 px screen.
		toprightbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.VISIBLE);
				close.setVisibility(View.VISIBLE);
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				int screenHeight = getResources().getDisplayMetrics().heightPixels;
				ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX",0,-(int) (screenWidth * 0.75)); 
				animator.setDuration(100); // 设置时间
				animator.start();

			}
		});

		// Tapping the left strip hides both overlays and slides ssr back from minus the panel
		// width to 0.
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX",-(int) (screenWidth * 0.75),0); 
				animator.setDuration(100); // 设置时间
				animator.start();			

			}
		});
		
		addclick();		
		// Initial load: page 1, exchange type 0, no area filter (-1) and sort 0.
		shopdao.getmainlist(page,exchangeType, -1, 0);
	}

	/**
	 * Builds the filter chips and wires the confirm and reset buttons; the label lists are
	 * appended to here, so a second call would duplicate every chip.
	 */
	private void addclick() {
		sflowLayout = (FlowLayout) findViewById(R.id.type_shop);
		flowLayout = (FlowLayout) findViewById(R.id.hot_city);
		mFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
		hot_laout_text=(TextView) findViewById(R.id.hot_laout_text);
		hot_city_text=(TextView) findViewById(R.id.hot_city_text);

		// The position of a label in this list becomes areatype when its chip is tapped.
		area.add("我可兑换");
		area.add("1千以下");
		area.add("1千-2千");
		area.add("2千-3千");
		area.add("3千-4千");
		area.add("4千以上");


		paixu.add("综合排序");
		paixu.add("从少到多");
		paixu.add("从多到少");
		
		setdata();
		chongzhi=(TextView) findViewById(R.id.chongzhishop);
		queren=(TextView) findViewById(R.id.queren);
		// Confirm queries page 1 again with the current filters, on the same route as the selected
		// menu entry, then closes the panel the same way the close strip does.
		queren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				page=1;
				if(pos<=2){
					shopdao.getmainlist(page,exchangeType, areatype, paixutype);
				}else{
					shopdao.getmainlist2(page,type, areatype, paixutype);
				}
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX",-(int) (screenWidth * 0.75),0); 
				animator.setDuration(100); // 设置时间
				animator.start();	
			}
		});
		// Reset rebuilds both chip rows from the label lists so the highlights return to their
		// defaults, and clears the filter values; it sends no request until confirm is tapped.
		chongzhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flowLayout.removeAllViews();
				mFlowLayout.removeAllViews();
				setdata();
				areatype=-1;
				paixutype=0;
				
			}
		});
	}

	/**
	 * Inflates one chip per label, into flowLayout for area and into mFlowLayout for sort; each
	 * chip keeps its index in jj, which equals its child index because chips are added in list
	 * order.
	 */
	private void setdata() {
		for (int i = 0; i < area.size(); i++) {

			final TextView tv = (TextView) mInflater.inflate(R.layout.shopforsearch,
					flowLayout, false);
			tv.setText(area.get(i));
			flowLayout.addView(tv);
			final int jj = i;
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Selecting a chip highlights it and repaints every other child in the plain
					// style, so at most one area chip is highlighted; for example, tapping the
					// third chip sets areatype to 2.
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(Color.WHITE);
					areatype=jj;
					for (int i = 0; i < flowLayout.getChildCount(); i++) {
						if (jj != i) {
							flowLayout.getChildAt(i).setBackgroundResource(R.drawable.shop);
							TextView t = (TextView) flowLayout.getChildAt(i).findViewById(R.id.view);
							t.setTextColor(0xff555555);
						}
					}

				}
			});
		}
		
		for (int i = 0; i < paixu.size(); i++) {

			final TextView tv = (TextView) mInflater.inflate(R.layout.shopforsearch,
					mFlowLayout, false);
			tv.setText(paixu.get(i));
			// The first sort chip starts highlighted because paixutype defaults to 0.
			if (i == 0) {
				tv.setBackgroundResource(R.drawable.dianji);
				tv.setTextColor(Color.WHITE);
			}

			mFlowLayout.addView(tv);
			final int jj = i;
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					paixutype=jj;
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(Color.WHITE);
					for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
						if (jj != i) {
							mFlowLayout.getChildAt(i).setBackgroundResource(R.drawable.shop);
							TextView t = (TextView) mFlowLayout.getChildAt(i).findViewById(R.id.view);
							t.setTextColor(0xff555555);
						}
					}

				}
			});
		}
	}

/**
 * Pull-to-refresh restarts from page 1 with the current menu position and filters.
 */
public void onRefresh(int id) {
	page=1;
	if(pos<=2){
		shopdao.getmainlist(page,exchangeType, areatype, paixutype);
	}else{
		shopdao.getmainlist2(page,type, areatype, paixutype);
	}
}

/**
 * Requests the next page along the same route, keeping the current filters.
 */
public void onLoadMore(int id) {
	page++;
	if(pos<=2){
		shopdao.getmainlist(page,exchangeType, areatype,paixutype);
	}else{
		shopdao.getmainlist2(page,type, areatype,paixutype);
	}
}

@Override
public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	// The refresh and load-more indicators are stopped for every response, whatever its URL.
	xlistView.setRefreshTime();
	xlistView.stopRefresh();
	xlistView.stopLoadMore();


	// Only responses whose URL ends with the mall path update the screen.
	if (url.endsWith("/rs/integralMall/mall")) {
		initmenu();
		// An isMore of 0 means there is no further page, so load-more is disabled; any other value
		// enables it.
		if (shopdao.paginated.isMore==0) {
			xlistView.setPullLoadEnable(false);
			}
			else{
				xlistView.setPullLoadEnable(true);
			}
			// An empty result attaches headView once, guarded by addhead; a non-empty result
			// detaches it.
			if(shopdao.shopmain.size()==0){
				if(!addhead){
					xlistView.addHeaderView(headView);
				}
				addhead=true;
			}else{
				xlistView.removeHeaderView(headView);
				addhead=false;
			}
		initData();
	}
}
public View headView;

/**
 * The adapter is created on the first response and bound to the shopdao.shopmain list object;
 * later responses only notify it, so the rows follow whatever that same list holds.
 */
private void initData() {
	if (adapter == null){
		adapter = new CommonAdapter<Shop>(ShopMainActivity.this, shopdao.shopmain,
				R.layout.shopmainitem) {
			@Override
			public void convert(ViewHolder holder, final Shop t) {

				holder.setText(R.id.name,t.name);
				holder.setText(R.id.shengyu,""+"剩余"+t.num+"份");
				holder.setText(R.id.jiage,""+String.valueOf(t.integral));

				ImageLoader.getInstance().displayImage(t.imageUrl,(ImageView) holder.getConvertView().findViewById(R.id.img),
						ZalteZaApp.options);
				// The row's more view opens ShopDetail with the item's id and type as extras.
				holder.setOnClickListener(R.id.more, new View.OnClickListener()
				{

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(ShopMainActivity.this,ShopDetail.class);
						intent.putExtra("id", t.id);
						intent.putExtra("type", t.type);
						startActivity(intent);
					}
				});
			}
		};
		xlistView.setAdapter(adapter);
	}else{

		adapter.notifyDataSetChanged();
	}
}

/**
 * Uses the same create-once-then-notify pattern for the menu, bound to shopdao.shopmenu.
 */
private void initmenu() {
	if (menuadapter == null){
		menuadapter = new CommonAdapter<Shop>(ShopMainActivity.this, shopdao.shopmenu,
				R.layout.shopmenu) {
			@Override
			public void convert(final ViewHolder holder, final Shop t) {


				// The row at pos gets a white background and the highlight text colour; positions
				// 0 to 2 use fixed drawables and later rows load selectedImage.
				if(pos==holder.getPosition()){
					holder.setBackRoundColor(R.id.menu, Color.WHITE);
					holder.setTextColor(R.id.name, 0xfffd8238);
					if(pos==0){
						holder.setBackgroundResource(R.id.img, R.drawable.tuijianc);
					}else if(pos==1){
						holder.setBackgroundResource(R.id.img, R.drawable.liquanc);
					}else if(pos==2){
						holder.setBackgroundResource(R.id.img, R.drawable.xianjinc);
					}else{
						ImageLoader.getInstance().displayImage(t.selectedImage,(ImageView) holder.getConvertView().findViewById(R.id.img),
								ZalteZaApp.options);

					}
				}else{
					// Every other row gets grey colours, the unselected drawable for positions 0
					// to 2, and imageUrl for later positions.
					holder.setBackRoundColor(R.id.menu, 0xffEEEEEE);
					holder.setTextColor(R.id.name, 0xff919191);	
					if(holder.getPosition()==0||holder.getPosition()==1||holder.getPosition()==2){

						if(holder.getPosition()==1){
							holder.setBackgroundResource(R.id.img, R.drawable.liquanh);
						}else if(holder.getPosition()==0){
							holder.setBackgroundResource(R.id.img, R.drawable.tuijianh);
						}else if(holder.getPosition()==2){
							holder.setBackgroundResource(R.id.img, R.drawable.xianjinh);
						}
					}else{
						ImageLoader.getInstance().displayImage(t.imageUrl,(ImageView) holder.getConvertView().findViewById(R.id.img),
								ZalteZaApp.options);
					}
				}

				holder.setText(R.id.name, t.name);

				holder.setOnClickListener(R.id.menu, new View.OnClickListener()
				{

					@Override
					public void onClick(View v) {
						// Tapping an entry stores its position in both pos and exchangeType,
						// redraws the menu so the highlight moves, and queries page 1 again; for
						// positions above 2 the entry name becomes type, so tapping the fourth
						// entry sends its name through getmainlist2.
						pos=holder.getPosition();
						menuadapter.notifyDataSetChanged();
						exchangeType=holder.getPosition();
						page=1;
						if(pos<=2){
							shopdao.getmainlist(page,exchangeType, areatype, paixutype);
						}else{
							type=t.name;
							shopdao.getmainlist2(page,type, areatype, paixutype);
						}
					}
				});
				

			}
		};
		menu.setAdapter(menuadapter);
	}else{
		menuadapter.notifyDataSetChanged();
	}
}
}
