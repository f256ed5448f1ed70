/*
 * Form for submitting a referred customer. The user types in a customer or picks one, then sets
 * gender, an optional area, check-in and visit times, a travel mode and a remark, and submits with
 * the title-bar button. Every widget writes into one shared Referral object. createReferral
 * re-reads the text fields, validates them and hands the object to ReferralDAO together with the
 * "posi" extra. ReferralDAO replies come back through OnMessageResponse: the area list opens a
 * picker, and the send reply closes the screen. A picked customer can arrive either as an activity
 * result or through onNewIntent, and both paths fill the same fields.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.dao.ReferralDAO;
import com.belvovia.model.Customer;
import com.belvovia.model.Referral;
import com.belvovia.model.ReferralArea;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布推荐客户
 */
public class NewReferralActivity extends BaseActivity {

	private EditText id_name;//推荐客户姓名

	public  TextView   topViewTextView;
	public  ImageView  topViewBackImageView;
	public  LinearLayout top_right_button;
	public  TextView   top_right_text;

	private EditText id_arriveAdress;//推荐客户到访地址

	private EditText id_rmk;//推荐客户备注

	private EditText id_contact;//客户联系方式

	private LinearLayout show;

	private Button female_button;
	private Button male_button;
	private TextView id_numtip;
	private TextView id_area_textview;
	private LinearLayout id_leavetime_linearlayout;
	private TextView     id_leavetime_textview;
	private TextView id_arrivetime_textview;
	private LinearLayout id_arrivetime_linearlayout;
	private LinearLayout id_travelMode_linearlayout;
	private TextView     id_travelMode;

	private LinearLayout id_area_linearlayout;

	private LinearLayout id_select_customer;

	/**
	 * Built when the activity is constructed and registered as the response listener in
	 * addListener. The same instance serves both the area request and the final send.
	 */
	public ReferralDAO referralDAO = new ReferralDAO(this);//推荐客户接口实体类接口

	/**
	 * A single Referral that every listener updates in place. onCreate sets its gender to "0"
	 * (male) before any user input.
	 */
	public Referral referral = new Referral();//推荐客户接口实体类

	/**
	 * Set just before choosetime opens the dialog. The dialog's callback reads it only when a time
	 * is confirmed.
	 */
	private int typetime;//1代表到访时间选择，0代表入住时间选择
	/**
	 * This is the same pattern createReferral parses with, so a picked time converts back to a
	 * date exactly.
	 */
	private DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private int which =-1;

	/**
	 * Loaded in onCreate from a string-array resource. The travel-mode picker's indices refer into
	 * this array.
	 */
	private String[] items;//出行方式
	private int select=-1;                                                              //已选出行方式的位置
	private String customer_name,customer_phone,customer_sex;

