/*
 * Lets a passenger pick coupons to set against a payment and sends the picks back to the screen
 * that opened it. The intent supplies the amount to pay, the passenger whose phone number keys the
 * coupon request, and the coupons already chosen. These seed quanAll and the string id list
 * longid, which every selection change updates together. MychioceDAO fills its lilist page by
 * page, and OnMessageResponse redraws the list when the myCoupon reply arrives. Confirming returns
 * quanAll with result code 3, while back or the back key just finishes.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.MychioceDAO;
import com.belvovia.model.LiQuan;
import com.belvovia.taxi.entity.Passenger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceLiQuanqqActivity extends Activity implements XListView.IXListViewListener, BusinessResponse{

	private BelvoviaApp myApp;
	public XListView xlistView;
	public View headView;
	public CommonAdapter<LiQuan> adapter;
	/**
	 * Page sent to getChioceList; when it is 1, OnMessageResponse sets the adapter afresh instead
	 * of only notifying it.
	 */
	int page=1;
	private String rl_price;
	public Passenger passenger;
	private long id;
	private TextView top;
	private MychioceDAO chioce;
	/**
	 * Set in convert to the check mark of the row bound last, so it points at a single row; each
	 * row's mark is decided again in convert from longid.
	 */
	private ImageView image;
	/**
	 * Tracks whether the empty-list placeholder headView is attached, so it is added or removed at
	 * most once.
	 */
	private boolean headViewAdded = false;
	private boolean xuanzhe=false;
	private TextView top_view_text;
	private ImageView top_view_back;
	private LinearLayout top_right_button;
	private TextView z_number;
	private String phoneNum;
	private TextView tv_quxiao;
	private int position;
	private TextView top_right_text;
	private String payPriceText;
	private ArrayList<LiQuan> quanAll=new ArrayList<LiQuan>();//存放选择后的Quan集合
	private ArrayList<LiQuan> quanAll2=new ArrayList<LiQuan>();//存放从上一个界面跳转过来的Quan集合
	private ArrayList<String> longid=new ArrayList<String>();//存放从上一个界面跳转过来的Quanid集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wt_activity_chioceluquan);
		Intent intent=getIntent();
		payPriceText=intent.getStringExtra("payPriceText");
		quanAll.clear();//每次进来都清空集合
		passenger = (Passenger) intent.getSerializableExtra("passenger");
		// Must be non-null because the loop reads its size; its items go into quanAll, so the
		// passed list object itself is not edited here.
		quanAll2=(ArrayList<LiQuan>)intent.getSerializableExtra("arrayidList");
		for(int i=0;i<quanAll2.size();i++){
			quanAll.add(quanAll2.get(i));	
		}
		getlongid(quanAll);
		// passenger must be non-null; its phone number is sent with every coupon page request.
		phoneNum = passenger.getPhoneNum();
		headView = LayoutInflater.from(this).inflate(R.layout.chiocenul_img, null);
		top_right_button=(LinearLayout)findViewById(R.id.top_right_button);	
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text=(TextView)findViewById(R.id.top_right_text);
		top_right_text.setText("確定");
		top_right_text.setVisibility(View.VISIBLE);
		xlistView = (XListView) findViewById(R.id.chioceliquan);
		xlistView.setXListViewListener(this, 0);
		// Load-more starts off and is switched on only when a reply reports more pages.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("选择礼券");
		z_number=(TextView)findViewById(R.id.z_number);
		tv_quxiao=(TextView)findViewById(R.id.tv_quxiao);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setVisibility(View.VISIBLE);
		if (chioce == null) {
			chioce = new MychioceDAO(this);
			chioce.addResponseListener(this);
		}
		addListener();
		// Empties the DAO list before initData binds the adapter to it, so the cache read and
		// first request start from nothing.
		chioce.lilist.clear();
		initData();

	}

	/*
	 * 获取从上个界面传过来的已经选择过的Quanid存到集合longid中
	 */
	private void getlongid(ArrayList<LiQuan> quanlist) {
		for(int i=0;i<quanlist.size();i++){
			// Ids are kept as strings, so every contains or remove on longid must also use id+""
			// to match.
			longid.add(quanlist.get(i).getId()+"");
		}
		
	}

	private void addListener() {
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击一次取消的时候，把原来上一个界面以选择的集合都取消掉，此处作处理
				if(longid!=null&&longid.size()!=0){
					if(image!=null){
						image.setVisibility(View.GONE);
					}
					longid.clear();
					adapter.notifyDataSetChanged();
				}
				if(quanAll!=null&&quanAll.size()!=0){
					if(image!=null){
						image.setVisibility(View.GONE);
					}
					quanAll.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});
		top_right_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The caller reads the picks under key "quanAll" with result code 3.
				intent.putExtra("quanAll", quanAll);
				setResult(3, intent);
				ChoiceLiQuanqqActivity.this.finish();
			}
		});
	}

	private void initData() {
		// The adapter wraps the DAO's own lilist, so rows follow whatever the DAO puts in it.
		adapter = new CommonAdapter<LiQuan>(this,chioce.lilist, R.layout.wt_list_item) {
			private RelativeLayout rl_3;
			@Override
			public void convert(final ViewHolder helper,final LiQuan item) {
				final long lid = item.getId();// 获取ID的值
				item.getDenomination();
				helper.setText(R.id.taxi_q, item.getTitle());
				helper.setText(R.id.shijian, item.getEndTime());
				helper.setText(R.id.rl_price, item.getDenomination());
				helper.setText(R.id.share, item.getSubTitle());
				image = helper.setImage(R.id.img_xuan);
				rl_3 = helper.getView(R.id.rl_3);
				// Shows the DAO's couponCount here, while OnMessageResponse shows the loaded list
				// size.
				z_number.setText(chioce.couponCount+"");
				//已选中的礼券显示选中标记
				if(longid.contains(item.getId()+"")){
					image.setVisibility(View.VISIBLE);
				}else{
					image.setVisibility(View.GONE);
				}
				rl_3.setOnClickListener(new View.OnClickListener() {
					private LiQuan liQuan;
					private double c=0;
					private double d;

					@Override
					public void onClick(View v) {
						// The coupons in quanAll have their denominations added into c, which is
						// then compared with payPriceText; payPriceText must parse as a number.
						// Example: pay 20 with coupons of 10 and 15 chosen gives c = 25, so the
						// limit branch runs.
						if(quanAll.size()>0){
							for(int i=0;i<quanAll.size();i++){
							     d= Double.parseDouble(quanAll.get(i).getDenomination());
							     c=c+d;
							}
							if(c>Double.parseDouble(payPriceText)||c==Double.parseDouble(payPriceText)){
								//已选礼券总额不小于应支付的价格时，只允许取消已选的，否则提示
								if(longid.contains(lid+"")){
									longid.remove(lid+"");
									for(int i=0;i<quanAll.size();i++){
										liQuan = quanAll.get(i);
										if(liQuan.getId()==lid){
											quanAll.remove(quanAll.get(i));
											adapter.notifyDataSetChanged();
											return;
										}
									}
								}
								Util.showToastView(ChoiceLiQuanqqActivity.this,"以超出支付价格,无需在选择礼券");
								adapter.notifyDataSetChanged();
								return;
							}
						}
						// Under the limit the tap toggles: a chosen id is removed from both
						// collections, an unchosen one is added to both.
						if(longid.contains(lid+"")){
							longid.remove(lid+"");
							for(int i=0;i<quanAll.size();i++){
								liQuan = quanAll.get(i);
								if(liQuan.getId()==lid){
									quanAll.remove(quanAll.get(i));
								}
							}
						}else{
							longid.add(item.getId()+"");
							quanAll.add(item);
						}
						adapter.notifyDataSetChanged();
					}

				});
			}
		};
		// A cache hit shows cached rows or the placeholder; a miss clears the adapter and shows
		// the placeholder; either way a network request follows.
		if (chioce.readCacheData(0)) {
			if (chioce.lilist.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				xlistView.setAdapter(adapter);
			}

		} else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		chioce.getChioceList(page, 2 ,phoneNum);
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the coupon list reply is handled; any other url is ignored.
		if (url.endsWith("/rs/pay/myCoupon")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// isMore of 0 means no further pages, so pull-to-load is turned off.
			if (chioce.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (chioce.lilist.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			if (page == 1) {
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			z_number.setText(chioce.lilist.size()+"");
		}
		
	}

	@Override
	public void onRefresh(int id) {
		// Clearing and notifying before the request removes the old rows at once instead of after
		// the reply.
		chioce.lilist.clear();
		adapter.notifyDataSetChanged();
		page=1;
		chioce.getChioceList(page, 2 ,phoneNum);
	}

	@Override
	public void onLoadMore(int id) {
		// The page is raised before the request, so the reply is appended through
		// notifyDataSetChanged rather than a new adapter.
		page+=1;
		chioce.getChioceList(page,2 ,phoneNum);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat from a held key; finishing here sets no result,
		// so the caller gets no quanAll.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ChoiceLiQuanqqActivity.this.finish();
			return true;
		}
		return false;
	}


}
