/*
 * Android form screen for creating a report for one or more realties and one to five customers,
 * checking the input and sending it through BaoBeiDAO. onCreate wires the widgets and prefills
 * them from intent extras. Extra customer rows come from addCustomers, which gives each new
 * EditText and picker icon an id from two counters; customerIds and tmpcustomerinfos are keyed by
 * those icon ids. createBaoBei reads the rows back by the same ids, builds a BaoBei and submits
 * it. Every server reply, including realty, case-user and protection data asked for in onResume
 * and casesTypeSelect, comes back through OnMessageResponse, which branches on the URL suffix.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.fragment.MyBaoBeiMainFragment;
import com.belvovia.model.BaoBei;
import com.belvovia.model.CaseUser;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.Realty;
import com.belvovia.model.ReferralDetails;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.DateTimeSettingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that the DAOs created here can deliver their replies to
 * OnMessageResponse once this activity is registered as their listener.
 */
public class RealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse{
	
	private ImageView back;
	private TextView title;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private LinearLayout phones;
	private LinearLayout layout_plan_time;
	/**
	 * lastImageView is the picker icon of the newest customer row, used as the map key when that
	 * row is deleted; selectImageView is the icon tapped before opening the customer chooser, used
	 * as the key when its result arrives.
	 */
	private ImageView  lastImageView,selectImageView;//记录创建view的控件id
	/**
	 * Maps a picker icon view id to the chosen customer id. Typed-in rows store "" and the fixed
	 * first row uses key 1000.
	 */
	private SparseArray<String> customerIds = new SparseArray<String>(5);
	/**
	 * Rebuilt on each submit with "phone:name" pairs from added rows whose text does not match any
	 * entry in tmpcustomerinfos, meaning customers entered by hand rather than picked.
	 */
	private List<String> customerNameAndcustomerPhones = new ArrayList<String>();
	private LinearLayout layout_ready_house_type,layout_case_users_type,realty_name_linearlayout;
	private TextView plan_time, ready_house_type;
	private EditText customer_name;
	private EditText customer_phone, other_content;
	private EditText viewMan,viewTel;
	private TextView number_tip;
	private EditText person_num;
	private TextView filling_valid1;//带看保护日期
	private TextView filling_valid;//报备保护日期
	private BaoBeiDAO baobeiDao;
	private DaiKanDAO daikanDao;
	private PromotionDAO promotion;
	private String realty_id;
	private String realty_name;//楼盘名
	private boolean isshow;//判断是否已经提示信息
	private ImageView caseImg;
	private LinearLayout detail_fee;
	private TextView detail_fee_value;
	private TextView txtview_realty_name;
	private View line_view,line_view1,case_line_view;
	private LinearLayout bao_hu;
	/**
	 * Same keys as customerIds, holding "phone:name" for each row, or ":" for an empty row; submit
	 * compares typed rows against these values.
	 */
	private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);
	/**
	 * Phone numbers gathered during submit; a set smaller than the number of phones it was fed
	 * shows a repeated number.
	 */
	private HashSet<String> isrepeat = new HashSet<String>();;
	
	private String dkname;
	private String dktel;
	private String filingId;
	private CaseUserDAO caseUserDAO;
	private TextView case_users_type;
	/**
	 * Index of the case user checked in the single-choice dialog, or -1 for none.
	 */
	private int caseUserChoice=-1;
	/**
	 * Next id for a dynamic EditText, starting at 1; each addCustomers call takes two ids, name
	 * first then phone, so after two rows the ids are 1 to 4 and myindex is 5.
	 */
	private int myindex=1;
	/**
	 * Customer count including the fixed first row: addCustomers raises it, delete lowers it, and
	 * the add button stops at 5.
	 */
	private int pnum=1;
	/**
	 * Next id for a dynamic picker icon, starting at 200, so the first added row's icon is 200 and
	 * the second's is 201.
	 */
	private int myindex1=200;
	private List<CaseUser> caseUserLists = new ArrayList<CaseUser>();
	private String case_user_id;
	private Button phoneAdd,phoneDelete;
	/**
	 * One flag per entry of the ready_house_type array, rebuilt by initHouseType before each
	 * dialog opens.
	 */
	boolean[] selected;
	private ImageView layout_customer_name;
	/**
	 * Set once a fee amount arrives, so that going back to a single realty can show the fee row
	 * again.
	 */
	private boolean isShowDetailFee = false;
	/**
	 * Realties to report on; onCreate seeds it with the launching realty and a request-3 result
	 * replaces it.
	 */
	private List<Realty> selectList = new ArrayList<>();//报备楼盘列表
	String id;
	String customerId;
	String customerName;
	String customerPhone;
	/**
	 * Character cap used by the name watchers' afterTextChanged trimming.
	 */
	int mMaxLenth = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realty_baobei_create);
		
		if (promotion == null) {
			promotion = new PromotionDAO(this);
		}
		promotion.isValid();
		
		Intent intent = getIntent();
		realty_id = intent.getStringExtra("realty_id");
		realty_name = intent.getStringExtra("realty_name");
		filingId    = intent.getStringExtra("filingId");
		dkname      = intent.getStringExtra("viewMan");
		dktel       = intent.getStringExtra("viewTel");
		
		Realty mRealty = new Realty();
		mRealty.id = realty_id;
		mRealty.name = realty_name;
		
		// The launching realty joins the list only when it has a non-empty name.
		if(mRealty.name != null && ! mRealty.name.equals("") && mRealty.name.length() >= 1)selectList.add(mRealty);else mRealty.clear();
		
		// Set after the add; when the object was added it is the same instance held in selectList.
		mRealty.isSelect = true;
		
		//选择报备楼盘
		bao_hu = (LinearLayout) findViewById(R.id.bao_hu_linear_layout);
		
		line_view = findViewById(R.id.line_view);
		line_view1 = findViewById(R.id.line_view1);
		
		txtview_realty_name = (TextView) findViewById(R.id.txtview_realty_name);
		realty_name_linearlayout = (LinearLayout) findViewById(R.id.realty_name_linearlayout);
		if(realty_name != null){
			txtview_realty_name.setText(realty_name);
		}
		realty_name_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(RealtyBaoBeiCreateActivity.this,RealtyMoreActivity.class);
				// The current selection goes to the picker so it can show what is already chosen;
				// the reply arrives as request code 3.
				mIntent.putExtra("selectList", (Serializable) selectList);
				startActivityForResult(mIntent, 3);
			}
		});
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// Container for customer rows; addCustomers inserts before its last child, and the delete
		// handler treats five children as the base layout.
		phones=(LinearLayout)findViewById(R.id.phones);//单个选择的客户加号布局
		
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.baobei_create);

		layout_customer_name = (ImageView)findViewById(R.id.create_customer_name);//客户选择
		layout_customer_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Marks the fixed icon as the key owner before the chooser opens, so the request-1
				// result is filed under id 1000.
				selectImageView = layout_customer_name;
				Intent intent2 = new Intent(RealtyBaoBeiCreateActivity.this, CustomerChosenListActivity.class);
				startActivityForResult(intent2, 1);
			}
		});
		
		layout_plan_time = (LinearLayout) findViewById(R.id.layout_plan_time);
		layout_plan_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{

				DateTimeSettingDialog.dateTimeSetting(RealtyBaoBeiCreateActivity.this, plan_time);
			}
		});
		
		layout_ready_house_type = (LinearLayout) findViewById(R.id.layout_ready_house_type);
		layout_ready_house_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{

				houseTypeSelect();
			}
		});
		
		layout_case_users_type = (LinearLayout) findViewById(R.id.layout_case_users_type);
		case_line_view = findViewById(R.id.case_line_view);
		layout_case_users_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				casesTypeSelect();
			}
		});
		
		ready_house_type = (TextView) findViewById(R.id.ready_house_type);
		case_users_type = (TextView) findViewById(R.id.case_users_type);
		customer_name = (EditText) findViewById(R.id.customer_name);
		customer_phone = (EditText) findViewById(R.id.customer_phone);
		other_content = (EditText) findViewById(R.id.other_content);
		
		viewMan=(EditText)findViewById(R.id.baobeiren);
		viewTel=(EditText)findViewById(R.id.baobeirendianhua);
		number_tip = (TextView) findViewById(R.id.number_tip);
		person_num = (EditText) findViewById(R.id.person_num);
		
		// Filters the viewing-person name as it is typed and caps it at mMaxLenth characters.
		viewMan.addTextChangedListener(new TextWatcher() {
			private int cou=0;
			int selectionEnd=0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				cou=before+count;
				String content = viewMan.getText().toString();
				// stringFilter drops every character other than ASCII letters, digits and the CJK
				// range. setText runs this watcher again, but the second pass finds the text
				// unchanged and stops.
				String ciphertext = stringFilter(content);
				if(!content.equals(ciphertext)){
					viewMan.setText(ciphertext);
				}
				// The rewrite moves the cursor to the start, so it is put back at the end.
				viewMan.setSelection(viewMan.length());
				cou = viewMan.length();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// cou holds the length after filtering; for 23 characters with the cursor at the
				// end, characters 20 to 23 are deleted, leaving 20.
				if(cou>mMaxLenth){
					selectionEnd = viewMan.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}
			}
		});
		CommonUtils.setRegion(this, person_num, 1, 9999);
		
		caseImg = (ImageView) findViewById(R.id.caseImg);
		detail_fee_value = (TextView) findViewById(R.id.detail_fee_value);
		detail_fee = (LinearLayout) findViewById(R.id.detail_fee);
		filling_valid = (TextView) findViewById(R.id.filling_valid);
		filling_valid1 = (TextView)findViewById(R.id.filling_valid1);
		
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText(R.string.baobei_create);
		
		/**
		 * 判断是否有关联线索
		 */
		LinkageDetails linkageDetails = intent.getParcelableExtra("linkageDetails");
		// A linked lead or viewing prefills the customer, locks the protection date views and
		// clears the realty text, though realty_id from the extras stays unchanged.
		if (linkageDetails != null) {
			customer_name.setText(linkageDetails.getCustomerName());
			customer_phone.setText(number(linkageDetails.getMobile()));
			filling_valid.setEnabled(false);
			filling_valid1.setEnabled(false);
			txtview_realty_name.setText(null);
		}
		
		/**
		 * 判断是否是关联带看
		 */
		ReferralDetails referralDetails = intent.getParcelableExtra("referralDetails");
		if (referralDetails != null) {
			customer_name.setText(referralDetails.getName());
			customer_phone.setText(number(referralDetails.getMobile()));
			filling_valid.setEnabled(false);
			filling_valid1.setEnabled(false);
			txtview_realty_name.setText(null);
		}

		top_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Disabled before submitting; each early return in createBaoBei turns it back
					// on, and so does a create reply with null status.
					top_right_button.setClickable(false);// 防止连续点击造成多次报备
					createBaoBei();				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Note watcher: shows a character count as the hint, rejects emoji, and caps the note at
		// 100 characters.
		other_content.addTextChangedListener(new TextWatcher() {
		    private String inputBeforeText;
		    
		    final int maxLength = 100;
            int selectionEnd=0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				number_tip.setHint(s.toString().length()+"/100" );
				// 拦截表情输入
		        if(CommonUtils.containsEmoji(s.toString())){
		            
		            // inputBeforeText was captured in beforeTextChanged, so an emoji edit is
		            // undone by restoring the text from before the change.
		            other_content.setText(inputBeforeText);
		            other_content.setSelection(other_content.length());
		        }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    inputBeforeText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {  
				if (other_content.length() > maxLength) {
					selectionEnd = other_content.getSelectionEnd();
					// Deletes everything past 100 characters, whatever the cursor position.
					s.delete(maxLength, s.length());
				}
			}
		});
		
		customer_name.addTextChangedListener(new TextWatcher() {
			private int cou=0;
			int selectionEnd=0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				cou=before+count;
				String content = customer_name.getText().toString();
				String ciphertext = stringFilter(content); 
				if(!content.equals(ciphertext)){
					customer_name.setText(ciphertext);
				}
				customer_name.setSelection(customer_name.length());
				cou = customer_name.length();
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(cou>mMaxLenth){
					selectionEnd = customer_name.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}
			}
		});
		
		plan_time = (TextView) findViewById(R.id.plan_time); 
		
		try {
			Calendar c = Calendar.getInstance();
			// Planned time defaults to now, in the dialog's format; createBaoBei later appends
			// ":00" to this text.
			plan_time.setText(DateTimeSettingDialog.sdf.format(c.getTime()));
		} catch (Exception e) {}
		
		BaoBei baoBei = (BaoBei)intent.getSerializableExtra("bao_bei");
		// customerIdsAndName holds comma-separated "id:name:phone" entries; one entry or none
		// means a single customer, shown in the fixed fields and locked.
		if(baoBei != null && baoBei.customerIdsAndName.split(",").length <= 1){//单个客户；
			customerId = baoBei.customer_id;
			customer_name.setText(baoBei.customer_name);
			customer_phone.setText(number(baoBei.customer_phone));
			// Keeps the object's phone in its digits-only form as well.
			baoBei.customer_phone = number(baoBei.customer_phone);
			ready_house_type.setText(baoBei.ready_house_type);
			other_content.setText(baoBei.other_content);
			person_num.setText(baoBei.customer_num+"");
			viewMan.setText(baoBei.viewMan);
			viewTel.setText(baoBei.viewTel);
			Calendar c = Calendar.getInstance();
			plan_time.setText(DateTimeSettingDialog.sdf.format(c.getTime()));
			customer_name.setEnabled(false);
			customer_phone.setEnabled(false);
		}
		// Fixed id for the first-row icon; it must be set before the maps below use it as a key.
		layout_customer_name.setId(1000);
		// With several customers, for example "11:A:13800000000,12:B:13900000000", the first entry
		// goes to the fixed row under key 1000 and each later one gets its own row and icon
		// through addCustomers.
		if(baoBei != null && baoBei.customerIdsAndName.split(",").length > 1){//判断是否有多个客户，多个

			String[] namePhones = baoBei.customerIdsAndName.split(",");//所有的客户信息
			//添加客户的时候需要
			for (int i = 0; i < namePhones.length; i++) {
				String[] mun = namePhones[i].split(":");
				if(i == 0){
					lastImageView =  layout_customer_name;
					customerIds.put(lastImageView.getId(), mun[0]);
					// Stored as "phone:name" to match the format createBaoBei builds from typed
					// rows.
					tmpcustomerinfos.put(layout_customer_name.getId(), number(mun[2]) + ":" + mun[1]);
				}else{
					ImageView addimage = addCustomers(mun[1],mun[2]);
					lastImageView = addimage;
					customerIds.put(lastImageView.getId(), mun[0]);
					tmpcustomerinfos.put(addimage.getId(), number(mun[2]) + ":" + mun[1]);
				}
			}
			//获取第一个客户
			String[] customermun1 = namePhones[0].split(":");
			customer_name.setText(customermun1[1]);
			customer_phone.setText(number(customermun1[2]));
			customermun1[2]=number(customermun1[2]);
			customer_name.setEnabled(false);
			customer_phone.setEnabled(false);
			
			ready_house_type.setText(baoBei.ready_house_type);
			other_content.setText(baoBei.other_content);
			person_num.setText(baoBei.customer_num+"");
			viewMan.setText(baoBei.viewMan);
			viewTel.setText(baoBei.viewTel);
			Calendar c = Calendar.getInstance();
			plan_time.setText(DateTimeSettingDialog.sdf.format(c.getTime()));
		}else{
			// No multi-customer data: the fixed icon is the only row and is filed with whatever
			// the fixed fields hold, which may be empty.
			lastImageView = layout_customer_name;
			if(customer_phone == null){
				customerIds.put(lastImageView.getId(), "");
				tmpcustomerinfos.put(layout_customer_name.getId(), ":");
			}else{
				customerIds.put(lastImageView.getId(), customerId);
				tmpcustomerinfos.put(layout_customer_name.getId(), customer_phone.getText().toString() + ":" + customer_name.getText().toString());
			}
		}
	
		//添加号码
		phoneAdd=(Button)findViewById(R.id.phoneAdd);
		phoneAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// pnum includes the fixed row, so at most four rows can be added; each starts with
				// an empty id and ":" info.
				if(pnum < 5){
					ImageView addimage = addCustomers("","");
					lastImageView = addimage;
					customerIds.put(addimage.getId(), "");
					tmpcustomerinfos.put(addimage.getId(), ":");
				}else{
					ToastView toast = new ToastView(getApplicationContext(), "最多只能添加5个客户！");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		//删除号码
		phoneDelete=(Button)findViewById(R.id.phoneDelete);
		phoneDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// More than five children means at least one added row exists; the base layout is
				// never removed.
				if(phones.getChildCount() > 5){
					// Undoes what one addCustomers call advanced: two EditText ids, one icon id
					// and one customer.
					myindex = myindex-2;
					myindex1 = myindex1-1;
					pnum = pnum-1;
					
					if(isrepeat.size() > 0){
						EditText customernum = null;
						if(myindex > 1){
							customernum = (EditText)findViewById(myindex - 1);
						}else{
							customernum = (EditText)findViewById(myindex);
						}
						isrepeat.remove(customernum.getText().toString());
					}
					
					// Drops the newest row's map entries, but never the last remaining one.
					if(customerIds.size() > 1){
						int indexid = customerIds.indexOfKey(lastImageView.getId());
						customerIds.removeAt(indexid);
					}
					if(tmpcustomerinfos.size() > 1){
						int indexid = tmpcustomerinfos.indexOfKey(lastImageView.getId());
						tmpcustomerinfos.removeAt(indexid);
					}
					
					// Each removal shifts the rest, so four removals at count-2 take out the four
					// views that addCustomers put before the last child.
					phones.removeViewAt(phones.getChildCount() - 2);
					phones.removeViewAt(phones.getChildCount() - 2);
					phones.removeViewAt(phones.getChildCount() - 2);
					phones.removeViewAt(phones.getChildCount() - 2);
					
					// Only the newest remaining picker icon stays visible; when myindex1 falls
					// back to 201, icon 200 is the newest.
					if(myindex1 > 200){
						//删除号码时隐藏客户选择图标
						layout_customer_name.setVisibility(View.GONE); 
						if(myindex1 > 201){//有多个新增号码
							for (int i = 200; i < myindex1-1; i++) {
								ImageView image11 = (ImageView)findViewById(myindex1-1);
								image11.setVisibility(View.GONE);
							}
							ImageView image_view = (ImageView)findViewById(myindex1-1);
							image_view.setVisibility(View.VISIBLE);
							lastImageView = image_view;
						}
						if(myindex1 == 201){
							ImageView image_view = (ImageView)findViewById(200);
							image_view.setVisibility(View.VISIBLE);
							lastImageView = image_view;
						}
					}else if(phones.getChildCount() == 5){
						layout_customer_name.setVisibility(View.VISIBLE); 
						lastImageView = layout_customer_name;
					}
				}
			}
		});
	}
	
	/**
	 * Rebuilds the selected flags from the ";"-joined text so the dialog opens with the current
	 * choices checked; empty text matches no entry.
	 */
	@SuppressWarnings("deprecation")
	private void initHouseType() {
		final String[] rhtArrays = this.getResources().getStringArray(R.array.ready_house_type);
		// 1.准备一个checkbox的选择状态
		String[] choices = ready_house_type.getText().toString().trim().split(";");
		selected = new boolean[rhtArrays.length];
		for (int i = 0; i < rhtArrays.length; i++) {
			selected[i] = false;
			for (int j = 0; j < choices.length; j++) {
				if (rhtArrays[i].equals(choices[j])) {
					selected[i] = true;
					break;
				}
			}
		}
	}

	/**
	 * Registers for the reply and asks for the realty's case users; the dialog is built in
	 * OnMessageResponse when "/rs/case/getCaseUsers" answers.
	 */
	private void casesTypeSelect() {
		
		if (caseUserDAO == null) {
			caseUserDAO = new CaseUserDAO(this); 
		}
		caseUserDAO.addResponseListener(this);
		if(realty_id != null){
			caseUserDAO.getCaseUsers(realty_id);
		}

	}
	
	/**
	 * Multi-choice dialog over ready_house_type; checks update selected directly and the confirm
	 * button writes the text.
	 */
	@SuppressWarnings("deprecation")
	private void houseTypeSelect() {
		initHouseType();  
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("户型选择");  
		builder.setMultiChoiceItems(R.array.ready_house_type, selected, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				selected[which] = isChecked;
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Checked entries are joined with ";" and the trailing separator is removed, so
				// picking entries 0 and 2 of a, b, c gives "a;c".
				String result = "";
				for (int i = 0; i < selected.length; i++) {
					if (selected[i]) {
						result += getResources().getStringArray(R.array.ready_house_type)[i] + ";";
					}
				}
				if (result.endsWith(";")) {
					result = result.substring(0, result.length() - 1);
				}
				ready_house_type.setText(result);
			}
		});  
		builder.create().show();
	}

	/**
	 * Checks the form in a fixed order and stops at the first failure with a toast. It then builds
	 * a BaoBei, gathers added-row customers, trims the id maps, runs duplicate-phone checks and
	 * calls createBaoBei with flag 1 when rows were added or 0 otherwise.
	 */
	private void createBaoBei() {
		Boolean ismobile=Util.isMobileNO(viewTel.getText().toString().trim());//判断是否是手机号
	
		// A realty id and name are required; these fields follow the realty picker results.
		if (realty_id == null || realty_id.trim().length() < 1 || realty_name ==null||realty_name.trim().length()<1) {
			Util.showToastView(this, R.string.baobei_create_realty_info);
			top_right_button.setClickable(true);
			return;
		}
		
		String customer_name_string = customer_name.getText().toString().trim();
		String customer_phone_string =  customer_phone.getText().toString().trim();
		String ready_house_type_string = ready_house_type.getText().toString().trim();
		int person_num_int = 1;
		// Blank count defaults to 1.
		if (person_num.getText().toString().trim().length() >=1) {
			person_num_int = Integer.parseInt(person_num.getText().toString());
		}
		
		if (customer_name_string.length() < 1 || customer_phone.length() < 1) {
			Util.showToastView(this, R.string.baobei_create_empty_info);
			top_right_button.setClickable(true);
			return;
		}
		// A non-empty viewing phone must pass Util.isMobileNO; the next two checks require the
		// viewing name and phone to be filled as a pair.
		if (viewTel.length()>0&&!ismobile) {
			Util.showToastView(this, "带看人手机格式不对，请重新输入,！");
			top_right_button.setClickable(true);
			return;
		}
		if(viewTel.length()==11&&viewMan.length()<1){
			Util.showToastView(this, "请输入带看人姓名");
			top_right_button.setClickable(true);
			return;
		}
		if(viewMan.length()!=0&&viewTel.length()<11){
			Util.showToastView(this, "请输入带看人电话");
			top_right_button.setClickable(true);
			return;
		}
		// The customer phone is checked only when longer than one character, first by
		// CommonUtils.isValidData and then by Util.isMobileNO.
		if (customer_phone_string.length() > 1) {
			
			if(!CommonUtils.isValidData(customer_phone_string)){
				Util.showToastView(this, "手机格式不对，请重新输入！");
				top_right_button.setClickable(true);
				return;
			}
			if (!Boolean.valueOf(Util.isMobileNO(customer_phone_string))) {
				Util.showToastView(this, "手机格式不对，请重新输入！");
				top_right_button.setClickable(true);
				return;
			}
		}
		
		// Names may not contain full-width comma or colon, which could clash with the comma and
		// colon separators used in customer strings.
		if(CommonUtils.isHas(customer_name_string) || customer_name_string.contains("，") || customer_name_string.contains("：")){
			Util.showToastView(this, "客户名字不能包含逗号或者冒号");
			top_right_button.setClickable(true);
			return;
		}
		
		// Cleared so a retry after a failed submit starts fresh.
		if (customerNameAndcustomerPhones.size() > 0) {
			customerNameAndcustomerPhones.clear();
		}
		if (isrepeat.size() > 0) {
			isrepeat.clear();
		}
		
		BaoBei baoBei = new BaoBei();//创建报备对象
		baoBei.fastlist = selectList;
		if(case_user_id != null && !case_user_id.equals("null")){
			baoBei.case_user = case_user_id;
		}
		
		baoBei.realty_id = realty_id;
		baoBei.realty_name = realty_name;
		baoBei.customer_id = customerId;
		baoBei.customer_name = customer_name_string;
		baoBei.customer_phone = customer_phone_string;
		baoBei.plan_time = plan_time.getText().toString().trim() + ":00";
		baoBei.ready_house_type = ready_house_type_string;
		baoBei.other_content = other_content.getText().toString().trim();
		baoBei.viewMan=viewMan.getText().toString().trim();
		baoBei.viewTel=viewTel.getText().toString().trim();
		
		// Joins the selected realty ids with commas, for example "7" and "9" give "7,9"; a single
		// selection also replaces realty_id and realty_name with that entry.
		String str = "";
		int i = 0;
		for(Realty mRealty : selectList){
			if(i == 0){
				str += mRealty.id;
			}else{
				str += ","+mRealty.id;
			}
			i++;
		}
		baoBei.realtyIds = str;
		if(selectList.size()==1){
			baoBei.realty_id = selectList.get(0).id;
			baoBei.realty_name = selectList.get(0).name;
		}
		
		Log.d("test", baoBei.realtyIds);
		
		// Uses the larger of rows and typed count: 2 rows with 1 typed gives 2, and 2 rows with 4
		// typed gives 4.
		if (pnum < person_num_int) {
			baoBei.customer_num = person_num_int;
		}else{
			baoBei.customer_num = pnum;
		}
		
		baoBei.customerIds = "";
		baoBei.customerNameAndcustomerPhone = "";
 		// The main phone seeds the set, so the check below counts it along with the typed rows.
 		isrepeat.add(customer_phone_string);//将第一个客户号码保存
		if (customerIds.size() == 1) {
			isrepeat.add(customer_phone_string);//将第一个客户号码保存
		}
		
		// Every phone from added rows and, later, the main one; used for the second duplicate
		// check.
		final List<String> nums = new ArrayList<String>();//所有号码集合
		if (myindex > 1) { //myindex有值则添加了客户号码
			// Walks added rows from the newest back, reading the phone at id k and the name at
			// k-1; with myindex 5 it reads ids 4/3, then 2/1.
			for (int k = myindex-1; k >= 1;) {
			EditText customernum = (EditText)findViewById(k);//客户号码输入框
			EditText customername = (EditText)findViewById(k-1);//客户名字输入框
				
			// A row with an empty name or phone ends the submit.
			if(customernum.getText().toString().length() >= 1 && customername.getText().toString().length() >= 1){
				
				if(!CommonUtils.isValidData(customernum.getText().toString())){
					Util.showToastView(this, "手机格式不对!");
					baoBei.customerNameAndcustomerPhone = "";//当前客户信息为空
					top_right_button.setClickable(true);
					return;
				}
				nums.add(customernum.getText().toString());
				
				if(CommonUtils.isHas(customername.getText().toString()) || customername.getText().toString().contains("，") || customername.getText().toString().contains("：")){
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
				
				// A row whose "phone:name" equals a stored info value came from the chooser and is
				// not sent as a typed pair.
				boolean isPhone = false;
				for (int j = 0; j < tmpcustomerinfos.size(); j++) {
					String string = tmpcustomerinfos.valueAt(j);
					if(string.equals(customernum.getText().toString()+":"+customername.getText().toString())){
						isPhone = true;
						break;
					}
				}
				if(!isPhone){
					customerNameAndcustomerPhones.add(customernum.getText().toString() + ":" + customername.getText().toString());
					isrepeat.add(customernum.getText().toString());
				}
			}else{ //为空则报错
				Util.showToastView(this, R.string.baobei_create_empty_info);
				baoBei.customerNameAndcustomerPhone = "";//当前客户信息为空
				top_right_button.setClickable(true);
				return;
			}
			k = k-2;

			}
		}
		
		
		// When the maps hold more entries than customers, entries are removed by key, counting
		// down from the surplus to 1.
		if(customerIds.size() != this.pnum){
			if(customerIds.size() > this.pnum){//通讯录删除后保存通讯录id
				int jc = customerIds.size()-this.pnum;
				for (int i2 = jc; i2 > 0;) {
					customerIds.remove(i2);
					tmpcustomerinfos.remove(i2);
					i2=i2-1;
				}
			}
		}
	
		// 验证号码是否有重复的
		if (isrepeat.size() < customerNameAndcustomerPhones.size() + 1) {
				Util.showToastView(this, "手机号码有重复！");
				customerNameAndcustomerPhones.clear();
				top_right_button.setClickable(true);
				return;
		}
		
		// Created here on first use if onResume did not already create it.
		if (baobeiDao == null) {
			baobeiDao = new BaoBeiDAO(this);
			baobeiDao.addResponseListener(this);
		}
		
		// 与已填写客户号码相同的客户，移除其客户id
		int keySize = tmpcustomerinfos.size();
		for (int i2 = 0; i2 < keySize; i2++) {
			String strs = tmpcustomerinfos.toString();
			String[] strings = strs.split(",");
			String[] string = strings[i2].split("=");
			boolean bl = false;//如果bl为false不删除，true则删除客户
			if (customerNameAndcustomerPhones.size() > 0) {
				if(string.length > 1){
					for (String valuePhone:customerNameAndcustomerPhones) {
						if(number(string[1]).equals(number(valuePhone))){
							bl = true;
						}
					}
				}else{
					for (String valuePhone:customerNameAndcustomerPhones) {
						if(number(string[0]).equals(number(valuePhone))){
							bl = true;
						}
					}
				}
			}
			
			if(string.length > 1){
				String[] split = string[1].split(":");
				if(split.length > 0) {
					// Applies only when the stored phone has non-digits or more than 11 digits,
					// and compares its digits with the main customer's phone-and-name digits.
					if(!number(split[0]).equals(split[0]) && number(split[0]).equals(number(baoBei.customer_phone + ":" + baoBei.customer_name))){
						bl = true;
					}
				}
			}else{
				String[] split = string[0].split(":");
				if(split.length > 0) {
					if(!number(split[0]).equals(split[0]) &&number(split[0]).equals(number(baoBei.customer_phone + ":" + baoBei.customer_name))){
						bl = true;
					}
				}
			}
			if(bl){
				customerIds.removeAt(i2);
			}
		}
		
		
		// Rows were added: the request carries joined ids and typed pairs instead of just the
		// single customer fields.
		if (myindex > 1) { //myindex有值则添加了客户
			if (customerIds.size() > 0) { //获取所有客户
				int keySize1 = customerIds.size();
				for (int i1 = 0; i1 < keySize1; i1++) {
					String id = customerIds.valueAt(i1);
					if (id != null && !"".equals(id)) {
						// Empty ids from typed rows are skipped; the trailing comma is cut below.
						baoBei.customerIds += id + ",";
					}
				}
				if (baoBei.customerIds.length() > 0) {
					baoBei.customerIds = baoBei.customerIds.substring(0, baoBei.customerIds.length() - 1);
				}
			} else {
				baoBei.customerIds = "";
			}
			
			if (customerNameAndcustomerPhones.size() > 0) {//添加的客户通讯录
				for (String string : customerNameAndcustomerPhones) {
					baoBei.customerNameAndcustomerPhone += (string + ",");
				}
				baoBei.customerNameAndcustomerPhone = baoBei.customerNameAndcustomerPhone.substring(0, baoBei.customerNameAndcustomerPhone.length() - 1);
			}else{
				baoBei.customerNameAndcustomerPhone = "";
			}
			
			//省略客户
			boolean bl = false;
			for (int j = 0; j < tmpcustomerinfos.size(); j++) {
				String string = tmpcustomerinfos.valueAt(j);
				if(string.equals(customer_phone_string+":"+customer_name_string)){
					bl = true;
					break;
				}
			}
			if(!bl){
					if (!(customerNameAndcustomerPhones.contains(customer_phone_string + ":" + customer_name_string)) && this.pnum > 1 && customerNameAndcustomerPhones.size() >= 1) {
							baoBei.customerNameAndcustomerPhone += ("," + customer_phone_string + ":" + customer_name_string);
					}
					if (!(customerNameAndcustomerPhones.contains(customer_phone_string + ":" + customer_name_string))  && customerNameAndcustomerPhones.size() == 0) {
							baoBei.customerNameAndcustomerPhone = (customer_phone_string + ":" + customer_name_string);
					}
			}
			// The second duplicate check covers every row phone plus the main one, including
			// picked customers that isrepeat skipped.
			nums.add(customer_phone_string);
			Set<String> set1= new HashSet<String>();
			set1.addAll(nums);
			if(nums.size()>set1.size()){
				Util.showToastView(this, "手机号码有重复！");
				customerNameAndcustomerPhones.clear();
				top_right_button.setClickable(true);
				return;
			}
			baobeiDao.createBaoBei(baoBei,1);
		}else{
			baobeiDao.createBaoBei(baoBei,0);
		}	
	}
	
	/**
	 * Handles three returns: code 1 is a customer pick, code 2 with result 2 is a single realty,
	 * and code 3 with result 3 is a realty list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if(data != null){
				
				// Concatenation turns a missing extra into the text "null" instead of a null
				// reference.
				customerId =  "" + data.getStringExtra("customer_id");
				
				// A customer id already in the map is refused, so one customer can fill only one
				// row.
				if (customerIds.size() > 0) {//判断是否已经添加客户
					boolean isRepetition = false;
					int keySize = customerIds.size();
					for (int i = 0; i < keySize; i++) {
						String id = customerIds.valueAt(i);
						if (customerId.equals(id)) {
							isRepetition = true;
							break;
						}
					}
					if(isRepetition){
						ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						top_right_button.setClickable(true);
						return;
					}
				}
				
				customerName = "" + data.getStringExtra("customer_name");
				customerPhone = "" + data.getStringExtra("customer_phone");
				// With added rows, the pick fills and locks the newest row's phone and name
				// fields, but the ids are stored under the tapped icon's key.
				if(myindex > 1){//添加客户的情况
					EditText txt1 = (EditText)findViewById(myindex-1);//移动
					EditText txt2 = (EditText)findViewById(myindex-2);//移动
					txt1.setText(number(customerPhone));
					txt2.setText(customerName);
					txt1.setEnabled(false);
					txt2.setEnabled(false);
					
					if(customerIds.size() >= 1){//判断能否向列表中添加通讯录
						int indexid = customerIds.indexOfKey(selectImageView.getId());
						if(indexid > 0){
							customerIds.remove(selectImageView.getId());
							tmpcustomerinfos.remove(selectImageView.getId());
						}
						customerIds.put(selectImageView.getId(),customerId);
						tmpcustomerinfos.put(selectImageView.getId(),customerPhone + ":" + customerName);
					}else{
						customerIds.put(selectImageView.getId(),customerId);
						tmpcustomerinfos.put(selectImageView.getId(),customerPhone + ":" + customerName);
					}
					
				}else{//单个带看的情况，通讯录操作
					// Without added rows, the pick replaces both maps with a single entry and
					// fills the fixed fields.
					if(customerIds.size() > 0){
							customerIds.clear();
							tmpcustomerinfos.clear();
							customerIds.put(selectImageView.getId(),customerId);
							tmpcustomerinfos.put(selectImageView.getId(),customerPhone + ":" + customerName);
					}else{
						customerIds.put(selectImageView.getId(),customerId);
						tmpcustomerinfos.put(selectImageView.getId(),customerPhone + ":" + customerName);
					}
					customer_name.setText(customerName);
					customer_phone.setText(number(customerPhone));
					customer_name.setEnabled(false);
					customer_phone.setEnabled(false);
				}
			}
		}else if(requestCode == 2 &&resultCode == 2){
			if(data != null){
				realty_id = data.getStringExtra("realty_id");
				realty_name = data.getStringExtra("realty_name");
				txtview_realty_name.setText(realty_name);
			}
		}else if(requestCode == 3 && resultCode ==3){
			if(data != null){
				@SuppressWarnings("unchecked")
				List<Realty> chosenList = (List<Realty>) data.getSerializableExtra("selectList");
				selectList = chosenList;
				int i = 0;
				String allRealty = "";
				for(Realty mRealty : chosenList){
					if(i == 0){
						allRealty += (mRealty.name == null ? "" : mRealty.name);
					}else{
						allRealty += (","+(mRealty.name == null ? "" : mRealty.name));
					}
					i++;
				}
				// Several realties hide the fee, protection and case-user rows; the first entry
				// still becomes realty_id and realty_name.
				if(chosenList.size()>1){
					
					realty_id = selectList.get(0).id;
					realty_name = selectList.get(0).name;
					detail_fee.setVisibility(View.GONE);
					bao_hu.setVisibility(View.GONE);
					line_view.setVisibility(View.GONE);
					line_view1.setVisibility(View.GONE);
					layout_case_users_type.setVisibility(View.GONE);
					case_line_view.setVisibility(View.GONE);
				}else{
					// One realty brings the rows back, shows the fee only if one was received, and
					// clears any case-user choice.
					if(isShowDetailFee){
						detail_fee.setVisibility(View.VISIBLE);
					}
					case_users_type.setText("");
					case_user_id = "";
					bao_hu.setVisibility(View.VISIBLE);
					line_view.setVisibility(View.VISIBLE);
					line_view1.setVisibility(View.VISIBLE);
					realty_id = selectList.get(0).id;
					realty_name = selectList.get(0).name;
					layout_case_users_type.setVisibility(View.VISIBLE);
					case_line_view.setVisibility(View.VISIBLE);
				}
				// Shows the chosen names joined by commas; a null name shows as empty.
				txtview_realty_name.setText(allRealty);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Protection and viewing data are fetched only for a single realty, on every resume,
		// including after the picker returns.
		if(selectList == null || selectList.size() == 1){
			if (daikanDao == null) {
				daikanDao = new DaiKanDAO(RealtyBaoBeiCreateActivity.this);
			} 
			daikanDao.addResponseListener(this);
			if(realty_id != null){
				daikanDao.getDaiKanInfos(realty_id);
			}
			if (baobeiDao == null) {
				baobeiDao = new BaoBeiDAO(this);
			}
			baobeiDao.addResponseListener(this);
			if(realty_id != null){
				baobeiDao.getFilingProtectedTime(realty_id,filingId);
			}
		}
	}

	/**
	 * Replies are told apart by URL suffix; a reply matching none of the four branches is ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		if (url.endsWith("/rs/baobei/create")||url.endsWith("/rs/baobei/create1")) {
			
			// A null status counts as a failed create: the button is turned back on and the screen
			// stays open.
			if (null == status) {
				top_right_button.setClickable(true);
				return;
			}
			Util.showToastView(this, R.string.baobei_create_success);
			Intent intent = new Intent(this,MyBaoBeiMainFragment.class);
			startActivity(intent);
			// Result code 4 tells the caller that a report was created.
			setResult(4,intent);
			finish();
		}
		
		// A non-empty fee shows the fee row and is remembered in isShowDetailFee for later realty
		// changes.
		if(url.endsWith("/rs/product/daikanMoney")) {
			JSONObject data = jo.getJSONObject("data");
			if(data != null){
				JSONObject daikanMoney = data.getJSONObject("daikanMoney");
				if(daikanMoney != null){
					if(daikanMoney.getString("sMoney") != null){
						detail_fee_value.setText(daikanMoney.getString("sMoney"));
						isShowDetailFee = true;
						detail_fee.setVisibility(View.VISIBLE);
					}else{
						detail_fee.setVisibility(View.GONE);
					}
				}
			}
		}
		
		if (url.endsWith("/rs/baobei/protect.jhtml")) {
			JSONObject data = jo.getJSONObject("data");
			if (data != null) {
				// Expiry dates are shown only when the protection time key is present, and the
				// views stay disabled.
				if(data.has("filingProtectedTime")){
					filling_valid.setText(data.optString("filingExpiryTime"));
					filling_valid1.setText(data.optString("viewExpiryTime"));
					filling_valid.setEnabled(false);
					filling_valid1.setEnabled(false);
				}
				
				// The filing-type text is shown at most once while this screen lives, and only
				// when it is non-empty.
				if (data.has("filingTypeContent") && !isshow) {
					 if(!data.getString("filingTypeContent").toString().equals("")){
						 isshow=true;
						 Util.showToastView(this, data.getString("filingTypeContent"));
					 }
				}
				
				// The server may preset the case user, which a dialog choice can later replace.
				if (data.has("caseID")) {
					case_user_id = data.getString("caseID");
					case_users_type.setText(data.optString("caseStr"));
				}
			}
		}
		
		if (url.endsWith("/rs/case/getCaseUsers")) {
			// Reads the list the DAO stored before sending this reply.
			caseUserLists = caseUserDAO.caseUserList;
			if (caseUserLists.size() > 0) {//关联的案场人员信息
				caseImg.setVisibility(View.VISIBLE);
				final String[] items = new String[caseUserLists.size()];
				for (int i = 0; i < caseUserLists.size(); i++) {//将 案场人员信息缓存
					CaseUser user = caseUserLists.get(i);
					// Each item shows name and mobile; the id sent with the report comes from
					// getProduct at the same index.
					items[i] = user.getUsername() + "   "+ user.getMobile();//案场用户名字和电话值
					//判断是否为默认案场客服
					if(user.getIsDefault().equals("1")){
						// The first default case user is preselected only while nothing has been
						// chosen. After a choice, caseUserChoice keeps that choice. A value of -1
						// shows the list with nothing checked.
						if (caseUserChoice == -1) {
							caseUserChoice = i;
						}
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Choosing an item closes the dialog at once, so there is no confirm button.
				// Cancel clears the choice and resets caseUserChoice to -1.
				builder.setTitle("案场人员选择").setSingleChoiceItems(items, caseUserChoice, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						case_users_type.setText(items[which]);
						case_user_id = caseUserLists.get(which).getProduct();
						caseUserChoice = which;
						dialog.dismiss();// 因为是单选 ，所以当做确定按钮使用
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						case_users_type.setText("");
						case_user_id = null;
						caseUserChoice = -1;
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				ToastView toast = new ToastView(getApplicationContext(), "案场人员为空！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		
	}

	/**
	 * Only baobeiDao is unregistered here; other DAOs keep this activity as a listener.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (baobeiDao != null) {
			baobeiDao.removeResponseListener(this);
		}
	}

	/**
	 * Adds one customer row group and returns its picker icon: a name row (label, divider, name
	 * field, icon), a separator, a phone row (label, divider, phone field capped at 11 characters)
	 * and a second separator, each inserted before the last child of phones. It takes two ids from
	 * myindex and one from myindex1, and adds one to pnum; non-empty arguments prefill and lock
	 * the fields.
	 */
	private ImageView addCustomers(String name,String phone){
		// 添加一个页面布局和文字
		final LinearLayout layouts = new LinearLayout(RealtyBaoBeiCreateActivity.this);//
		layouts.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams prama = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		prama.setMargins(0, dip2px(RealtyBaoBeiCreateActivity.this, 2), 0, dip2px(RealtyBaoBeiCreateActivity.this, 2));//布局之间的距离
		layouts.setLayoutParams(prama);
		
		final TextView textview2 = new TextView(RealtyBaoBeiCreateActivity.this);
		textview2.setText("* 客户姓名");
		textview2.setTextAppearance(RealtyBaoBeiCreateActivity.this, R.style.key_value_key);
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(dip2px(RealtyBaoBeiCreateActivity.this, 85),LinearLayout.LayoutParams.FILL_PARENT);
		param1.setMargins(dip2px(RealtyBaoBeiCreateActivity.this, 5),0,dip2px(RealtyBaoBeiCreateActivity.this, 10), 0);
		textview2.setLayoutParams(param1);
		textview2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		layouts.addView(textview2);
		
		final View line_view = new View(RealtyBaoBeiCreateActivity.this);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(dip2px(RealtyBaoBeiCreateActivity.this, 1), LinearLayout.LayoutParams.FILL_PARENT);
		param2.setMargins(0, dip2px(this, 10), 0, dip2px(this, 10));
		line_view.setLayoutParams(param2);
		line_view.setBackgroundResource(R.drawable.item_grid_filter_bg_line);
		layouts.addView(line_view);
		
		final EditText nameev = new EditText(RealtyBaoBeiCreateActivity.this);
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		param3.weight = 1.00f;
		nameev.setLayoutParams(param3);
		// Name field gets the odd id, the phone field below gets the next even one; createBaoBei
		// and onActivityResult rely on this pairing.
		nameev.setId(myindex++);
		if(name.length() > 0){
			nameev.setText(name);
			nameev.setEnabled(false);
		}
		nameev.setTextAppearance(RealtyBaoBeiCreateActivity.this, R.style.edittext_style);
		nameev.setBackgroundColor(Color.parseColor("#ffffff"));
		layouts.addView(nameev);
		// Same filter and 20-character cap as the fixed name field.
		nameev.addTextChangedListener(new TextWatcher() {
			
			private int cou=0;
			int selectionEnd=0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				cou=before+count;
				String content = nameev.getText().toString();
				String ciphertext = stringFilter(content); 
				if(!content.equals(ciphertext)){
					nameev.setText(ciphertext);
				}
				nameev.setSelection(nameev.length());
				cou = nameev.length();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				if(cou>mMaxLenth){
					selectionEnd = nameev.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}

			}
		});
		
		//以下是标签部分
		final ImageView imgView = new ImageView(RealtyBaoBeiCreateActivity.this);
		imgView.setId(myindex1++);
		LinearLayout.LayoutParams parambtn = new LinearLayout.LayoutParams(dip2px(this, 14), dip2px(this,14));
		parambtn.setMargins(0, dip2px(this,12), dip2px(this,12), 0);
		imgView.setImageDrawable(getResources().getDrawable(R.drawable.jump_to));
		imgView.setLayoutParams(parambtn);
		// myindex1 has already been incremented, so the fixed icon is always hidden here; from the
		// second row on, icons 200 up to the previous one are hidden, for example a third row
		// hides 200 and 201, leaving its own icon 202.
		if(myindex1 > 200){//删除图标
			layout_customer_name.setVisibility(View.GONE); 
			if(myindex1 > 201){//有多个新增号码
				for (int i = 200; i < myindex1-1; i++) {
					ImageView image1 = (ImageView)findViewById(i);
					image1.setVisibility(View.GONE);
				}
			}
		}
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent(RealtyBaoBeiCreateActivity.this, CustomerChosenListActivity.class);
				startActivityForResult(intent2, 1);
				// The result comes only after this handler returns, so the key is in place before
				// onActivityResult runs.
				selectImageView = imgView;
			}
			
		});
		layouts.addView(imgView);
		
		final View line_view2 = new View(RealtyBaoBeiCreateActivity.this);
		ViewGroup.LayoutParams param4 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,dip2px(RealtyBaoBeiCreateActivity.this, 0.5f));
		line_view2.setLayoutParams(param4);
		line_view2.setBackgroundColor(Color.parseColor("#c4c4c4"));
		
		final LinearLayout layouts1 = new LinearLayout(RealtyBaoBeiCreateActivity.this);//
		layouts1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams prama1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		prama1.setMargins(0, dip2px(RealtyBaoBeiCreateActivity.this, 2), 0, dip2px(RealtyBaoBeiCreateActivity.this, 2));//布局之间的距离
		layouts1.setLayoutParams(prama1);
		layouts1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		final TextView textview22 = new TextView(RealtyBaoBeiCreateActivity.this);
		textview22.setText("* 联系电话");
		textview22.setTextAppearance(RealtyBaoBeiCreateActivity.this, R.style.key_value_key);
		LinearLayout.LayoutParams param11 = new LinearLayout.LayoutParams(dip2px(RealtyBaoBeiCreateActivity.this, 85),LinearLayout.LayoutParams.FILL_PARENT);
		param11.setMargins(dip2px(RealtyBaoBeiCreateActivity.this, 5),0,dip2px(RealtyBaoBeiCreateActivity.this, 10), 0);
		textview22.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		textview22.setLayoutParams(param11);
		layouts1.addView(textview22);
		
		final View line_view22 = new View(RealtyBaoBeiCreateActivity.this);
		line_view22.setLayoutParams(param2);
		line_view22.setBackgroundResource(R.drawable.item_grid_filter_bg_line);
		layouts1.addView(line_view22);
	
		final EditText nameev1 = new EditText(RealtyBaoBeiCreateActivity.this);
		nameev1.setLayoutParams(param3);
		// Phone keypad input; the length filter caps the field at 11 characters, the same length
		// number() keeps.
		nameev1.setInputType(InputType.TYPE_CLASS_PHONE);
		nameev1.setId(myindex++);
		nameev1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//长度限制为11
		if(phone.length() > 0){
			nameev1.setText(phone);
			nameev1.setEnabled(false);
		}
		nameev1.setTextAppearance(RealtyBaoBeiCreateActivity.this, R.style.edittext_style);
		nameev1.setBackgroundColor(Color.parseColor("#ffffff"));
		layouts1.addView(nameev1);
		
		final View line_view3 = new View(RealtyBaoBeiCreateActivity.this);
		ViewGroup.LayoutParams param5 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,dip2px(RealtyBaoBeiCreateActivity.this, 0.5f));
		line_view3.setLayoutParams(param5);
		line_view3.setBackgroundColor(Color.parseColor("#c4c4c4"));
		// Each insert goes before the current last child, so the four views keep this order ahead
		// of it.
		phones.addView(layouts, phones.getChildCount()-1);
		phones.addView(line_view2, phones.getChildCount()-1);
		phones.addView(layouts1, phones.getChildCount()-1);
		phones.addView(line_view3, phones.getChildCount()-1);
		pnum++;
		return imgView;
	}
	
	
    //过滤特殊字符
    public static String stringFilter(String str)throws PatternSyntaxException{     
        // Characters outside ASCII letters, digits and the CJK range U+4E00 to U+9FA5 are removed,
        // spaces included, so "Li, Ming!" becomes "LiMing".
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";                    
        Pattern p = Pattern.compile(regEx);     
        Matcher m = p.matcher(str);     
        return m.replaceAll("").trim();
    }     
	
	  /** px转换dip */
	 public static int px2dip(Context context, float pxValue) {
  	   // Divides by the display density and rounds half up: 45 px at density 3.0 gives 15.5, which
  	   // truncates to 15.
  	   final float scale = context.getResources().getDisplayMetrics().density;
  	   return (int) (pxValue / scale + 0.5f);
	 }
		    
	 /** dip转换px */
	 public static int dip2px(Context context, float dipValue) {
  	   // Multiplies by the display density and rounds half up: 14 dip at density 2.0 gives 28, and
  	   // 0.5 dip at 1.5 gives 1.
  	   final float scale = context.getResources().getDisplayMetrics().density;
  	   return (int) (dipValue * scale + 0.5f);
	 }
	 /*
	  * 手机和电话处理
	  */
	private static String number(String modile) {
		// Keeps only the digits and, when there are more than 11, the last 11: "+86 138-0013-8000"
		// gives 13 digits and returns "13800138000"; shorter input comes back as its digits alone,
		// so "" gives "".
		String regEx="[^\\d]";
		Pattern p = Pattern.compile(regEx);     
        String[] strings = p.split(modile);
        String allnums = "";
        for (int i = 0; i < strings.length; i++) {
			allnums += strings[i];
		}
        if (allnums.length() <= 11) {
			return allnums;
		}else{
	        return allnums.substring(allnums.length() - 11, allnums.length());
		}
	}
}