	/**
	 * Both values come from the launching intent. A posi of "0" hides the show block and "1" makes
	 * the area mandatory on submit. Any other value leaves the block visible and the area
	 * optional.
	 */
	private String titelExtra;
	private String posiExtra;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newrefferraactivity);
		Intent intent = getIntent();
		titelExtra = intent.getStringExtra("titel");
		posiExtra = intent.getStringExtra("posi");
		show = (LinearLayout) findViewById(R.id.show);
		if("0".equals(posiExtra)){
			show.setVisibility(View.GONE);
		}else{
			show.setVisibility(View.VISIBLE);
		}

		items = getResources().getStringArray(R.array.refferal_travel_type);

		referral.setGender("0");
		// addListener must run before setdata. It looks up the gender buttons that setdata
		// attaches listeners to, and reversing the order would leave them null.
		addListener();
		setdata();
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);

        // Called when a new intent is delivered to this existing activity. A customer is applied
        // only when customer_name is present.
        customer_name = intent.getStringExtra("customer_name");
        customer_phone = intent.getStringExtra("customer_phone");
        customer_sex = intent.getStringExtra("customer_sex");

		if(customer_name !=null){
            id_name.setText(customer_name);
			id_contact.setText(customer_phone);

            referral.setName(customer_name);
			referral.setTel(customer_phone);


            // The gender becomes "1" when the extra equals the female enum name and "0" for any
            // other value. The button drawables follow the same choice.
            if (customer_sex.equals(Customer.Gender.female.name())) {
                referral.setGender("1");
                female_button.setBackgroundResource(R.drawable.realty_more_select);
                male_button.setBackgroundResource(R.drawable.realty_more_unselect);
            } else {
                referral.setGender("0");
                male_button.setBackgroundResource(R.drawable.realty_more_select);
                female_button.setBackgroundResource(R.drawable.realty_more_unselect);
            }
        }
	}
	
	private void addListener() {
		topViewBackImageView= (ImageView) findViewById(R.id.top_view_back);
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewReferralActivity.this.finish();
			}
		});


		//发布-----start
		top_right_button=(LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text=(TextView) findViewById(R.id.top_right_text);
		top_right_text.setText(R.string.referral_customer_submit);

		top_right_button.setOnClickListener(new View.OnClickListener() {//标题栏发布按钮
			@Override
			public void onClick(View v) {
					createReferral();
			}
		});
		//--------end

	

		topViewTextView= (TextView) findViewById(R.id.top_view_text);//标题栏文字
		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewTextView.setVisibility(View.VISIBLE);
		topViewTextView.setText(titelExtra);

		male_button= (Button) findViewById(R.id.male_button);//选择男
		female_button= (Button) findViewById(R.id.female_button);//选择女

		id_name=(EditText)findViewById(R.id.id_name);//客户姓名
		passemoji(id_name,20);//调用emoji的过滤
		id_contact=(EditText) findViewById(R.id.id_contact);//联系方式

		id_area_linearlayout = (LinearLayout) findViewById(R.id.id_area_linearlayout);//选择转介区域
		// The listener is registered before any area request can be sent, so the area reply
		// reaches OnMessageResponse.
		referralDAO.addResponseListener(this);
		id_area_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The tap only requests the list. The picker opens later, when the reply
					// arrives.
					referralDAO.getReferralAreas();
			}
		});
		id_area_textview=(TextView)findViewById(R.id.id_area_textview);//区域名称

		id_leavetime_linearlayout = (LinearLayout)findViewById(R.id.id_leavetime_linearlayout);//选择入住时间
		id_leavetime_textview = (TextView)findViewById(R.id.id_leavetime_textview);
		id_leavetime_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// typetime 0 sends the shared dialog's result to the check-in field, and the visit
				// row below sets 1 instead.
				typetime=0;
				choosetime();
			}
		});
		id_arrivetime_textview = (TextView)findViewById(R.id.id_arrivetime_textview);
		id_arrivetime_linearlayout = (LinearLayout)findViewById(R.id.id_arrivetime_linearlayout);//选择到访时间
		id_arrivetime_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typetime=1;
				choosetime();
			}
		});
		id_arriveAdress=(EditText)findViewById(R.id.id_arriveAdress);
		passemoji(id_arriveAdress,50);//调用emoji的过滤

		id_travelMode_linearlayout = (LinearLayout)findViewById(R.id.id_travelMode_linearlayout);
		id_travelMode=(TextView)findViewById(R.id.id_travelMode);
		id_travelMode_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosemode();
			}
		});

		id_rmk=(EditText)findViewById(R.id.id_rmk);
		passemoji(id_rmk,50);//调用emoji的过滤
		id_numtip = (TextView)findViewById(R.id.number_tip);
		id_rmk.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {

				// The counter shows the current remark length against 50, the same number passed
				// to passemoji. For example, 12 characters shows "12/50".
				id_numtip.setText(id_rmk.getText().length()+"/50");
			}
		});

		id_select_customer = (LinearLayout)findViewById(R.id.id_select_customer);//选择已有客户
		id_select_customer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewReferralActivity.this,AllCustomerListActivity.class);
				intent.putExtra("url","selectCustomer");
				intent.putExtra("tag","newReferral_");
				// Request code 1 is the one onActivityResult checks for the returned customer.
				startActivityForResult(intent,1);
			}
		});
	}


	/**
	 * 功能描述：创建推荐客户
	 */
	private void createReferral() {
		// The current text is read back into the Referral, so typed edits take priority over any
		// name or phone set earlier from a picked customer.
		referral.setName(""+id_name.getText().toString());
		referral.setTel(""+id_contact.getText().toString());

		// Input made only of whitespace counts as empty after trim.
		if(referral.getName()==null || "".equals(referral.getName().trim())){
			Util.showToastView(NewReferralActivity.this, R.string.referral_customer_name_no_empty);
			return;
		}

		if(referral.getTel()==null || "".equals(referral.getTel().trim())){
			Util.showToastView(NewReferralActivity.this, "联系方式不能为空");
			return;
		}

		Util.isMobileNO(referral.getTel());
		// Only the length is enforced here. "1380013800" (10 characters) is rejected, while any
		// text of 11 or more characters passes.
		if(referral.getTel().length()<11){
			Util.showToastView(NewReferralActivity.this, R.string.referral_customer_tel_no_format);
			return;
		}
		
		// An area is required only when posi is "1". An area id of 0 or less counts as not chosen,
		// and only the area picker sets it.
		if("1".equals(posiExtra)){
			if(referral.getArea() <=0){
				Util.showToastView(NewReferralActivity.this, R.string.referral_customer_area_no_empty);
				return;
			}
		}

		referral.setArriveAdress(""+id_arriveAdress.getText().toString());
		referral.setLeaveTime(new StringBuffer(""+id_leavetime_textview.getText().toString()));
		referral.setArriveTime(new StringBuffer(""+id_arrivetime_textview.getText().toString()));
		referral.setArriveAdress(""+id_arriveAdress.getText().toString());
		// The travel mode is taken from the label, so the referral carries whatever text that view
		// currently shows.
		referral.setTravelMode(id_travelMode.getText().toString());
		referral.setRmk(""+id_rmk.getText().toString());

		// Both times were just set from the text views, so this check depends on parsing. The
		// visit time must be strictly later than the check-in time, and equal times are rejected.
		// If either text fails to parse, for example because a time was never picked, the
		// ParseException is caught and the referral is still sent.
		if(referral.getArriveTime()!=null && referral.getLeaveTime()!=null){
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1;
			try {
				date1 = sdf.parse(referral.getLeaveTime().toString());
				Date date2=sdf.parse(referral.getArriveTime().toString());
				if(date2.getTime()<=date1.getTime()){
					Util.showToastView(NewReferralActivity.this, R.string.referral_customer_leave_gt_arrivee);
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		if (referralDAO == null) {
			referralDAO = new ReferralDAO(this);
			referralDAO.addResponseListener(this);
		}
		// posiExtra travels with the referral, just as it decided whether the area was required.
		referralDAO.createReferral(referral,posiExtra);

	}



	private void setdata(){
		// Gender codes are "0" for male and "1" for female. The select drawable marks whichever
		// button is active.
		male_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				referral.setGender("0");
				male_button.setBackgroundResource(R.drawable.realty_more_select);
				female_button.setBackgroundResource(R.drawable.realty_more_unselect);
			}
		});
		
		female_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				referral.setGender("1");
				female_button.setBackgroundResource(R.drawable.realty_more_select);
				male_button.setBackgroundResource(R.drawable.realty_more_unselect);
			}
		});
		
	}

	/**
	 * 功能描述：解析推荐客户响应数据
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		if(url.endsWith("/rs/referralCustomerMobile/getReferralAreas1")){
			// An empty area list shows a centered toast and opens no picker.
			if(referralDAO.referralAreas.size()==0){
				ToastView toastView = new ToastView(getApplicationContext(), "可选择转介区域为空！");
				toastView.setGravity(Gravity.CENTER, 0, 0);
				toastView.show();
			}else{
			new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert).setTitle("转介区域选择"); 
			
				// This local items hides the travel-mode field. Area names are copied in list
				// order, so a picked index maps straight back into referralAreas to find the id.
				final String[] items =new String[referralDAO.referralAreas.size()]; int j=0;
				for (ReferralArea builds : referralDAO.referralAreas) {
					items[j++] = builds.getAreaName();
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
					public void onOptionPicked(int indx, String item) {
							// Both the display name and the id are stored. The id is what
							// createReferral checks when posi is "1".
							id_area_textview.setText(items[indx]);
							referral.setAreaName(items[indx]);
							referral.setArea(referralDAO.referralAreas.get(indx).getAreaId());
					}
				});

				picker.show();

			}
			
		}

		// Any reply on this URL is treated as success: it shows the toast and closes the form.
		if(url.endsWith("/rs/referralCustomerMobile/sendReferralCustomer")){
			Util.showToastView(NewReferralActivity.this, R.string.referral_customer_send_success);
			NewReferralActivity.this.finish();
		}

	}

	//---------选择拜访时间入住时间
	private void choosetime(){
		// One dialog serves both time fields. On confirm, the callback chooses its target from
		// typetime and stores the formatted text, so the Referral holds the same string the view
		// shows.
		TimePickerDialog.Builder builder=new TimePickerDialog.Builder();
		builder.setCallBack(new OnDateSetListener() {
			@Override
			public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
				Date date=new Date(millseconds);
				if(typetime==1){
					id_arrivetime_textview.setText(dateFormat.format(date));
					referral.setArriveTime(new StringBuffer(id_arrivetime_textview.getText()));
				}else{
					id_leavetime_textview.setText(dateFormat.format(date));
					referral.setLeaveTime(new StringBuffer(id_leavetime_textview.getText()));
				}
			}
		})
        .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId("时间选择器")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.white))
                .setType(Type.ALL)
        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                .setWheelItemTextSize(12);
		// The range runs from now to now plus 10×365 days. 10*365*24*60*60 = 315,360,000 fits in
		// an int, and the final *1000L turns it into the long 315,360,000,000 ms; leap days are
		// not counted.
		TimePickerDialog mDialogAll = builder.build();
		mDialogAll.show(getSupportFragmentManager(), "all");
	}
	//------选择出行方式----------
	private void choosemode(){
		// The picker preselects the last chosen index, which is -1 before any pick. A pick updates
		// select, the label and the Referral together.
		OptionPicker picker = new OptionPicker(this, items);
		picker.setAnimationStyle(R.style.AnimationPicker);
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
			public void onOptionPicked(int index, String item) {
				select=index;
				id_travelMode.setText(items[index]);
				referral.setTravelMode(items[index]);
			}
		});
		picker.show();
	}
	
	/**
	 * Removes every character that is not an ASCII letter, a digit or a CJK ideograph in
	 * U+4E00–U+9FA5, then trims. For example, "Li 明-01!" becomes "Li明01".
	 */
	public static String stringFilter(String str)throws PatternSyntaxException{
	   //清除掉所有特殊字符
	      String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";
	      Pattern   p   =   Pattern.compile(regEx);
	      Matcher   m   =   p.matcher(str);
	      return   m.replaceAll("").trim();
	  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		topViewTextView.setText("");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the select-customer row. A null data intent leaves the form
		// untouched. The "" prefix turns a missing name or phone extra into the text "null".
		if (requestCode== 1 ) {
			if(data!= null) {
				id_name.setText(""+data.getStringExtra("customer_name"));
				id_contact.setText(""+data.getStringExtra("customer_phone"));
				referral.setName(""+data.getStringExtra("customer_name"));
				referral.setTel(""+data.getStringExtra("customer_phone"));

                // Uses the same gender mapping as onNewIntent: the female enum name gives "1", and
                // anything else gives "0".
                if (data.getStringExtra("customer_sex").equals(Customer.Gender.female.name())) {
                    referral.setGender("1");
                    female_button.setBackgroundResource(R.drawable.realty_more_select);
                    male_button.setBackgroundResource(R.drawable.realty_more_unselect);
                } else {
                    referral.setGender("0");
                    male_button.setBackgroundResource(R.drawable.realty_more_select);
                    female_button.setBackgroundResource(R.drawable.realty_more_unselect);
                }
			}
		}
	}
}
