package com.belvovia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.TimePickerCreate;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.model.Customer;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.Realty;
import com.belvovia.model.ReferralDetails;
import com.belvovia.model.Uimodle.ViewMan;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.DateTimeSettingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报备创建Activity 描述：创建新的报备信息
 * 
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {

	private String url;
	private String Tag;

	private ImageView back;
	private TextView title;
	private TextView top_right_text;

	private EditText person_num;
	private EditText other_content;

	// 报备人电话、联系人
	private EditText viewMan;
	private EditText viewTel;

	private List<Realty> selectList = new ArrayList<Realty>();
	private TextView ready_house_type; // 难度

	private LinearLayout realty_name_linearlayout;

	private TextView txtview_realty_name;

	String customerId;
	private String name;
	private String phone;

	private int fast;

	private String realty_id;
	private String realty_name;

	private TextView plan_time;
	private LinearLayout layout_plan_time;

	private LinearLayout layout_ready_house_type;

	private PromotionDAO promotion;

	TimePickerDialog mDialogAll;
	private String filingId;
	private BaoBeiDAO baobeiDao;
	private LinearLayout detail_fee;
	private TextView detail_fee_value;
	private TextView filling_valid;
	private TextView filling_valid1;
	private LinearLayout bao_hu;// 大保护期的linearlayout
	private View line_view;// 大保护期上方的对话框
	private View line_view1;// 右侧实价的上面的对话框

	private LinearLayout layout_case_users_type;
	private ImageView caseImg;
	private View case_line_view;// 右上方的view

	private LinearLayout xuxian;
	private TextView tijiaobaobei;// 提交按钮

	private TextView case_users_type;

	boolean ad;
	boolean ad2;
	boolean ad3;
	boolean ad4;

	private SharedPreferences sharedPreferences;
	private LinearLayout top_right_button; // 提交按钮

	// 第2到第5位客户的输入行
	private LinearLayout phones2, phones3, phones4, phones5;

	// 客户姓名、电话输入框
	private EditText customer_name1;
	private EditText customer_name2;
	private EditText customer_name3;
	private EditText customer_name4;
	private EditText customer_name5;
	private EditText customer_phone1;
	private EditText customer_phone2;
	private EditText customer_phone3;
	private EditText customer_phone4;
	private EditText customer_phone5;

	// 第一位客户的性别选择
	private boolean isman1;
	private ImageView manimg1;
	private TextView manimgt1;
	private ImageView wumanimg1;
	private TextView wumanimgt1;
	/**
	 * This stays at -1 until a gender is applied; 0 means female and 1 means male.
	 */
	private int sex1 = -1;

	private TextView number_tip;

	/**
	 * This is the length limit for the viewMan name field.
	 */
	int mMaxLenth = 20;

	// 存储客户id
	private SparseArray<String> customerIds = new SparseArray<String>(5);
	// 存储保存的客户信息
	private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);

	private String dkname;

	private String dktel;

	/**
	 * add1 to add4 become 1 only when rows two to five are filled from an existing record.
	 */
	int add = 1;
	int add1 = 0;
	int add2 = 0;
	int add3 = 0;
	int add4 = 0;

	private List<ViewMan> savelist = new ArrayList<ViewMan>();

	private Customer customer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_realty_baobei_creatheadview);

		sharedPreferences = getSharedPreferences("viewman", 0);

		if (promotion == null) {
			promotion = new PromotionDAO(NewRealtyBaoBeiCreateActivity.this);
		}
		try{
			// Saved entries are read as a JSON array. A parse failure is swallowed and leaves
			// savelist with whatever was read before it.
			String all = getSaveList();
			if (all != null && !"".equals(all)) {
				JSONArray tmpArry = new JSONArray(all);
				if (tmpArry.length() > 0) {
					for (int i = 0; i < tmpArry.length(); i++) {
						JSONObject jsItem = tmpArry.getJSONObject(i);
						ViewMan tmpMan = ViewMan.fromJson(jsItem);
						savelist.add(tmpMan);
					}
				}
			}
		}catch(Exception e){
			
		}
		promotion.isValid();
		Intent intent = getIntent();

		// The extra may be absent; a null list is replaced by an empty one below when needed.
		selectList = (List<Realty>) intent.getSerializableExtra("selectList");
		fast = intent.getIntExtra("fast", 0);
		realty_id = intent.getStringExtra("realty_id");
		realty_name = intent.getStringExtra("realty_name");
		filingId = intent.getStringExtra("filingId");
		dkname = intent.getStringExtra("viewMan");
		dktel = intent.getStringExtra("viewTel");
		url = getIntent().getStringExtra("url");
		Tag = getIntent().getStringExtra("Tag");
		customer = (Customer) getIntent().getSerializableExtra("customerInfo");
		Realty realty = new Realty();
		realty.id = realty_id;
		realty.name = realty_name;

		// 获取报备保护期
		if (baobeiDao == null) {
			baobeiDao = new BaoBeiDAO(this);
		}
		// The listener is registered before the protection-time request, so the response has
		// somewhere to go.
		baobeiDao.addResponseListener(this);
		// The protection time is requested only when a realty id was passed in.
		if (realty_id != null) {
			baobeiDao.getFilingProtectedTime(realty_id, filingId);
		}

		realty.url = url;
		// A realty passed in by name is added as the selected entry, but not when fast is 1.
		// Otherwise the list is cleared so no earlier selection remains.
		if (realty.name != null || fast == 1) {
			if (selectList == null) {
				selectList = new ArrayList<Realty>();
			}
			if (fast != 1) {
				selectList.add(realty);
				realty.isSelect = true;
			}
		} else if (realty.name == null && fast != 1) {
			if (selectList == null) {
				selectList = new ArrayList<Realty>();
			}
			selectList.clear();
		}

		/**
		 * 添加最头部的几个输入框 baoBei:客户
		 */
		addkehu();
		addcontrol();
		findtipview();
		// This path needs customerInfo and its sex to be non-null. Only "(女士)" selects female; any
		// other value selects male.
		if ("from_customer_details".equals(Tag)) {
			customer_name1.setText(customer.user_name);
			customer_phone1.setText(customer.user_phone);
			if (customer.sex.equals("(女士)")) {
				sex1 = 0;
				isman1 = false;
				wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
				manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				// Selected text uses 0xff1C262E and unselected text uses 0xffC2C2C2.
				wumanimgt1.setTextColor(0xff1C262E);
				manimgt1.setTextColor(0xffC2C2C2);
			} else {
				isman1 = true;
				sex1 = 1;
				manimg1.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt1.setTextColor(0xffC2C2C2);
				manimgt1.setTextColor(0xff1C262E);
			}
		}

		xuxian = (LinearLayout) findViewById(R.id.xuxian);

		tijiaobaobei = (TextView) findViewById(R.id.tijiaobaobei);
		tijiaobaobei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap within the double-click window shows a toast instead of submitting
				// again.
				if (isDoubleClick()) {
					Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请不要多次提交");
					return;
				} else {
					createBaoBei();
				}

			}
		});

		bao_hu = (LinearLayout) findViewById(R.id.bao_hu_linear_layout);
		line_view = (View) findViewById(R.id.line_view);
		line_view1 = (View) findViewById(R.id.line_view1);
		case_line_view = (View) findViewById(R.id.case_line_view);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		initHouseType();
		top_right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (isDoubleClick()) {
						Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请不要多次提交");
						return;
					}
					// The top button is made unclickable before submitting. Nothing in this method
					// makes it clickable again.
					top_right_button.setClickable(false);
					createBaoBei();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		top_right_button.setVisibility(View.VISIBLE);

		detail_fee_value = (TextView) findViewById(R.id.detail_fee_value);
		detail_fee = (LinearLayout) findViewById(R.id.detail_fee);
		filling_valid = (TextView) findViewById(R.id.filling_valid);
		filling_valid1 = (TextView) findViewById(R.id.filling_valid1);

		// 客户类型
		layout_case_users_type = (LinearLayout) findViewById(R.id.layout_case_users_type);
		case_users_type = (TextView) findViewById(R.id.case_users_type);
		caseImg = (ImageView) findViewById(R.id.caseImg);

		txtview_realty_name = (TextView) findViewById(R.id.txtview_realty_name);

		realty_name_linearlayout = (LinearLayout) findViewById(R.id.realty_name_linearlayout);
		other_content = (EditText) findViewById(R.id.other_content);

		ready_house_type = (TextView) findViewById(R.id.ready_house_type);

		layout_case_users_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDoubleClick()) {
					return;
				}

				casesTypeSelect();
			}
		});
		layout_ready_house_type = (LinearLayout) findViewById(R.id.layout_ready_house_type);
		layout_ready_house_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDoubleClick()) {
					return;
				}
				creatdialog();
			}
		});

		plan_time = (TextView) findViewById(R.id.plan_time);
		number_tip = (TextView) findViewById(R.id.number_tip);

		layout_plan_time = (LinearLayout) findViewById(R.id.layout_plan_time);

		final TimePickerCreate create = new TimePickerCreate(NewRealtyBaoBeiCreateActivity.this);
		mDialogAll = create.businessonCreate(plan_time, this, "预约");
		layout_plan_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					create.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		passemoji(other_content, 100);

		other_content.addTextChangedListener(new TextWatcher() {

			private String inputAfterText;
			final int maxLength = 100;
			private int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				number_tip.setHint(s.toString().length() + "/" + 100);
				if (CommonUtils.containsEmoji(s.toString())) {
					other_content.setText(inputAfterText);
					other_content.setSelection(other_content.length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				inputAfterText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		realty_name_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this, RealtyMoreActivity.class);
				intent.putExtra("selectList", (Serializable) selectList);
				// The current selection is handed over, and the result comes back under request
				// code 3.
				startActivityForResult(intent, 3);
			}
		});

		// A realty name shows the fee and protection rows. They are hidden again below when
		// several realties are selected.
		if (realty_name != null) {
			txtview_realty_name.setText(realty_name);
			findViewById(R.id.detail_fee).setVisibility(View.VISIBLE);
			findViewById(R.id.bao_hu_linear_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.line_view1).setVisibility(View.VISIBLE);
			findViewById(R.id.line_view).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.line_view1).setVisibility(View.GONE);
			findViewById(R.id.line_view).setVisibility(View.GONE);
			findViewById(R.id.detail_fee).setVisibility(View.GONE);
			findViewById(R.id.bao_hu_linear_layout).setVisibility(View.GONE);
		}

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewRealtyBaoBeiCreateActivity.this.finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.baobei_create);
		title.setVisibility(View.VISIBLE);

		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("提交");
		top_right_text.setTextColor(0xff27A0FF);
		top_right_text.setTextSize(16);
		person_num = (EditText) findViewById(R.id.person_num);
		// The number of people is limited to the range 1 to 9999.
		CommonUtils.setRegion(NewRealtyBaoBeiCreateActivity.this, person_num, 1, 9999);

		viewMan = (EditText) findViewById(R.id.baobeiren);
		viewTel = (EditText) findViewById(R.id.baobeirendianhua);

		viewMan.addTextChangedListener(new TextWatcher() {
			private int cou = 0;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				cou = before + count;
				String viewMan1 = viewMan.getText().toString();
				String viewmanfilter = stringFilter(viewMan1);
				if (!viewMan1.equals(viewmanfilter)) {
					viewMan.setText(viewmanfilter);
				}
				viewMan.setSelection(viewMan.length());
				cou = viewMan.length();
			}

			int selectionEnd = 0;

			public void afterTextChanged(Editable s) {
				// The name is capped at mMaxLenth characters by deleting from that index to the
				// caret. The caret was moved to the end above, so 23 characters lose the last 3.
				if (cou > mMaxLenth) {
					selectionEnd = viewMan.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}
				// If the typed name matches a saved entry, its phone is filled in. When names
				// repeat, the last match wins.
				if (savelist.size() > 0) {
					for (int i = 0; i < savelist.size(); i++) {
						if (viewMan.getText().toString().equals(savelist.get(i).name)) {
							viewTel.setText(savelist.get(i).phone);
						}
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

		});
		/**
		 * 当从收藏客户中点击进来时进入的界面，还有从签单进来的界面
		 */
		LinkageDetails parcelableExtra = intent.getParcelableExtra("linkageDetails");
		// An entry from linkage details fills the first customer and disables both filing-valid
		// views. Gender "男" selects male; anything else, including null, selects female.
		if (parcelableExtra != null) {
			customer_name1.setText(parcelableExtra.getCustomerName());
			customer_phone1.setText(parcelableExtra.getMobile());
			filling_valid.setEnabled(false);
			filling_valid1.setEnabled(false);
			txtview_realty_name.setText(null);
			if ("男".equals(parcelableExtra.getGender())) {
				isman1 = true;
				sex1 = 1;
				manimg1.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt1.setTextColor(0xffC2C2C2);
				manimgt1.setTextColor(0xff1C262E);
			} else {
				sex1 = 0;
				isman1 = false;
				wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
				manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt1.setTextColor(0xff1C262E);
				manimgt1.setTextColor(0xffC2C2C2);
			}
		}
		
		// Referral details are handled the same way as linkage details.
		ReferralDetails details = intent.getParcelableExtra("referralDetails");
		if (details != null) {
			customer_name1.setText(details.getName());
			customer_phone1.setText(details.getMobile());
			if ("男".equals(details.getGender())) {
				isman1 = true;
				sex1 = 1;
				manimg1.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt1.setTextColor(0xffC2C2C2);
				manimgt1.setTextColor(0xff1C262E);
			} else {
				sex1 = 0;
				isman1 = false;
				wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
				manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt1.setTextColor(0xff1C262E);
				manimgt1.setTextColor(0xffC2C2C2);
			}
			filling_valid.setEnabled(false);
			filling_valid1.setEnabled(false);
			txtview_realty_name.setText(null);
			
		}
		
		// The planned time defaults to now. A formatting failure leaves the field unchanged.
		try {
			Calendar ca = Calendar.getInstance();
			plan_time.setText(DateTimeSettingDialog.sdf.format(ca.getTime()));
		} catch (Exception e) {
		}
		BaoBei baobeis = (BaoBei) getIntent().getSerializableExtra("bao_bei");

		// Each comma-separated entry of customerIdsAndName reads id:name:phone:gender, so
		// "id:name:phone:male" gives a male customer. With one entry (or none), only the first
		// customer row is filled, and it is locked against editing.
		if (null != baobeis && baobeis.customerIdsAndName.split(",").length <= 1) {
			customerId = baobeis.customer_id;
			customer_name1.setText(baobeis.customer_name);
			customer_phone1.setText(baobeis.customer_phone);
			if (("male").equals(baobeis.customerIdsAndName.split(":")[3])) {
				isman1 = true;
				sex1 = 1;
				manimg1.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
			} else {
				sex1 = 0;
				isman1 = false;
				wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
				manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
			}
			baobeis.customer_phone = baobeis.customer_phone;
			ready_house_type.setText(baobeis.ready_house_type); // 报备难度

			other_content.setText(baobeis.other_content);
			person_num.setText(baobeis.customer_num + "");
			viewMan.setText(baobeis.viewMan);
			viewTel.setText(baobeis.viewTel);
			Calendar ca = Calendar.getInstance();
			plan_time.setText(DateTimeSettingDialog.sdf.format(ca.getTime()));
			add = 1;
			customer_name1.setEnabled(false);
			customer_phone1.setEnabled(false);

		}
		// With several entries, entry i fills customer row i+1. Entries past the fifth are ignored
		// because only five rows exist.
		if (null != baobeis && baobeis.customerIdsAndName.split(",").length > 1) {
			String[] tmpArry = baobeis.customerIdsAndName.split(",");
			for (int i = 0; i < tmpArry.length; i++) {
				String[] tmpUser = tmpArry[i].split(":");

				if (i == 0) {
					customerIds.put(customer_name1.getId(), tmpUser[0]);
					// Each customer is keyed by the view id of its name field. The saved info is
					// stored as "phone:name", the reverse of the field order in the entry.
					tmpcustomerinfos.put(customer_name1.getId(), tmpUser[2] + ":" + tmpUser[1]);
					ad = true;
				} else if (i == 1) {
					add1 = 1;
					customerIds.put(customer_name2.getId(), tmpUser[0]);
					tmpcustomerinfos.put(customer_name2.getId(), tmpUser[2] + ":" + tmpUser[1]);

					phones2.setVisibility(View.VISIBLE);
					customer_name2.setText(tmpUser[1]);
					customer_phone2.setText(tmpUser[2]);
					customer_name2.setEnabled(false);
					customer_phone2.setEnabled(false);
					ad2 = true;

				} else if (i == 2) {
					add2 = 1;
					phones3.setVisibility(View.VISIBLE);
					customerIds.put(customer_name3.getId(), tmpUser[0]);
					tmpcustomerinfos.put(customer_name3.getId(), tmpUser[2] + ":" + tmpUser[1]);

					customer_name3.setText(tmpUser[1]);
					customer_phone3.setText(tmpUser[2]);
					customer_name3.setEnabled(false);
					customer_phone3.setEnabled(false);

					ad3 = true;

				} else if (i == 3) {
					add3 = 1;
					phones4.setVisibility(View.VISIBLE);
					customerIds.put(customer_name4.getId(), tmpUser[0]);
					tmpcustomerinfos.put(customer_name4.getId(), tmpUser[2] + ":" + tmpUser[1]);

					customer_name4.setText(tmpUser[1]);
					customer_phone4.setText(tmpUser[2]);
					customer_name4.setEnabled(false);
					customer_phone4.setEnabled(false);

				} else if (i == 4) {
					add4 = 1;
					ad4 = true;
					phones5.setVisibility(View.VISIBLE);
					customerIds.put(customer_name5.getId(), tmpUser[0]);
					tmpcustomerinfos.put(customer_name5.getId(), tmpUser[2] + ":" + tmpUser[1]);

					customer_name5.setText(tmpUser[1]);
					customer_phone5.setText(tmpUser[2]);
					customer_name5.setEnabled(false);
					customer_phone5.setEnabled(false);

				}
			}

			// The first entry is written into row one after the loop. Inside the loop, index 0
			// only records the id and the info.
			String[] tmpUser = tmpArry[0].split(":");

			customer_name1.setText(tmpUser[1]);
			customer_phone1.setText(tmpUser[2]);
			customer_name1.setEnabled(false);
			customer_phone1.setEnabled(false);

			ready_house_type.setText(baobeis.ready_house_type); // 报备难度

			other_content.setText(baobeis.other_content);
			person_num.setText(baobeis.customer_num + "");
			viewMan.setText(baobeis.viewMan);
			viewTel.setText(baobeis.viewTel);
			Calendar ca = Calendar.getInstance();
			plan_time.setText(DateTimeSettingDialog.sdf.format(ca.getTime()));

		}
		
		// With more than one realty, the first one's id and name become the current realty. The
		// fee, protection and customer-type rows are hidden.
		if (selectList != null && selectList.size() > 1) {
			realty_id = selectList.get(0).id;
			realty_name = selectList.get(0).name;
			detail_fee.setVisibility(View.GONE);
			bao_hu.setVisibility(View.GONE);
			line_view.setVisibility(View.GONE);
			line_view1.setVisibility(View.GONE);
			layout_case_users_type.setVisibility(View.GONE);
			case_line_view.setVisibility(View.GONE);
			String realty_names = "";

			int i = 0;

			// Names are joined with commas and a null name becomes empty, so A, null, C gives
			// "A,,C".
			for (Realty detailsonly : selectList) {
				if (i == 0) {
					realty_names = realty_names + (detailsonly.name == null ? "" : detailsonly.name);
				} else {
					realty_names = realty_names + "," + (detailsonly.name == null ? "" : detailsonly.name);
				}
				i++;
			}

			txtview_realty_name.setText(realty_names);
		}

	}

	
}
