/*
 * Runs a lease-signing form. Each time the screen resumes, it asks a DAO for the listing with any
 * saved signer details and for the list of payment options. The answers come back later in
 * ZhiYOnMessageResponse, which picks a branch by the URL suffix. The payment options fill two
 * parallel lists of names and ids, which drive up to five option rows. Tapping a row sets payType
 * and requests that option's prices, and the price answer updates the fee fields and stringId2.
 * Submitting checks the fields, drops repeat taps within a second, and sends one map with the
 * chosen option id and the shown total.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.veltetia.Util.EditFocusCursorListener;
import com.veltetia.Util.MyUtils;
import com.veltetia.adapter.MyListAdapter;
import com.veltetia.dao.AppointmentDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.PayMoneyBean;
import com.veltetia.modle.PayTypeBean;
import com.veltetia.modle.SigningBean;
import com.veltetia.view.SlipButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance serves as the click listener for most views and as the DAO's response
 * listener, so every network answer for this screen arrives here.
 */
public class SigningActivity extends BaseActivity implements View.OnClickListener, VelteTiaBusinessResponse {
	private View view_id;
	/**
	 * Holds "2" when the sex switch is checked and "1" when it is not. It starts as "2" because
	 * initView starts the switch checked, and it is sent under the key contactCall.
	 */
	private String sex = "2";
	private AppointmentDao appointmentDao;
	private TextView text_titel, indayText, outdayText;
	private EditText edit_industry, edit_names, edit_call_, edit_idcard_, edit_emergency_, edit_pepleo_call;
	private String token;
	private SlipButton id_switch_sex;
	private TextView text_shaixuan_reset, text_text_sure, view_address, housing_item_price, recommend_info;
	private ImageView realty_photo, img_pay_type_1, img_pay_type_2, img_pay_type_3, img_pay_type_4, img_pay_type_5;
	private TextView text_name, text_Education, text_pay_type, text_rent, text_deposit, text_service_fee, text_total;
	private TextView text_pay_type_1, text_pay_type_2, text_pay_type_3, text_pay_type_4, text_pay_type_5;
	private ListView signing_list;
	private MyListAdapter mylistadapter;
	private LinearLayout layout_room, linearParent, linearHead, second_lineaeParent, layout_pay_type, layout_pay_type_1, layout_pay_type_2, layout_pay_type_3,
			layout_pay_type_4, layout_pay_type_5, inday_linearLayout, outday_linearLayout;
	private View headview;
	private ImageView img_black;
	private Dialog dialongyear;
	private Gson gson = new Gson();
	private SigningBean signingBean;
	private PayTypeBean payTypeBean;
	private PayMoneyBean payMoneyBean;
	/**
	 * stringid comes from the launching intent and keys the page load, the payment-option request
	 * and the submitted "id". stringId2 is the id of the payment option currently in effect, set
	 * in setPayType and setPayTypeInfo.
	 */
	private String stringid, stringId2;
	/**
	 * list holds option names and idlsit holds option ids at the same index. Both are cleared and
	 * refilled together on every payment-option response.
	 */
	List<String> list = new ArrayList<>();
	List<String> idlsit = new ArrayList<>();
	/**
	 * The payment slot in effect, counted from 1, so slot n uses idlsit index n-1. onClick changes
	 * it and setPayTypeInfo reads it to decide which row is marked.
	 */
	private int payType = 1;// 默认第一条
	/**
	 * Used only to show a picked date. The formatted text is cut at the first space, which leaves
	 * just the yyyy-MM-dd part.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Zero means no check-in date has been picked yet, and the check-out picker only compares
	 * against a non-zero value.
	 */
	private long inMillseconds = 0;//入住时间
	/**
	 * Zero means no check-out date has been picked yet, and the check-in picker only compares
	 * against a non-zero value.
	 */
	private long outMillseconds = 0;//离开时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		Util.activities.add(this);
		// Must be built before initView, which attaches it to the edit fields. The 1 matches the
		// message code that myHandler forwards back to it.
		editListener = new EditFocusCursorListener(myHandler, 1, this);
		stringid = getIntent().getStringExtra("id");
		token = MyUtils.getToken(this);
		// The form body is inflated separately and placed inside the linerHaed container. That is
		// why initView looks up some views through headview and others through the activity.
		headview = View.inflate(this, R.layout.activity_signing, null);
		linearHead = (LinearLayout) this.findViewById(R.id.linerHaed);
		linearHead.addView(headview);
		img_black = (ImageView) this.findViewById(R.id.img_black);
		img_black.setOnClickListener(this);
		text_titel = (TextView) this.findViewById(R.id.text_titel);
		text_titel.setText("立即签约");

