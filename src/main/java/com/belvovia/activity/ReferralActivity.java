/*
 * Collects one referral in a shared Referral object, edited through a ReferralAdapter list, then
 * checks it and sends it through ReferralDAO. The Handler given to the adapter as parHandler acts
 * on message codes 1 to 4: rebind the list, ask the DAO for referral areas, open the customer
 * chooser for a result, or show the travel-mode picker. Results come back through onActivityResult
 * (chosen customer) and OnMessageResponse (submit success or area list). Each writes into the same
 * Referral and refreshes the adapter. The "posi" extra goes to the adapter and the DAO, and when
 * it is "1" an area is required.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.ReferralAdapter;
import com.belvovia.dao.ReferralDAO;
import com.belvovia.model.Customer;
import com.belvovia.model.Referral;
import com.belvovia.model.ReferralArea;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralActivity extends BaseActivity implements BusinessResponse {
	//DESC_传过来title
	private String titelExtra;
	//DESC_传过来的标记
	private String posiExtra;
	
	public ListView listView;
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public TextView top_right_text;
	public LinearLayout top_right_button;
	
	public Handler handler;
	
	public ReferralAdapter referralAdapter;
	
	/**
	 * Built with this activity as it is created; it is registered as the response listener only at
	 * the end of onCreate.
	 */
	public ReferralDAO referralDAO = new ReferralDAO(this);
	//DESC_转介客户对象
	public Referral referral = new Referral();
	
	/**
	 * Travel-mode labels loaded in onCreate; the travel picker's position is an index into this
	 * array.
	 */
	private String[] items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.referral_main);
		
		Intent intent = getIntent();
		
		//DESC_获得传过来的数据
		titelExtra = intent.getStringExtra("titel");
		posiExtra = intent.getStringExtra("posi");
		
		items = getResources().getStringArray(R.array.refferal_travel_type);
		
		//DESC_初始化视图
		initView();
		//DESC_添加点击事件
		addListener();
		
		// Created before the adapter so that parHandler gets a live handler at the point it is
		// assigned.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					listView.setAdapter(referralAdapter);
				} else if (msg.what == 2) {
					// Only starts the area request; the area picker is shown later, when the
					// response reaches OnMessageResponse.
					referralDAO.getReferralAreas();
				} else if (msg.what == 3) {
					Intent intent = new Intent(ReferralActivity.this, CustomerChosenListActivity.class);
					// Request code 1 is the one onActivityResult checks for before reading the
					// chosen customer.
					startActivityForResult(intent, 1);
				} else if (msg.what == 4) {
					OptionPicker picker = new OptionPicker(ReferralActivity.this, items);
					picker.setAnimationStyle(R.style.AnimationPicker);
					// select starts at -1 and keeps the last chosen index, so reopening the picker
					// highlights the earlier choice.
					picker.setSelectedIndex(select);
					picker.setTextSize(12);
					picker.setTitleText("出行方式选择");
					picker.setTopLineColor(Color.parseColor("#dcdcdc"));
					picker.setCancelTextColor(getResources().getColor(R.color.blue1));
					picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
					picker.setLineColor(getResources().getColor(R.color.select_line_color));
					picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
					picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
						@Override
						public void onOptionPicked(int position, String option) {
							select = position;
							referral.setTravelMode(items[position]);
							referralAdapter.notifyDataSetChanged();
						}
					});
					picker.show();
				}
			}
		};
		
		// The adapter holds this same referral instance, so after any setter on referral a
		// notifyDataSetChanged shows the new value.
		referralAdapter = new ReferralAdapter(this, referral, posiExtra);
		referralAdapter.parHandler = handler;
		listView.setAdapter(referralAdapter);
		
		referralDAO.addResponseListener(this);
	}

	/**
	 * DESC:设置点击事件
	 */
	private void addListener() {
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText(R.string.referral_customer_submit);
		top_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//DESC_创建转介客户
				createReferral();
			}
		});
	}

	/**
	 * DESC_初始化视图
	 */
	private void initView() {
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		listView = (ListView) findViewById(R.id.referral_list_view);
		
		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewTextView.setVisibility(View.VISIBLE);
		topViewTextView.setText(titelExtra);
	}
	/**
	 * DESC_创建转介客户
	 */
	private void createReferral(){
		String name = referral.getName();
		String tel = referral.getTel();
		// Checks run in order: name, phone present, phone format, phone length, area, then times.
		// The first failure shows a toast and returns without submitting.
		if (name == null || "".equals(name.trim())) {
			Util.showToastView(ReferralActivity.this, R.string.referral_customer_name_no_empty);
			return;
		}
		if (tel == null || "".equals(tel.trim())) {
			Util.showToastView(ReferralActivity.this, "联系方式不能为空");
			return;
		}
		Boolean mobile = Util.isMobileNO(referral.getTel());
		if(!mobile){
			Util.showToastView(ReferralActivity.this, "请输入正确的11位手机号码");
			return;
		}
		if(referral.getTel().length() < 11){
			Util.showToastView(ReferralActivity.this, R.string.referral_customer_tel_no_format);
			return;
		}
		// The area id must be positive only for posi "1"; an unset area of 0 blocks the submit.
		// Other posi values skip this check.
		if("1".equals(posiExtra)){
			if (referral.getArea() <= 0) {
				Util.showToastView(ReferralActivity.this, R.string.referral_customer_area_no_empty);
				return;
			}
		}
		// Both times are read with the same pattern, and arrival must be strictly later than
		// leave, so equal times are rejected. If either time fails to parse, the error is only
		// logged and the referral is still submitted.
		if (referral.getArriveTime() != null && referral.getLeaveTime() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date leave = sdf.parse(referral.getLeaveTime().toString());
				Date arrivee = sdf.parse(referral.getArriveTime().toString());
				if (arrivee.getTime() <= leave.getTime()) {
					Util.showToastView(ReferralActivity.this, R.string.referral_customer_leave_gt_arrivee);
					return ;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// Rebuilds the DAO and registers this listener again, so the submit response still reaches
		// OnMessageResponse.
		if (referralDAO == null) {
			referralDAO = new ReferralDAO(ReferralActivity.this);
			referralDAO.addResponseListener(this);
		}
		//DESC_创建转介客户
		referralDAO.createReferral(referral,posiExtra);
	}
	
	/**
	 * which keeps the last area picker index, starting at -1, in the same way select does for
	 * travel mode.
	 */
	private int which = -1;
	private int select = -1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1 && intent != null) {
			referral.setName(intent.getStringExtra("customer_name")+"");
			// The phone passes through number(), which strips non-digits and keeps at most the
			// last 11 digits.
			referral.setTel(number(intent.getStringExtra("customer_phone")+""));
			// Gender is "1" only for female; any other value, including a missing extra, gives
			// "0".
			if ((Customer.Gender) intent.getSerializableExtra("customer_sex") == Customer.Gender.female) {
				referral.setGender("1");
			} else {
				referral.setGender("0");
			}
			referralAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// Responses are told apart by URL suffix. A successful submit shows a toast and closes the
		// screen.
		String postfix = "/rs/referralCustomerMobile/sendReferralCustomer";
		if (url.endsWith(postfix)) {
			Util.showToastView(ReferralActivity.this, R.string.referral_customer_send_success);
			finish();
		}
		
		postfix = "/rs/referralCustomerMobile/getReferralAreas1";
		if (url.endsWith(postfix)) {
			//	解析成功
			if (referralDAO.referralAreas.size() == 0) {
				
				ToastView view = new ToastView(getApplicationContext(), "可选择转介区域为空！");
				view.setGravity(Gravity.CENTER, 0, 0);
				view.show();
				return;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
			builder.setTitle("转介区域选择");
			
			// This local items hides the travel-mode field. Names are copied in referralAreas
			// order, so a picked position also indexes referralAreas to get the area id below.
			final String [] items = new String[referralDAO.referralAreas.size()];
			int index = 0;
			for (ReferralArea ref : referralDAO.referralAreas) {
				items[index] = ref.getAreaName();
				index++;
			}
			
			OptionPicker picker = new OptionPicker(this, items);
			picker.setAnimationStyle(R.style.AnimationPicker);
			picker.setSelectedIndex(which);
			picker.setTextSize(12);
			picker.setTitleText("转介区域选择");
			picker.setTopLineColor(Color.parseColor("#dcdcdc"));
			picker.setCancelTextColor(getResources().getColor(R.color.blue1));
			picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
			picker.setLineColor(getResources().getColor(R.color.select_line_color));
			picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
			picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
				@Override
				public void onOptionPicked(int position, String option) {
					// which is written through ReferralActivity.this because this code runs in an
					// anonymous listener.
					ReferralActivity.this.which = position;
					referral.setAreaName(items[position]);
					referral.setArea(referralDAO.referralAreas.get(position).getAreaId());
					referralAdapter.notifyDataSetChanged();
				}
			});
			picker.show();
			
		}	
	}
	
	// 取11位手机号码 如果大于11位字符串
	private static String number(String oText) {
		// Splits on every non-digit and joins the pieces, which removes all separators. For
		// example "+86 138-0013-8000" becomes "8613800138000", 13 digits, and the last 11,
		// "13800138000", are returned. An input with 11 digits or fewer comes back digits-only at
		// full length.
		String[] oTextArray = oText.split("[^\\d]");    
		String m_nC = "";
		for (int i = 0 ; i < oTextArray.length ; i++) {
			m_nC = m_nC + oTextArray[i];
		}
		if (m_nC.length() <= 11) {
			return m_nC;
		}
		return m_nC.substring(m_nC.length() - 11,m_nC.length());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topViewTextView.setText("");
	}
}
