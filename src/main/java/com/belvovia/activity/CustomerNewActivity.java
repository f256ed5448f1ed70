/*
 * Collects a new customer's name, phone, gender, intent, budget and remark, and submits it through
 * CustomerDAO. onCreate wires the views and fills name, phone and gender from the launching
 * intent. Text watchers then clean the name, limit the remark and block emoji. The budget range
 * bar drives minPrice, maxPrice and priceText, which are written into the budget field.
 * onFinishClick validates the form, sends the create request and broadcasts a refresh. The screen
 * closes only when OnMessageResponse sees the create URL answered, and it then refreshes the
 * customer list.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.support.customer.CustomerListFragment;
import com.belvovia.model.Customer;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.ReferralDetails;
import com.belvovia.ui.widget.RangeSeekBar;
import com.belvovia.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerNewActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	public Customer customer;
	
	/**
	 * Image toggles that stand in for the gender radio buttons; every handler that changes one
	 * image also sets btnBoy and btnGirls, so getSex reads the same choice.
	 */
	protected ImageView manm, wumanm ;
	protected TextView title;
	protected ImageView back;
	protected LinearLayout finish;
	protected EditText name;
	protected EditText phone;
	protected EditText intent;
	protected EditText budget;
	protected EditText remark;
	protected Button btnSave;
	protected Resources resource;
	
	protected RadioGroup sexGroup;
	protected RadioButton btnBoy; // 男
	protected RadioButton btnGirls; // 女
	protected TextView mMinText;
	protected TextView mMaxText;
	
	protected EditText from;
	protected RangeSeekBar seekBar;
	/**
	 * Display string such as "100万-300万", rebuilt from minPrice and maxPrice each time the range
	 * bar moves.
	 */
	protected String priceText;
	protected int maxPrice;
	protected int minPrice;
	
	public CustomerDAO customerDao;
	
	protected TextView textView;
	/**
	 * Remark budget used for the remaining-characters hint; typing 30 characters shows 70 left.
	 */
	private final int maxLength = 100;
	protected TextView number_tip;
	protected LinearLayout toprigeht;
	// 客户姓名最大长度
	int mMaxLenth = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_customer_activity);
		resource = getBaseContext().getResources();
		
		title = (TextView) findViewById(R.id.top_view_text);
		
		title.setText(resource.getString(R.string.customer_new_title)); 

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
		
		toprigeht = (LinearLayout)findViewById(R.id.top_right_button);
		toprigeht.setVisibility(View.VISIBLE);
		
		textView = (TextView)findViewById(R.id.top_right_text);
		textView.setText("保存");
		textView.setVisibility(View.VISIBLE);
		
		manm = (ImageView)findViewById(R.id.manimg);
		wumanm = (ImageView)findViewById(R.id.wumanimg);
		
		// Choosing one gender image checks its radio button and clears the other, so the two stay
		// mutually exclusive without relying on the RadioGroup.
		manm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				manm.setImageResource(R.drawable.check_gou);
				wumanm.setImageResource(R.drawable.weixuan);
				btnBoy.setChecked(true);
				btnGirls.setChecked(false);
			}
		});
		
		wumanm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wumanm.setImageResource(R.drawable.check_gou);
				manm.setImageResource(R.drawable.weixuan);
				btnGirls.setChecked(true);
				btnBoy.setChecked(false);
			}
		});
		
		toprigeht.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinishClick();
			}
		});
		
		
		name = (EditText) findViewById(R.id.customer_name);
		phone = (EditText) findViewById(R.id.customer_phone);
		intent = (EditText) findViewById(R.id.customer_intent);
		budget = (EditText) findViewById(R.id.customer_budget);
		remark = (EditText) findViewById(R.id.customer_remark);
		//备注 剩余字数提示
		
		number_tip = (TextView)findViewById(R.id.number_tip);
		// The remark watcher updates the remaining-count hint on every change and undoes any edit
		// that brings in emoji.
		remark.addTextChangedListener(new TextWatcher() {
			    
				private String inputBeforeText;
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					number_tip.setHint("还可输入"+(maxLength-s.toString().length())+"字");
					
					// The revert calls setText inside onTextChanged, which fires this watcher
					// again; the restored text holds no emoji, so the second pass only refreshes
					// the hint and stops.
					if(CommonUtils.containsEmoji(s.toString())){
						//还原 输入前的内容
						if("null".equals(inputBeforeText)){
							remark.setText("");
						}else{
							remark.setText(inputBeforeText);
						}
					    remark.setSelection(remark.length());
					}
				}
			    
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// Captures the text before each edit so an emoji insertion can be rolled back
					// to it.
					inputBeforeText = s.toString();
				}
			    
				@Override
				public void afterTextChanged(Editable s) {
				}
		});
		
		
		initSexGroup();

		
		finish = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		
		initBudgetView();
		
		// Prefill runs in a fixed order: plain name and phone extras first, then referralDetails,
		// then linkageDetails. When several are present, the last one overrides the earlier ones.
		Intent intent1 = getIntent();
		ReferralDetails referralDetails = null;
		LinkageDetails linkDetails = null;
		if (null != intent1) {
			String customerName = intent1.getStringExtra("customer_name");
			String customerPhone = intent1.getStringExtra("customer_phone");
			name.setText(customerName);
			phone.setText(customerPhone);
			
			referralDetails = intent1.getParcelableExtra("referralDetails");
			
			linkDetails = intent1.getParcelableExtra("linkageDetails");
		}
		
		if(referralDetails != null) {
			name.setText(referralDetails.getName());
			phone.setText(referralDetails.getMobile());
			// Only the exact gender string 男 selects male; any other value, including null,
			// selects female.
			if("男".equals(referralDetails.getGender())) {
				manm.setImageResource(R.drawable.check_gou);
				wumanm.setImageResource(R.drawable.weixuan);
				btnBoy.setChecked(true);
				btnGirls.setChecked(false);
			}else {
				manm.setImageResource(R.drawable.weixuan);
				wumanm.setImageResource(R.drawable.check_gou);
				btnGirls.setChecked(true);
				btnBoy.setChecked(false);
			}
		}

		if(linkDetails != null) {
			name.setText(linkDetails.getCustomerName());
			phone.setText(linkDetails.getMobile());
			if("男".equals(linkDetails.getGender())) {
				manm.setImageResource(R.drawable.check_gou);
				wumanm.setImageResource(R.drawable.weixuan);
				btnBoy.setChecked(true);
				btnGirls.setChecked(false);
			}else {
				manm.setImageResource(R.drawable.weixuan);
				wumanm.setImageResource(R.drawable.check_gou);
				btnGirls.setChecked(true);
				btnBoy.setChecked(false);
			}
		}
		
		// Registered after the prefill, so names taken from intent extras are not filtered or cut
		// when the screen opens.
		name.addTextChangedListener(new TextWatcher() {
			
			int textCount = 0;
			int selectionEnd = 0;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputed below from the actual field length after filtering; afterTextChanged
				// depends on that final value.
				textCount = before + count;
				
				String string = name.getText().toString();
				String result = stringFilter(string);
				
				// setText runs only when filtering changed something; calling it on every change
				// would fire this watcher again and keep recursing.
				if(!string.equals(result)) {
					name.setText(result);
				}
				name.setSelection(name.length());
				textCount = name.length();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable et) {
				
				// Enforces the 20-character name limit by cutting everything from index mMaxLenth
				// to the caret. For example, pasting 25 characters leaves the caret at 25, so
				// characters 20 through 24 are deleted.
				if(textCount <= mMaxLenth) {
					return;
				}
				selectionEnd = name.getSelectionEnd();
				et.delete(mMaxLenth, selectionEnd);
			}
		});
	}	
	
	
	/**
	 * 性别选择
	 */
	protected void initSexGroup()
	{
		sexGroup = (RadioGroup) findViewById(R.id.vgSelectGroup);
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
			}
		});
		btnBoy = (RadioButton) findViewById(R.id.sex_boy);
		btnGirls = (RadioButton) findViewById(R.id.sex_girls);
		
		// Male is the default checked button; getSex returns male unless the user or the prefill
		// picks otherwise.
		btnBoy.setChecked(true);
	}
	
	protected Customer.Gender getSex()
	{
		// Returns male only when the male button exists and is checked; in every other case it
		// returns female.
		if (btnBoy != null && btnBoy.isChecked())
		{
			return Customer.Gender.male;
		}
		else {
			return Customer.Gender.female;
		}

	}

	
	@Override
	public void onClick(View v) {
		// Both save buttons route to onFinishClick, and back closes through the overridden finish
		// so the slide animation plays.
		switch (v.getId())
		{
			case R.id.btnSave:
			{
				onFinishClick();
				break;
			}
			case R.id.top_view_add_customer_finish_button:
				onFinishClick();
				break;
			case R.id.top_view_back:
			{
				finish();
				break;
			}
					  
		}
	}
	
	
	public void onFinishClick() {

		String customerName = name.getText().toString();
		String customerPhone = phone.getText().toString();
		String customerIntent = intent.getText().toString();
		String customerRemark = remark.getText().toString();
		String customerBudget = budget.getText().toString();
		
		String customerNameValid = resource
				.getString(R.string.customer_name_valid);
		String customerPhoneValid = resource
				.getString(R.string.customer_phone_valid);
		
		//检查手机号码
		if (!Util.isMobileNO(customerPhone) || !CommonUtils.isValidData(customerPhone)){
			Util.showToastView(this, R.string.phonefalse);
			return;
		}
		
		
		if ("".equals(customerName)) {
			ToastView toast = new ToastView(this,
					customerNameValid);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			name.requestFocus();
		} else if ("".equals(customerPhone)) {
			ToastView toast = new ToastView(this,
					customerPhoneValid);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			phone.requestFocus();
		} else {
			// The DAO is created and registered once per activity and reused on later saves, so
			// responses keep arriving in OnMessageResponse.
			if (customerDao == null)
			{
				customerDao = new CustomerDAO(CustomerNewActivity.this);
				customerDao.addResponseListener(this);
			}
			
			customer = new Customer();
			customer.user_name = customerName;
			customer.user_phone = customerPhone;
			customer.user_intent = customerIntent;
			customer.user_budget = customerBudget;
			customer.user_remark = customerRemark;
			// The gender comes from the radio buttons, which the image handlers and the prefill
			// keep in step.
			customer.user_sex = getSex();
			customerDao.addCustomer(customer);
			
			// The refresh broadcast is sent right after the request is issued, without waiting for
			// the server reply; closing the screen waits for OnMessageResponse.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.setAction("action.customer.refresh"); 
			sendBroadcast(intent);
			
		}

	}
	
	/**
	 * 初始化客户预算范围
	 */
	protected void initBudgetView() 
	{
		//范围开始控制
		mMinText = (TextView) findViewById(R.id.minText);
		//范围结束控制
		mMaxText = (TextView) findViewById(R.id.maxText);
		
        // setup the RangeSeekBar with Integer
        seekBar = new RangeSeekBar<Integer>(0,20, this);

        // add listener
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() 
        {
            
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue)
            {
            	setTextPos(minValue, maxValue);
            }
            
        });
        
        final ViewGroup layout = (ViewGroup) findViewById(R.id.rootview);
        layout.addView(seekBar);
	}
	
	/**
	 * Places each label at the bar's current thumb margin, then sets its text. getMinText and
	 * getMaxText each rebuild priceText and the budget field, so one move writes the field twice,
	 * and the second write, from getMaxText, is the final one.
	 */
	protected void setTextPos(int minValue, int maxValue) 
	{
		//设置预算相关显示控制
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = (int) seekBar.getLeftMargin();
		mMinText.setLayoutParams(textParams);
		mMinText.setText(getMinText(minValue));
		//设置预算相关显示控制
		textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = (int) seekBar.getRightMargin();
		mMaxText.setLayoutParams(textParams);
		mMaxText.setText(getMaxText(maxValue));
	}
	
	
	protected String getMaxText(int value)
	{
		// For example, step 6 gives maxPrice 300 and the label "300"; step 20 gives 1000, which is
		// shown as 不限.
		maxPrice = value * 50;
		setPriceText(false);
		return value >= 20 ? "不限" : new StringBuilder(String.valueOf(maxPrice)).toString();
	}
	
	protected String getMinText(int value)
	{
		minPrice = value * 50;
		setPriceText(false);
		return new StringBuilder(String.valueOf(minPrice)).toString();
	}
	
	
	protected void setPriceText(boolean cancelable)
	{
		// The range bar starts at 0, so minPrice is never below 0 here and the prefix "min万-" is
		// always rebuilt before the upper end is appended.
		if(minPrice >= 0)
		{
			priceText = new StringBuilder(String.valueOf(minPrice)).append("万").append("-").toString();
		}
		// A maxPrice of 1000 or more, reached only at the top step, is written as unlimited
		// instead of a number. For example, min 2 and max 20 give "100万-不限".
		if(maxPrice >= 1000)
		{
			priceText = new StringBuilder(String.valueOf(priceText)).append("不限").toString();
		}
		else
		{
			priceText = new StringBuilder(String.valueOf(priceText)).append(maxPrice).append("万").toString();
		}
		// Passing false pushes the new text into the budget field right away.
		if(!cancelable)
		{
			setBudgetText();
		}
	}
	
	protected void setBudgetText()
	{
		// Guards against both a null priceText and the literal "null" that String.valueOf produces
		// for null, leaving the field empty in either case.
		if(!"null".equals(priceText) && priceText != null)
		{
			budget.setText(priceText);
		}
		else
		{
			budget.setText("");
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// On the create response, the screen closes, and the customer list, where it is shown, is
		// reloaded and its search box is cleared.
		if (url.endsWith("/rs/customer/create"))
		{
			this.finish();
			// The list is reloaded only when its fragment is attached, and its search box is
			// cleared so the new customer is not hidden by an old filter.
			if (CustomerListFragment.getInstance().isAdded()) {
				CustomerListFragment.getInstance().findList();
				CustomerListFragment.getInstance().searchInputEditText.setText("");
			}
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every close uses the same left-push animation, including back and the close after a
		// successful save.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes this activity from the DAO's listeners so a late response is not delivered to a
		// destroyed screen.
		if (customerDao != null)
		customerDao.removeResponseListener(this);
		
		setContentView(R.layout.view_null);
	}
	
	/**
	 * 过滤掉字母、数字和汉字以外的字符
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String stringFilter(String str)throws PatternSyntaxException {   
		        // 只允许字母、数字和汉字，清除掉所有特殊字符
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";   
        
        // Keeps only ASCII letters, digits and CJK unified ideographs, then trims; for example,
        // "Li Lei!" becomes "LiLei".
        Pattern p = Pattern.compile(regEx);   
        Matcher m = p.matcher(str);   
        
        return m.replaceAll("").trim();   
    }  
	
	
}
