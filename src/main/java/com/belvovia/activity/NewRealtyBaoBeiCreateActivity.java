/*
 * Builds and submits a property report for one or more realties and up to five buyers, each buyer
 * row holding a name, a phone, a sex choice and a phone-masking toggle. onCreate reads the
 * launching intent, prefills rows from whichever source extra is present, and asks BaoBeiDAO for
 * the realty's protection details. The activity registers itself with BaoBeiDAO, CaseUserDAO and
 * DaiKanDAO and handles their replies in OnMessageResponse, matched on the URL suffix. The add to
 * add4 flags hold which rows take part and are changed by visible and gone, while customer picks
 * come back through onActivityResult or onNewIntent and are recorded in customerIds and
 * tmpcustomerinfos. showPhone, set from the protection reply or from a multi-realty pick, decides
 * whether the masking toggles work and whether createBaoBei checks for repeated phones.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.adapter.CasepeopleAdapter;
import com.belvovia.adapter.HousetypeAdapter;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.CaseUser;
import com.belvovia.model.Customer;
import com.belvovia.model.Realty;
import com.belvovia.model.Uimodle.ViewMan;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.TimePickerCreate;
import com.belvovia.model.BaoBei;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.ReferralDetails;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.DateTimeSettingDialog;
import java.io.Serializable;
import java.util.Calendar;
import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.Color;
import android.util.Log;
import com.example.util.TextUtil;
import com.belvovia.model.Session;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.taxicall.utils.Utils;
import android.view.LayoutInflater;
import android.widget.ListAdapter;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.base.ViewHolder;
import com.belvovia.view.MyDialog;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import org.json.JSONException;
import android.view.Gravity;
import android.annotation.SuppressLint;
import android.widget.AdapterView;
import com.belvovia.pickerview.config.PickerConfig;
import com.belvovia.pickerview.wheel.WheelView;
import java.util.Date;

/**
 * 报备创建Activity 描述：创建新的报备信息
 * 
 * 新增实际客户报备  添加信息界面
 * 
 * Screen for creating a report. The user fills up to five customer slots, and the result is sent
 * through BaoBeiDAO. The activity registers itself as the DAO's response listener.
 * 
 * This screen creates a report with up to five buyers. Each row's views are separate numbered
 * fields, so any change to one row's handling has to be made in all five.
 * 
 * Screen with up to five customer rows. Each row has a name field, a sex choice, a phone area and
 * its own add and delete buttons. DAO replies arrive through BusinessResponse.
 * 
 * Implementing both interfaces lets the activity register itself as the response callback and as
 * the wheel scroll listener.
 * 
 * 报备客户
 * 
 * Activity for creating new realty protection (报备).
 */
