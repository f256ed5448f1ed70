/*
 * Shows the user's exchange records as a pull-to-refresh list, with a slide-in filter panel for
 * item type and order status. Each request goes through ShopDao.jilu with the current page, status
 * and goodsType, and results come back through OnMessageResponse. That method toggles load-more
 * and the empty-state header, then binds shopdao.shopmain through initData. The filter chips only
 * change status and goodsType; the list reloads with them on confirm, pull-to-refresh or resume.
 * Tapping a row's more button opens DuihuanXq for that record.
 */
package com.belvovia.activity.shop;

import android.animation.ObjectAnimator;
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

public class DuihuanActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{
	private XListView xlistView;
	public View headView;
	private LinearLayout idsr;
	private LinearLayout ssr;
	private LinearLayout close;
	private ImageView back;
	/**
	 * One-based page number sent with every jilu call. It is reset to 1 by refresh, confirm and
	 * resume, and incremented only by load-more.
	 */
	private int page = 1;
	public  LinearLayout toprightbutton;
	public TextView toprightText;
	private TextView title;
	private TextView nodata;
	private ImageView noimage;
	/**
	 * Records whether headView is currently attached, so the empty header is added or removed at
	 * most once per change between empty and non-empty results.
	 */
	private boolean have;
	private FlowLayout mFlowLayout;
	private FlowLayout flowLayout;
	private TextView queren;
	private TextView chongzhi;
	private LayoutInflater mInflater;
	private List<String> area = new ArrayList<String>();
	private List<String> paixu = new ArrayList<String>();
	public CommonAdapter<Shop> adapter;
	private int goodsType = -1;// 类型-1全部0商品1礼券2现金
	private int status = -1;// 状态-1全部0待发货1待收货2交易完成3已到帐户
	private ShopDao shopdao;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihuanactivitylist);
        // The dao is created once, and this activity registers as its listener so that every jilu
        // result reaches OnMessageResponse.
        if (shopdao==null) {
        	shopdao = new ShopDao(this);
        	shopdao.addResponseListener(this);
		}
        mInflater=LayoutInflater.from(this);
        // Header holding the empty-list message; OnMessageResponse attaches it only when the
        // result list is empty.
        headView= LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        nodata=(TextView) headView.findViewById(R.id.no_data);
        noimage=(ImageView) headView.findViewById(R.id.noimage);
        nodata.setText("暂时没有兑换记录，快去兑换商品吧！");
    	xlistView = (XListView) findViewById(R.id.shoplist);
    	xlistView.setXListViewListener(this,0);
		// Load-more stays off until a response reports further pages.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		back = (ImageView) findViewById(R.id.top_view_back);
		title = (TextView) findViewById(R.id.top_view_text);
		getIntent().getIntExtra("type", 0);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("兑换记录");
		// The first request asks for page 1 with both filters at -1.
		shopdao.jilu(page,status,goodsType);
		ssr = (LinearLayout) findViewById(R.id.ssr);
		close=(LinearLayout) findViewById(R.id.close);
		idsr = (LinearLayout) findViewById(R.id.idsr);
		toprightbutton = (LinearLayout) findViewById(R.id.top_right_button);
		toprightbutton.setVisibility(View.VISIBLE);
		toprightText = (TextView) findViewById(R.id.top_right_text);
		toprightText.setText("筛选");
		toprightText.setTextColor(0xFF555555);
		// Panel geometry on a 1080 px wide screen: widp is 270, widspe is 810, and both are as
		// tall as the display.
		int w = getResources().getDisplayMetrics().widthPixels;
		int widp=(int) (w*0.25);
		int hight=getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams  layoutParamssp = new  RelativeLayout.LayoutParams(widp, hight);
		idsr.setLayoutParams(layoutParamssp);
		RelativeLayout layout = new RelativeLayout(this);  
		int widspe = (int )(w*0.75);
 	    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(widspe,hight);  
 	    params.setMargins(0, 0, 0, 0);  
 	    RelativeLayout.LayoutParams layoutParamssp3 = new RelativeLayout.LayoutParams(params);  
 	    layoutParamssp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
		// Replaces the quarter-width params set just above, so the filter panel ends up 810 px
		// wide against the right edge.
		idsr.setLayoutParams(layoutParamssp3);
		
		RelativeLayout.LayoutParams  layoutParamssp2 = new  RelativeLayout.LayoutParams(widp, hight);
		layoutParamssp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The close strip fills the left quarter beside the open panel; tapping it dismisses the
		// panel.
		close.setLayoutParams(layoutParamssp2);
		toprightbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.VISIBLE);
				close.setVisibility(View.VISIBLE);
				int w = getResources().getDisplayMetrics().widthPixels;
		        int hehe=getResources().getDisplayMetrics().heightPixels;
		        // Slides ssr left by the panel width (for example -810 px on a 1080 px screen)
		        // over 100 ms, uncovering idsr on the right.
		        ObjectAnimator animater = ObjectAnimator.ofFloat(ssr, "translationX", 0,-(int)(w*0.75));
		        animater.setDuration(100);
		        animater.start();
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				int w = getResources().getDisplayMetrics().widthPixels;
		        ObjectAnimator animater = ObjectAnimator.ofFloat(ssr, "translationX", -(int)(w*0.75), 0);
		        animater.setDuration(100);
		        animater.start();
			}
		});
		flowLayout = (FlowLayout) findViewById(R.id.hot_city);
		mFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
		// List order fixes the filter codes: a chip's index becomes goodsType (0, 1, 2) or status
		// (0 to 3), matching the codes in the field comments.
		area.add("商品");
		area.add("礼券");
		area.add("现金");
		paixu.add("待发货");
		paixu.add("待收货");
		paixu.add("交易完成");
		paixu.add("已到帐户");
		chongzhi = (TextView) findViewById(R.id.chongzhishop);
		queren = (TextView) findViewById(R.id.queren);
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				int w = getResources().getDisplayMetrics().widthPixels;
		        ObjectAnimator animater = ObjectAnimator.ofFloat(ssr, "translationX", -(int)(w*0.75), 0);
		        animater.setDuration(100);
		        animater.start();
		        // Confirming applies the chosen filters by reloading from the first page.
		        page=1;
		        shopdao.jilu(page,status,goodsType);
			}
		});
		chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both chip rows are emptied before rebuilding, so child indices again start at 0
				// and match the loop index in setdata. The reset sends no request; the cleared
				// filters apply at the next confirm, refresh or resume.
				flowLayout.removeAllViews();
				mFlowLayout.removeAllViews();
				setdata();
				status = -1;// 状态-1全部
				goodsType = -1;// 类型-1全部
			}
		});
		setdata();
	}
	/**
	 * Builds one chip per label in each row. Clicking a chip stores its index as the filter,
	 * highlights it and restores the unselected style on every other chip in that row.
	 */
	private void setdata(){
		for (int i = 0; i < area.size(); i++) {
			final int jj=i;
			TextView view = (TextView) mInflater.inflate(R.layout.shopforsearch, flowLayout, false);
			view.setText(area.get(i));
			flowLayout.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setBackgroundResource(R.drawable.dianji);
		        	view.setTextColor(Color.WHITE);
		        	goodsType = jj;
					// Child j corresponds to label j, because chips are added in list order to a
					// layout with no other children.
					for (int j = 0; j < flowLayout.getChildCount(); j++) {
						if (jj!=j) {
							flowLayout.getChildAt(j).setBackgroundResource(R.drawable.shop);
							TextView tc=(TextView) flowLayout.getChildAt(j).findViewById(R.id.view);
				        	tc.setTextColor(0xFF555555);
						}
					}
				}
			});
		}
		for (int i = 0; i < paixu.size(); i++) {
			final int jj=i;
			TextView view = (TextView) mInflater.inflate(R.layout.shopforsearch, mFlowLayout, false);
			view.setText(paixu.get(i));
			mFlowLayout.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					status = jj;
					view.setBackgroundResource(R.drawable.dianji);
		        	view.setTextColor(Color.WHITE);
					for (int j = 0; j < mFlowLayout.getChildCount(); j++) {
						if (jj!=j) {
							mFlowLayout.getChildAt(j).setBackgroundResource(R.drawable.shop);
							TextView tc=(TextView) mFlowLayout.getChildAt(j).findViewById(R.id.view);
				        	tc.setTextColor(0xFF555555);
						}
					}
				}
			});
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/integralMall/exchangeRecord")) {
			xlistView.stopRefresh();
			// An isMore of 0 means there are no further pages, so pull-to-load is turned off.
			if (shopdao.paginated.isMore==0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// An empty result shows the header message; a non-empty one removes it only if it was
			// shown.
			if (shopdao.shopmain.size()==0) {
				if (!have) {
					xlistView.addHeaderView(headView);
					have=true;
				}
			}else {
				if (have) {
					have=false;
					xlistView.removeHeaderView(headView);
				}
			}
			initData();
		}
	}
	private void initData() {
		// The adapter is built over shopdao.shopmain on the first response; later responses only
		// notify it of changes.
		if (adapter == null) {
			adapter = new CommonAdapter<Shop>(
					this, shopdao.shopmain, R.layout.duihuanactivity) {

				@Override
				public void convert(ViewHolder holder, final Shop t) {
					holder.setText(R.id.name, t.name);
					holder.setText(R.id.shengyu, t.status);
					holder.setText(R.id.date, t.createDate);
					holder.setText(R.id.jiage,String.valueOf(t.integral));
					ImageView img = (ImageView) holder.getConvertView().findViewById(R.id.img);
					ImageLoader.getInstance().displayImage(t.imageUrl,img, ZalteZaApp.options);
					// The more button opens the detail screen with this record's id and type.
					holder.setOnClickListener(R.id.more, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DuihuanActivity.this,DuihuanXq.class);
							intent.putExtra("id", t.id);
							intent.putExtra("type", t.type);
							startActivity(intent);
						}
					});
				}
			};
			xlistView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onRefresh(int id) {
		page=1;
		shopdao.jilu(page,status,goodsType);
	}
	@Override
	public void onLoadMore(int id) {
		// Requests the next page with the same filters.
		page++;
		shopdao.jilu(page,status,goodsType);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 whenever the screen returns to the foreground, for example after the
		// detail screen closes. On first launch this follows the request already made in onCreate.
		page=1;
		shopdao.jilu(page,status,goodsType);
	}
}
