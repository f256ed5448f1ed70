/*
 * Shows a pull-to-refresh list of group-buy activities that HaiNanDAO loads one page at a time.
 * onCreate builds the views, registers this screen as the DAO's response listener and asks for
 * page 1; pull-to-refresh and onRestart go back to page 1, and load-more asks for the next page.
 * Each response comes back through OnMessageResponse, which stops the list spinners, shows or
 * hides an empty-state header, and turns load-more on or off from the DAO's paging data. The
 * adapter is built on the first response over haidao.haiactList itself, so later responses show up
 * through notifyDataSetChanged only as far as that same list object changes.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.belvovia.activity.newactivity.HistoryAndAciticyList;
import com.belvovia.activity.newactivity.JustJoinActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.HaiNanDAO;
import com.belvovia.model.HainActiveBean;
import com.belvovia.model.Realty;
import com.belvovia.utils.IntentUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HainListActivity extends BaseActivity implements XListView.IXListViewListener,
		BusinessResponse{

	private boolean isjiazai=true;
	private XListView xlistView;
	private CommonAdapter<HainActiveBean> adapter;
	private HaiNanDAO haidao;
	ArrayList<String> arrayList=new ArrayList<String>();
	private TextView top_view_text;
	private ImageView top_view_back;
	private LinearLayout add_abroad_land;
	/**
	 * 1-based page number passed to getHaiList: refresh sets it back to 1 and load-more adds one
	 * before asking.
	 */
	int page=1;
	ImageView imageView;
	private LinearLayout header_ll;
	private View isnull;
	private LinearLayout llRecommend;
	private TextView nodata;
	private ImageView noimg;
	private View headerView;
	/**
	 * True while headerView is attached to the list, so the empty-state header is added or removed
	 * only once per change and never twice.
	 */
	private boolean ishead;
	ViewTreeObserver viewTreeObserver;	
	private LinearLayout wait_service;
	private LinearLayout join;
	private boolean isHave=false;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_hain_list_ditel);
		// The listener is registered before the first request so that its response reaches
		// OnMessageResponse.
		if (haidao==null) {
			haidao=new HaiNanDAO(this);
		}
		haidao.addResponseListener(this);
		// initdata runs before the first request, so xlistView and headerView already exist when
		// OnMessageResponse uses them.
		initdata();
		haidao.getHaiList(page);
	}

	private void initdata() {
		join=(LinearLayout)findViewById(R.id.join);
		wait_service=(LinearLayout)findViewById(R.id.wait_service);
		// Both shortcuts open HistoryAndAciticyList and differ only in the "type" extra: "1" for
		// join and "0" for wait_service.
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(HainListActivity.this,HistoryAndAciticyList.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		wait_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(HainListActivity.this,HistoryAndAciticyList.class);
				intent.putExtra("type", "0");
				startActivity(intent);
			}
		});
		// Inflated with no parent and not attached here; OnMessageResponse puts it on the list as
		// a header only while the activity list is empty.
		headerView=LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		nodata = (TextView)headerView.findViewById(R.id.no_data);
		noimg = (ImageView)headerView.findViewById(R.id.noimage);
		nodata.setText("暂无活动");
		//顶部
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		isnull = findViewById(R.id.isnull);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setVisibility(View.VISIBLE);
		top_view_text.setText("团购活动");
		xlistView = (XListView) findViewById(R.id.hain_list_ditel);
		xlistView.setXListViewListener(this, 0);
		// Load-more starts off; it is turned on only after a response whose paging data has isMore
		// other than 0.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setBackgroundColor(0xffeeeeee);
		isHave=true;
		
		top_view_back.setVisibility(View.VISIBLE);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Inflates one home_item row for each of entries 0 to 9 of haidao.realtyList and adds each to
	 * header_ll, so that list must hold at least ten entries. A row tap opens HousesmainActivity
	 * with that entry's id and url.
	 */
	private void addcountview(ArrayList<Realty> realtyList){
		for (int i = 0; i < 10; i++) {
		// j is a final copy of i, so each click listener keeps the index of its own row.
		final int j=i;
		View view=LayoutInflater.from(HainListActivity.this).inflate(R.layout.home_item, null);
		ImageView coupon_ad_iv=(ImageView) view.findViewById(R.id.coupon_ad_iv);
		TextView text_name=(TextView) view.findViewById(R.id.text_name);
		ImageLoader.getInstance().displayImage(haidao.realtyList.get(i).url, coupon_ad_iv, ZalteZaApp.options);
		text_name.setText(haidao.realtyList.get(i).name);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(HainListActivity.this, HousesmainActivity.class);
				intent.putExtra("realty_id",haidao.realtyList.get(j).id);
				intent.putExtra("realty_url",haidao.realtyList.get(j).url);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		header_ll.addView(view);
		}
	}
	/**
	 * Sets the actions for one row: call dials the mobile number, bao opens JustJoinActivity with
	 * the activity id, and jianjie opens HainExerciseActivity with the row's details as extras.
	 */
	private void addlistners(View call,View bao,View jianjie,final String mobile,final String id,final String img,final String titel,final String url,final String simage,final String state){
		
		call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				IntentUtil.callPhoneNumber(mobile);
			}
		});
		bao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(HainListActivity.this,JustJoinActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		jianjie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When isDoubleClick() returns true, the tap is ignored and no screen is started.
				if (isDoubleClick()) {
					return;
				}
				Intent intent=new Intent(HainListActivity.this,HainExerciseActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("id", id);
				intent.putExtra("img", img);
				intent.putExtra("mobile", mobile);
				intent.putExtra("url", url);
				intent.putExtra("simage", simage);
				intent.putExtra("titel", titel);
				intent.putExtra("sate", state);
				startActivity(intent);
			}
		});
	
	}

	@Override
	public void onRefresh(int id) {
		// A refresh always asks for page 1, whatever page load-more had reached.
		page=1;
		haidao.getHaiList(page);
	}

	@Override
	public void onLoadMore(int id) {
		 page++;
		 haidao.getHaiList(page);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads from page 1, so the list shows current data after the
		// screens it opens.
		onRefresh(0);
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both spinners are stopped on every response, because this code does not track whether a
		// refresh or a load-more sent the request.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		// An empty list gets a white background and the "no activities" header. A non-empty list
		// gets the grey background back and the header taken off.
		if (haidao.haiactList.size()==0) {
			xlistView.setBackgroundColor(Color.WHITE);
			if (!ishead) {
				xlistView.addHeaderView(headerView);
				ishead=true;
			}
		}else {
			xlistView.setBackgroundColor(0xffeeeeee);
			if (ishead) {
				xlistView.removeHeaderView(headerView);
				ishead=false;
			}
		}
		// When paginated is null, load-more keeps whatever state it had before.
		if (haidao.paginated!=null) {
			if (haidao.paginated.isMore==0) {
				xlistView.setPullLoadEnable(false);
			}else {
				xlistView.setPullLoadEnable(true);
			}
		}
		
		
		// The adapter is created only once and keeps using haidao.haiactList; later responses only
		// notify it.
		if (adapter==null) {
			adapter=new CommonAdapter<HainActiveBean>(this, haidao.haiactList, R.layout.hain_list_ditel_item) {
				@Override
				public void convert(ViewHolder holder, final HainActiveBean item) {
					holder.setText(R.id.status, item.state);
					holder.setText(R.id.text_titel,item.title);
					holder.setText(R.id.text_number, item.count+"");
					holder.setText(R.id.text_titel, item.title);
					holder.setText(R.id.content, "活动时间:  "+item.activityTime);

					// A state containing "进行" (in progress) hides the status label and shows the
					// "show" view; any other state does the opposite.
					if (item.state.contains("进行")) {
						holder.setVisibility(R.id.status, View.GONE);
					}else {
						holder.setVisibility(R.id.status, View.VISIBLE);
					}
						
					if (item.state.contains("进行")) {
						holder.setVisibility(R.id.show, View.VISIBLE);
					}else {
						holder.setVisibility(R.id.show, View.GONE);
					}
						
					// The imageView field is overwritten on every bind, so rowImage holds this
					// row's view for the layout listener below.
					imageView= (ImageView) holder.getConvertView().findViewById(R.id.img_big_one);
					final ImageView rowImage=imageView;
					viewTreeObserver=rowImage.getViewTreeObserver();
					// The listener removes itself on its first call and then sets height to half
					// the measured width: a width of 720 gives a height of 360. The cast needs the
					// image's parent to be a LinearLayout.
					viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							rowImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);							
							// keep the image at a 2:1 width-to-height ratio
							LinearLayout.LayoutParams para=(LinearLayout.LayoutParams) rowImage.getLayoutParams();
							para.width=rowImage.getWidth();
							para.height=rowImage.getWidth()/2;
							rowImage.setLayoutParams(para);
						}
					});
					ImageLoader.getInstance().displayImage(item.image,imageView,
							ZalteZaApp.shareHouseMini_option3);
					
					
					// The large image gets the jianjie handler, so tapping it opens
					// HainExerciseActivity just as tapping the row does.
					addlistners(holder.getView(R.id.text_call), holder.getView(R.id.text_baom), holder.getView(R.id.img_big_one), item.mobile, item.id,item.image,item.title,item.url,item.simage,item.state);
					// The row tap sends the same extras as the image tap, plus item.content under
					// "contentcontent".
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (isDoubleClick()) {
								return;
							}
								Intent intent=new Intent(HainListActivity.this,HainExerciseActivity.class);
								intent.putExtra("type", "0");
								intent.putExtra("url", item.url);
								intent.putExtra("img", item.image);
								intent.putExtra("simage", item.simage);
								intent.putExtra("mobile", item.mobile);
								intent.putExtra("titel", item.title);
								intent.putExtra("sate", item.state);
								intent.putExtra("contentcontent", item.content);
								intent.putExtra("id", item.id);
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

}
