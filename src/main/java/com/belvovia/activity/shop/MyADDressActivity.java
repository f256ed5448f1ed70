/*
 * Lists the user's shipping addresses through ShopDao with pull-to-refresh, and carries out
 * actions taken on list rows: edit, delete, make default or pick. Rows report actions through a
 * Handler given to ShopAddressAdapter, where msg.what chooses the action and msg.arg1 the row.
 * Delete and make-default first call promotionDAO.isValid2; when that reply arrives, the action
 * stored in login is applied to the row stored in position. The intent extra "type" (default 0) is
 * kept in enable and given to the adapter; when it is 1, a pick does nothing.
 */
package com.belvovia.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.ShopAddressAdapter;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShopDao;

import org.json.JSONException;
import org.json.JSONObject;

public class MyADDressActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {

	private ImageView back;
	private TextView title;
	private XListView addresslistview;
	private View headView;
	private TextView nodata;
	private ImageView noimage;
	/**
	 * True while the no-data header is attached, so it is added or removed only once.
	 */
	private boolean headViewAdded = false;
	private LinearLayout addnewadress;
	private ShopDao shopdao;
	private PromotionDAO promotionDAO;
	private int page = 1;
	private ShopAddressAdapter adapter;
	/**
	 * Set from msg.arg1 and read again when the isValid2 reply arrives, so a later message before
	 * that reply changes which row is acted on.
	 */
	private int position;
	private Handler handler;
	private int enable;
	/**
	 * 1 means a delete is waiting for the isValid2 reply; any other value leads to the
	 * make-default update.
	 */
	private int login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopaddressactivity);
		if (shopdao == null) {
			shopdao = new ShopDao(this);
			shopdao.addResponseListener(this);
		}
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}
		// onResume also calls getadress, so a fresh start sends this request twice.
		shopdao.getadress(page);
		enable = this.getIntent().getIntExtra("type", 0);
		findview();
		// The adapter only gets this handler on the first address reply, so rows have nowhere to
		// send messages before then.
		handler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Messages are dropped while the user is not logged in.
				if (!Util.isLogin(MyADDressActivity.this)) {
					return;
				}
				position = msg.arg1;
				// Edit opens ShopAddAddress filled with the row's fields, its id and type 0.
				if (msg.what == 1) {
					Intent intent = new Intent(MyADDressActivity.this, ShopAddAddress.class);
					intent.putExtra("name", shopdao.addresslist.get(position).name);
					intent.putExtra("address", shopdao.addresslist.get(position).adress);
					intent.putExtra("phone", shopdao.addresslist.get(position).phone);
					intent.putExtra("isDefault", shopdao.addresslist.get(position).isDefault);
					intent.putExtra("id", shopdao.addresslist.get(position).id);
					intent.putExtra("type",0);
					startActivity(intent);
				}else if (msg.what ==2) {
					login =1;
					promotionDAO.isValid2();
				}else if (msg.what ==3) {
					login =2;
					promotionDAO.isValid2();
				}else if(msg.what ==4){
					// Picking an address returns its address, name and phone with result code 1
					// and closes the screen; with enable 1 nothing happens.
					if (enable ==1) {
						
					}else {
						Intent intent =new Intent();
						intent.putExtra("address", shopdao.addresslist.get(position).adress);
						intent.putExtra("name", shopdao.addresslist.get(position).name);
						intent.putExtra("phone", shopdao.addresslist.get(position).phone);
						setResult(1, intent);
						finish();
					}
				}
			};
		};
	}
	private void findview() {
		back = (ImageView) findViewById(R.id.top_view_back);
		title = (TextView) findViewById(R.id.top_view_text);
		addresslistview =(XListView)findViewById(R.id.shoplist);
		addnewadress = (LinearLayout)findViewById(R.id.addnewaddress);
		addnewadress.setVisibility(View.VISIBLE);
		addresslistview.setPullLoadEnable(false);
		addresslistview.setPullRefreshEnable(true);
		addresslistview.setXListViewListener(this, 0);
		addresslistview.setBackgroundColor(0xFFEEEEEE);
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header_eee, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView) headView.findViewById(R.id.noimage);
		nodata.setText("暂时没有收货地址\n赶快去添加一个地址吧");
		addresslistview.setRefreshTime();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("我的收货地址");
		// Adding a new address opens ShopAddAddress with no extras.
		addnewadress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyADDressActivity.this, ShopAddAddress.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onRefresh(int id) {
		page = 1;
		shopdao.getadress(page);
	}
	@Override
	public void onLoadMore(int id) {
		// Incremented before the request, so from page 1 this asks for page 2.
		page ++;
		shopdao.getadress(page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		addresslistview.setRefreshTime();
		addresslistview.stopRefresh();
		addresslistview.stopLoadMore();
		if (url.endsWith("/rs/integralMall/address")) {
			if (shopdao.paginated.isMore == 0) {
				addresslistview.setPullLoadEnable(false);
			}else {
				addresslistview.setPullLoadEnable(true);
			}
			// Rows get a light grey background; the empty state gets white plus the no-data
			// header.
			if (shopdao.addresslist.size() > 0) {
				addresslistview.setBackgroundColor(0xFFF5F5F5);
				if (headViewAdded) {
					addresslistview.removeHeaderView(headView);
					headViewAdded = false;
				}
			}else {
				addresslistview.setBackgroundColor(Color.WHITE);
				if (!headViewAdded) {
					addresslistview.addHeaderView(headView);
					headViewAdded = true;
				}
			}
			// The adapter is built on shopdao.addresslist itself, then given the handler and
			// enable so it can report row actions.
			if (adapter == null) {
				adapter = new ShopAddressAdapter(MyADDressActivity.this, shopdao.addresslist);
				addresslistview.setAdapter(adapter);
				adapter.parentHandler = handler;
				adapter.type = enable;
			}else {
				adapter.notifyDataSetChanged();
			}
		}
		// The isValid2 reply runs the pending delete or make-default on the stored row.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			if (login == 1) {
				shopdao.deleteaddress(shopdao.addresslist.get(position).id);
			}else {
				// The row is saved again with its own fields and isDefault true.
				shopdao.addorupdateaddress(shopdao.addresslist.get(position).id, shopdao.addresslist.get(position).name, 
						shopdao.addresslist.get(position).phone, true, shopdao.addresslist.get(position).adress);
			}
		}
		// After a delete or update, the current page is loaded again.
		if (url.endsWith("/rs/integralMall/deleteAddress")) {
			shopdao.getadress(page);
		}
		if (url.endsWith("/rs/integralMall/updateAddress")) {
			shopdao.getadress(page);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here shows changes made in ShopAddAddress once the user comes back.
		shopdao.getadress(page);
	}
}