@SuppressWarnings("deprecation")
@SuppressLint("SimpleDateFormat")
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {

    /**
     * Only onScrollingFinished uses this, to write the picker's current time into the dialog's
     * time view. The pattern stops at minutes, so any seconds in the picked millis are not shown.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Its click handler disables it before calling createBaoBei. createBaoBei makes it clickable
     * again as soon as the realty checks pass, and a create reply with a null status does the
     * same.
     */
    private LinearLayout top_right_button; // 提交按钮
    private TextView number_tip;
    private TextView tijiaobaobei;// 提交按钮

    private LinearLayout man1, man2, man3, man4, man5;
    private LinearLayout wuman1, wuman2, wuman3, wuman4, wuman5;
    private TextView queren, queren1;
    private LinearLayout detail_fee;
    private LinearLayout layout_case_users_type;
    private LinearLayout layout_ready_house_type;
    private LinearLayout layout_plan_time;
    private ImageView back;
    private TextView title;
    private CheckBox cb;
    private TextView case_users_type;
    private TextView plan_time;
    /**
     * Starts empty, is filled from the caseID of the protection reply or from the case-user
     * dialog, and is reset to "" whenever the realty selection changes. Choosing "暂不选择" sets it to
     * null. createBaoBei copies it into the report only when it is neither null nor empty.
     */
    private String case_user_id = "";
    /**
     * Comes from the "fast" extra. When it is 1, onCreate keeps the realty list passed in the
     * intent and does not add the single realty built from realty_id and realty_name.
     */
    private int fast;
    private TextView filling_valid,filling_valid1;
    /**
     * Created lazily by casesTypeSelect. The getCaseUsers branch of OnMessageResponse reads its
     * caseUserList directly rather than parsing the reply JSON.
     */
    private CaseUserDAO caseUserDAO;
    /**
     * Created with the field, so it is never null and starts empty.
     *
     * Realties picked for a fast report. Their ids are comma-joined into realtyIds when
     * submitting.
     *
     * The realties selected for this batch of protection.
     */
    private List<Realty> selectList = new ArrayList<Realty>();// 快速报备时
    private TextView detail_fee_value;
    private TextView ready_house_type; // 难度
    private LinearLayout realty_name_linearlayout;
    private EditText person_num;
    /**
     * Set by the daikanMoney reply. When the user later narrows the realty pick to a single
     * realty, onActivityResult shows the fee row again only if this is true.
     */
    private boolean isShowDetailFee = false;
    // 第2到第5位客户的输入行
    private LinearLayout phones1, phones2, phones3, phones4,phones5;
    private ListView caselistview;
    private View caseview;
    private ImageView caseImg,baobei_yinhao1,baobei_yinhao2,baobei_yinhao3,baobei_yinhao4,baobei_yinhao5;
    private TextView chosekehu1, chosekehu2, chosekehu3, chosekehu4,chosekehu5;
	// 客户姓名、电话输入框
    private EditText customer_name1, customer_phone1, customer_name2,
            customer_phone2, customer_name3, customer_phone3, customer_name4,
            customer_phone4,customer_name5,customer_phone5;
    private LinearLayout addkehu1, addkehu2, addkehu3, addkehu4,addkehu5;
    private TextView delete1, delete2, delete3, delete4,delete5;
    private EditText other_content;
    /**
     * The getCaseUsers reply replaces this with the DAO's own list object, so appending the "暂不选择"
     * entry there also appends it to caseUserDAO.caseUserList.
     */
    private List<CaseUser> caseUserLists = new ArrayList<CaseUser>();
    private int tmp = -1;
    /*报备客户信息栏*/
    //选择购房人
    // 存储客户id
    /**
     * The initial capacity of 5 matches the five customer rows; SparseArray still grows if more
     * keys are put.
     *
     * Keyed by slot index, not position. When it holds more entries than pnum, createBaoBei
     * removes keys from the top down.
     *
     * Holds one customer id per slot, keyed by the slot's name-field view id. It is used to reject
     * the same customer in two slots.
     */
    private SparseArray<String> customerIds = new SparseArray<String>(5);
    /**
     * createBaoBei clears this at the start of each attempt and again when it reports a repeated
     * phone. The first duplicate check compares its size plus one against isrepeat, so with the
     * list empty the check compares isrepeat with 1.
     */
    private List<String> customerNameAndcustomerPhones = new ArrayList<String>();

    private TextView txtview_realty_name;// 楼盘、项目信息
    // 存储保存的客户信息
    /**
     * Sized like customerIds, one slot per customer row, and it grows past five if needed.
     *
     * This uses the same keying as customerIds, and a delete removes the row's entry from both.
     *
     * Kept in step with customerIds under the same keys. Each value is "phone:name", for example
     * "13800000000:Li".
     *
     * Uses the same keys as customerIds and holds "phone:name" for each slot.
     */
    private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);
    /**
     * Customer ID, name, and phone returned by the customer picker.
     */
    String customerId;
    /**
     * customerId holds the customer most recently picked for any row, and createBaoBei sends it as
     * customer_id. The ids for every row are kept separately in customerIds.
     */
    String customerName;
    String customerPhone;
    /**
     * Read only when the Tag extra is "from_customer_details". In that case its name, phone and
     * sex prefill row 1.
     */
    private Customer customer;

    /**
     * Shared by the case-user dialog and the house-type dialog. Each new dialog overwrites it, so
     * the cancel and confirm handlers dismiss whichever dialog was built last.
     */
    private Dialog log;
    private TextView tipcustomer_name1, tipcustomer_name2, tipcustomer_name3,
            tipcustomer_name4,tipcustomer_name5;
    private TextView tipcustomer_phone1, tipcustomer_phone2,
            tipcustomer_phone3, tipcustomer_phone4,tipcustomer_phone5;
    /**
     * A HashSet keeps each string once, so add returns false for a value already present; later
     * calls never store a second copy.
     *
     * Phones gathered for one submit attempt. It is cleared at the start of each attempt, and
     * duplicates are detected by comparing the set's size with the list's size.
     */
    private HashSet<String> isrepeat = new HashSet<String>();

    /**
     * Created in onCreate and registered with this activity as listener. createBaoBei and the
     * single-realty branch of onActivityResult recreate it only if it is somehow missing.
     */
    private BaoBeiDAO baobeiDao;
    /**
     * Created on the first onResume that has zero or one realty selected, then reused. Each such
     * resume registers the activity and requests viewing info again.
     */
    private DaiKanDAO daikanDao;
    private TextView tipviewman;// 看房人文本
    private TextView tipviewtel;// 看房人电话文本
    // 报备人电话、联系人
    private EditText viewMan;// 看房人
    private EditText viewTel;// 看房电话
    private String dktel; // 看房人电话
    private String dkname;// 看房人名称

    private View case_line_view;// 右上方的view
    private ListView houstypelistview;
    private TextView allcheck;
    private HousetypeAdapter houseAdapter;
    private CasepeopleAdapter adaptCasepeopleAdapter;
    private TextView cancle;
    private SharedPreferences sharedPreferences;
    /**
     * Rebuilt from "" on each confirm in the house-type dialog, joining the chosen types with ";".
     */
    private String str;
    private PromotionDAO promotion;
    /**
     * Kept from the first protection reply whose filingTypeContent is non-empty. Later replies
     * leave it unchanged because isshow is then true. The mark dialog shows it.
     */
    private String filingTypeContent; // 报备类型
    private String filingId;
    private LinearLayout bao_hu;// 大保护期的linearlayout
    private boolean isquanxuan;
    private int casechose;
    private TextView top_right_text;
    // 第一位客户的性别选择
    /**
     * isman is false both before any choice and after choosing female, so only the sex fields tell
     * those two apart.
     *
     * Mirrors sexn: true only when sexn is 1.
     *
     * The isman flags are true when the picker reports "male" for that slot.
     */
    private boolean isman1;
    private boolean isman2;
    private boolean isman3;
    private LinearLayout xuxian;
    private boolean isman4;
    private boolean isman5;
    private View view;
    boolean[] selected;

    /**
     * Built by TimePickerCreate with this activity passed in. onScrollingFinished reads its
     * current millis and writes the time text and countdown back into it.
     */
    TimePickerDialog mDialogAll;

    private String url ;
    private String realty_name ;
    /**
     * The realty ID assigned to this batch of protection.
     */
    private String realty_id ;
    
    /**
     * These are per-row state that the delete handlers clear to false. The add counters below are
     * zeroed by the same handlers; add starts at 1 while add1 to add4 start at 0.
     *
     * Set true when onNewIntent fills rows 1, 2, 3 and 5 respectively.
     *
     * ad, ad1, ad2 and ad4 are set true when slots 1, 2, 3 and 5 receive a customer.
     */
     boolean ad;
     boolean ad1;
     boolean ad2;
     boolean ad3;
     boolean ad4;
     boolean ad5;
     
     /**
      * No method of this class assigns it, so it stays 1. createBaoBei uses it as the lower bound
      * for customer_num and as the target size when trimming customerIds.
      */
     private int pnum=1;
	// 1 when the matching customer row is shown
	/**
	 * One flag per slot: add is slot 1, add1 slot 2, add2 slot 3, add3 slot 4, add4 slot 5. A slot
	 * takes part in a submit only while its flag is 1.
	 *
	 * add1 to add4 become 1 only when rows two to five are filled from an existing record.
	 */
     int add=1;
     int add1=0;
     int add2=0;
     int add3=0;
     int add4=0;
     /**
      * Public and starting at -1, so other classes can read or change it directly.
      *
      * -1 means no case user has been confirmed.
      */
     public int selectPosition1 = -1;
     /**
      * Filled once in onCreate by initHouseType from the ready_house_type string array. Its
      * positions match the item positions of the house-type list and the keys of
      * HousetypeAdapter's selection map.
      */
     private ArrayList<String> hosetypelist = new ArrayList<String>();
     /**
      * The house types the user has ticked, in tap order, or all of them after select-all. It
      * lives for the whole activity, so reopening the dialog keeps earlier choices.
      */
     private ArrayList<String> hosetypelist2 = new ArrayList<String>();
    /**
     * Non-zero when the phone hiding feature is available.
     */
     private int showPhone;
     
     /**
      * Toggled by the select-all button in the house-type dialog. It starts false, so the first
      * tap clears every choice and sets it true. The next tap selects every type and sets it false
      * again.
      */
     private boolean quanxuan=false;
     private View line_view;// 大保护期上方的对话框
     private View line_view1;// 右侧实价的上面的对话框
     //创建对话框
     private AlertDialog.Builder builder;
     private boolean showinfor=true;
     /**
      * isshow makes sure filingTypeContent is taken from only one reply. isshow2 is set once a
      * mark dialog with a non-empty mark has been shown, so that dialog appears once per screen.
      */
     private boolean isshow,isshow2;
     private List<ViewMan> list=new ArrayList<ViewMan>();
     /**
      * The viewer name and phone history, newest first. onCreate loads it from SharedPreferences,
      * and createBaoBei updates and writes it back. The viewer-name watcher fills the phone from
      * it when a saved name is typed exactly.
      */
     private List<ViewMan> savelist=new ArrayList<ViewMan>();
     // -1: 未选择, 0: 女, 1: 男
     /**
      * All five start at -1 until a value is assigned.
      *
      * This stays at -1 until a gender is applied; 0 means female and 1 means male.
      *
      * -1 means no gender chosen for that slot. Every submit path stops with a toast while a
      * flagged slot still has -1. The isman fields, not these, decide between male and female in
      * the sent string.
      *
      * A value of -1 means no sex is chosen, and each delete handler resets its row to -1.
      *
      * The sex values stay -1 until a customer fills the slot, then become 1 for "male" and 0
      * otherwise.
      *
      * -1 means no sex has been chosen yet; the tap handlers set 1 for male and 0 for female.
      */
     private int sex1=-1,sex2=-1,sex3=-1,sex4=-1,sex5=-1;//看房人性别
     private View headview; 
     
     private ImageView manimg1,manimg2,manimg3,manimg4,manimg5;
     private ImageView wumanimg1,wumanimg2,wumanimg3,wumanimg4,wumanimg5;
     
     private TextView manimgt1,manimgt2,manimgt3,manimgt4,manimgt5;
     private TextView wumanimgt1,wumanimgt2,wumanimgt3,wumanimgt4,wumanimgt5;
     
    /**
     * Both lists are filled in row order, so index 0 is row 1 and index 4 is row 5.
     *
     * Tips and hide toggles are shown or hidden together when the realty selection changes.
     */
     private List<TextView> tips=new ArrayList<TextView>();
     
     private List<ImageView> yinhao_list=new ArrayList<ImageView>();
     
     /**
      * name and phone hold the trimmed values of the first flagged row that createBaoBei picks.
      * They drive the empty check, the phone-length check and the first entry in isrepeat. Tag is
      * the launching intent's Tag extra.
      */
     private String name,phone,Tag;

     private TextView tv;
    /**
     * This holds the last request code launched from a choose-customer button: 1 for row 1 and 6
     * to 9 for rows 2 to 5.
     *
     * Read by onNewIntent to decide which row the returned customer fills.
     */
     int requestCode;
     /**
      * The index highlighted in the case-user list, or -1 for none. Tapping a row sets it, confirm
      * reads it, and cancel resets it only while case_user_id is the empty string.
      */
     int pos = -1;
     /**
      * The upper length limit for the viewer name. The viewer-name watcher deletes any characters
      * past this count, so 23 typed characters are cut back to 20.
      */
     int mMaxLenth = 20;

    private ViewTreeObserver viewTreeObserver;

	/**
	 * Reads every intent extra, binds the views and listeners, and requests the protection
	 * details. It then prefills buyer rows from one of several sources: customer details, linkage
	 * details, referral details, or an existing report in "bao_bei". The order matters: addkehu
	 * must run before any prefill, because it binds the row views those steps write into.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_realty_baobei_creatheadview);

		// Holds the viewer history. getSaveList reads it under the key "viewman" plus the session
		// uid, so each signed-in user has their own list.
		sharedPreferences = getSharedPreferences("viewman", MODE_PRIVATE);

		if (promotion == null) {
			promotion = new PromotionDAO(NewRealtyBaoBeiCreateActivity.this);
		}
		// Rebuilds savelist from the stored JSON array. Any exception ends the loop quietly, so
		// entries parsed before a bad one stay in the list and the screen still opens.
		try{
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
		// The result of isValid is not read here; the call is made only for its effect in
		// PromotionDAO.
		promotion.isValid();
		Intent intent = getIntent();

		// The cast is unchecked, and the extra may be absent, which gives null. Either branch of
		// the following if and else-if creates the list when it is missing, because their
		// conditions are exact opposites, so selectList is non-null afterwards.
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
		// Stands for the single realty named in the extras. It is added to selectList and marked
		// selected only when a name is present and fast is not 1.
		Realty realty = new Realty();
		realty.id = realty_id;
		realty.name = realty_name;

		// 获取报备保护期
		if (baobeiDao == null) {
			baobeiDao = new BaoBeiDAO(this);
		}
		// The listener is registered before the request so that the reply reaches
		// OnMessageResponse. Without a realty id, no protection request is made and showPhone
		// keeps its default of 0.
		baobeiDao.addResponseListener(this);
		if (realty_id != null) {
			baobeiDao.getFilingProtectedTime(realty_id, filingId);
		}

		realty.url = url;
		// Example: with realty_name "A" and fast 0, selectList becomes [A]. With no name and fast
		// 0, it is emptied. With fast 1, the intent's list is kept as it is.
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
		// Any sex string other than "(女士)" counts as male. Both sex1 and isman1 are set, because
		// the submit checks read sex1 while the sent string reads isman1.
		if ("from_customer_details".equals(Tag)) {
			customer_name1.setText(customer.user_name);
			customer_phone1.setText(customer.user_phone);
			if (customer.sex.equals("(女士)")) {
				sex1 = 0;
				isman1 = false;
				wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
				manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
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
		// When isDoubleClick reports a repeat tap, a toast is shown and nothing is sent. Otherwise
		// the same createBaoBei used by the top-right button runs.
		tijiaobaobei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDoubleClick()) {
					Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请不要多次提交");
					return;
				} else {
					createBaoBei();
				}

			}
		});

		bao_hu = (LinearLayout) findViewById(R.id.bao_hu_linear_layout);
		line_view = findViewById(R.id.line_view);
		line_view1 = findViewById(R.id.line_view1);
		case_line_view = findViewById(R.id.case_line_view);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		// Must run before the difficulty dialog can open, because creatdialog builds its adapter
		// from hosetypelist.
		initHouseType();
		top_right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (isDoubleClick()) {
						Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请不要多次提交");
						return;
					}
					// Blocks a second tap while createBaoBei runs. Exceptions from the submit are
					// caught and printed, so a failure leaves the screen open.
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

		// Opens nothing by itself. casesTypeSelect only issues the request, and the dialog is
		// built when the getCaseUsers reply arrives.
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

		// The activity is passed in as the wheel listener, so onScrollingFinished runs when the
		// user stops scrolling the picker.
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

		// beforeTextChanged saves the text before each edit. If the new text contains an emoji,
		// onTextChanged puts the saved text back and moves the cursor to the end. That setText
		// runs this watcher again on the restored text.
		other_content.addTextChangedListener(new TextWatcher() {

			private String inputBeforeText;
			final int maxLength = 100;
			private int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter hint shows the current length over 100, so 12 characters show
				// "12/100".
				number_tip.setHint(s.toString().length() + "/" + 100);
				if (CommonUtils.containsEmoji(s.toString())) {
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

			}
		});

		// Request code 3 sends the current selectList to the realty picker. The 3/3 branch of
		// onActivityResult reads the returned list.
		realty_name_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this, RealtyMoreActivity.class);
				intent.putExtra("selectList", (Serializable) selectList);
				startActivityForResult(intent, 3);
			}
		});

		// With a named realty, the fee and protection rows and their divider lines start visible.
		// Without one, all four are hidden until a realty is picked.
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
		// Limits the number of people to the range 1 to 9999. createBaoBei still treats an empty
		// field as 1.
		CommonUtils.setRegion(NewRealtyBaoBeiCreateActivity.this, person_num, 1, 9999);

		viewMan = (EditText) findViewById(R.id.baobeiren);
		viewTel = (EditText) findViewById(R.id.baobeirendianhua);

		// Keeps the viewer name to letters, digits and CJK characters, up to mMaxLenth characters.
		// When the name matches a saved entry, it fills the viewer phone from savelist.
		viewMan.addTextChangedListener(new TextWatcher() {
			private int cou = 0;

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				cou = before + count;
				String viewMan1 = viewMan.getText().toString();
				// Example: "Li Ming!" is filtered to "LiMing". setText then runs this watcher
				// again, and the second pass finds nothing to change.
				String viewmanfilter = stringFilter(viewMan1);
				if (!viewMan1.equals(viewmanfilter)) {
					viewMan.setText(viewmanfilter);
				}
				// Moving the cursor to the end means the length check in afterTextChanged cuts the
				// surplus from the tail, from position 20 up to the cursor.
				viewMan.setSelection(viewMan.length());
				cou = viewMan.length();
			}

			int selectionEnd = 0;

			public void afterTextChanged(Editable s) {
				if (cou > mMaxLenth) {
					selectionEnd = viewMan.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}
				// The loop does not stop at the first match, so if two saved entries have the same
				// name, the later one's phone wins.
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
		// Linkage details prefill only row 1. A gender of "男" means male, and any other value,
		// including null, means female. The expiry views are disabled and the realty name is
		// cleared so that the user picks a realty.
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
		
		// Works the same way as the linkage branch above. If both extras are present, this one
		// runs last and overwrites row 1.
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
		
		// The plan time defaults to now in DateTimeSettingDialog's format. A formatting failure
		// leaves the field as it was in the layout.
		try {
			Calendar ca = Calendar.getInstance();
			plan_time.setText(DateTimeSettingDialog.sdf.format(ca.getTime()));
		} catch (Exception e) {
		}
		// An existing report fills the form again. Its customerIdsAndName holds comma-separated
		// entries of colon-separated fields, read as id, name and phone, with an optional fourth
		// field for sex.
		BaoBei baobeis = (BaoBei) getIntent().getSerializableExtra("bao_bei");

		// With at most one entry, row 1 comes from the report's own customer fields and is locked.
		// The sex comes from the fourth colon field: only "male" gives male, and anything else
		// gives female.
		if (null != baobeis && baobeis.customerIdsAndName.split(",").length <= 1) {
			customerId = baobeis.customer_id;
			customer_name1.setText(baobeis.customer_name);
			customer_phone1.setText(baobeis.customer_phone);
			String[] tmpSex = baobeis.customerIdsAndName.split(":");
			if (tmpSex.length > 3 && ("male").equals(tmpSex[3])) {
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
		// Each entry's fields are read as id, name and phone. Rows 2 to 5 are shown, locked and
		// flagged in order. Example: "c1:Li:13800000000,c2:Wang:13900000000" fills rows 1 and 2
		// and puts both ids into customerIds.
		if (null != baobeis && baobeis.customerIdsAndName.split(",").length > 1) {
			String[] tmpArry = baobeis.customerIdsAndName.split(",");
			for (int i = 0; i < tmpArry.length; i++) {
				String[] tmpUser = tmpArry[i].split(":");

				// This branch sets no sex, so every prefilled row keeps -1. createBaoBei will
				// reject the form until the user taps a sex for each row.
				if (i == 0) {
					customerIds.put(customer_name1.getId(), tmpUser[0]);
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

			// Row 1's visible name and phone are set after the loop from the first entry, while
			// the loop has already recorded its id and info.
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
		
		// With several realties, the first one supplies realty_id and realty_name for the report.
		// The fee, protection and case-user rows are hidden because they apply to a single realty.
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

			// Joins the names with commas, and a null name becomes an empty string. Example: A,
			// null and C give "A,,C".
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

	/**
	 * Binds the name and phone labels of each row, plus the viewer labels. createBaoBei turns
	 * these red to show which field failed.
	 */
	private void findtipview() {

		tipcustomer_name1 = (TextView) findViewById(R.id.tipcustomer_name1);
		tipcustomer_name2 = (TextView) findViewById(R.id.tipcustomer_name2);
		tipcustomer_name3 = (TextView) findViewById(R.id.tipcustomer_name3);
		tipcustomer_name4 = (TextView) findViewById(R.id.tipcustomer_name4);
		tipcustomer_name5 = (TextView) findViewById(R.id.tipcustomer_name5);
		tipcustomer_phone1 = (TextView) findViewById(R.id.tipcustomer_phone1);
		tipcustomer_phone2 = (TextView) findViewById(R.id.tipcustomer_phone2);
		tipcustomer_phone3 = (TextView) findViewById(R.id.tipcustomer_phone3);
		tipcustomer_phone4 = (TextView) findViewById(R.id.tipcustomer_phone4);
		tipviewman = (TextView) findViewById(R.id.tipviewman);
		tipviewtel = (TextView) findViewById(R.id.tipviewtel);
		tipcustomer_phone5 = (TextView) findViewById(R.id.tipcustomer_phone5);

	}

	/**
	 * Validates the realty, the flagged rows and the viewer fields. It saves the viewer history,
	 * builds a BaoBei, and sends it through one of two DAO calls. Each failed check shows a toast
	 * and returns without sending. The ismore result decides between the joined multi-row payload
	 * and the single-entry payload.
	 */
	protected void createBaoBei() {

		viewTel.getText().toString().trim();
		if (realty_id == null || realty_id.trim().length() < 1)
		{
			Util.showToastView(this, R.string.baobei_create_realty_info);
			top_right_button.setClickable(true);
			return;
		}

		if (realty_name == null || realty_name.trim().length() < 1)
		{
			Util.showToastView(this, R.string.baobei_create_realty_info);
			top_right_button.setClickable(true);
			return;
		}
		top_right_button.setClickable(true);
		// Picks the row whose name and phone feed the basic checks. The order tried is row 1, then
		// row 3, then row 2, then rows 4 and 5. A missing sex on that row stops the submit at
		// once.
		if (add == 1)
		{
			name = customer_name1.getText().toString().trim();
			phone = customer_phone1.getText().toString().trim();
			if (sex1 == -1)
			{
				Util.showToastView(this, "请选择性别");
				return;
			}
		} else if (add2 == 1) {
			if (sex3 == -1)
			{
				Util.showToastView(this, "请选择性别");
				return;
			}
			name = customer_name3.getText().toString().trim();
			phone = customer_phone3.getText().toString().trim();
		} else if (add1 == 1) {
			if (sex2 == -1)
			{
				Util.showToastView(this, "请选择性别");
				return;
			}
			name = customer_name2.getText().toString().trim();
			phone = customer_phone2.getText().toString().trim();
		} else if (add3 == 1) {
			if (sex4 == -1)
			{
				Util.showToastView(this, "请选择性别");
				return;
			}
			name = customer_name4.getText().toString().trim();
			phone = customer_phone4.getText().toString().trim();

		} else if (add4 == 1) {
			if (sex5 == -1)
			{
				Util.showToastView(this, "请选择性别");
				return;
			}
			name = customer_name5.getText().toString().trim();
			phone = customer_phone5.getText().toString().trim();

		}
		// The difficulty text set by the house-type dialog, such as "A;B" when two types were
		// chosen.
		String plan = ready_house_type.getText().toString().trim();
		// The local pnum hides the field of the same name. An empty people field counts as 1, and
		// otherwise the typed number is parsed.
		int pnum;
		if (person_num.getText().toString().trim().length() < 1)
			pnum = 1;
		else
			pnum = Integer.parseInt(person_num.getText().toString());
		// When no flagged row is found above, name and phone keep the values they had before this
		// call. The red labels follow the same branch order as the row pick.
		if (name.length() < 1 || phone.length() < 1)
		{
			Util.showToastView(this, R.string.baobei_create_empty_info);
			top_right_button.setClickable(true);
			if (add == 1)
			{
				tipcustomer_name1.setTextColor(Color.RED);
				tipcustomer_phone1.setTextColor(Color.RED);
			} else if (add2 == 1) {
				tipcustomer_name2.setTextColor(Color.RED);
				tipcustomer_phone2.setTextColor(Color.RED);
			} else if (add1 == 1) {
				tipcustomer_name3.setTextColor(Color.RED);
				tipcustomer_phone3.setTextColor(Color.RED);
			} else if (add3 == 1) {
				tipcustomer_name4.setTextColor(Color.RED);
				tipcustomer_phone4.setTextColor(Color.RED);
			} else if (add4 == 1) {
				tipcustomer_name5.setTextColor(Color.RED);
				tipcustomer_phone5.setTextColor(Color.RED);
			}

			return;
		} else if (viewTel.length() > 0) {
			if (viewTel.length() != 11) {
				Util.showToastView(this, "带看人手机格式不对，请重新输入,！");
				tipviewtel.setTextColor(Color.RED);
				top_right_button.setClickable(true);
				return;
			}
		} else if (viewMan.getText().length() == 11) {
			if (viewMan.getText().length() < 1) {
				Util.showToastView(this, "请输入带看人姓名");
				viewMan.setTextColor(Color.RED);
				viewMan.setTextColor(Color.RED);
				top_right_button.setClickable(true);
				return;
			}

		}

		// Only a phone shorter than 11 characters is rejected here. A masked number such as
		// "138****5678" is also 11 characters long, so it passes.
		if (phone.length() > 0) {
			if (phone.length() < 11) {
				Util.showToastView(this, "手机格式不对，请重新输入！");
				top_right_button.setClickable(true);
				return;
			} else {
				Boolean ismobile;

				ismobile = Util.isMobileNO(phone);

				if (phone.length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					top_right_button.setClickable(true);
					return;
				}
			}
		}

		// Besides the isHas test, names containing a full-width comma or a full-width colon are
		// rejected.
		if (CommonUtils.isHas(name) || name.contains("，") || name.contains("："))
		{
			Util.showToastView(this, "客户名字不能包含逗号或者冒号");
			top_right_button.setClickable(true);
			return;
		}

		// Both collections are cleared so that a previous failed attempt cannot affect the
		// repeated-phone checks of this attempt.
		if (customerNameAndcustomerPhones.size() > 0) {
			customerNameAndcustomerPhones.clear();
		}
		if (isrepeat.size() > 0) {
			isrepeat.clear();
		}
		BaoBei baobei = new BaoBei();
		// A null or empty case user leaves baobei.case_user at its default, so clearing the case
		// user in the dialog sends no case user.
		if (case_user_id != null && !case_user_id.equals("")) {
			baobei.case_user = case_user_id;
		}
		
		baobei.realty_url = url;
		baobei.realty_id = realty_id;
		baobei.realty_name = realty_name;
		baobei.customer_id = customerId;
		baobei.customer_name = name;
		baobei.customer_phone = phone;
		// The picker text stops at minutes, so ":00" adds the seconds. For example, a time ending
		// in 14:30 is sent ending in 14:30:00.
		baobei.plan_time = plan_time.getText().toString().trim() + ":00";
		baobei.ready_house_type = plan;
		baobei.other_content = other_content.getText().toString().trim();
		baobei.viewMan = viewMan.getText().toString().trim();
		baobei.viewTel = viewTel.getText().toString().trim();
		
		// Moves this viewer to the front of the history and writes the whole history back as JSON.
		// Any exception here is swallowed, so saving the history never blocks the submit.
		try {
			ViewMan sview = new ViewMan();
			if (baobei.viewMan != null && !"".equals(baobei.viewMan)) {
				sview.name = baobei.viewMan;
			}
			if (baobei.viewTel != null && !"".equals(baobei.viewTel)) {
				sview.phone = baobei.viewTel;
			}
			// Trace for an empty history: the entry is added, the loop finds it by name and
			// removes it, and add(0) puts it back. The result is exactly one entry.
			if (savelist.size() == 0) {
				savelist.add(sview);
			}
			for (int i = 0; i < savelist.size(); i++) {
				String tmpName = savelist.get(i).name;
				if (sview.name.equals(tmpName)) {
					savelist.remove(i);
					break;
				}
			}
			// When a saved entry has the same name, it is removed first, so each name appears once
			// and the newest use sits at index 0.
			savelist.add(0, sview);
			JSONArray array = new JSONArray();
			for (int i = 0; i < savelist.size(); i++) {
				array.put(savelist.get(i).toJson());
			}
			String string = array.toString();
			// The key matches the one getSaveList reads, "viewman" plus the session uid.
			sharedPreferences.edit().putString("viewman" + Session.getInstance().uid, string).commit();
		} catch (Exception e) {
		}
		// Joins the ids of every selected realty with commas. For example, ids 12 and 15 give
		// "12,15".
		String tmpIds = "";
		int size = 0;
		// 快速上报
		baobei.fastlist = selectList;
		for (Realty realty : baobei.fastlist)
		{
			tmpIds = (size == 0) ? tmpIds + realty.id : tmpIds + "," + realty.id;
			++size;
		}
		baobei.realtyIds = tmpIds;
		// With one realty, that realty's id and name replace the values taken from the fields,
		// which matters after the realty picker has changed the selection.
		if (selectList.size() == 1)
		{
			baobei.realty_id = selectList.get(0).id;
			baobei.realty_name = selectList.get(0).name;
		}
		Log.d("test", baobei.realtyIds);

		// Sends the larger of the typed count and the field pnum of 1. For example, a typed 3
		// gives 3 and an empty field gives 1. The multi-row path later replaces this with the
		// number of rows.
		if (this.pnum < pnum)
		{
			baobei.customer_num = pnum;
		} else
		{
			baobei.customer_num = this.pnum;
		}
		baobei.customerIds = "";
		baobei.customerNameAndcustomerPhone = "";
		// Seeds the duplicate set with the primary phone. That phone is one of the flagged rows,
		// so adding the row phones later cannot grow the set because of it.
		isrepeat.add(phone);
		List<String> tmpnames = new ArrayList<String>();

		// Runs when more than one row is flagged. Each flagged row needs a sex, a phone of at
		// least 11 characters, a non-empty name for rows 2 to 5, and no full-width comma or colon
		// in the name.
		if (ismore()) {

			if (add == 1)
			{
				if (customer_name1.getText().toString().length() < 0 || customer_phone1.getText().toString().length() < 0) {
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name1.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					if (sex1 == -1)
					{
						Util.showToastView(this, "请选择性别");
					}
					return;
				}
				if (sex1 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}

				Util.isMobileNO(customer_phone1.getText().toString() + "");
				// The isMobileNO result is not used. Only the length decides, so a phone of 11 or
				// more characters passes.
				if (customer_phone1.getText().toString().length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					tipcustomer_phone1.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				tmpnames.add(customer_phone1.getText().toString());

				if (CommonUtils.isHas(customer_name2.getText().toString())
						|| customer_name2.getText().toString().contains("，")
						|| customer_name2.getText().toString().contains("："))
				{
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
			}
			if (add1 == 1)
			{
				if (sex2 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				if (customer_name2.getText().toString().length() < 0 || customer_phone2.getText().toString().length() < 0) {
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name2.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				Boolean ismobile;

				ismobile = Util.isMobileNO(customer_phone2.getText().toString() + "");

				if (customer_phone2.getText().toString().length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					tipcustomer_phone2.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				tmpnames.add(customer_phone2.getText().toString());
				if (customer_name2.getText().toString().equals(""))
				{
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name2.setTextColor(Color.RED);
					top_right_button.setClickable(true);
					return;
				}

				if (CommonUtils.isHas(customer_name2.getText().toString())
						|| customer_name2.getText().toString().contains("，")
						|| customer_name2.getText().toString().contains("："))
				{
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
			}

			if (add2 == 1)
			{
				if (sex3 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				if (customer_name3.getText().toString().length() < 0 || customer_phone3.getText().toString().length() < 0) {
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name3.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				Boolean ismobile;

				ismobile = Util.isMobileNO(customer_phone3.getText().toString() + "");

				if (customer_phone3.getText().toString().length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					tipcustomer_phone3.setTextColor(Color.RED);
					top_right_button.setClickable(true);
					baobei.customerNameAndcustomerPhone = "";
					return;
				}
				tmpnames.add(customer_phone3.getText().toString());
				if (customer_name3.getText().toString().equals(""))
				{
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name3.setTextColor(Color.RED);
					top_right_button.setClickable(true);
					return;
				}

				if (CommonUtils.isHas(customer_name3.getText().toString())
						|| customer_name3.getText().toString().contains("，")
						|| customer_name3.getText().toString().contains("："))
				{
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
			}

			if (add3 == 1)
			{
				if (sex4 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				if (customer_name4.getText().toString().length() < 0 || customer_phone4.getText().toString().length() < 0) {
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_phone4.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				Boolean ismobile;

				ismobile = Util.isMobileNO(customer_phone4.getText().toString() + "");

				if (customer_phone4.getText().toString().length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					tipcustomer_phone4.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}
				tmpnames.add(customer_phone4.getText().toString());
				if (customer_name4.getText().toString().equals(""))
				{
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_name4.setTextColor(Color.RED);
					top_right_button.setClickable(true);
					return;
				}

				if (CommonUtils.isHas(customer_name4.getText().toString())
						|| customer_name4.getText().toString().contains("，")
						|| customer_name4.getText().toString().contains("："))
				{
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
			}

			if (add4 == 1)
			{
				if (sex5 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				if (customer_name5.getText().toString().length() < 0 || customer_phone5.getText().toString().length() < 0) {
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_phone5.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}

				Boolean ismobile;

				ismobile = Util.isMobileNO(customer_phone5.getText().toString() + "");

				if (customer_phone5.getText().toString().length() < 11) {
					Util.showToastView(this, "手机格式不对，请重新输入！");
					customer_phone5.setTextColor(Color.RED);
					baobei.customerNameAndcustomerPhone = "";
					top_right_button.setClickable(true);
					return;
				}
				tmpnames.add(customer_phone5.getText().toString());
				if (customer_name5.getText().toString().equals(""))
				{
					Util.showToastView(this, R.string.baobei_create_empty_info);
					tipcustomer_phone5.setTextColor(Color.RED);
					top_right_button.setClickable(true);
					return;
				}

				if (CommonUtils.isHas(customer_name5.getText().toString())
						|| customer_name5.getText().toString().contains("，")
						|| customer_name5.getText().toString().contains("："))
				{
					Util.showToastView(this, "客户名字不能包含逗号或者冒号");
					top_right_button.setClickable(true);
					return;
				}
			}
		}

		// Trims customerIds by key. For example, with 5 entries and pnum 2, cpz is 3, so keys 3, 2
		// and 1 are removed. Key 0 is never removed by this loop.
		if (customerIds.size() != this.pnum)
		{
			if (customerIds.size() > this.pnum)
			{
				int cpz = customerIds.size() - this.pnum;

				while (cpz > 0)
				{
					customerIds.remove(cpz);
					tmpcustomerinfos.remove(cpz);
					--cpz;
				}
			}
		}

		if (showPhone == 0)// 如果没有同时报备同一个手机号码,会校验手机号码是否重复
		{
			if (isrepeat.size() < customerNameAndcustomerPhones.size() + 1)
			{
				Util.showToastView(this, "手机号码有重复！");
				customerNameAndcustomerPhones.clear();
				top_right_button.setClickable(true);
				return;
			}
		}

		// onCreate already creates and registers the DAO, so this is only a guard against it being
		// absent.
		if (baobeiDao == null)
		{
			baobeiDao = new BaoBeiDAO(this);
			baobeiDao.addResponseListener(this);
		}

		// Collects the phone of each flagged row in row order for the second duplicate check,
		// after checking the sex of each row again.
		if (ismore()) {
			List<String> cpinfolist = new ArrayList<String>();
			if (add == 1)
			{
				if (sex1 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				cpinfolist.add(customer_phone1.getText().toString());
			}
			if (add1 == 1)
			{
				if (sex2 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				cpinfolist.add(customer_phone2.getText().toString());

			}
			if (add2 == 1)
			{
				if (sex3 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				cpinfolist.add(customer_phone3.getText().toString());

			}
			if (add3 == 1)
			{
				if (sex4 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				cpinfolist.add(customer_phone4.getText().toString());

			}
			if (add4 == 1)
			{
				if (sex5 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				cpinfolist.add(customer_phone5.getText().toString());

			}
			// Example: rows 1 and 2 both hold 13800000000, so cpinfolist has 2 entries while
			// isrepeat has 1, and the submit stops. With two different numbers, both sizes are 2
			// and the submit goes on.
			if (showPhone == 0)// 如果没有同时报备同一个手机号码,会校验手机号码是否重复
			{
				for (int i = 0; i < cpinfolist.size(); i++) {
					isrepeat.add(cpinfolist.get(i));

				}
				if (isrepeat.size() != cpinfolist.size())
				{
					Util.showToastView(this, "手机号码有重复！");
					top_right_button.setClickable(true);
					return;
				}
			}
			// Builds one "phone:name:sex:flag" entry per flagged row. For example,
			// "13800000000:Li:male:0" for an unmasked male buyer. The sex word comes from isman,
			// and the sex value only gates the submit.
			List<String> info = new ArrayList<String>();
			if (add == 1)
			{
				if (sex1 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				// The flag is "1" when the masking toggle is selected. With the toggle off, the
				// next test gives "1" only when TextUtil.isEmpty accepts the name and the name is
				// "" or "*", because "*".contains matches only those two strings.
				if (baobei_yinhao1.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					if (TextUtil.isEmpty(customer_name1.getText().toString()) && "*".contains(customer_name1.getText().toString()))
					{
						yinHaoflag = "1";
					} else
					{
						yinHaoflag = "0";
					}
				}

				if (isman1) {
					info.add(customer_phone1.getText().toString() + ":" + customer_name1.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);
				} else {
					info.add(customer_phone1.getText().toString() + ":" + customer_name1.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);

				}
			}
			if (add1 == 1)
			{
				if (sex2 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao2.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					if (TextUtil.isEmpty(customer_name2.getText().toString()) && "*".contains(customer_name2.getText().toString()))
					{
						yinHaoflag = "1";
					} else
					{
						yinHaoflag = "0";
					}
				}
				if (isman2) {
					info.add(customer_phone2.getText().toString() + ":" + customer_name2.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					info.add(customer_phone2.getText().toString() + ":" + customer_name2.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add2 == 1)
			{
				if (sex3 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao3.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					if (TextUtil.isEmpty(customer_name3.getText().toString()) && "*".contains(customer_name3.getText().toString()))
					{
						yinHaoflag = "1";
					} else
					{
						yinHaoflag = "0";
					}
				}
				if (isman3) {
					info.add(customer_phone3.getText().toString() + ":" + customer_name3.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					info.add(customer_phone3.getText().toString() + ":" + customer_name3.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add3 == 1)
			{
				if (sex4 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao4.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					if (TextUtil.isEmpty(customer_name4.getText().toString()) && "*".contains(customer_name4.getText().toString()))
					{
						yinHaoflag = "1";
					} else
					{
						yinHaoflag = "0";
					}
				}
				if (isman4) {
					info.add(customer_phone4.getText().toString() + ":" + customer_name4.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					info.add(customer_phone4.getText().toString() + ":" + customer_name4.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add4 == 1)
			{
				if (sex5 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao5.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					if (TextUtil.isEmpty(customer_name5.getText().toString()) && "*".contains(customer_name5.getText().toString()))
					{
						yinHaoflag = "1";
					} else
					{
						yinHaoflag = "0";
					}
				}
				if (isman5) {
					info.add(customer_phone5.getText().toString() + ":" + customer_name5.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					info.add(customer_phone5.getText().toString() + ":" + customer_name5.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}

			// Joins the entries with commas and no trailing comma. For example, two rows give
			// "13800000000:Li:male:0,13900000000:Wang:female:1".
			for (int i = 0; i < info.size(); i++) {
				if (i == info.size() - 1)
				{
					baobei.customerNameAndcustomerPhone = baobei.customerNameAndcustomerPhone + info.get(i);
				} else {
					baobei.customerNameAndcustomerPhone = baobei.customerNameAndcustomerPhone + info.get(i) + ",";
				}
			}

			// The number of people sent is the number of flagged rows, whatever was typed in the
			// people field.
			baobei.customer_num = info.size();
			// A viewer name and a viewer phone must be given together or both left empty. This is
			// checked only after all row checks have passed.
			if (baobei.viewMan != null && !baobei.viewMan.equals("") && (baobei.viewTel == null || baobei.viewTel.equals(""))) {
				Util.showToastView(this, "请输入带看人电话");
				top_right_button.setClickable(true);
				return;
			}
			if (baobei.viewTel != null && !baobei.viewTel.equals("") && (baobei.viewMan == null || baobei.viewMan.equals(""))) {
				Util.showToastView(this, "请输入带看人姓名");
				top_right_button.setClickable(true);
				return;
			}
			baobeiDao.createBaoBei(baobei, 1);
		} else {
			if (baobei.viewMan != null && !baobei.viewMan.equals("") && (baobei.viewTel == null || baobei.viewTel.equals(""))) {
				Util.showToastView(this, "请输入带看人电话");
				top_right_button.setClickable(true);
				return;
			}
			if (baobei.viewTel != null && !baobei.viewTel.equals("") && (baobei.viewMan == null || baobei.viewMan.equals(""))) {
				Util.showToastView(this, "请输入带看人姓名");
				top_right_button.setClickable(true);
				return;
			}
			// Only the single flagged row adds an entry, so get(0) below takes that row's
			// "phone:name:sex:flag" string.
			List<String> cpinfolist = new ArrayList<String>();
			if (add == 1)
			{
				if (sex1 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao1.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					yinHaoflag = "0";
				}

				if (isman1) {
					cpinfolist.add(customer_phone1.getText().toString() + ":" + customer_name1.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);
				} else {
					cpinfolist.add(customer_phone1.getText().toString() + ":" + customer_name1.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);

				}
			}
			if (add1 == 1)
			{
				if (sex2 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao2.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					yinHaoflag = "0";
				}
				if (isman2) {
					cpinfolist.add(customer_phone2.getText().toString() + ":" + customer_name2.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					cpinfolist.add(customer_phone2.getText().toString() + ":" + customer_name2.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add2 == 1)
			{
				if (sex3 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao3.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					yinHaoflag = "0";
				}
				if (isman3) {
					cpinfolist.add(customer_phone3.getText().toString() + ":" + customer_name3.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					cpinfolist.add(customer_phone3.getText().toString() + ":" + customer_name3.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add3 == 1)
			{
				if (sex4 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao4.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					yinHaoflag = "0";
				}
				if (isman4) {
					cpinfolist.add(customer_phone4.getText().toString() + ":" + customer_name4.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					cpinfolist.add(customer_phone4.getText().toString() + ":" + customer_name4.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			if (add4 == 1)
			{
				if (sex5 == -1)
				{
					Util.showToastView(this, "请选择性别");
					return;
				}
				String yinHaoflag;
				if (baobei_yinhao5.isSelected())
				{
					yinHaoflag = "1";
				} else
				{
					yinHaoflag = "0";
				}
				if (isman5) {
					cpinfolist.add(customer_phone5.getText().toString() + ":" + customer_name5.getText().toString() + ":" + "male" + ":"
							+ yinHaoflag);

				} else {
					cpinfolist.add(customer_phone5.getText().toString() + ":" + customer_name5.getText().toString() + ":" + "female" + ":"
							+ yinHaoflag);
				}
			}
			baobei.customerNameAndcustomerPhone = cpinfolist.get(0);
			baobeiDao.createBaoBei(baobei, 0);
		}

	}

    /**
     * Binds every view of the five buyer rows and wires their masking toggles, phone watchers,
     * choose-customer buttons, and add and delete buttons. yinhao_list and tips are filled in row
     * order so that OnMessageResponse and onActivityResult can show or hide them together.
     */
    private void addkehu(){
        baobei_yinhao1 = (ImageView) findViewById(R.id.baobei_yinhao1);
        baobei_yinhao2 = (ImageView) findViewById(R.id.baobei_yinhao2);
        baobei_yinhao3 = (ImageView) findViewById(R.id.baobei_yinhao3);
        baobei_yinhao4 = (ImageView) findViewById(R.id.baobei_yinhao4);
        baobei_yinhao5 = (ImageView) findViewById(R.id.baobei_yinhao5);


        yinhao_list.add(baobei_yinhao1);
        yinhao_list.add(baobei_yinhao2);
        yinhao_list.add(baobei_yinhao3);
        yinhao_list.add(baobei_yinhao4);
        yinhao_list.add(baobei_yinhao5);

        tips.add((TextView)findViewById(R.id.tip1));
        tips.add((TextView)findViewById(R.id.tip2));
        tips.add((TextView)findViewById(R.id.tip3));
        tips.add((TextView)findViewById(R.id.tip4));
        tips.add((TextView)findViewById(R.id.tip5));

        // Selecting the toggle masks the middle four digits of an 11-character phone, so
        // 13812345678 becomes 138****5678. Deselecting it puts back the full number that the phone
        // watcher or onActivityResult stored in the field's tag.
        baobei_yinhao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(baobei_yinhao1.isSelected()){
                    baobei_yinhao1.setSelected(false);
                    String phone=(String)customer_phone1.getTag();
                    if(TextUtil.isEmpty(phone)){
                        customer_phone1.setText("");
                    }
                    // The number is written back from the tag, and a null tag leaves the field
                    // empty. The watcher then sees the restored digits and stores them in the tag
                    // again.
                    customer_phone1.setText(phone);
                }else{
                    baobei_yinhao1.setSelected(true);
                    if(customer_phone1.getText().toString().length()==11){
                        customer_phone1.setText(customer_phone1.getText().toString().substring(0,3)+"****"+customer_phone1.getText().toString().substring(7,customer_phone1.getText().toString().length()));
                    }
                }

            }
        });

        baobei_yinhao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(baobei_yinhao2.isSelected()){
                    baobei_yinhao2.setSelected(false);
                    String phone=(String)customer_phone2.getTag();
                    if(TextUtil.isEmpty(phone)){
                        customer_phone2.setText("");
                    }
                    customer_phone2.setText(phone);
                }else{
                    baobei_yinhao2.setSelected(true);
                    if(customer_phone2.getText().toString().length()==11){
                        customer_phone2.setText(customer_phone2.getText().toString().substring(0,3)+"****"+customer_phone2.getText().toString().substring(7,customer_phone2.getText().toString().length()));
                    }
                }
            }
        });
        baobei_yinhao3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(baobei_yinhao3.isSelected()){
                    baobei_yinhao3.setSelected(false);
                    String phone=(String)customer_phone3.getTag();
                    if(TextUtil.isEmpty(phone)){
                        customer_phone3.setText("");
                    }
                    customer_phone3.setText(phone);
                }else{
                    baobei_yinhao3.setSelected(true);
                    if(customer_phone3.getText().toString().length()==11){
                        customer_phone3.setText(customer_phone3.getText().toString().substring(0,3)+"****"+customer_phone3.getText().toString().substring(7,customer_phone3.getText().toString().length()));
                    }
                }
            }
        });
        baobei_yinhao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(baobei_yinhao4.isSelected()){
                    baobei_yinhao4.setSelected(false);
                    String phone=(String)customer_phone4.getTag();
                    if(TextUtil.isEmpty(phone)){
                        customer_phone4.setText("");
                    }
                    customer_phone4.setText(phone);
                }else{
                    baobei_yinhao4.setSelected(true);
                    if(customer_phone4.getText().toString().length()==11){
                        customer_phone4.setText(customer_phone4.getText().toString().substring(0,3)+"****"+customer_phone4.getText().toString().substring(7,customer_phone4.getText().toString().length()));
                    }
                }
            }
        });
        baobei_yinhao5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(baobei_yinhao5.isSelected()){
                    baobei_yinhao5.setSelected(false);
                    String phone=(String)customer_phone5.getTag();
                    if(TextUtil.isEmpty(phone)){
                        customer_phone5.setText("");
                    }
                    customer_phone5.setText(phone);
                }else{
                    baobei_yinhao5.setSelected(true);
                    if(customer_phone5.getText().toString().length()==11){
                        customer_phone5.setText(customer_phone5.getText().toString().substring(0,3)+"****"+customer_phone5.getText().toString().substring(7,customer_phone5.getText().toString().length()));
                    }
                }
            }
        });
        man1 = (LinearLayout) findViewById(R.id.man);
        wuman1 = (LinearLayout) findViewById(R.id.wuman);
        manimg1 = (ImageView) findViewById(R.id.manimg);
        manimgt1 = (TextView) findViewById(R.id.manimgt1);

        wumanimgt1 = (TextView) findViewById(R.id.wumanimgt1);
        wumanimg1 = (ImageView) findViewById(R.id.wumanimg);


        man2 = (LinearLayout) findViewById(R.id.man2);
        wuman2 = (LinearLayout) findViewById(R.id.wuman2);
        manimg2 = (ImageView) findViewById(R.id.manimg2);
        wumanimg2 = (ImageView) findViewById(R.id.wumanimg2);
        wumanimgt2=(TextView)findViewById(R.id.wumanimgt2);
        manimgt2=(TextView)findViewById(R.id.manimgt2);

        man3=(LinearLayout)findViewById(R.id.man3);
        wuman3=(LinearLayout)findViewById(R.id.wuman3);
        manimg3=(ImageView)findViewById(R.id.manimg3);
        wumanimg3=(ImageView)findViewById(R.id.wumanimg3);
        manimgt3=(TextView)findViewById(R.id.manimgt3);
        wumanimgt3=(TextView)findViewById(R.id.wumanimgt3);

        man4=(LinearLayout)findViewById(R.id.man4);
        wuman4=(LinearLayout)findViewById(R.id.wuman4);
        manimg4=(ImageView)findViewById(R.id.manimg4);
        wumanimg4=(ImageView)findViewById(R.id.wumanimg4);
        manimgt4=(TextView)findViewById(R.id.manimgt4);
        wumanimgt4=(TextView)findViewById(R.id.wumanimgt4);

        man5=(LinearLayout)findViewById(R.id.man5);
        wuman5=(LinearLayout)findViewById(R.id.wuman5);
        manimg5=(ImageView)findViewById(R.id.manimg5);
        wumanimg5=(ImageView)findViewById(R.id.wumanimg5);
        manimgt5=(TextView)findViewById(R.id.manimgt5);
        wumanimgt5=(TextView)findViewById(R.id.wumanimgt5);

        phones1=(LinearLayout)findViewById(R.id.phones1);
        phones2=(LinearLayout)findViewById(R.id.phones2);
        phones3=(LinearLayout)findViewById(R.id.phones3);
        phones4=(LinearLayout)findViewById(R.id.phones4);
        phones5=(LinearLayout)findViewById(R.id.phones5);

        addkehu1=(LinearLayout)findViewById(R.id.addkehu1);
        addkehu2=(LinearLayout)findViewById(R.id.addkehu2);
        addkehu3=(LinearLayout)findViewById(R.id.addkehu3);
        addkehu4=(LinearLayout)findViewById(R.id.addkehu4);
        addkehu5=(LinearLayout)findViewById(R.id.addkehu5);

        delete1=(TextView)findViewById(R.id.deletkehu1);
        delete2=(TextView)findViewById(R.id.deletkehu2);
        delete3=(TextView)findViewById(R.id.deletkehu3);
        delete4=(TextView)findViewById(R.id.deletkehu4);
        delete5=(TextView)findViewById(R.id.deletkehu5);

        customer_name1=(EditText)findViewById(R.id.customer_name1);
        customer_name2=(EditText)findViewById(R.id.customer_name2);
        customer_name3=(EditText)findViewById(R.id.customer_name3);
        customer_name4=(EditText)findViewById(R.id.customer_name4);
        customer_name5=(EditText)findViewById(R.id.customer_name5);

        customer_phone2=(EditText)findViewById(R.id.customer_phone2);
        customer_phone3=(EditText)findViewById(R.id.customer_phone3);
        customer_phone4=(EditText)findViewById(R.id.customer_phone4);
        customer_phone5=(EditText)findViewById(R.id.customer_phone5);

        customer_phone1=(EditText)findViewById(R.id.customer_phone1);
        // Keeps the unmasked number in the field's tag and masks the text when the toggle is on.
        // The watcher only acts when the text is exactly 11 characters long.
        customer_phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The masking setText runs this watcher again. The masked text contains "*" in
                // positions 3 to 6, so it passes the check below and the tag keeps the full
                // number.
                if(customer_phone1.getText().toString().length()==11){
                    if(!customer_phone1.getText().toString().contains("*")){//判断用户输入的号码（替换*号后)
                        customer_phone1.setTag(customer_phone1.getText().toString());
                        if(baobei_yinhao1.isSelected()){
                            customer_phone1.setText(customer_phone1.getText().toString().substring(0,3)+"****"+customer_phone1.getText().toString().substring(7,customer_phone1.getText().toString().length()));
                        }
                    }else{//号码含*号时，检查*号是否在中间四位
                        // Stars anywhere else are refused. For example, "1381234567*" has "1234"
                        // in positions 3 to 6, so the field is reset to "****" and a toast is
                        // shown.
                        String mm=customer_phone1.getText().toString().substring(3,7);//截取用户输入的*号是否在中间四位的位置
                        if(!mm.equals("****")){//如果不是***提示
                            customer_phone1.setText("****");
                            customer_phone1.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(customer_phone2.getText().toString().length()==11){
                    if(!customer_phone2.getText().toString().contains("*")){//判断用户输入的号码（替换*号后)
                        customer_phone2.setTag(customer_phone2.getText().toString());
                        if(baobei_yinhao2.isSelected()){
                            customer_phone2.setText(customer_phone2.getText().toString().substring(0,3)+"****"+customer_phone2.getText().toString().substring(7,customer_phone2.getText().toString().length()));
                        }
                    }else{//号码含*号时，检查*号是否在中间四位
                        String mm=customer_phone2.getText().toString().substring(3,7);//截取用户输入的*号是否在中间四位的位置
                        if(!mm.equals("****")){//如果不是***提示
                            customer_phone2.setText("****");
                            customer_phone2.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(customer_phone3.getText().toString().length()==11){
                    if(!customer_phone3.getText().toString().contains("*")){//判断用户输入的号码（替换*号后)
                        customer_phone3.setTag(customer_phone3.getText().toString());
                        if(baobei_yinhao3.isSelected()){
                            customer_phone3.setText(customer_phone3.getText().toString().substring(0,3)+"****"+customer_phone3.getText().toString().substring(7,customer_phone3.getText().toString().length()));
                        }
                    }else{//号码含*号时，检查*号是否在中间四位
                        String mm=customer_phone3.getText().toString().substring(3,7);//截取用户输入的*号是否在中间四位的位置
                        if(!mm.equals("****")){//如果不是***提示
                            customer_phone3.setText("****");
                            customer_phone3.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(customer_phone4.getText().toString().length()==11){
                    if(!customer_phone4.getText().toString().contains("*")){//判断用户输入的号码（替换*号后)
                        customer_phone4.setTag(customer_phone4.getText().toString());
                        if(baobei_yinhao4.isSelected()){
                            customer_phone4.setText(customer_phone4.getText().toString().substring(0,3)+"****"+customer_phone4.getText().toString().substring(7,customer_phone4.getText().toString().length()));
                        }
                    }else{//号码含*号时，检查*号是否在中间四位
                        String mm=customer_phone4.getText().toString().substring(3,7);//截取用户输入的*号是否在中间四位的位置
                        if(!mm.equals("****")){//如果不是***提示
                            customer_phone4.setText("****");
                            customer_phone4.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(customer_phone5.getText().toString().length()==11){
                    if(!customer_phone5.getText().toString().contains("*")){//判断用户输入的号码（替换*号后)
                        customer_phone5.setTag(customer_phone5.getText().toString());
                        if(baobei_yinhao5.isSelected()){
                            customer_phone5.setText(customer_phone5.getText().toString().substring(0,3)+"****"+customer_phone5.getText().toString().substring(7,customer_phone5.getText().toString().length()));
                        }
                    }else{//号码含*号时，检查*号是否在中间四位
                        String mm=customer_phone5.getText().toString().substring(3,7);//截取用户输入的*号是否在中间四位的位置
                        if(!mm.equals("****")){//如果不是***提示
                            customer_phone5.setText("****");
                            customer_phone5.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });

        chosekehu1=(TextView)findViewById(R.id.chosekehu1);
        chosekehu2=(TextView)findViewById(R.id.chosekehu2);
        chosekehu3=(TextView)findViewById(R.id.chosekehu3);
        chosekehu4=(TextView)findViewById(R.id.chosekehu4);
        chosekehu5=(TextView)findViewById(R.id.chosekehu5);


        // The requestCode field is set to the same code passed to startActivityForResult. This
        // lets onNewIntent, which receives no code, route the result to the same row that
        // onActivityResult would use: 1 for row 1 and 6 to 9 for rows 2 to 5.
        chosekehu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode=1;
                Intent intent=new Intent(NewRealtyBaoBeiCreateActivity.this,AllCustomerListActivity.class);
                intent.putExtra("url","selectCustomer");
                intent.putExtra("tag","newBaoBei_");
                startActivityForResult(intent,1);
            }
        });
        chosekehu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode=6;
                Intent intent=new Intent(NewRealtyBaoBeiCreateActivity.this,AllCustomerListActivity.class);
                intent.putExtra("url","selectCustomer");
                intent.putExtra("tag","newBaoBei_");
                startActivityForResult(intent,6);
            }
        });
        chosekehu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode=7;
                Intent intent=new Intent(NewRealtyBaoBeiCreateActivity.this,AllCustomerListActivity.class);
                intent.putExtra("url","selectCustomer");
                intent.putExtra("tag","newBaoBei_");
                startActivityForResult(intent,7);
            }
        });
        chosekehu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode=8;
                Intent intent=new Intent(NewRealtyBaoBeiCreateActivity.this,AllCustomerListActivity.class);
                intent.putExtra("url","selectCustomer");
                intent.putExtra("tag","newBaoBei_");
                startActivityForResult(intent,8);
            }
        });
        chosekehu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode=9;
                Intent intent=new Intent(NewRealtyBaoBeiCreateActivity.this,AllCustomerListActivity.class);
                intent.putExtra("url","selectCustomer");
                intent.putExtra("tag","newBaoBei_");
                startActivityForResult(intent,9);
            }
        });
        // Only row 1's add button hides itself before visible runs. The other add buttons leave
        // their visibility to visible.
        addkehu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(0xff1c262e);
                visible();
            }
        });
        addkehu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        // Clears row 1's flag, sex and icons before calling gone, so gone sees the row as removed.
        // The row's entries are then dropped from both maps, and its fields are emptied and
        // unlocked so the row can be reused.
        delete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add = 0;
                sex1 = -1;
                wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg1.setBackgroundResource(R.drawable.unselected_icon);
                wumanimgt1.setTextColor(0xffc2c2c2);
                manimgt1.setTextColor(0xffc2c2c2);
                gone();
                ad = false;
                phones1.setVisibility(View.GONE);

                // indexOfKey returns a negative value when the key is absent. Checking it first
                // keeps removeAt from being called with an invalid index.
                if(customerIds.size()>0&&customerIds.indexOfKey(customer_name1.getId())>=0) {
                    customerIds.removeAt(customerIds.indexOfKey(customer_name1.getId()));
                }

                if(tmpcustomerinfos.size()>0&&tmpcustomerinfos.indexOfKey(customer_name1.getId())>=0) {
                    tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name1.getId()));
                }
                customer_name1.setText("");
                customer_phone1.setText("");
                customer_name1.setEnabled(true);
                customer_phone1.setEnabled(true);
            }
        });
        // Same steps as row 1 for row 2. Because the ids are keyed by the name field's view id,
        // only this row's pick is forgotten.
        delete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add1 = 0;
                sex2 = -1;
                wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt2.setTextColor(0xffc2c2c2);
                manimgt2.setTextColor(0xffc2c2c2);
                gone();
                ad1 = false;
                phones2.setVisibility(View.GONE);


                if(customerIds.size()>0&&customerIds.indexOfKey(customer_name2.getId())>=0) {
                    customerIds.removeAt(customerIds.indexOfKey(customer_name2.getId()));
                }

                if(tmpcustomerinfos.size()>0&&tmpcustomerinfos.indexOfKey(customer_name2.getId())>=0) {
                    tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name2.getId()));
                }
                customer_name2.setText("");
                customer_phone2.setText("");
                customer_name2.setEnabled(true);
                customer_phone2.setEnabled(true);
            }
        });
        delete3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add2 = 0;
                gone();
                sex3 = -1;
                wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt3.setTextColor(0xffc2c2c2);
                manimgt3.setTextColor(0xffc2c2c2);
                phones3.setVisibility(View.GONE);
                ad3 = false;

                if(customerIds.size()>0&&customerIds.indexOfKey(customer_name3.getId())>=0) {
                    customerIds.removeAt(customerIds.indexOfKey(customer_name3.getId()));
                }

                if(tmpcustomerinfos.size()>0&&tmpcustomerinfos.indexOfKey(customer_name3.getId())>=0) {
                    tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name3.getId()));
                }
                customer_name3.setText("");
                customer_phone3.setText("");
                customer_name3.setEnabled(true);
                customer_phone3.setEnabled(true);
            }
        });
        delete4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add3 = 0;
                gone();
                sex4 = -1;
                wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt4.setTextColor(0xffc2c2c2);
                manimgt4.setTextColor(0xffc2c2c2);
                phones4.setVisibility(View.GONE);
                gone();
                ad3 = false;

                if(customerIds.size()>0&&customerIds.indexOfKey(customer_name4.getId())>=0) {
                    customerIds.removeAt(customerIds.indexOfKey(customer_name4.getId()));
                }

                if(tmpcustomerinfos.size()>0&&tmpcustomerinfos.indexOfKey(customer_name4.getId())>=0) {
                    tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name4.getId()));
                }
                customer_name4.setText("");
                customer_phone4.setText("");
                customer_phone4.setEnabled(true);
                customer_name4.setEnabled(true);
            }
        });
        delete5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add4 = 0;
                gone();
                sex5 = -1;
                wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt5.setTextColor(0xffc2c2c2);
                manimgt5.setTextColor(0xffc2c2c2);
                phones5.setVisibility(View.GONE);
                ad4 = false;

                if(customerIds.size()>0&&customerIds.indexOfKey(customer_name5.getId())>=0) {
                    customerIds.removeAt(customerIds.indexOfKey(customer_name5.getId()));
                }

                if(tmpcustomerinfos.size()>0&&tmpcustomerinfos.indexOfKey(customer_name5.getId())>=0) {
                    tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name5.getId()));
                }
                customer_name5.setText("");
                customer_phone5.setText("");
                customer_name5.setEnabled(true);
                customer_phone5.setEnabled(true);
            }
        });
    }

	/**
	 * Dispatches each reply on the end of its URL: report creation, viewing fee, protection
	 * details or case users. The branches are independent ifs, and a JSON error propagates to the
	 * caller through the declared JSONException.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A null status re-enables the submit button and keeps the form. Any non-null status is
		// treated as success: a toast is shown, result code 4 is set and the screen closes.
		if (url.endsWith("/rs/baobei/create")||url.endsWith("/rs/baobei/create1")) {
			if (status == null) {
				top_right_button.setClickable(true);
				return;
			} else {
				Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_success);
				Intent intent = new Intent();
				this.setResult(4,intent);
				finish();
			}
		}
		
		// Shows the fee row with the sMoney text. An empty sMoney hides the row and clears
		// isShowDetailFee, which onActivityResult reads later.
		if(url.endsWith("/rs/product/daikanMoney")){
			JSONObject data=jo.getJSONObject("data");
			if(data.optJSONObject("daikanMoney")==null)
			{
				isShowDetailFee=false;
				detail_fee.setVisibility(View.GONE);
				line_view.setVisibility(View.GONE);
			}
			JSONObject daikanMoney=data.getJSONObject("daikanMoney");
			if (daikanMoney!=null) {
				if(daikanMoney.getString("sMoney")!=null){
					detail_fee_value.setText(daikanMoney.getString("sMoney"));
					isShowDetailFee = true;
					if (detail_fee_value.getText().toString().equals("")) {
						isShowDetailFee = false;
						detail_fee.setVisibility(View.GONE);
						line_view.setVisibility(View.GONE);
					}else
					{
					detail_fee.setVisibility(View.VISIBLE);
					line_view.setVisibility(View.VISIBLE);
					}
				}else
				{
					detail_fee.setVisibility(View.GONE);
					line_view.setVisibility(View.GONE);
				}
			}
		}

		// Handles the protection reply: the phone-masking setting, the expiry texts, the
		// filing-type dialog and a preset case user. A missing showPhone counts as 0.
		if(url.endsWith("/rs/baobei/protect.jhtml")){
			JSONObject data=jo.getJSONObject("data");
			this.showPhone=(jo.optJSONObject("data").optInt("showPhone",0));
			// The value is stored on the single selected realty. That realty object is passed to
			// the realty picker at the next tap, and onActivityResult reads showPhone from each
			// returned realty.
			if (selectList.size()==1) {
				selectList.get(0).showPhone=showPhone;
			}
			// When masking is off, every toggle is disabled, deselected and hidden with its tip.
			// Each phone is then rewritten from its tag, so masked numbers show in full again, and
			// a row with no tag is emptied.
			if(showPhone==0){
				baobei_yinhao1.setEnabled(false);
				baobei_yinhao2.setEnabled(false);
				baobei_yinhao3.setEnabled(false);
				baobei_yinhao4.setEnabled(false);
				baobei_yinhao5.setEnabled(false);
				baobei_yinhao1.setSelected(false);
				baobei_yinhao2.setSelected(false);
				baobei_yinhao3.setSelected(false);
				baobei_yinhao4.setSelected(false);
				baobei_yinhao5.setSelected(false);
				for (int i = 0; i < yinhao_list.size(); i++) {
					yinhao_list.get(i).setVisibility(View.GONE);
				}
				for (int i = 0; i < tips.size(); i++) {
					tips.get(i).setVisibility(View.GONE);
				}
				
				String cellPhone1= (String) customer_phone1.getTag();
				if(!TextUtil.isEmpty(cellPhone1)){
					customer_phone1.setText(cellPhone1);
				}else
				{
					customer_phone1.setText("");
				}
				
				String cellPhone2= (String) customer_phone2.getTag();
				if(!TextUtil.isEmpty(cellPhone2)){
					customer_phone2.setText(cellPhone2);
				}else
				{
					customer_phone2.setText("");
				}
				
				String cellPhone3= (String) customer_phone3.getTag();
				if(!TextUtil.isEmpty(cellPhone3)){
					customer_phone3.setText(cellPhone3);
				}else
				{
					customer_phone3.setText("");
				}
				String cellPhone4= (String) customer_phone4.getTag();
				if(!TextUtil.isEmpty(cellPhone4)){
					customer_phone4.setText(cellPhone4);
				}else
				{
					customer_phone4.setText("");
				}
				String cellPhone5= (String) customer_phone5.getTag();
				if(!TextUtil.isEmpty(cellPhone5)){
					customer_phone5.setText(cellPhone5);
				}else
				{
					customer_phone5.setText("");
				}
			}else if(showPhone==1){
				for (int i = 0; i < yinhao_list.size(); i++) {
					yinhao_list.get(i).setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < tips.size(); i++) {
					tips.get(i).setVisibility(View.VISIBLE);
				}
				baobei_yinhao1.setEnabled(true);
				baobei_yinhao2.setEnabled(true);
				baobei_yinhao3.setEnabled(true);
				baobei_yinhao4.setEnabled(true);
				baobei_yinhao5.setEnabled(true);
			}
			// The expiry texts are shown only when the reply has filingProtectedTime. optString
			// returns "" for a missing key, so an absent expiry shows blank.
			if (data!=null) {
				if(data.has("filingProtectedTime")){
					filling_valid.setText(data.optString("filingExpiryTime"));
					filling_valid1.setText(data.optString("viewExpiryTime"));
					filling_valid.setEnabled(false);
					filling_valid1.setEnabled(false);
				}
				
				// filingTypeContent is read before mark, so a dialog built from this same reply
				// can already include it.
				if(data.has("filingTypeContent")){
					if(isshow==false){
						if (!data.getString("filingTypeContent").toString().equals("")) {
							isshow = true;
							filingTypeContent=data.getString("filingTypeContent").toString();
						}
					}
					
				}
				 // A mark other than "" and "null" is shown once in a dialog together with the
				 // filing type. Otherwise the filing type alone is shown. isshow2 is not set in
				 // that case, so that fallback dialog can appear again on later protection
				 // replies.
				 if(data.has("mark")){
					 if(isshow2==false){
                         if (!data.getString("mark").toString().equals("")&&!data.getString("mark").toString().equals("null")) {
                        	 isshow2 = true;
                        	 final MyDialog dialog = new MyDialog(this, getResources()
                     				.getString(R.string.info),data.getString("mark").toString(), filingTypeContent);
                     		dialog.positive.setOnClickListener(new View.OnClickListener() {						
                     			@Override
                     			public void onClick(View arg0) {
                     				dialog.dismiss();			
                     			}
                     		});
                     		dialog.negative.setOnClickListener(new View.OnClickListener() {
                     			@Override
                     			public void onClick(View arg0) {							
                     				dialog.dismiss();
                     			}
                     		});
                     		dialog.show();
						} else {
							if(filingTypeContent!=null){
								final MyDialog dialog = new MyDialog(this, getResources()
		                 				.getString(R.string.info),"",filingTypeContent);
		                 		dialog.positive.setOnClickListener(new View.OnClickListener() {						
		                 			@Override
		                 			public void onClick(View arg0) {
		                 				dialog.dismiss();			
		                 			}
		                 		});
		                 		dialog.negative.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
			                     				dialog.dismiss();
			                     			}
			                     		});
			                     		dialog.show();
								
							}
							
						}
					 }
					 
				 }
				 	// A caseID in the reply preselects the case user, and case_user_id is then
				 	// sent with the report unless the user clears it.
				 	if(data.has("caseID")){
				 		case_user_id = data.getString("caseID");
				 		case_users_type.setText(data.optString("caseStr"));
				 		
				 	}	
				 
				 
			}
		}
		
		// Builds a dialog listing the realty's case users, plus an extra "暂不选择" entry at the end.
		// With no users, a centred toast is shown instead.
		if (url.endsWith("/rs/case/getCaseUsers")) {
			caseUserLists = caseUserDAO.caseUserList;
			if(caseUserDAO.caseUserList.size()>0){
				CaseUser caseUser = new CaseUser();
				caseUser.setUsername("暂不选择");
				caseUserLists.add(caseUser);
			}
			if(caseUserLists.size()>0){
                caseImg.setVisibility(View.VISIBLE);
                // Reuses the houstype layout and renames its title for case users.
                view=LayoutInflater.from(this).inflate(R.layout.houstype, null);
        		((TextView)view.findViewById(R.id.title)).setText("选择案场人员");
        		houstypelistview = (ListView)view.findViewById(R.id.listview);
        		adaptCasepeopleAdapter = new CasepeopleAdapter<CaseUser>(this, caseUserLists, R.layout.casepeople) {
        			
        			@Override
        			public void convert(ViewHolder holder, CaseUser product) {
        				holder.setText(R.id.casepeoplename, product.getUsername());
        				holder.setText(R.id.casepeoplephone, product.getMobile());
        				// The row at pos is drawn blue and all others dark. A tap stores the
        				// tapped position and refreshes the list, so only one row is highlighted
        				// at a time.
        				if(pos==holder.getPosition()){
        					holder.setTextColor(R.id.casepeoplename, 0xff27a0ff);
        					 holder.setTextColor(R.id.casepeoplephone, 0xff27a0ff);
        					 
        				}else{
        					 holder.setTextColor(R.id.casepeoplename, 0xff1c262e);
        					 holder.setTextColor(R.id.casepeoplephone, 0xff1c262e);
        				 }
        				
        				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View arg0) {
                              pos=holder.getPosition();
        					  holder.setTextColor(R.id.casepeoplename, 0xff27a0ff);
        					  holder.setTextColor(R.id.casepeoplephone, 0xff27a0ff);
        					  adaptCasepeopleAdapter.notifyDataSetChanged();
        					}
        				});
        				
        			}
        		};
        		houstypelistview.setAdapter(adaptCasepeopleAdapter);
        		ListAdapter listAdapter = houstypelistview.getAdapter();
        		if(listAdapter == null){
        			return;
        		}
        		// Measures the first row to size the list. For example, rows 60 px high with 12
        		// users give 60 × 8 + 10 = 490 px, because the count is capped at 8.
        		View listItem = listAdapter.getView(0, null, houstypelistview);
        		listItem.measure(0, 0);
        		int height = listItem.getMeasuredHeight();
        		// the list shows at most 8 rows
        		 int count = caseUserLists.size();
        		 if(count>8){
        			 count=8;
        		 }
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams)houstypelistview.getLayoutParams();
        		para.height = height * count + 10;
        		houstypelistview.setLayoutParams(para);
        		builder=new AlertDialog.Builder(this).setInverseBackgroundForced(true);
        		builder.setView(view);
        		log=builder.show();
        		log.show();
        		queren = (TextView)view.findViewById(R.id.bt_selectall);
        		queren.setText("");
        		queren1=(TextView)view.findViewById(R.id.queren);
        		cancle=(TextView)view.findViewById(R.id.cancle);
        		cancle.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View arg0) {
        				   // pos is cleared only while case_user_id is the empty string. After a
        				   // confirmed pick, the highlight stays for the next time the dialog
        				   // opens.
        				   if(case_user_id!=null&&case_user_id.equals("")){
        					   pos=-1;
        				   }
        					log.dismiss();	
        			}
        		});
        		
        		queren1.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(View arg0) {
        				// Confirm does nothing until a row has been tapped. "暂不选择" clears the
        				// shown name and sets the id to null. Any other row sends its getProduct
        				// value as the case user id and records the position in selectPosition1.
        				if(pos<0){
        					return;
        				}
        				if(caseUserLists.get(pos).getUsername().equals("暂不选择")){   
        					case_users_type.setText("");
        					case_user_id =null;
        				}else{
        					if(pos<0){return;}
        					  case_users_type.setText(caseUserLists.get(pos).getUsername());
        					  case_user_id = caseUserLists.get(pos).getProduct();
        					  selectPosition1=pos;          					
        				}
        				log.dismiss();		       				  
        			}
        		});
			}else
			{
					
				ToastView view=new ToastView(getApplicationContext(),"案场人员为空！");
				view.setGravity(Gravity.CENTER, 0, 0);
				view.show();
			}
			
		}

	}
	/**
	 * Removes every character outside a-z, A-Z, 0-9 and U+4E00 to U+9FA5, then trims. For example,
	 * "Li-Ming 3" becomes "LiMing3". The pattern is compiled again on each call.
	 */
	public static String stringFilter(String str)throws PatternSyntaxException{            
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";             
        Pattern p = Pattern.compile(regEx);         
        Matcher m = p.matcher(str);                 
        return m.replaceAll("").trim(); 
    }
	/**
	 * Appends each entry of the ready_house_type array in order. It is called once from onCreate,
	 * and a second call would add every type twice.
	 */
	private void initHouseType (){
		 String[] houses = getResources().getStringArray(R.array.ready_house_type);
	      for (int i = 0; i < houses.length; i++) {
	    	  hosetypelist.add(houses[i]);
	      }
	}
	/**
	 * Creates the DAO on first use and registers this activity for its replies. Without a realty
	 * id, no request is sent, so no dialog appears.
	 */
	private void casesTypeSelect() {
		if(caseUserDAO == null) 
			caseUserDAO = new CaseUserDAO(this);
		caseUserDAO.addResponseListener(this);
		if(realty_id!=null)
		caseUserDAO.getCaseUsers(realty_id);
	}

	/**
	 * Fills a row with a customer delivered as a new intent. The row is chosen by the requestCode
	 * field, which holds the last choose-customer button tapped, not by anything in the intent.
	 * Like onActivityResult, it refuses a customer id already held by any row.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Row 1: the colours -4013374 and -14932434 are the same ARGB ints as 0xFFC2C2C2 and
		// 0xFF1C262E used elsewhere, so the sex icons look the same on every path.
		if (requestCode == 1) {
			if (intent != null) {
				customerId = "" + intent.getStringExtra("customer_id");
				// Compares the new id with every stored value, including the one already in this
				// row. Picking the same customer again for the same row is therefore also refused.
				if (customerIds.size() > 0) {
					for (int i = 0, size = customerIds.size(); i < size; i++) {
						if (customerId.equals(customerIds.valueAt(i))) {
							ToastView toast = new ToastView(
									getApplicationContext(), "该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}
				customerName = "" + intent.getStringExtra("customer_name");
				customerPhone = "" + intent.getStringExtra("customer_phone");
				String gender = intent.getStringExtra("customer_sex");
				// 保存数据
				if(Customer.Gender.male.equals(gender)){
					isman1 = true;
					sex1 = 1;
					manimg1.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg1
							.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt1.setTextColor(-4013374);
					manimgt1.setTextColor(-14932434);
				}else{
					sex1 = 0;
					isman1 = false;
					wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
					manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt1.setTextColor(-14932434);
					manimgt1.setTextColor(-4013374);
				}
				// SparseArray.put replaces the value of an existing key, so after this block the
				// row's key maps to the new id and info whether or not the removal ran.
				if (customerIds.size() >= 1) {
					if (customerIds
							.indexOfKey(customer_name1.getId()) > 0) {
						customerIds.remove(customer_name1.getId());
						tmpcustomerinfos.remove(customer_name1.getId());
					}
					customerIds.put(customer_name1.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name1.getId(),
							customerPhone + ":" + customerName);
				} else {
					customerIds.put(customer_name1.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name1.getId(),
							customerPhone + ":" + customerName);
				}

				ad = true;
				customer_name1.setText(customerName);
				customer_phone1.setText(customerPhone);
			}
		} else if (requestCode == 7) {

			// Row 3 works like row 1. This path does not touch the masking toggle, and the phone
			// tag changes only through the phone watcher that setText triggers.
			if (intent != null) {
				customerId = "" + intent.getStringExtra("customer_id");
				if (customerIds.size() > 0) {
					for (int i = 0, size = customerIds.size(); i < size; i++) {
						if (customerId.equals(customerIds.valueAt(i))) {
							ToastView toast = new ToastView(
									getApplicationContext(), "该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}
				customerName = "" + intent.getStringExtra("customer_name");
				customerPhone = "" + intent.getStringExtra("customer_phone");
				if (customerIds.size() >= 1) {
					if (customerIds
							.indexOfKey(customer_name3.getId()) > 0) {
						customerIds.remove(customer_name3.getId());
						tmpcustomerinfos.remove(customer_name3.getId());
					}
					customerIds.put(customer_name3.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name3.getId(),
							customerPhone + ":" + customerName);
				} else {
					customerIds.put(customer_name3.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name3.getId(),
							customerPhone + ":" + customerName);
				}
				ad2 = true;
				customer_name3.setText(customerName);
				customer_phone3.setText(customerPhone);
				String gender = intent.getStringExtra("customer_sex");
				// 保存数据
				if(Customer.Gender.male.equals(gender)){
					isman3 = true;
					sex3 = 1;
					manimg3.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg3
							.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt3.setTextColor(-4013374);
					manimgt3.setTextColor(-14932434);
				}else{
					sex3 = 0;
					isman3 = false;
					wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
					manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt3.setTextColor(-14932434);
					manimgt3.setTextColor(-4013374);

				}
			}
		} else if (requestCode == 8) {

			if (intent != null) {
				customerId = "" + intent.getStringExtra("customer_id");
				if (customerIds.size() > 0) {
					for (int i = 0, size = customerIds.size(); i < size; i++) {
						if (customerId.equals(customerIds.valueAt(i))) {
							ToastView toast = new ToastView(
									getApplicationContext(), "该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}
				customerName = "" + intent.getStringExtra("customer_name");
				customerPhone = "" + intent.getStringExtra("customer_phone");
				if (customerIds.size() >= 1) {
					if (customerIds
							.indexOfKey(customer_name4.getId()) > 0) {
						customerIds.remove(customer_name4.getId());
						tmpcustomerinfos.remove(customer_name4.getId());
					}
					customerIds.put(customer_name4.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name4.getId(),
							customerPhone + ":" + customerName);
				} else {
					customerIds.put(customer_name4.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name4.getId(),
							customerPhone + ":" + customerName);
				}

				customer_name4.setText(customerName);
				customer_phone4.setText(customerPhone);
				String gender = intent.getStringExtra("customer_sex");
				// 保存数据
				if(Customer.Gender.male.equals(gender)){
					isman4 = true;
					sex4 = 1;
					manimg4.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg4
							.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt4.setTextColor(-4013374);
					manimgt4.setTextColor(-14932434);
				}else{
					sex4 = 0;
					isman4 = false;
					wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
					manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt4.setTextColor(-14932434);
					manimgt4.setTextColor(-4013374);
				}
			}
		} else if (requestCode == 9) {

			if (intent != null) {
				customerId = "" + intent.getStringExtra("customer_id");
				if (customerIds.size() > 0) {
					for (int i = 0, size = customerIds.size(); i < size; i++) {
						if (customerId.equals(customerIds.valueAt(i))) {
							ToastView toast = new ToastView(
									getApplicationContext(), "该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}
				customerName = "" + intent.getStringExtra("customer_name");
				customerPhone = "" + intent.getStringExtra("customer_phone");
				if (customerIds.size() >= 1) {
					if (customerIds
							.indexOfKey(customer_name5.getId()) > 0) {
						customerIds.remove(customer_name5.getId());
						tmpcustomerinfos.remove(customer_name5.getId());
					}
					customerIds.put(customer_name5.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name5.getId(),
							customerPhone + ":" + customerName);
				} else {
					customerIds.put(customer_name5.getId(),
							customerId);
					tmpcustomerinfos.put(customer_name5.getId(),
							customerPhone + ":" + customerName);
				}
				ad4 = true;
				customer_name5.setText(customerName);
				customer_phone5.setText(customerPhone);
				String gender = intent.getStringExtra("customer_sex");
				// 保存数据
				if(Customer.Gender.male.equals(gender)){
					isman5 = true;
					sex5 = 1;
					manimg5.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg5
							.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt5.setTextColor(-4013374);
					manimgt5.setTextColor(-14932434);
				}else{
					sex5 = 0;
					isman5 = false;
					wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
					manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt5.setTextColor(-14932434);
					manimgt5.setTextColor(-4013374);
				}
			}
		} else if (requestCode == 6) {
			if (intent != null) {
					customerId = "" + intent.getStringExtra("customer_id");
					if (customerIds.size() > 0) {
						for (int i = 0, size = customerIds.size(); i < size; i++) {
							if (customerId.equals(customerIds.valueAt(i))) {
								ToastView toast = new ToastView(
										getApplicationContext(), "该客户已经选择过！");
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								top_right_button.setClickable(true);
								return;
							}
						}
					}
					customerName = "" + intent.getStringExtra("customer_name");
					customerPhone = "" + intent.getStringExtra("customer_phone");
					if (customerIds.size() >= 1) {
						if (customerIds
								.indexOfKey(customer_name2.getId()) > 0) {
							customerIds.remove(customer_name2.getId());
							tmpcustomerinfos.remove(customer_name2.getId());
						}
						customerIds.put(customer_name2.getId(),
								customerId);
						tmpcustomerinfos.put(customer_name2.getId(),
								customerPhone + ":" + customerName);
					} else {
						customerIds.put(customer_name2.getId(),
								customerId);
						tmpcustomerinfos.put(customer_name2.getId(),
								customerPhone + ":" + customerName);
					}
					ad1 = true;
					customer_name2.setText(customerName);
					customer_phone2.setText(customerPhone);
					String gender = intent.getStringExtra("customer_sex");
					// 保存数据
					if(Customer.Gender.male.equals(gender)){
						isman2 = true;
						sex2 = 1;
						manimg2.setBackgroundResource(R.drawable.selected_iconsex);
						wumanimg2
								.setBackgroundResource(R.drawable.unselected_iconsex);
						wumanimgt2.setTextColor(-4013374);
						manimgt2.setTextColor(-14932434);
					}else{
						sex2 = 0;
						isman2 = false;
						wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
						manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
						wumanimgt2.setTextColor(-14932434);
						manimgt2.setTextColor(-4013374);
					}

			}
		}
	}

    /**
     * Callback invoked when an Activity returns a result.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The realty results update realty_id and realty_name, and for request code 3 also the
        // visible rows and the masking state. Request codes 1 and 6 to 9 fill rows 1 to 5 from the
        // customer picker. Unlike onNewIntent, these branches also set the masking toggle from the
        // returned phone.
        super.onActivityResult(requestCode, resultCode, data);

        // Result from selecting a realty project
        if (requestCode == 2 && resultCode == 2) {
            // Replaces only the realty id, name and shown name. No new protection request is made
            // on this path.
            if (data != null) {

                realty_id = data.getStringExtra("realty_id");
                realty_name = data.getStringExtra("realty_name");
                txtview_realty_name.setText(realty_name);
            }

        }
        // From multi-select realty activity
        else if (requestCode == 3 && resultCode == 3) {
            // Replaces selectList with the picker's list and shows all names joined by commas.
            // With more than one realty, the first realty is the primary one and the single-realty
            // rows are hidden. Otherwise the protection details are requested again.
            if (data != null) {
                selectList = (List<Realty>) data.getSerializableExtra("selectList");
                int i = 0;
                String result_name = "";
                for (Realty mrealty : selectList) {
                    if (i == 0) {
                        result_name += mrealty.name == null ? "" : mrealty.name;
                    } else {
                        result_name += "," + (mrealty.name == null ? "" : mrealty.name);
                    }
                    i++;
                }
                if (selectList.size() > 1) {
                    // Multiple realty selected

                    this.realty_id = selectList.get(0).id;
                    realty_name = selectList.get(0).name;

                    detail_fee.setVisibility(View.GONE);
                    bao_hu.setVisibility(View.GONE);
                    line_view.setVisibility(View.GONE);
                    line_view1.setVisibility(View.GONE);
                    layout_case_users_type.setVisibility(View.GONE);
                    case_line_view.setVisibility(View.GONE);
                    case_users_type.setText("");
                    case_user_id = "";


                    // Masking is allowed only when every selected realty reports showPhone other
                    // than 0. One realty with 0 turns it off for the whole report.
                    boolean isHide = false;

                    for (int i2 = 0; i2 < selectList.size(); i2++) {
                        if (selectList.get(i2).showPhone == 0) {
                            isHide = true;
                            break;
                        }
                    }
                    // All toggles are disabled first. The branch with masking allowed enables them
                    // again, while the other branch deselects them and restores the full phones
                    // from the tags.
                    baobei_yinhao1.setEnabled(false);
                    baobei_yinhao2.setEnabled(false);
                    baobei_yinhao3.setEnabled(false);
                    baobei_yinhao4.setEnabled(false);
                    baobei_yinhao5.setEnabled(false);
                    if (isHide) {
                        baobei_yinhao1.setSelected(false);
                        baobei_yinhao2.setSelected(false);
                        baobei_yinhao3.setSelected(false);
                        baobei_yinhao4.setSelected(false);
                        baobei_yinhao5.setSelected(false);
                        showPhone = 0;
                        for (int in = 0; in < yinhao_list.size(); in++) {
                            yinhao_list.get(in).setVisibility(View.GONE);
                        }
                        for (int y = 0; y < tips.size(); y++) {
                            tips.get(y).setVisibility(View.GONE);
                        }
                        String phone_old = (String) customer_phone1.getTag();
                        if (!TextUtil.isEmpty(phone_old)) {
                            customer_phone1.setText(phone_old);
                        } else {
                            customer_phone1.setText("");
                        }


                        String phone_old2 = (String) customer_phone2.getTag();
                        if (!TextUtil.isEmpty(phone_old2)) {
                            customer_phone2.setText(phone_old2);
                        } else {
                            customer_phone2.setText("");
                        }

                        String phone_old3 = (String) customer_phone3.getTag();
                        if (!TextUtil.isEmpty(phone_old3)) {
                            customer_phone3.setText(phone_old3);
                        } else {
                            customer_phone3.setText("");
                        }

                        String phone_old4 = (String) customer_phone4.getTag();
                        if (!TextUtil.isEmpty(phone_old4)) {
                            customer_phone4.setText(phone_old4);
                        } else {
                            customer_phone4.setText("");
                        }
                        String phone_old5 = (String) customer_phone5.getTag();
                        if (!TextUtil.isEmpty(phone_old5)) {
                            customer_phone5.setText(phone_old5);
                        } else {
                            customer_phone5.setText("");
                        }
                    } else {
                        baobei_yinhao1.setEnabled(true);
                        baobei_yinhao2.setEnabled(true);
                        baobei_yinhao3.setEnabled(true);
                        baobei_yinhao4.setEnabled(true);
                        baobei_yinhao5.setEnabled(true);
                        showPhone = 1;
                        for (int in = 0; in < yinhao_list.size(); in++) {
                            yinhao_list.get(in).setVisibility(View.VISIBLE);
                        }
                        for (int y = 0; y < tips.size(); y++) {
                            tips.get(y).setVisibility(View.VISIBLE);
                        }
                        for (int y = 0; y < tips.size(); y++) {
                            tips.get(y).setText("（注：开启隐藏功能后，号码隐藏部分他人不可见）");
                        }
                    }
                } else {

                    // With one realty, the fee row returns only if the last fee reply had a value.
                    // The new protection request refreshes showPhone and the case user.
                    if (isShowDetailFee) {
                        detail_fee.setVisibility(View.VISIBLE);
                    }

                    this.realty_id = selectList.get(0).id;

                    if (baobeiDao == null) {
                        baobeiDao = new BaoBeiDAO(this);
                    }
                    baobeiDao.addResponseListener(this);
                    if (realty_id != null) {

                        baobeiDao.getFilingProtectedTime(realty_id, filingId);
                    }

                    case_users_type.setText("");
                    case_user_id = "";
                    bao_hu.setVisibility(View.VISIBLE);
                    line_view.setVisibility(View.VISIBLE);
                    line_view1.setVisibility(View.VISIBLE);

                    this.realty_id = selectList.get(0).id;
                    realty_name = selectList.get(0).name;


                    layout_case_users_type.setVisibility(View.VISIBLE);
                    case_line_view.setVisibility(View.VISIBLE);
                }
                txtview_realty_name.setText(result_name);
            }
        }
        /** Customer selected for slot 1 **/
        else if (requestCode == 1) {
            // Row 1 from the customer picker: a repeated id is refused, the sex follows
            // customer_sex ("male" or anything else), and the id and "phone:name" info are stored
            // under the row's key.
            if (data != null) {
                customerId = "" + data.getStringExtra("customer_id");
                if (customerIds.size() > 0) {
                    for (int i = 0; i < customerIds.size(); i++) {
                        if (customerId.equals(customerIds.valueAt(i))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = "" + data.getStringExtra("customer_name");
                customerPhone = "" + data.getStringExtra("customer_phone");
                if (data.getStringExtra("customer_sex").equals("male")) {
                    isman1 = true;
                    sex1 = 1;
                    manimg1.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt1.setTextColor(0xFFC2C2C2);
                    manimgt1.setTextColor(0xFF1C262E);
                } else {
                    sex1 = 0;
                    isman1 = false;
                    wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt1.setTextColor(0xFF1C262E);
                    manimgt1.setTextColor(0xFFC2C2C2);
                }

                if (customerIds.size() >= 1) {
                    if (customerIds.indexOfKey(customer_name1.getId()) > 0) {
                        customerIds.remove(customer_name1.getId());
                        tmpcustomerinfos.remove(customer_name1.getId());
                    }
                    customerIds.put(customer_name1.getId(), customerId);
                    tmpcustomerinfos.put(customer_name1.getId(), customerPhone + ":" + customerName);

                } else {
                    customerIds.put(customer_name1.getId(), customerId);
                    tmpcustomerinfos.put(customer_name1.getId(), customerPhone + ":" + customerName);

                }
                ad = true;

                // A returned phone that already contains "*" selects the masking toggle, but only
                // while masking is allowed. Any other phone leaves the toggle off.
                if (customerPhone.contains("*")) {
                    if (showPhone != 0) {
                        baobei_yinhao1.setSelected(true);
                    } else {
                        baobei_yinhao1.setSelected(false);
                    }
                } else {
                    baobei_yinhao1.setSelected(false);
                }
                // The toggle state is set before setText, so the phone watcher that setText runs
                // already masks an 11-digit number when the toggle is on.
                customer_name1.setText(customerName);
                customer_phone1.setText(customerPhone);
                // The tag is then overwritten with the phone exactly as returned, which can itself
                // be masked. Deselecting the toggle restores that value.
                customer_phone1.setTag(customerPhone);
                if (!baobei_yinhao1.isSelected()) {

                } else {
                    if (customerPhone.length() == 11) {
                        customer_phone1.setText(customerPhone.substring(0, 3) + "****" + customerPhone.substring(7, customerPhone.length()));
                    }
                }
            }

        }
        /** Customer selected for slot 2 **/
        else if (requestCode == 6) {
            // Row 2 follows the row 1 steps, except that the sex is applied after the phone has
            // been written.
            if (data != null) {
                customerId = "" + data.getStringExtra("customer_id");
                if (customerIds.size() > 0) {
                    for (int i = 0; i < customerIds.size(); i++) {
                        if (customerId.equals(customerIds.valueAt(i))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = "" + data.getStringExtra("customer_name");
                customerPhone = "" + data.getStringExtra("customer_phone");
                if (customerIds.size() >= 1) {
                    if (customerIds.indexOfKey(customer_name2.getId()) > 0) {
                        customerIds.remove(customer_name2.getId());
                        tmpcustomerinfos.remove(customer_name2.getId());
                    }
                    customerIds.put(customer_name2.getId(), customerId);
                    tmpcustomerinfos.put(customer_name2.getId(), customerPhone + ":" + customerName);

                } else {
                    customerIds.put(customer_name2.getId(), customerId);
                    tmpcustomerinfos.put(customer_name2.getId(), customerPhone + ":" + customerName);
                }

                ad1 = true;

                if (customerPhone.contains("*")) {
                    if (showPhone != 0) {
                        baobei_yinhao2.setSelected(true);
                    } else {
                        baobei_yinhao2.setSelected(false);
                    }
                } else {
                    baobei_yinhao2.setSelected(false);
                }
                customer_name2.setText(customerName);
                customer_phone2.setText(customerPhone);
                customer_phone2.setTag(customerPhone);
                if (!baobei_yinhao2.isSelected()) {

                } else {
                    if (customerPhone.length() == 11) {

                        customer_phone2.setText(customerPhone.substring(0, 3) + "****" + customerPhone.substring(7, customerPhone.length()));
                    }
                }
                if (data.getStringExtra("customer_sex").equals("male")) {
                    isman2 = true;
                    sex2 = 1;
                    manimg2.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt2.setTextColor(0xFFC2C2C2);
                    manimgt2.setTextColor(0xFF1C262E);
                } else {
                    sex2 = 0;
                    isman2 = false;
                    wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt2.setTextColor(0xFF1C262E);
                    manimgt2.setTextColor(0xFFC2C2C2);
                }
            }
        }

        /** Customer selected for slot 3 **/
        else if (requestCode == 7) {
            if (data != null) {
                customerId = "" + data.getStringExtra("customer_id");
                if (customerIds.size() > 0) {
                    for (int i = 0; i < customerIds.size(); i++) {
                        if (customerId.equals(customerIds.valueAt(i))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = "" + data.getStringExtra("customer_name");
                customerPhone = "" + data.getStringExtra("customer_phone");
                if (customerIds.size() >= 1) {
                    if (customerIds.indexOfKey(customer_name3.getId()) > 0) {
                        customerIds.remove(customer_name3.getId());
                        tmpcustomerinfos.remove(customer_name3.getId());
                    }
                    customerIds.put(customer_name3.getId(), customerId);
                    tmpcustomerinfos.put(customer_name3.getId(), customerPhone + ":" + customerName);

                } else {
                    customerIds.put(customer_name3.getId(), customerId);
                    tmpcustomerinfos.put(customer_name3.getId(), customerPhone + ":" + customerName);
                }

                ad2 = true;
                if (customerPhone.contains("*")) {
                    if (showPhone != 0) {
                        baobei_yinhao3.setSelected(true);
                    } else {
                        baobei_yinhao3.setSelected(false);
                    }
                } else {
                    baobei_yinhao3.setSelected(false);
                }
                customer_name3.setText(customerName);
                customer_phone3.setText(customerPhone);
                customer_phone3.setTag(customerPhone);
                if (!baobei_yinhao3.isSelected()) {

                } else {
                    if (customerPhone.length() == 11) {
                        customer_phone3.setText(customerPhone.substring(0, 3) + "****" + customerPhone.substring(7, customerPhone.length()));
                    }
                }
                if (data.getStringExtra("customer_sex").equals("male")) {
                    isman3 = true;
                    sex3 = 1;
                    manimg3.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt3.setTextColor(0xFFC2C2C2);
                    manimgt3.setTextColor(0xFF1C262E);
                } else {
                    sex3 = 0;

                    isman3 = false;
                    wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt3.setTextColor(0xFF1C262E);
                    manimgt3.setTextColor(0xFFC2C2C2);
                }
            }
        }

        /** Customer selected for slot 4 **/
        else if (requestCode == 8) {
            if (data != null) {
                customerId = "" + data.getStringExtra("customer_id");
                if (customerIds.size() > 0) {
                    for (int i = 0; i < customerIds.size(); i++) {
                        if (customerId.equals(customerIds.valueAt(i))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = "" + data.getStringExtra("customer_name");
                customerPhone = "" + data.getStringExtra("customer_phone");
                if (customerIds.size() >= 1) {
                    if (customerIds.indexOfKey(customer_name4.getId()) > 0) {
                        customerIds.remove(customer_name4.getId());
                        tmpcustomerinfos.remove(customer_name4.getId());
                    }
                    customerIds.put(customer_name4.getId(), customerId);
                    tmpcustomerinfos.put(customer_name4.getId(), customerPhone + ":" + customerName);

                } else {
                    customerIds.put(customer_name4.getId(), customerId);
                    tmpcustomerinfos.put(customer_name4.getId(), customerPhone + ":" + customerName);
                }

                if (customerPhone.contains("*")) {
                    if (showPhone != 0) {
                        baobei_yinhao4.setSelected(true);
                    } else {
                        baobei_yinhao4.setSelected(false);
                    }
                } else {
                    baobei_yinhao4.setSelected(false);
                }
                customer_name4.setText(customerName);
                customer_phone4.setText(customerPhone);
                customer_phone4.setTag(customerPhone);
                if (!baobei_yinhao4.isSelected()) {

                } else {
                    if (customerPhone.length() == 11) {
                        customer_phone4.setText(customerPhone.substring(0, 3) + "****" + customerPhone.substring(7, customerPhone.length()));
                    }
                }
                if (data.getStringExtra("customer_sex").equals("male")) {
                    isman4 = true;
                    sex4 = 1;
                    manimg4.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt4.setTextColor(0xFFC2C2C2);
                    manimgt4.setTextColor(0xFF1C262E);
                } else {
                    sex4 = 0;

                    isman4 = false;
                    wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt4.setTextColor(0xFF1C262E);
                    manimgt4.setTextColor(0xFFC2C2C2);
                }
            }
        }
        /** Customer selected for slot 5 **/
        else if (requestCode == 9) {
            if (data != null) {
                customerId = "" + data.getStringExtra("customer_id");
                if (customerIds.size() > 0) {
                    for (int i = 0; i < customerIds.size(); i++) {
                        if (customerId.equals(customerIds.valueAt(i))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = "" + data.getStringExtra("customer_name");
                customerPhone = "" + data.getStringExtra("customer_phone");
                if (customerIds.size() >= 1) {
                    if (customerIds.indexOfKey(customer_name5.getId()) > 0) {
                        customerIds.remove(customer_name5.getId());
                        tmpcustomerinfos.remove(customer_name5.getId());
                    }
                    customerIds.put(customer_name5.getId(), customerId);
                    tmpcustomerinfos.put(customer_name5.getId(), customerPhone + ":" + customerName);

                } else {
                    customerIds.put(customer_name5.getId(), customerId);
                    tmpcustomerinfos.put(customer_name5.getId(), customerPhone + ":" + customerName);
                }

                ad4 = true;
                if (customerPhone.contains("*")) {
                    if (showPhone != 0) {
                        baobei_yinhao5.setSelected(true);
                    } else {
                        baobei_yinhao5.setSelected(false);
                    }
                } else {
                    baobei_yinhao5.setSelected(false);
                }
                customer_name5.setText(customerName);
                customer_phone5.setText(customerPhone);
                customer_phone5.setTag(customerPhone);
                if (!baobei_yinhao5.isSelected()) {

                } else {
                    if (customerPhone.length() == 11) {
                        customer_phone5.setText(customerPhone.substring(0, 3) + "****" + customerPhone.substring(7, customerPhone.length()));
                    }
                }
                if (data.getStringExtra("customer_sex").equals("male")) {
                    isman5 = true;
                    sex5 = 1;
                    manimg5.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt5.setTextColor(0xFFC2C2C2);
                    manimgt5.setTextColor(0xFF1C262E);
                } else {
                    sex5 = 0;

                    isman5 = false;
                    wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt5.setTextColor(0xFF1C262E);
                    manimgt5.setTextColor(0xFFC2C2C2);
                }
            }
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        
        // Asks for viewing info on each resume when at most one realty is selected. After onCreate
        // selectList is never null, so this depends on its size.
        if(selectList == null || selectList.size() == 1){
            if( daikanDao == null)
                daikanDao = new DaiKanDAO(this);
            daikanDao.addResponseListener(this);
            if(realty_id != null){
            	daikanDao.getDaiKanInfos(realty_id);
            }
        }        
        
    }
    
    /**
     * Shows the first hidden row in order 1 to 5 and adjusts the add buttons so that only the last
     * shown row offers one. All delete buttons are enabled and darkened first, even when the
     * five-row limit then stops the method.
     */
    public void visible(){
    	delete1.setEnabled(true);
		delete1.setTextColor(0xff1c262e);
		delete2.setEnabled(true);
		delete2.setTextColor(0xff1c262e);
		delete3.setEnabled(true);
		delete3.setTextColor(0xff1c262e);
		delete4.setEnabled(true);
		delete4.setTextColor(0xff1c262e);
		delete5.setEnabled(true);
		delete5.setTextColor(0xff1c262e);
		
		// When all five flags are 1, the method shows the limit toast and changes no flag.
		if(add==1 && add1==1 && add2==1 && add3==1 && add4==1){
    		Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "最多添加5个客户");
    		return ;
    	}
		if(add != 1){
			add = 1;
    		phones1.setVisibility(View.VISIBLE);
    		addkehu1.setVisibility(View.GONE);
    		delete1.setTextColor(0xff1c262e);
    	}else if(add1 != 1){
    		add1 =1;
    		phones2.setVisibility(View.VISIBLE);
    		// A newly shown row keeps its add button only if no later row is already shown. For
    		// example, with rows 1 and 3 shown, row 2 appears and its add button stays hidden
    		// because add2 is 1.
    		if(add2 == 1 || add3 ==1 || add4 ==1){
    			addkehu2.setVisibility(View.GONE);
    			delete2.setTextColor(0xff1c262e);
    		}else{
    		addkehu2.setVisibility(View.VISIBLE);
    		delete2.setTextColor(0xff1c262e);
    		}
    		if(add ==1 ){
    			addkehu1.setVisibility(View.GONE);
        		delete1.setTextColor(0xff1c262e);
    		}
    	}else if(add2 != 1){
    		add2 =1;
    		phones3.setVisibility(View.VISIBLE);
    		if(add3 == 1 || add4 ==1){
    			addkehu3.setVisibility(View.GONE);
    			delete3.setTextColor(0xff1c262e);
    		}else{
    			addkehu3.setVisibility(View.VISIBLE);
    			delete3.setTextColor(0xff1c262e);
    		}
    		
    		if(add1 ==1){
    			addkehu2.setVisibility(View.GONE);
    			delete2.setTextColor(0xff1c262e);
    		}
    		if(add ==1 ){
    			addkehu1.setVisibility(View.GONE);
        		delete1.setTextColor(0xff1c262e);
    		}    		
    	}else if(add3 != 1){
    		add3 =1;
    		phones4.setVisibility(View.VISIBLE);
    		if(add4 == 1){
    			addkehu4.setVisibility(View.GONE);
    			delete4.setTextColor(0xff1c262e);
        	}else{
        		addkehu4.setVisibility(View.VISIBLE);
        		delete4.setTextColor(0xff1c262e);
        	}
    		if(add ==1 ){
    			addkehu1.setVisibility(View.GONE);
        		delete1.setTextColor(0xff1c262e);
    		}
    		if(add1 ==1){
    			addkehu2.setVisibility(View.GONE);
    			delete2.setTextColor(0xff1c262e);
    		}
    		if(add2 ==1){
    			addkehu3.setVisibility(View.GONE);
    			delete3.setTextColor(0xff1c262e);
    		}
    		
    	}else if(add4 != 1){
    		add4 =1;
    		phones5.setVisibility(View.VISIBLE);
    		addkehu4.setVisibility(View.VISIBLE);
    		delete4.setTextColor(0xff1c262e);
    		if(add ==1 ){
    			addkehu1.setVisibility(View.GONE);
        		delete1.setTextColor(0xff1c262e);
    		}
    		if(add1 ==1){
    			addkehu2.setVisibility(View.GONE);
    			delete2.setTextColor(0xff1c262e);
    		}
    		if(add2 ==1){
    			addkehu3.setVisibility(View.GONE);
    			delete3.setTextColor(0xff1c262e);
    		}
    		if(add3 ==1){
    			addkehu4.setVisibility(View.GONE);
    			delete4.setTextColor(0xff1c262e);
    		}
    	}
    }
    
    /**
     * Called by each delete after its flag is cleared. When exactly one row is left, that row's
     * delete is disabled and greyed and its add button is shown. The chain below then shows an add
     * button on a remaining row.
     */
    public void gone(){
    	// Row 1 alone: the delete colour is set twice, and the grey 0xffc2c2c2 is the one left.
    	if(add ==1 && add1==0 && add2==0 && add3==0 && add4 ==0){
    		delete1.setEnabled(false);
    		delete1.setTextColor(0xffdcdcdc);
    		addkehu1.setVisibility(View.VISIBLE);
    		delete1.setTextColor(0xffc2c2c2);
    	}else{
    		delete1.setTextColor(0xff1c262e);
    	}
    	if(add ==0 && add1==1 && add2==0 && add3==0 && add4 ==0){
    		delete2.setEnabled(false);
    		delete2.setTextColor(0xffc2c2c2);
    		addkehu2.setVisibility(View.VISIBLE);
    	}else{
    		delete2.setTextColor(0xff1c262e);
    	}
    	if(add ==0 && add1==0 && add2==1 && add3==0 && add4 ==0){
    		delete3.setEnabled(false);
    		delete3.setTextColor(0xffc2c2c2);
    		addkehu3.setVisibility(View.VISIBLE);
    	}else{
    		delete3.setTextColor(0xff1c262e);
    	}
    	if(add ==0 && add1==0 && add2==0 && add3==1 && add4 ==0){
    		delete4.setEnabled(false);
    		delete4.setTextColor(0xffc2c2c2);
    		addkehu4.setVisibility(View.VISIBLE);
    	}else{
    		delete4.setTextColor(0xff1c262e);
    	}
    	if(add ==0 && add1==0 && add2==0 && add3==0 && add4 ==1){
    		delete5.setEnabled(false);
    		delete5.setTextColor(0xffc2c2c2);
    		addkehu5.setVisibility(View.VISIBLE);
    	}else{
    		delete5.setTextColor(0xff1c262e);
    	}
    	// Example: rows 1, 2 and 5 shown (add4 1, add3 0) shows row 5's add button. With row 5
    	// hidden and row 4 shown, row 4's add button is shown instead.
    	if(add4 ==0 ){
    		if(add3 == 1){
    			addkehu4.setVisibility(View.VISIBLE);
    		} else if(add2 ==1){
    			addkehu3.setVisibility(View.VISIBLE);
    		}else if(add1 == 1){
    			addkehu2.setVisibility(View.VISIBLE);
    		}
    	}else if(add3 ==0){
    		if(add4 == 1){
    			addkehu5.setVisibility(View.VISIBLE);
    		}else if(add2 ==1){
    			addkehu3.setVisibility(View.VISIBLE);
    		}else if(add1 == 1){
    			addkehu2.setVisibility(View.VISIBLE);
    		}
    	}else if(add2 ==0){
    		if(add4 == 1){
    			addkehu5.setVisibility(View.VISIBLE);
    		}else if(add3 ==1){
    			addkehu4.setVisibility(View.VISIBLE);
    		}else if(add1 == 1){
    			addkehu2.setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    // true when more than one customer row is shown
    public boolean ismore(){
    	// Returns false exactly when one flag is 1, whichever row it is. Otherwise it returns
    	// true, which also covers the case where no flag is set. For example, only row 3 gives
    	// false, and rows 1 and 2 give true.
    	boolean isMore = true;
    	if(add != 1 || add1!=0 || add2 != 0 || add3 !=0 || add4 !=0){
    		isMore = true;
    	}else{
    		isMore = false;
    	}
    	if(add == 0 && add1 ==1 && add2 == 0 && add3 ==0 && add4 ==0){
    		isMore = false;
    	}
    	if(add == 0 && add1 ==0 && add2 == 1 && add3 ==0 && add4 ==0){
    		isMore = false;
    	}
    	if(add == 0 && add1 ==0 && add2 == 0 && add3 ==1 && add4 ==0){
    		isMore = false;
    	}
    	if(add == 0 && add1 ==0 && add2 == 0 && add3 ==0 && add4 ==1){
    		isMore = false;
    	}
		return isMore;
    }
    
    /**
     * Relies on houseAdapter, which creatdialog creates. It is only called from that dialog's
     * select-all handler.
     */
    private void dataChanged()
    {
      
        houseAdapter.notifyDataSetChanged();
    }
    
    
    /**
     * Wires the male and female taps of all five rows. Each tap sets both the sex value and the
     * isman flag, and swaps the icon and text colours. It must run after addkehu, which binds
     * these views.
     */
    private void addcontrol(){
    	
    	//男
    	man1.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				isman1 = true;
				sex1 = 1;
				manimg1.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt1.setTextColor(0xFFc2c2c2);
				manimgt1.setTextColor(0xFF1c262e);
			}
		});
    	wuman1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				sex1 = 0;
				isman1 = false;
				wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
				manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt1.setTextColor(0xFF1c262e);
				manimgt1.setTextColor(0xFFc2c2c2);
				
			}
		});
    	
    	//男
    	man2.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				isman2 = true;
				sex2 = 1;
				manimg2.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt2.setTextColor(0xFFc2c2c2);
				manimgt2.setTextColor(0xFF1c262e);
			}
		});
    	wuman2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				isman2 = false;
				sex2 = 0;
				wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
				manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt2.setTextColor(0xFF1c262e);
				manimgt2.setTextColor(0xFFc2c2c2);
				
			}
		});
    	
    	//男
    	man3.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				isman3 = true;
				sex3 = 1;
				manimg3.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt3.setTextColor(0xFFc2c2c2);
				manimgt3.setTextColor(0xFF1c262e);
			}
		});
    	wuman3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				isman3 = false;
				sex3 = 0;
				wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
				manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt3.setTextColor(0xFF1c262e);
				manimgt3.setTextColor(0xFFc2c2c2);
				
			}
		});
    	
    	//男
    	man4.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				isman4 = true;
				sex4 = 1;
				manimg4.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt4.setTextColor(0xFFc2c2c2);
				manimgt4.setTextColor(0xFF1c262e);
			}
		});
    	wuman4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				isman4 = false;
				sex4 = 0;
				wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
				manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt4.setTextColor(0xFF1c262e);
				manimgt4.setTextColor(0xFFc2c2c2);
				
			}
		});
    	
    	//男
    	man5.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				isman5 = true;
				sex5 = 1;
				manimg5.setBackgroundResource(R.drawable.selected_iconsex);
				wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt5.setTextColor(0xFFc2c2c2);
				manimgt5.setTextColor(0xFF1c262e);
			}
		});
    	wuman5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				isman5 = false;
				sex5 = 0;
				wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
				manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
				wumanimgt5.setTextColor(0xFF1c262e);
				manimgt5.setTextColor(0xFFc2c2c2);
				
			}
		});
    	// Applies passemoji to each row's name field with a limit of 20.
    	passemoji(customer_name1, 20);
		passemoji(customer_name2, 20);
		passemoji(customer_name3, 20);
		passemoji(customer_name5, 20);
		passemoji(customer_name4, 20);
    }

	private void houseTypeSelect(){
	}

	/**
	 * Opens the multi-choice difficulty dialog. The adapter and hosetypelist2 survive between
	 * openings, so earlier ticks are still shown. Confirm writes the chosen types, joined by ";",
	 * into ready_house_type.
	 */
	@SuppressWarnings({"deprecation" })
	private void creatdialog() {
		LayoutInflater infl = LayoutInflater.from(NewRealtyBaoBeiCreateActivity.this);

		view=infl.inflate(R.layout.houstype, null);

		houstypelistview = (ListView) view.findViewById(R.id.listview);

		// The adapter is created once, so its selection state in HousetypeAdapter.getIsSelected
		// carries over between openings of the dialog.
		if(houseAdapter == null)
			houseAdapter = new HousetypeAdapter(hosetypelist, this);


		houstypelistview.setAdapter(houseAdapter);

		ListAdapter adpter = houstypelistview.getAdapter();
		if (adpter==null) {
			return;
		}
		// 按单项高度把列表限制为八项半高
		View itemView = adpter.getView(0, null, houstypelistview);
		itemView.measure(0, 0);
		int itemHeight = itemView.getMeasuredHeight();
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) houstypelistview.getLayoutParams();
		// Example: items 48 px high give 48 × 8 + 24 = 408 px of list.
		layoutParams.height =itemHeight*8+itemHeight/2;

		houstypelistview.setLayoutParams(layoutParams);

		// Each tap toggles the row's checkbox, records the state by position in the adapter's
		// selection map, and adds the type to hosetypelist2 or removes it. The tapped type is
		// drawn blue when checked.
		houstypelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				HousetypeAdapter.ViewHolderw holder = (HousetypeAdapter.ViewHolderw) view.getTag();

				holder.cb.setVisibility(View.GONE);
				holder.cb.toggle();
				HousetypeAdapter.getIsSelected().put(position, holder.cb.isChecked());
				houseAdapter.notifyDataSetChanged();
				queren.setTextColor(0xff1C262E);
				if (holder.cb.isChecked()==true) {
					holder.tv.setTextColor(0xff27A0FF);
					hosetypelist2.add(hosetypelist.get(position));
					houseAdapter.notifyDataSetChanged();
				}else {
					holder.tv.setTextColor(0xff1C262E);
					// Removes every chosen entry that the tapped type ends with. For an exact
					// match, that is the entry for the tapped type.
					for (int i = 0; i < hosetypelist2.size(); i++) {
						String type = hosetypelist.get(position);
						if (type.endsWith(hosetypelist2.get(i))) {
							hosetypelist2.remove(i);
						}
					}
					houseAdapter.notifyDataSetChanged();
				}

			}
		});

		builder= new AlertDialog.Builder(NewRealtyBaoBeiCreateActivity.this).setInverseBackgroundForced(true);

		builder.setView(view);

		log = builder.show();

		log.show();

		queren=(TextView) view.findViewById(R.id.bt_selectall);

		// The select-all label colour follows quanxuan, so it shows blue whenever the next tap
		// will select every type.
		if (quanxuan == true) {
			queren.setTextColor(0xff27A0FF);
		}else{
			queren.setTextColor(0xff1C262E);
		}

		queren1=(TextView) view.findViewById(R.id.queren);
		cancle=(TextView) view.findViewById(R.id.cancle);

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				log.dismiss();
			}
		});

		queren1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				str="";
				if (hosetypelist2 != null) {
					// One chosen type is shown as it is. Several are joined with ";", so A and B
					// give "A;B". No choice writes an empty string.
					if (hosetypelist2.size() == 1) {
						ready_house_type.setText(hosetypelist2.get(0));
					} else {
						for (int i = 0; i < hosetypelist2.size(); i++) {
							if(i==hosetypelist2.size() - 1){
								str += hosetypelist2.get(i);
							}else{
								str += hosetypelist2.get(i) + ";";
							}
						}
						ready_house_type.setText(str);
					}
				}
				log.dismiss();
			}
		});

		// With quanxuan true, every position is marked selected and all types are copied into
		// hosetypelist2. Otherwise everything is cleared. The flag flips each time and the list is
		// redrawn.
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (quanxuan == true) {
					for (int i = 0; i < hosetypelist.size(); i++) {
						HousetypeAdapter.getIsSelected().put(i, true);
					}
					queren.setTextColor(0xff27A0FF);
					hosetypelist2.clear();
					for (int i = 0; i < hosetypelist.size(); i++) {
						hosetypelist2.add(hosetypelist.get(i));
					}
					quanxuan = false;
					dataChanged();
				}else{

					for (int i = 0; i < hosetypelist.size(); i++) {
						HousetypeAdapter.getIsSelected().put(i, false);
					}
					queren.setTextColor(0xff1C262E);
					hosetypelist2.clear();
					quanxuan = true;
					dataChanged();

				}
			}
		});
	}

	/**
	 * Returns "" when no history has been saved for the current uid, and onCreate then skips
	 * parsing.
	 */
	public String getSaveList() {
		Session session=Session.getInstance();
		return sharedPreferences.getString("viewman"+session.uid, "");
	}


	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	/**
	 * Runs when the user stops scrolling the picker. It writes the picked time, formatted with
	 * dateFormat, into the dialog, followed by the countdown from now to that time.
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// PickerConfig.jisuanxiangchashijian gets the current millis and the picked millis, and
		// the first three values it returns are shown as days, hours and minutes in the hint.
		Date date = new Date(mDialogAll.getmCurrentMillSeconds());

		mDialogAll.setTextViewContent(R.id.time, dateFormat.format(date));

		// 计算差时间,加了系统时间跟显示的时间才比较
		long[] times = PickerConfig.jisuanxiangchashijian(
				System.currentTimeMillis(), mDialogAll.getmCurrentMillSeconds());

		mDialogAll.setTextViewContent(R.id.tishi, "距离预约时间还有" + times[0]
				+ "天" + times[1] + "小时" + times[2] + "分钟");

	}
}