		initView();
	}

	private void initView() {
		text_text_sure = (TextView) this.findViewById(R.id.text_text_sure);
		text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
		text_text_sure.setOnClickListener(this);
		text_shaixuan_reset.setOnClickListener(this);
		realty_photo = (ImageView) headview.findViewById(R.id.realty_photo);
		text_name = (TextView) headview.findViewById(R.id.name);
		recommend_info = (TextView) headview.findViewById(R.id.recommend_info);
		view_address = (TextView) headview.findViewById(R.id.view_address);
		housing_item_price = (TextView) headview.findViewById(R.id.housing_item_price);
		edit_industry = (EditText) headview.findViewById(R.id.edit_industry);
		edit_names = (EditText) headview.findViewById(R.id.edit_names);
		edit_call_ = (EditText) headview.findViewById(R.id.edit_call_);
		edit_idcard_ = (EditText) headview.findViewById(R.id.edit_idcard_);
		edit_emergency_ = (EditText) headview.findViewById(R.id.edit_emergency_);
		edit_pepleo_call = (EditText) headview.findViewById(R.id.edit_pepleo_call);
		text_Education = (TextView) headview.findViewById(R.id.text_Education);
		text_pay_type = (TextView) headview.findViewById(R.id.text_pay_type);
		text_rent = (TextView) headview.findViewById(R.id.text_rent);
		text_deposit = (TextView) headview.findViewById(R.id.text_deposit);
		text_service_fee = (TextView) headview.findViewById(R.id.text_service_fee);
		text_total = (TextView) headview.findViewById(R.id.text_total);
		layout_room = (LinearLayout) headview.findViewById(R.id.layout_room);
		layout_pay_type = (LinearLayout) headview.findViewById(R.id.layout_pay_type);
		layout_pay_type.setOnClickListener(this);
		view_id = this.findViewById(R.id.view_id);
		linearParent = (LinearLayout) this.findViewById(R.id.LinearParent);
		linearParent.setOnClickListener(this);
		second_lineaeParent = (LinearLayout) this.findViewById(R.id.second_lineaeParent);
		second_lineaeParent.setOnClickListener(this);
		id_switch_sex = (SlipButton) this.findViewById(R.id.id_switch_sex);
		// Starts checked, which matches the initial sex value of "2".
		id_switch_sex.setCheck(true);
		id_switch_sex.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				// 选中为 "2"，未选中为 "1"
				if (CheckState)
				{
					sex = "2";
				} else
				{
					sex = "1";
				}
			}
		});
		// ---------------------编辑框焦点是否获取---------------------//
		edit_industry.setOnFocusChangeListener(editListener);
		edit_call_.setOnFocusChangeListener(editListener);
		edit_idcard_.setOnFocusChangeListener(editListener);
		edit_emergency_.setOnFocusChangeListener(editListener);
		edit_pepleo_call.setOnFocusChangeListener(editListener);
		// -------------------方式布局-----------------------//
		layout_pay_type_1 = (LinearLayout) this.findViewById(R.id.layout_pay_type_1);
		layout_pay_type_2 = (LinearLayout) this.findViewById(R.id.layout_pay_type_2);
		layout_pay_type_3 = (LinearLayout) this.findViewById(R.id.layout_pay_type_3);
		layout_pay_type_4 = (LinearLayout) this.findViewById(R.id.layout_pay_type_4);
		layout_pay_type_5 = (LinearLayout) this.findViewById(R.id.layout_pay_type_5);
		img_pay_type_1 = (ImageView) this.findViewById(R.id.img_pay_type_1);
		img_pay_type_2 = (ImageView) this.findViewById(R.id.img_pay_type_2);
		img_pay_type_3 = (ImageView) this.findViewById(R.id.img_pay_type_3);
		img_pay_type_4 = (ImageView) this.findViewById(R.id.img_pay_type_4);
		img_pay_type_5 = (ImageView) this.findViewById(R.id.img_pay_type_5);
		text_pay_type_1 = (TextView) this.findViewById(R.id.text_pay_type_1);
		text_pay_type_2 = (TextView) this.findViewById(R.id.text_pay_type_2);
		text_pay_type_3 = (TextView) this.findViewById(R.id.text_pay_type_3);
		text_pay_type_4 = (TextView) this.findViewById(R.id.text_pay_type_4);
		text_pay_type_5 = (TextView) this.findViewById(R.id.text_pay_type_5);
		// All five rows go to onClick, which tells them apart by view id.
		layout_pay_type_1.setOnClickListener(this);
		layout_pay_type_2.setOnClickListener(this);
		layout_pay_type_3.setOnClickListener(this);
		layout_pay_type_4.setOnClickListener(this);
		layout_pay_type_5.setOnClickListener(this);

		//日期选择器
		inday_linearLayout = (LinearLayout) headview.findViewById(R.id.inday_linearLayout);
		outday_linearLayout = (LinearLayout) headview.findViewById(R.id.outday_linearLayout);
		inday_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 入住日期
				TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
				// Limits the picker to dates from now up to ten 365-day years ahead.
				// 10*365*24*60*60 is 315,360,000, which fits in an int, and the final 1000L makes
				// the product 315,360,000,000 a long.
				builder.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog dialog, long millseconds) {
						// A pick is rejected when a check-out date exists and the pick is not
						// strictly earlier. A pick equal to the check-out time is also refused, so
						// the stored value stays unchanged.
						if (outMillseconds != 0 && millseconds >= outMillseconds) {
							MyUtils.setToas(SigningActivity.this, "入住时间不能大于离开时间");
						} else {
							// The millis are stored before the text is set, so later checks in the
							// other picker compare against this pick.
							inMillseconds = millseconds;
							Date date = new Date(millseconds);
							indayText.setText(dateFormat.format(date).split(" ")[0]);
						}
					}
				}).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("").setYearText("年").setMonthText("月").setDayText("日").setHourText("时")
						.setMinuteText("分").setCyclic(false).setMinMillseconds(System.currentTimeMillis()).setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000L)
						.setCurrentMillseconds(System.currentTimeMillis()).setThemeColor(getResources().getColor(R.color.white)).setType(Type.YEAR_MONTH_DAY)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color)).setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12).build()
						.show(getSupportFragmentManager(), "all");
			}
		});
		//截至时间选择器
		outday_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
				builder.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog dialog, long millseconds) {
						// Mirrors the check-in rule: once a check-in exists, a pick must be
						// strictly later than it. An equal pick shows the message and keeps the
						// previous value.
						if (inMillseconds != 0 && millseconds <= inMillseconds) {
							MyUtils.setToas(SigningActivity.this, "离开时间不能小于入住时间");
						} else {
							outMillseconds = millseconds;
							Date date = new Date(millseconds);
							outdayText.setText(dateFormat.format(date).split(" ")[0]);
						}
					}
				}).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("").setYearText("年").setMonthText("月").setDayText("日").setHourText("时")
						.setMinuteText("分").setCyclic(false).setMinMillseconds(System.currentTimeMillis()).setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000L)
						.setCurrentMillseconds(System.currentTimeMillis()).setThemeColor(getResources().getColor(R.color.white)).setType(Type.YEAR_MONTH_DAY)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color)).setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12).build()
						.show(getSupportFragmentManager(), "all");
			}
		});
		// These are looked up after the listeners are set. The picker callbacks only run after a
		// user pick, so both fields are assigned by the time they are used.
		indayText = (TextView) headview.findViewById(R.id.indayText);
		outdayText = (TextView) headview.findViewById(R.id.outdayText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping blank space on either parent container hides the soft keyboard for that window.
		case R.id.LinearParent:// 空白键盘关闭
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.second_lineaeParent:// 空白键盘关闭
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.img_black:// 返回键
			finish();
			break;
		// The reset control closes the screen, the same as the back image.
		case R.id.text_shaixuan_reset:
			finish();
			break;
		case R.id.text_text_sure:
			dataComit();
			break;
		case R.id.layout_pay_type:
			getpay();
			break;
		// A row only acts when it is not already in effect. payType is set before the request so
		// that setPayTypeInfo, which runs when the answer arrives, marks this row and takes its
		// id.
		case R.id.layout_pay_type_1:
			if (payType != 1) {
				payType = 1;
				getPayInfo(idlsit.get(0));
			}
			break;
		case R.id.layout_pay_type_2:
			// The size check makes the tap do nothing when the server sent fewer than two options.
			// Rows 3 to 5 follow the same pattern with counts of 3, 4 and 5.
			if (payType != 2 && idlsit.size() > 1) {
				payType = 2;
				getPayInfo(idlsit.get(1));
			}
			break;
		case R.id.layout_pay_type_3:
			if (payType != 3 && idlsit.size() > 2) {
				payType = 3;
				getPayInfo(idlsit.get(2));
			}
			break;
		case R.id.layout_pay_type_4:
			if (payType != 4 && idlsit.size() > 3) {
				payType = 4;
				getPayInfo(idlsit.get(3));
			}
			break;
		case R.id.layout_pay_type_5:
			if (payType != 5 && idlsit.size() > 4) {
				payType = 5;
				getPayInfo(idlsit.get(4));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Time of the last accepted submission, used to drop repeat taps.
	 */
	private long lastClick = 0;

	/**
	 * 数据提交
	 */
	public void dataComit() {
		// The checks run in order, and the first failure shows its message and sends nothing. The
		// name check reads edit_industry after trimming.
		if (TextUtils.isEmpty(edit_industry.getText().toString().trim())) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
		} else if (!(edit_call_.getText().toString().trim().length() == 11)) {
			Toast.makeText(this, "手机格式不正确", Toast.LENGTH_LONG).show();
		} else if (!(edit_idcard_.getText().toString().trim().length() == 18)) {
			Toast.makeText(this, "证件号格式不正确", Toast.LENGTH_LONG).show();
		} else if (edit_emergency_.getText().toString().equals("")) {
			Toast.makeText(this, "紧急联系人不能为空", Toast.LENGTH_LONG).show();
		} else if (!(edit_pepleo_call.getText().toString().trim().length() == 11)) {
			Toast.makeText(this, "请正确填写紧急联系人电话", Toast.LENGTH_LONG).show();
		} else if (indayText.getText().toString().equals("")) {
			MyUtils.setToas(this, "请选择入住时间");
		} else if (outdayText.getText().toString().equals("")) {
			MyUtils.setToas(this, "请选择离开时间");
		} else {
			// Only taps that pass validation are throttled. For example, a tap 800 ms after an
			// accepted one returns here, while one 1200 ms later goes through.
			if ((System.currentTimeMillis() - lastClick) <= 1000) {
				return;
			}
			lastClick = System.currentTimeMillis();
			// rentPrice is taken from the total text that setPayTypeInfo last wrote, and payTypeId
			// is stringId2. certificateType is fixed at "1", and the emergency contact name goes
			// under two keys. The answer is handled in the submitOrder branch.
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", stringid);
			map.put("contact", edit_industry.getText().toString());
			map.put("phone", edit_call_.getText().toString());
			map.put("contactCall", sex);
			map.put("payTypeId", stringId2);
			map.put("rentPrice", text_total.getText().toString());
			map.put("certificateType", "1");
			map.put("certificate", edit_idcard_.getText().toString());
			map.put("edit_emergency_", edit_emergency_.getText().toString());
			map.put("emergencyContact", edit_emergency_.getText().toString());
			map.put("emergencyPhone", edit_pepleo_call.getText().toString());
			map.put("leaseStartDate", indayText.getText().toString());
			map.put("leaseEndDate", outdayText.getText().toString());
			appointmentDao.signingDataComit(map);
		}

	}

	/**
	 * 获取支付方式
	 */
	public void getpay() {
		// The answer is handled in the selectApartmentPriceNmae branch, which rebuilds the option
		// rows.
		appointmentDao.getpay(stringid);
	}

	/**
	 * 获取支付方式信息
	 */
	public void getPayInfo(String payId) {
		// The answer is handled in the selectApartmentPrice branch, which fills the price fields
		// for the slot in payType.
		appointmentDao.getPayInfo(payId);
	}

	private void lookData() {
		// The answer is handled in the selectOrderData branch, which goes through intJson into
		// setData.
		appointmentDao.getdata(stringid);
	}

	private void intJson(String json) {
		// A null result from Gson shows a network-error toast instead of filling the form.
		signingBean = gson.fromJson(json, new TypeToken<SigningBean>() {
		}.getType());
		if (signingBean != null) {
			setData(signingBean);
		} else {
			Toast.makeText(SigningActivity.this, "联网错误", Toast.LENGTH_LONG).show();
		}
	}

	EditFocusCursorListener editListener;

	/**
	 * Forwards only what == 1 to the focus listener, which is the code it was built with. Any
	 * other message gets only the default handling.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				editListener.handlerMethod(msg);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Nothing is shown when the data block is missing. After that, each field is written only when
	 * its source is present and not empty.
	 */
	public void setData(SigningBean bean) {
		if (bean.data == null) {
			return;
		}
		// 图片
		if (bean.data.list != null) {
			MyUtils.setImag(SigningActivity.this, bean.data.list.url, realty_photo);
		}
		// 姓名,houseStyle
		if (bean.data != null && bean.data.list != null && !"".equals(bean.data.list.name)) {
			text_name.setText(bean.data.list.name);// 姓名
			// The part after the first "-" goes to the style label. For example, "A-B-C" splits
			// into A, B and C, and shows B; a name with no "-" leaves the label unchanged.
			String[] nameParts = bean.data.list.name.split("-");
			if (nameParts.length > 1) {
				text_Education.setText(nameParts[1]);// houseStyle
			}
		}
		// 面积楼层
		if (bean.data != null && bean.data.list != null && !"".equals(bean.data.list.floor)) {
			recommend_info.setText(bean.data.list.area + " | " + bean.data.list.floor + " |");
		}
		// 类型
		if (bean.data != null && bean.data.list != null && !"".equals(bean.data.list.rentType)) {
			housing_item_price.setText(bean.data.list.rentType);
		}
		// 价格
		if (bean.data != null && bean.data.list != null && bean.data.list.moneyList != null && !"".equals(bean.data.list.floor)) {
			view_address.setText("￥" + bean.data.list.moneyList.rentPrice);
		}
		// 签约人姓名
		if (bean.data.Certificate != null && bean.data.Certificate.contact != null && !"".equals(bean.data.Certificate.contact)) {
			edit_industry.setText(bean.data.Certificate.contact);
		}
		// 签约人性别
		if (bean.data.Certificate != null && bean.data.Certificate.contactCall != null && !"".equals(bean.data.Certificate.contactCall)) {
			// A contactCall of "1" unchecks the switch, and any other non-empty value checks it,
			// which matches the sex values sent on submit.
			if (bean.data.Certificate.contactCall.equals("1")) {
				id_switch_sex.setCheck(false);
			} else {
				id_switch_sex.setCheck(true);
			}

		}
		// 签单人手机
		if (bean.data.Certificate != null && bean.data.Certificate.phone != null && !"".equals(bean.data.Certificate.phone)) {
			edit_call_.setText(bean.data.Certificate.phone);
		}
		// 证件号
		if (bean.data.Certificate != null && bean.data.Certificate.certificate != null && !"".equals(bean.data.Certificate.certificate)) {
			edit_idcard_.setText(bean.data.Certificate.certificate);
		}
		// 紧急联系人电话
		if (bean.data.Qualification != null && bean.data.Qualification.emergencyContactPhone != null && !"".equals(bean.data.Qualification.emergencyContactPhone)) {
			edit_pepleo_call.setText(bean.data.Qualification.emergencyContactPhone);
		}
		// 紧急联系人
		if (bean.data.Qualification != null && bean.data.Qualification.emergencyContact != null && !"".equals(bean.data.Qualification.emergencyContact)) {
			edit_emergency_.setText(bean.data.Qualification.emergencyContact);
		}
	}

	/**
	 * Runs after each payment-option response. It resets the choice to slot 1 and marks row 1
	 * before deciding which rows to fill.
	 */
	private void setPayType() {
		payType = 1;
		img_pay_type_1.setImageResource(R.drawable.img_0972_09);
		// With no options, all five rows are hidden and stringId2 keeps its previous value.
		// Otherwise the first option's id is taken and its prices are requested at once.
		if (list.size() == 0) {
			layout_pay_type_1.setVisibility(View.GONE);
			layout_pay_type_2.setVisibility(View.GONE);
			layout_pay_type_3.setVisibility(View.GONE);
			layout_pay_type_4.setVisibility(View.GONE);
			layout_pay_type_5.setVisibility(View.GONE);
		} else {
			stringId2 = idlsit.get(0);
			getPayInfo(idlsit.get(0));
		}
		// Fills one row per option and hides the rows after the count. For example, three options
		// fill rows 1 to 3 and hide 4 and 5, and more than five fill only the first five.
		switch (list.size()) {
		case 0:
			break;
		case 1:
			text_pay_type_1.setText(list.get(0));
			layout_pay_type_2.setVisibility(View.GONE);
			layout_pay_type_3.setVisibility(View.GONE);
			layout_pay_type_4.setVisibility(View.GONE);
			layout_pay_type_5.setVisibility(View.GONE);

			break;
		case 2:
			text_pay_type_1.setText(list.get(0));
			text_pay_type_2.setText(list.get(1));
			layout_pay_type_3.setVisibility(View.GONE);
			layout_pay_type_4.setVisibility(View.GONE);
			layout_pay_type_5.setVisibility(View.GONE);

			break;
		case 3:
			text_pay_type_1.setText(list.get(0));
			text_pay_type_2.setText(list.get(1));
			text_pay_type_3.setText(list.get(2));
			layout_pay_type_4.setVisibility(View.GONE);
			layout_pay_type_5.setVisibility(View.GONE);

			break;
		case 4:
			text_pay_type_1.setText(list.get(0));
			text_pay_type_2.setText(list.get(1));
			text_pay_type_3.setText(list.get(2));
			text_pay_type_4.setText(list.get(3));
			layout_pay_type_5.setVisibility(View.GONE);

			break;
		case 5:
			text_pay_type_1.setText(list.get(0));
			text_pay_type_2.setText(list.get(1));
			text_pay_type_3.setText(list.get(2));
			text_pay_type_4.setText(list.get(3));
			text_pay_type_5.setText(list.get(4));

			break;

		default:
			text_pay_type_1.setText(list.get(0));
			text_pay_type_2.setText(list.get(1));
			text_pay_type_3.setText(list.get(2));
			text_pay_type_4.setText(list.get(3));
			text_pay_type_5.setText(list.get(4));
			break;
		}
	}

	/**
	 * The DAO is created and this listener registered only once. The page data and payment options
	 * are requested on every resume, so coming back to the screen refreshes the form and puts the
	 * payment choice back on slot 1.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (appointmentDao == null) {
			appointmentDao = new AppointmentDao(this);
			appointmentDao.addResponseListener(this);
		}
		lookData();
		getpay();
	}

	/**
	 * Answers are told apart by URL suffix. endsWith keeps selectApartmentPriceNmae and
	 * selectApartmentPrice separate because neither path ends with the other.
	 */
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (url.endsWith("/api/AptOrderApi/selectOrderData")) {// -----------------------------页面数据
			intJson(jo.toString());
		} else if (url.endsWith("/api/AptOrderApi/selectApartmentPriceNmae")) {// -------------------支付方式展示
			// Both lists are cleared first, so a repeated response replaces the options rather
			// than adding to them.
			list.clear();
			idlsit.clear();
			payTypeBean = gson.fromJson(jo.toString(), new TypeToken<PayTypeBean>() {
			}.getType());
			List<PayTypeBean.PayList> data = payTypeBean.data;
			// Builds the name and id lists in the server's order, which fixes which id each row
			// stands for.
			for (int i = 0; i < data.size(); i++) {
				list.add(data.get(i).name);
				idlsit.add(data.get(i).id);
			}
			setPayType();
		} else if (url.endsWith("/api/AptOrderApi/selectApartmentPrice")) {// ---------------------选中支付方式信息请求
			payMoneyBean = gson.fromJson(jo.toString(), new TypeToken<PayMoneyBean>() {
			}.getType());
			setPayTypeInfo();
		} else if (url.endsWith("/api/AptOrderApi/submitOrder")) {// ----------------------------提交信息
			// Only a succeed value of "1" closes the screen. Any other answer stays on the form
			// and shows the server's error_desc.
			if (jo.optString("succeed").equals("1")) {
				Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(this, jo.optString("error_desc"), Toast.LENGTH_LONG).show();
			}
		}else if (url.endsWith("/api/telsaVanApi/login")) {// -------------------------------登陆接口
			// After a login answer, the resume steps run again to reload the page data and payment
			// options.
			onResume();
		}
	}

	/**
	 * Shows the fees from the last price answer and then marks the row for payType. The total
	 * written here is what dataComit sends as rentPrice.
	 */
	private void setPayTypeInfo() {
		if (payMoneyBean == null) {
			return;
		}
		if (payMoneyBean.data != null) {
			text_rent.setText(payMoneyBean.data.rentPrice);
		}
		if (payMoneyBean.data != null) {
			text_deposit.setText(payMoneyBean.data.depositPrice);
		}
		if (payMoneyBean.data != null) {
			text_service_fee.setText(payMoneyBean.data.serviceCharge);
		}
		if (payMoneyBean.data != null) {
			text_total.setText(payMoneyBean.data.money);
		}
		// The selected row gets one drawable and the other four get another. stringId2 is set to
		// idlsit[payType-1], so the submitted id follows the last price answer that arrived.
		switch (payType) {
		case 1:
			img_pay_type_1.setImageResource(R.drawable.img_0972_09);
			img_pay_type_2.setImageResource(R.drawable.img_0972_07);
			img_pay_type_3.setImageResource(R.drawable.img_0972_07);
			img_pay_type_4.setImageResource(R.drawable.img_0972_07);
			img_pay_type_5.setImageResource(R.drawable.img_0972_07);
			stringId2 = idlsit.get(0);
			break;
		case 2:
			img_pay_type_1.setImageResource(R.drawable.img_0972_07);
			img_pay_type_2.setImageResource(R.drawable.img_0972_09);
			img_pay_type_3.setImageResource(R.drawable.img_0972_07);
			img_pay_type_4.setImageResource(R.drawable.img_0972_07);
			img_pay_type_5.setImageResource(R.drawable.img_0972_07);
			stringId2 = idlsit.get(1);
			break;
		case 3:
			img_pay_type_1.setImageResource(R.drawable.img_0972_07);
			img_pay_type_2.setImageResource(R.drawable.img_0972_07);
			img_pay_type_3.setImageResource(R.drawable.img_0972_09);
			img_pay_type_4.setImageResource(R.drawable.img_0972_07);
			img_pay_type_5.setImageResource(R.drawable.img_0972_07);
			stringId2 = idlsit.get(2);
			break;
		case 4:
			img_pay_type_1.setImageResource(R.drawable.img_0972_07);
			img_pay_type_2.setImageResource(R.drawable.img_0972_07);
			img_pay_type_3.setImageResource(R.drawable.img_0972_07);
			img_pay_type_4.setImageResource(R.drawable.img_0972_09);
			img_pay_type_5.setImageResource(R.drawable.img_0972_07);
			stringId2 = idlsit.get(3);
			break;
		case 5:
			img_pay_type_1.setImageResource(R.drawable.img_0972_07);
			img_pay_type_2.setImageResource(R.drawable.img_0972_07);
			img_pay_type_3.setImageResource(R.drawable.img_0972_07);
			img_pay_type_4.setImageResource(R.drawable.img_0972_07);
			img_pay_type_5.setImageResource(R.drawable.img_0972_09);
			stringId2 = idlsit.get(4);
			break;

		default:
			break;
		}
	}

}
