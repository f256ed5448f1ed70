/*
 * Shows one customer's details, fetched by the customer_id extra through CustomerDAO. onCreate
 * wires the views, sets the edit button and the viewing-list links according to the read_only and
 * iszhiyeguwen extras, and sends the first request. OnMessageResponse fills the screen from
 * customerDao.customerDetail when the view URL answers. The same request is sent again in onResume
 * and after the edit screen returns, so the details refresh after every edit or return to the
 * screen. onDestroy unregisters the DAO listener.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.adapter.CustomerAttentionListAdapter;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.ChengJiaoListByCustomerMainFragment;
import com.belvovia.fragment.DaikanListByCustomerMainFragment;
import com.belvovia.model.Customer;
import com.belvovia.utils.IntentUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerViewActivity extends BaseActivity implements
		BusinessResponse {
	
	public CustomerDAO customerDao;
	
	private TextView title;
	private ImageView back;

	private String customerId;
	/**
	 * An extra value of 0, the default, shows the edit button; any other value hides editing.
	 */
	private int readOnly;
	private LinearLayout edit;


	public CustomerAttentionListAdapter attentionListAdpater;

	private TextView name;
	private TextView mobile;
	private TextView daikan;
	private TextView chengjiao;
	private TextView daikan_1;
	private TextView chengjiao_1;
	private TextView daikan_2;
	private TextView chengjiao_2;
	private ListView attentionListView;
	private TextView intent;
	private TextView budget;
	private TextView remark;
	private ImageView callPhone;
	private ImageView sendMsg;
	private TextView sex;
	private TextView housetype;
	
	/**
	 * A value of 1 disables the viewing and deal entries; any other value makes them open the
	 * per-customer list screens.
	 */
	private int iszhiyeguwen;
	private String houseTypeText;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_view);

		title = (TextView) findViewById(R.id.top_view_text);
		Resources resource = getBaseContext().getResources();
		title.setText(resource.getString(R.string.customer_view_title));

		back = (ImageView) findViewById(R.id.top_view_back);
		
		housetype = (TextView)findViewById(R.id.housetype);
		
		sex = (TextView)findViewById(R.id.sex);
		
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		back.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		customerId = intent.getStringExtra("customer_id");
		readOnly = intent.getIntExtra("read_only", 0);
		
		// The default is the field's current value, which is 0 when the activity is first created.
		iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", iszhiyeguwen);
		
		if (readOnly == 0) {
			edit = (LinearLayout) findViewById(R.id.top_view_customer_edit_button);
			edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CustomerViewActivity.this,
							CustomerEditActivity.class);
					intent.putExtra("customer_id", customerId);
					// Request code 1 is the one onActivityResult checks to reload the customer
					// after editing.
					startActivityForResult(intent, 1);
				}
			});
			edit.setVisibility(View.VISIBLE);
		}
		
		name = (TextView)findViewById(R.id.customer_name);
		mobile = (TextView)findViewById(R.id.customer_mobile);
		daikan = (TextView)findViewById(R.id.customer_daikan);
		daikan_1 = (TextView)findViewById(R.id.customer_daikan_1);
		daikan_2 = (TextView)findViewById(R.id.customer_daikan_2);
		chengjiao = (TextView)findViewById(R.id.customer_chengjiao);
		chengjiao_1 = (TextView)findViewById(R.id.customer_chengjiao_1);
		chengjiao_2 = (TextView)findViewById(R.id.customer_chengjiao_2);
		if(iszhiyeguwen ==1){
			daikan.setEnabled(false);
			daikan_1.setEnabled(false);
			daikan_2.setEnabled(false);
			chengjiao.setEnabled(false);
			chengjiao_1.setEnabled(false);
			chengjiao_2.setEnabled(false);
		}else{
			addDaikanListener(daikan);
			addDaikanListener(daikan_1);
			addDaikanListener(daikan_2);
			addChengjiaoListener(chengjiao);
			addChengjiaoListener(chengjiao_1);
			addChengjiaoListener(chengjiao_2);
		}
		callPhone = (ImageView)findViewById(R.id.customer_call_phone);
		callPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// customerDetail is filled by the DAO from the view response; the null check skips
				// calling when the response carried no phone.
				if(customerDao.customerDetail.user_phone != null) {
					IntentUtil.callPhoneNumber(customerDao.customerDetail.user_phone);
				}
			}
		});
		sendMsg = (ImageView)findViewById(R.id.customer_send_msg);
		sendMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(customerDao.customerDetail.user_phone != null) {
					IntentUtil.sendSms(customerDao.customerDetail.user_phone);
				}
			}
		});
		attentionListView = (ListView)findViewById(R.id.customer_attention_list);
		
		this.intent = (TextView)findViewById(R.id.customer_intent);
		
		remark = (TextView)findViewById(R.id.customer_remark);
		
		budget = (TextView)findViewById(R.id.customer_budget);

		if (customerDao == null) {
			customerDao = new CustomerDAO(this);
			customerDao.addResponseListener(this);
			customerDao.setIszhiyeguwen(iszhiyeguwen);
		}
		// onResume runs right after onCreate and sends this request again, so the first display
		// issues two fetches.
		customerDao.getCustomerById(customerId);
		customerDao.iszhiyeguwen = iszhiyeguwen;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// Only the customer-view response fills the screen; other URLs from the same DAO are
		// ignored.
		if (url.endsWith("/rs/customer/view")) {
			setCustomerInfo();
		}
		
	}

	private void setCustomerInfo() {
		houseTypeText = "";
		if(customerDao.customerDetail.user_sex  == Customer.Gender.female){
			sex.setText("女士");
		}else{
			sex.setText("男士");
		}
		name.setText(customerDao.customerDetail.user_name);
		mobile.setText(customerDao.customerDetail.user_phone);
		daikan.setText(customerDao.customerDetail.daikan);
		chengjiao.setText(customerDao.customerDetail.chengjiao);
	
		// The adapter is built only on the first response and then reattached on later refreshes.
		if (attentionListAdpater == null) {
			attentionListAdpater = new CustomerAttentionListAdapter(this, customerDao.customerDetail.attentionList);
		}
		
		// Joins the attention list's house types with commas and no comma after the last one;
		// types A, B and C give "A,B,C".
		for(int i=0; i<customerDao.customerDetail.attentionList.size(); i++){
			if(((i+1) - customerDao.customerDetail.attentionList.size()) ==0){
				houseTypeText += customerDao.customerDetail.attentionList.get(i).ready_house_type;
			}else{
				houseTypeText += customerDao.customerDetail.attentionList.get(i).ready_house_type + ",";
			}
		}
		// 没有关注的户型时显示“暂无”
		if (houseTypeText.length() == 0) {
			houseTypeText = "暂无";
		}
		housetype.setText(houseTypeText);
		attentionListView.setAdapter(attentionListAdpater);
		
		String customerIntent = customerDao.customerDetail.user_intent;
		// The server's literal "null" is shown as the 暂无 placeholder; other values, including
		// empty strings, are shown as they are.
		if(!"null".equals(customerIntent)){
			intent.setText(customerIntent);
		}else{
			intent.setText("暂无");
		}
		String customerBudget = customerDao.customerDetail.user_budget;
		if(!"null".equals(customerBudget)){
			budget.setText(customerBudget);
		}else{
			budget.setText("暂无");
		}
		String customerRemark = customerDao.customerDetail.user_remark;
		if(!"null".equals(customerRemark)){
			remark.setText(customerRemark);
		}else{
			remark.setText("暂无");
		}
	}
	
	private void addDaikanListener(TextView view) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomerViewActivity.this, DaikanListByCustomerMainFragment.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				// The target screen receives the id under the key "customerId", not the
				// "customer_id" key this activity reads.
				intent.putExtra("customerId", customerId);
				startActivity(intent);
			}
		});
	}
	
	private void addChengjiaoListener(TextView view) {
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomerViewActivity.this, ChengJiaoListByCustomerMainFragment.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent.putExtra("customerId", customerId);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after the edit screen closes, whatever its result code; onResume then sends the
		// same request again.
		if (requestCode == 1) {
			customerDao.getCustomerById(customerId);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
        customerDao.getCustomerById(customerId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (customerDao != null)
		customerDao.removeResponseListener(this);
		
		setContentView(R.layout.view_null);
	}
	
	
}
