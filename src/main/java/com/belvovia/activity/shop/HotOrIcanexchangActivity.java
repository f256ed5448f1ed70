/*
 * Shows a pull-to-refresh list of shop items loaded page by page through a ShopDao, with a filter
 * panel that slides in from the right. onCreate registers the activity as the DAO's response
 * listener and sends the first request. OnMessageResponse then updates paging, the empty-list
 * header and the adapter, which is built on the DAO's own shopmain list. Taps on the chips built
 * in setdata set the filter fields areatype, paixutype and shopty. Every request sends those
 * fields from onCreate, the confirm button, onRefresh and onLoadMore; page goes back to 1 for
 * every request except load-more.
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

public class HotOrIcanexchangActivity  extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse{
	public View headView;
	public TextView toprightText;
    public LinearLayout toprightbutton;
    private XListView xlistView;
    /**
     * Set to the newest instance in onCreate; being static, it keeps pointing at that activity
     * until another onCreate replaces it.
     */
    public static Activity instance;
    private TextView title;
    private ImageView back;
    /**
     * True while headView is attached as a list header; it makes sure the no-data header is added
     * and removed at most once each way.
     */
    private boolean have;
    private boolean headViewAdded = false;
    private TextView nodata;
    private ImageView noimage;
    /**
     * Created on the first mall reply and built on shopdao.shopmain itself, not on a copy.
     */
    public CommonAdapter<Shop> adapter;
    /**
     * One-based page sent to gethot: reset to 1 by refresh and confirm, incremented by load-more.
     */
    private int page = 1;
    private LinearLayout idsr;
    private LinearLayout close;
    private LinearLayout ssr;
    private FlowLayout flowLayout;
    private FlowLayout mFlowLayout;
    private LayoutInflater mInflater;
    private List<String> area = new ArrayList<String>();
    private List<String> paixu = new ArrayList<String>();
    private List<String> shop =new ArrayList<String>();
    private FlowLayout shopgift;
    private TextView shoptype;
    private TextView chongzhi;
    private TextView queren;
    /**
     * -1 means no price chip chosen; a chip tap stores its index 0 to 5.
     */
    private int areatype=-1;
    /**
     * Defaults to 0, which matches the first sort chip that setdata highlights.
     */
    private int paixutype;
    /**
     * -1 means no type chip chosen; a chip tap stores index plus one, so 1 to 3.
     */
    private int shopty =-1;
    private LinearLayout show;
    /**
     * From the intent extra "type" (default 1): 1 selects the first title, any other value the
     * second, and it is sent with every request.
     */
    private int hotorcanexchange;
    private ShopDao shopdao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.shoplistview);
		// Registering this activity as listener is what routes the DAO's replies to
		// OnMessageResponse.
		if (shopdao == null) {
			shopdao = new ShopDao(this);
			shopdao.addResponseListener(this);
		}
		instance = this;
		hotorcanexchange =getIntent().getIntExtra("type", 1);
		mInflater = LayoutInflater.from(this);
        headView = LayoutInflater.from(this).inflate (R.layout.listivew_nodata_header, null);
        nodata = (TextView) headView.findViewById(R.id.no_data);
        noimage = (ImageView)headView.findViewById(R.id.noimage);
        nodata.setText("暂时没有商品记录，去别的地方看看吧！");
        xlistView = (XListView) findViewById(R.id.referral_listview);
        xlistView.setXListViewListener(this, 0);
        // Pull-up loading stays off until a reply reports more pages.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        show = (LinearLayout) findViewById(R.id.show);
        show.setVisibility(View.GONE);
        // Must run after hotorcanexchange and mInflater are set, because it picks the title from
        // the one and builds chips with the other.
        findview();
        // First request: page 1, no price range (-1), default sort (0), no type (-1).
        shopdao.gethot(page, hotorcanexchange, areatype, paixutype, shopty);
    }
    private void findview() {
		back = (ImageView)findViewById(R.id.top_view_back);
		title = (TextView)findViewById(R.id.top_view_text);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (hotorcanexchange ==1) {
			title.setText("热门推荐");
		}else{
			title.setText("我可兑换");
		}
        ssr = (LinearLayout) findViewById(R.id.ssr);
        close = (LinearLayout) findViewById(R.id.close);
        idsr = (LinearLayout) findViewById(R.id.idsr);
        toprightbutton = (LinearLayout) findViewById(R.id.top_right_button);
        toprightbutton.setVisibility(View.VISIBLE);
        toprightText = (TextView) findViewById(R.id.top_right_text);
        toprightText.setText("筛选");
        toprightText.setTextColor(0xFF555555);
        // The panel idsr ends up 75% of screen width aligned right and close 25% aligned left; on
        // a 1080px screen that is 810px and 270px.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
	    int billwidth = (int) (screenWidth * 0.25);
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		idsr.setLayoutParams(new RelativeLayout.LayoutParams(billwidth,screenHeight));
		RelativeLayout relativeLayout = new RelativeLayout(this);
	    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams((int) (screenWidth * 0.75),screenHeight);
	    lp.setMargins(0, 0, 0, 0);
	    RelativeLayout.LayoutParams relativeParams =new RelativeLayout.LayoutParams(lp);
	    relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    idsr.setLayoutParams(relativeParams);
	    ViewGroup.MarginLayoutParams lp1 = new ViewGroup.MarginLayoutParams(billwidth,screenHeight);
	    lp1.setMargins(0, 0, 0, 0);
	    RelativeLayout.LayoutParams relativeParams1 =new RelativeLayout.LayoutParams(lp1);
	    relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    close.setLayoutParams(relativeParams1);
		// Opening the filter shows idsr and close and slides ssr left by 75% of width in 100 ms,
		// for example from 0 to -810 on a 1080px screen.
		toprightbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.VISIBLE);
				close.setVisibility(View.VISIBLE);
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				int screenHeight = getResources().getDisplayMetrics().heightPixels;
				float from1 = 0;
				float to2 = (int) (-screenWidth * 0.75);
				ObjectAnimator mAnimatorTranslate = ObjectAnimator.ofFloat(ssr,"translationX",from1,to2);
				mAnimatorTranslate.setDuration(100);
				mAnimatorTranslate.start();
			}
		});
		// Closing reverses the slide without sending a request, so chip selections stay as they
		// are until confirmed.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				float from1 = (int) (-screenWidth * 0.75);
				float to2 = 0;
				ObjectAnimator mAnimatorTranslate = ObjectAnimator.ofFloat(ssr,"translationX",from1,to2);
				mAnimatorTranslate.setDuration(100);
				mAnimatorTranslate.start();
			}
		});
		flowLayout = (FlowLayout) findViewById(R.id.hot_city);
		mFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
		shopgift = (FlowLayout) findViewById(R.id.shopgift);
		shopgift.setVisibility(View.VISIBLE);
		shoptype = (TextView) findViewById(R.id.shopgifttype);
		shoptype.setVisibility(View.VISIBLE);
		shop.add("商品");
		shop.add("礼券");
		shop.add("现金");
		area.add("我可兑换");
		area.add("1千以下");
		area.add("1千-2千");
		area.add("2千-3千");
		area.add("3千-4千");
		area.add("4千以上");
		paixu.add("综合排序");
		paixu.add("从少到多");
		paixu.add("从多到少");
		chongzhi =(TextView)findViewById(R.id.chongzhishop);
		queren = (TextView)findViewById(R.id.queren);
		// Confirm closes the panel the same way, then reloads from page 1 with the current filter
		// values.
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				float from1 = (int) (-screenWidth * 0.75);
				float to2 = 0;
				ObjectAnimator mAnimatorTranslate = ObjectAnimator.ofFloat(ssr,"translationX",from1,to2);
				mAnimatorTranslate.setDuration(100);
				mAnimatorTranslate.start();
				page =1;
				shopdao.gethot(page, hotorcanexchange, areatype, paixutype, shopty);
			}
		});
		// Reset rebuilds all chips so their highlight goes back to the default, then sets the
		// three filters back to their starting values; nothing is requested until confirm.
		chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flowLayout.removeAllViews();
				mFlowLayout.removeAllViews();
				shopgift.removeAllViews();
				setdata();
				paixutype = 0;
				areatype = -1;
				shopty = -1;
			}
		});
		setdata();
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The refresh and load-more indicators are stopped for every reply, whatever its URL.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // Replies are told apart only by the end of their URL.
        if (url.endsWith("/rs/integralMall/mall")) {
        	if (shopdao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			}else {
				xlistView.setPullLoadEnable(true);
			}
        	// An empty result adds the no-data header; a non-empty one removes it, and have keeps
        	// each call from repeating.
        	if (shopdao.shopmain.size() == 0) {
        		if (!have) {
        			xlistView.addHeaderView(headView);
        			have = true;
				}
			}else {
				if (have) {
					xlistView.removeHeaderView(headView);
					have = false;
				}
			}
        	initData();
        }
	}
	private void initData() {
		if (adapter == null) {
			// Because the adapter holds the DAO's list object, later replies show up through
			// notifyDataSetChanged only while the DAO keeps filling that same list.
			adapter = new CommonAdapter<Shop>(HotOrIcanexchangActivity.this, shopdao.shopmain, R.layout.shopmainitem) {
				@Override
				public void convert(ViewHolder helper, final Shop item) {
					helper.setText(R.id.name, item.name);
					helper.setText(R.id.shengyu,"剩余"+item.num+"份");
					helper.setText(R.id.jiage, String.valueOf(item.integral));
					ImageView priceImage = (ImageView) helper.getConvertView().findViewById(R.id.img);
					ImageLoader.getInstance().displayImage(item.imageUrl, priceImage, ZalteZaApp.options);
					// Tapping the row's more button opens ShopDetail with the item's id and type.
					helper.setOnClickListener(R.id.more, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HotOrIcanexchangActivity.this, ShopDetail.class);
							intent.putExtra("id", item.id);
							intent.putExtra("type", item.type);
							startActivity(intent);
						}
					});
				}
			};
			xlistView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onRefresh(int id) {
		page =1;
		shopdao.gethot(page, hotorcanexchange, areatype, paixutype, shopty);
	}
	@Override
	public void onLoadMore(int id) {
		// Incremented before the request, so from page 1 the next call asks for page 2.
		page++;
		shopdao.gethot(page, hotorcanexchange, areatype, paixutype, shopty);
	}
	/**
	 * Builds the three chip groups. Each chip's listener highlights that chip, stores its value
	 * and resets the background and text color of every other chip in its group.
	 */
	private void setdata(){
		for (int i = 0; i < shop.size(); i++) {
			  final TextView tv = (TextView) mInflater.inflate(R.layout.shopforsearch, shopgift, false);
			   tv.setText("" + shop.get(i));
			   shopgift.addView(tv);
			    final int jj=i;
			   tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(Color.WHITE);
					// Offset by one so the third chip (index 2) gives shopty 3.
					shopty = jj+1;
					for (int j = 0; j < shopgift.getChildCount(); j++) {
						if (jj == j) {
							continue;
						}else {
							shopgift.getChildAt(j).setBackgroundResource(R.drawable.shop);
							((TextView)shopgift.getChildAt(j).findViewById(R.id.view)).setTextColor(0xFF555555);
						}
					}
				}
			
			});
		}
		for (int i = 0; i < area.size(); i++) {
			  final TextView tv = (TextView) mInflater.inflate(R.layout.shopforsearch, flowLayout, false);
			   tv.setText("" + area.get(i));
			   flowLayout.addView(tv);
			    final int jj=i;
			   tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(Color.WHITE);
					// Stored as the plain index, so the first chip gives 0 and the last 5.
					areatype = jj;
					for (int j = 0; j < flowLayout.getChildCount(); j++) {
						if (jj == j) {
							continue;
						}else {
							flowLayout.getChildAt(j).setBackgroundResource(R.drawable.shop);
							((TextView)flowLayout.getChildAt(j).findViewById(R.id.view)).setTextColor(0xFF555555);
						}
					}
				}
			
			});
		}
		for (int i = 0; i < paixu.size(); i++) {
			  final TextView tv = (TextView) mInflater.inflate(R.layout.shopforsearch, mFlowLayout, false);
			   tv.setText("" + paixu.get(i));
			   // Only the first sort chip starts highlighted, matching paixutype 0.
			   if (i==0) {
				   tv.setBackgroundResource(R.drawable.dianji);
				   tv.setTextColor(Color.WHITE);
			}
			   mFlowLayout.addView(tv);
			    final int jj=i;
			   tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					paixutype = jj;
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(Color.WHITE);
					for (int j = 0; j < mFlowLayout.getChildCount(); j++) {
						if (jj == j) {
							continue;
						}else {
							mFlowLayout.getChildAt(j).setBackgroundResource(R.drawable.shop);
							((TextView)mFlowLayout.getChildAt(j).findViewById(R.id.view)).setTextColor(0xFF555555);
						}
					}
				}
			
			});
		}
		
	}
}
