/*
 * Collects an overseas property referral (customer name, phone, gender, chosen property and a
 * remark), checks it and posts it through AbroadLandDAO. The abroadLand model is the shared state:
 * intent extras seed its area, the gender buttons and both picker results write into it, and
 * createAbroad fills the text fields and sends it. The customer picker returns under request code
 * 1, and any other code is treated as a property pick that sets realty_id and realty_name. Server
 * replies arrive in OnMessageResponse, which acts only on the add-filing URL by showing a toast
 * and closing the screen.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.AbroadLand;
import com.belvovia.model.Customer;
import com.belvovia.model.Realty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AbroadLandAddActivity extends BaseActivity implements BusinessResponse {

	public AbroadLandDAO abroadLandDAO = new AbroadLandDAO(this);
	/**
	 * Holds the form as it is built up; gender is preset to "0" in initView before any button is
	 * tapped.
	 */
	public AbroadLand abroadLand = new AbroadLand();
	public TextView topViewTextView;
	private String areaName;
	private String areaId;
	private String realty_id;
	private String realty_name;
	public ImageView topViewBackImageView;
	public LinearLayout top_right_button;
	public TextView top_right_text;
	private LinearLayout select;
	private Button male_button, female_button;
	private TextView submit_text;
	private EditText id_name;
	private EditText id_contact;
	private LinearLayout id_area_linearlayout;
	private TextView id_area_textview;
	private EditText id_rmk;
	private TextView number_tip;
	private PromotionDAO promotionDAO;
	private boolean show;
	private int which = -1;
	private List<Realty> selectList = new ArrayList<Realty>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newabroadlandaddacitivity);


		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this);
			// Registering the activity routes the validity reply to OnMessageResponse, where it is
			// ignored because its URL is not the add-filing one.
			promotionDAO.addResponseListener(this);
		}
		promotionDAO.isValid();

		Intent intent = getIntent();
		areaName = intent.getStringExtra("areaName");
		areaId = intent.getStringExtra("areaId");
		realty_id = intent.getStringExtra("realty_id");
		
		// The area is copied only when both extras are present; areaId must parse as a long,
		// otherwise parseLong throws NumberFormatException.
		if (areaName != null && areaId != null) {
			abroadLand.setAreaName(areaName);
			abroadLand.setArea(Long.parseLong(areaId));
		}
		// initView must run first, because addListener dereferences topViewBackImageView, which is
		// assigned there.
		initView();

		addListener();

		abroadLandDAO.addResponseListener(this);
		// OnMessageResponse does not act on the reply to this request, since it only matches the
		// add-filing URL.
		abroadLandDAO.getAbroadLandAreaList(null, 1);

	}

	private void addListener() {

		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text = (TextView)findViewById(R.id.top_right_text);
		top_right_text.setText("提交");
		top_right_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				createAbroad();
			}
			
		});
		// The header button is wired and then hidden, so the visible way to submit is submit_text,
		// which calls the same createAbroad.
		top_right_button.setVisibility(View.GONE);
		
	
	}

	private void initView() {
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);

		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewTextView.setVisibility(View.VISIBLE);

		topViewTextView.setText("海外推荐");

		id_name = (EditText) findViewById(R.id.id_name);
		id_contact = (EditText) findViewById(R.id.id_contact);

		male_button = (Button) findViewById(R.id.male_button);
		female_button = (Button) findViewById(R.id.female_button);

		// Gender codes used throughout are "0" for male and "1" for female.
		abroadLand.setGender("0");
		male_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				male_button.setBackgroundResource(R.drawable.realty_more_select);
				female_button.setBackgroundResource(R.drawable.realty_more_unselect);
				abroadLand.setGender("0");
			}

		});
		female_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				male_button.setBackgroundResource(R.drawable.realty_more_unselect);
				female_button.setBackgroundResource(R.drawable.realty_more_select);
				abroadLand.setGender("1");

			}

		});

		select = (LinearLayout) findViewById(R.id.id_select_customer);

		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AbroadLandAddActivity.this, AllCustomerListActivity.class);
				intent.putExtra("url", "selectCustomer");
				intent.putExtra("tag", "abroadLand_");
				// Request code 1 selects the customer branch of onActivityResult.
				startActivityForResult(intent, 1);
			}

		});
		
		submit_text = (TextView)findViewById(R.id.submit_text);
		submit_text.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				createAbroad();
			}
			
		});

		id_area_linearlayout = (LinearLayout) findViewById(R.id.id_area_linearlayout);

		id_area_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AbroadLandAddActivity.this,AbroadSelectActivity.class);
				intent.putExtra("realty_id", realty_id);
				intent.putExtra("realty_name", realty_name);
				// Request code 3 falls into the else branch of onActivityResult, which reads
				// realty_id and realty_name back.
				startActivityForResult(intent,3);
			}
		});

		id_area_textview = (TextView) findViewById(R.id.id_area_textview);

		// Both the current realty_id and realty_name are forwarded to the property picker, so it
		// receives the present selection.
		realty_name = getIntent().getStringExtra("realty_name");
		if (realty_name != null && !"".equals(realty_name)) {
			id_area_textview.setText(realty_name);
		}

		id_rmk = (EditText) findViewById(R.id.id_rmk);
		passemoji(id_rmk,50);
		number_tip = (TextView) findViewById(R.id.number_tip);
		id_rmk.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the remark length over 50, the same limit passed to passemoji.
				number_tip.setText(id_rmk.getText().length()	+ "/50");

			}
		});

	}

	/**
	 * Validation runs in order name, phone, property and stops at the first failure with a toast.
	 * For example, the phone "1380013800" has 10 characters and is rejected. Longer input is
	 * accepted, and its characters are not checked here.
	 */
	private void createAbroad() {

		abroadLand.setName(id_name.getText().toString());
		abroadLand.setTel(id_contact.getText().toString());
		abroadLand.setRmk(id_rmk.getText().toString());
		if (abroadLand.getName() == null || "".equals(abroadLand.getName().trim())) {
			Util.showToastView(this,R.string.referral_customer_name_no_empty);
			return;
		}else{
			// A trimmed non-blank name can still fail here, because inner spaces or punctuation do
			// not match the pattern.
			if(!isLetterDigitOrChinese(abroadLand.getName())){
				Util.showToastView(this, "姓名只能由1至20个汉子、英文、数字组成");
				return;
			}
		}
		
		if (abroadLand.getTel() == null || abroadLand.getTel().equals("")) {
			Util.showToastView(this, "请输入联系方式");
			return;
		}else{
			if(abroadLand.getTel().length()<11){
				Util.showToastView(this,R.string.referral_customer_tel_no_format);
				return;
			}
		}
		if(realty_id == null || "".equals(realty_id)){
			Util.showToastView(this, "请选择推荐楼盘");
			return;
		}
		abroadLand.setProductId(realty_id);
		// Recreates the DAO and re-registers the listener if the field was cleared, so the
		// add-filing reply still reaches OnMessageResponse.
		if (abroadLandDAO == null) {
			abroadLandDAO = new AbroadLandDAO(this);
			abroadLandDAO.addResponseListener(this);
		}
		abroadLandDAO.createAbroadLand(abroadLand);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Appending "" turns a missing name extra into the text "null". For the phone,
			// number() strips every non-digit, so a missing value ends up as an empty string.
			abroadLand.setName(intent.getStringExtra("customer_name") + "");
			abroadLand.setTel(number(intent.getStringExtra("customer_phone")+""));
			// Only the exact name of Customer.Gender.female selects female; any other value is
			// treated as male.
			if (intent.getStringExtra("customer_sex").equals(Customer.Gender.female.name())) {
				abroadLand.setGender("1");
				male_button.setBackgroundResource(R.drawable.realty_more_unselect);
				female_button.setBackgroundResource(R.drawable.realty_more_select);

			} else {
				abroadLand.setGender("0");
				male_button.setBackgroundResource(R.drawable.realty_more_select);
				female_button.setBackgroundResource(R.drawable.realty_more_unselect);
			}

			id_name.setText(intent.getStringExtra("customer_name") + "");
			id_contact.setText(number(intent.getStringExtra("customer_phone")+""));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1){
			if (data != null) {
				abroadLand.setName(data.getStringExtra("customer_name") + "");
				abroadLand.setTel(number(data.getStringExtra("customer_phone")+""));
				if (data.getStringExtra("customer_sex").equals(Customer.Gender.female.name())) {
					abroadLand.setGender("1");
					male_button.setBackgroundResource(R.drawable.realty_more_unselect);
					female_button.setBackgroundResource(R.drawable.realty_more_select);

				} else {
					abroadLand.setGender("0");
					male_button.setBackgroundResource(R.drawable.realty_more_select);
					female_button.setBackgroundResource(R.drawable.realty_more_unselect);
				}

				id_name.setText(data.getStringExtra("customer_name") + "");
				id_contact.setText(number(data.getStringExtra("customer_phone")+""));
			}
		}else{
			// A property pick with no data, such as one cancelled with back, leaves the current
			// selection unchanged.
			if(data==null){return;}
			// realty_id is replaced even when realty_name comes back null; in that case the label
			// keeps its old text.
			realty_id = data.getStringExtra("realty_id");
			realty_name = data.getStringExtra("realty_name");
			if (realty_name != null) {
				id_area_textview.setText(realty_name);
			}
		}
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Matching on the suffix makes the check independent of the host part of the request URL.
		if (url.endsWith("/rs/abroad_customer_filing/addAbroadCustomerFiling")) {
			Util.showToastView(AbroadLandAddActivity.this,"发起推荐成功！");
			 finish();
		}
	}

	// Keeps only the digits, at most the last 11 of them
	private static String number(String line){
		// Example: "+86 138-0013-8000" splits into the digit runs "86", "138", "0013" and "8000".
		// Joined, they give the 13 digits "8613800138000", which are then cut to the last 11,
		// "13800138000".
		String temp = "";
		String[] number = line.split("[^\\d]");

		for(int i = 0 ; i <number.length;i++){
			temp = temp + number[i];
		}
		
		if(temp.length()>11){
			temp = temp.substring(temp.length()-11,temp.length());
		}
		return temp;
	}
	
	private boolean isLetterDigitOrChinese(String str){
		String regex="^[a-z0-9A-Z\u4e00-\u9fa5]+$";
		return str.matches(regex);
	}
}
