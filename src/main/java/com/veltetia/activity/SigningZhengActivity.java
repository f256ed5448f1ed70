/*
 * Shows a signing form for the item named by the "id" intent extra, prefills it from server data,
 * lets the user pick move-in and move-out dates and one of up to five payment options, and submits
 * the form. Requests go through an AppointmentDao created in onResume, and every response comes
 * back to ZhiYOnMessageResponse, which routes it by URL suffix to parsing and display methods.
 * Payment option names and ids are kept in two parallel lists. Choosing an option records payType
 * first; the later price response then marks that option's icon and stores its id in stringId2 for
 * submission. Each resume reloads both the order data and the payment options.
 */
package com.veltetia.activity;

import android.app.Dialog;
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
 * Acts as both the click handler for most views and the response listener registered with the DAO,
 * so user taps and server results meet in the same instance fields.
 */
public class SigningZhengActivity extends BaseActivity implements
		VelteTiaBusinessResponse, View.OnClickListener {
	private ListView signing_list;
	private LinearLayout second_lineaeParent, inday_linearLayout,
			outday_linearLayout;
	private LinearLayout linearParent;
	private TextView indayText, outdayText, text_text_sure,
			text_shaixuan_reset;
	private MyListAdapter mylistadapter;
	private LinearLayout layout_pay_type;// 支付方式
	private LinearLayout layout_pay_type_1;
	private LinearLayout layout_pay_type_2;
	private LinearLayout layout_pay_type_3;
	private LinearLayout layout_pay_type_4;
	private LinearLayout layout_pay_type_5;

	private ImageView img_pay_type_1;
	private ImageView img_pay_type_2;
	private ImageView img_pay_type_3;
	private ImageView img_pay_type_4;
	private ImageView img_pay_type_5;

	private TextView text_pay_type_1;
	private TextView text_pay_type_2;
	private TextView text_pay_type_3;
	private TextView text_pay_type_4;
	private TextView text_pay_type_5;
	private SigningBean signingBean;
	private TextView text_rent;// 租金
	private TextView text_deposit;// 押金
	private TextView text_service_fee;// 物业费
	private TextView text_total;// 总计
	private String stringid;
	private LinearLayout layout_room;// 房间信息
	private View view_id;
	private View headview;
	// 名字
	private TextView text_name;
	private TextView housing_item_price;
	private TextView view_address;
	private TextView recommend_info;
	private TextView text_Education;
	// 合租方式
	private TextView text_pay_type;
	private LinearLayout linearHead;
	// 姓名
	private EditText edit_names;
	// 手机号
	private EditText edit_call_;
	private EditText edit_idcard_;
	private EditText edit_emergency_;
	// 紧急联系人电话号
	private EditText edit_pepleo_call;
	private ImageView img_black;
	private ImageView realty_photo;
	private TextView text_titel;
	private EditText edit_industry;
	private SlipButton id_switch_sex;
	/**
	 * Code sent as contactCall: "2" while the switch is checked and "1" otherwise. It starts at
	 * "2" to match setCheck(true) in initView.
	 */
	private String sex = "2";
	private Gson gson = new Gson();
	private AppointmentDao appointmentDao;
	private Dialog dialongyear;
	private PayTypeBean payTypeBean;
	/**
	 * Payment option names, index-aligned with idlsit; index i is shown in payment row i+1.
	 */
	List<String> list = new ArrayList<>();
	/**
	 * Payment option ids; the id at index payType-1 is the one requested for prices and submitted.
	 */
	List<String> idlsit = new ArrayList<>();
	/**
	 * 1-based number of the chosen payment option. It is set on tap before the price request and
	 * read by setPayTypeInfo when the prices arrive.
	 */
	private int payType = 1;
	private PayMoneyBean payMoneyBean;
	/**
	 * Id sent as payTypeId on submit; it stays null until setPayType runs with at least one
	 * option.
	 */
	private String stringId2;
	private EditFocusCursorListener editListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		Util.activities.add(this);
		// Built with myHandler and the message code 1; myHandler routes code-1 messages back to
		// this listener's handlerMethod.
		editListener = new EditFocusCursorListener(myHandler, 1, this);
		// Identifier of the item being signed; the load requests and the submitted "id" parameter
		// all use it.
		stringid = getIntent().getStringExtra("id");
		token = MyUtils.getToken(SigningZhengActivity.this);
		// Fields inside the inflated form are looked up through headview. Once it is added to
		// linerHaed they are also reachable through the activity's findViewById, which the
		// payment-row and switch lookups rely on.
		headview = View.inflate(this, R.layout.activity_signing, null);
		linearHead = (LinearLayout) findViewById(R.id.linerHaed);
		linearHead.addView(headview);
		img_black = (ImageView) findViewById(R.id.img_black);
		img_black.setOnClickListener(this);
		text_titel = (TextView) findViewById(R.id.text_titel);
		text_titel.setText("立即签约");
		initView();
	}

	private void initView() {
		// 提交
		text_text_sure = (TextView) findViewById(R.id.text_text_sure);
		// 取消
		text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);

		text_text_sure.setOnClickListener(this);
		text_shaixuan_reset.setOnClickListener(this);

		// 板块图片
		realty_photo = (ImageView) headview.findViewById(R.id.realty_photo);
		// 名称
		text_name = (TextView) headview.findViewById(R.id.name);
		// 面积 | 楼层
		recommend_info = (TextView) headview.findViewById(R.id.recommend_info);
		view_address = (TextView) headview.findViewById(R.id.view_address);
		// 出租类型
		housing_item_price = (TextView) headview
				.findViewById(R.id.housing_item_price);
		// 签约人信息
		edit_industry = (EditText) headview.findViewById(R.id.edit_industry);
		edit_industry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// 此处为得到焦点时的处理内容
				if (hasFocus) {
					Runnable r = new Runnable() {

						@Override
						public void run() {
							myHandler.sendEmptyMessage(1);
						}
					};
					r.run();
				}
			}
		});
		edit_names = (EditText) headview.findViewById(R.id.edit_names);
		// 手机号
		edit_call_ = (EditText) headview.findViewById(R.id.edit_call_);
		// 证件号
		edit_idcard_ = (EditText) headview.findViewById(R.id.edit_idcard_);
		// 紧急联系人
		edit_emergency_ = (EditText) headview
				.findViewById(R.id.edit_emergency_);
		// 紧急联系人电话号
		edit_pepleo_call = (EditText) headview
				.findViewById(R.id.edit_pepleo_call);
		// 学历
		text_Education = (TextView) headview.findViewById(R.id.text_Education);
		// 合租方式
		text_pay_type = (TextView) headview.findViewById(R.id.text_pay_type);
		// 租金
		text_rent = (TextView) headview.findViewById(R.id.text_rent);
		// 押金
		text_deposit = (TextView) headview.findViewById(R.id.text_deposit);
		// 物业费
		text_service_fee = (TextView) headview
				.findViewById(R.id.text_service_fee);
		// 总计
		text_total = (TextView) headview.findViewById(R.id.text_total);

		// 房间信息

		layout_room = (LinearLayout) headview.findViewById(R.id.layout_room);
		// 付款方式
		layout_pay_type = (LinearLayout) headview
				.findViewById(R.id.layout_pay_type);
		// The room section and view_id are hidden on this screen.
		layout_room.setVisibility(View.GONE);
		view_id = findViewById(R.id.view_id);
		view_id.setVisibility(View.GONE);

		linearParent = (LinearLayout) findViewById(R.id.LinearParent);
		linearParent.setOnClickListener(this);
		second_lineaeParent = (LinearLayout) findViewById(R.id.second_lineaeParent);
		second_lineaeParent.setOnClickListener(this);
		// 性别
		id_switch_sex = (SlipButton) findViewById(R.id.id_switch_sex);
		// Starts checked, matching the default sex value of "2".
		id_switch_sex.setCheck(true);
		id_switch_sex.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					sex = "2";
				} else {
					sex = "1";
				}
			}
		});
		edit_industry.setOnFocusChangeListener(editListener);
		edit_call_.setOnFocusChangeListener(editListener);
		edit_idcard_.setOnFocusChangeListener(editListener);
		edit_emergency_.setOnFocusChangeListener(editListener);
		edit_pepleo_call.setOnFocusChangeListener(editListener);
		// 支付方式
		layout_pay_type_1 = (LinearLayout) findViewById(R.id.layout_pay_type_1);
		layout_pay_type_2 = (LinearLayout) findViewById(R.id.layout_pay_type_2);
		layout_pay_type_3 = (LinearLayout) findViewById(R.id.layout_pay_type_3);
		layout_pay_type_4 = (LinearLayout) findViewById(R.id.layout_pay_type_4);
		layout_pay_type_5 = (LinearLayout) findViewById(R.id.layout_pay_type_5);

		img_pay_type_1 = (ImageView) findViewById(R.id.img_pay_type_1);
		img_pay_type_2 = (ImageView) findViewById(R.id.img_pay_type_2);
		img_pay_type_3 = (ImageView) findViewById(R.id.img_pay_type_3);
		img_pay_type_4 = (ImageView) findViewById(R.id.img_pay_type_4);
		img_pay_type_5 = (ImageView) findViewById(R.id.img_pay_type_5);

		text_pay_type_1 = (TextView) findViewById(R.id.text_pay_type_1);
		text_pay_type_2 = (TextView) findViewById(R.id.text_pay_type_2);
		text_pay_type_3 = (TextView) findViewById(R.id.text_pay_type_3);
		text_pay_type_4 = (TextView) findViewById(R.id.text_pay_type_4);
		text_pay_type_5 = (TextView) findViewById(R.id.text_pay_type_5);

		layout_pay_type_1.setOnClickListener(this);
		layout_pay_type_2.setOnClickListener(this);
		layout_pay_type_3.setOnClickListener(this);
		layout_pay_type_4.setOnClickListener(this);
		layout_pay_type_5.setOnClickListener(this);
		// 入住时间和离开时间
		inday_linearLayout = (LinearLayout) headview
				.findViewById(R.id.inday_linearLayout);
		outday_linearLayout = (LinearLayout) headview
				.findViewById(R.id.outday_linearLayout);
		// Move-in picker: it allows dates from now to ten years ahead (10 × 365 days =
		// 315,360,000,000 ms), with year, month and day wheels only.
		inday_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog dialog = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

								// An out value of 0 means no move-out date is chosen yet.
								// Otherwise a move-in at or after the move-out is rejected with a
								// toast, and nothing is stored or shown.
								if (outMillseconds != 0 && millseconds >= outMillseconds) {
									MyUtils.setToas(SigningZhengActivity.this, "入住时间不能大于离开时间");
									return;
								}
								SigningZhengActivity.this.inMillseconds = millseconds;
								Date date = new Date(millseconds);
								// The formatter yields "yyyy-MM-dd HH:mm:ss"; splitting on the
								// space keeps only the yyyy-MM-dd part, which is also the text
								// later submitted.
								indayText.setText(dateFormat.format(date).split(" ")[0]);
							}
						}).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("")
						.setYearText("年").setMonthText("月").setDayText("日")
						.setHourText("时").setMinuteText("分").setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis())
						.setMaxMillseconds(System.currentTimeMillis() + 10L * 365 * 24 * 3600 * 1000)
						.setCurrentMillseconds(System.currentTimeMillis()).setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.YEAR_MONTH_DAY).setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1)).setWheelItemTextSize(12).build();
				dialog.show(getSupportFragmentManager(), "all");
			}
		});
		outday_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TimePickerDialog dialog = new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						// Mirrors the move-in check: once a move-in is chosen, a move-out equal to
						// or earlier than it is rejected.
						if (inMillseconds != 0 && millseconds <= inMillseconds) {
							MyUtils.setToas(SigningZhengActivity.this, "离开时间不能小于入住时间");
							return;
						}
						outMillseconds = millseconds;
						Date date = new Date(millseconds);
						outdayText.setText(dateFormat.format(date).split(" ")[0]);
					}
				}).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("")
				.setYearText("年").setMonthText("月").setDayText("日")
				.setHourText("时").setMinuteText("分").setCyclic(false)
				.setMinMillseconds(System.currentTimeMillis())
				.setMaxMillseconds(System.currentTimeMillis() + 10L * 365 * 24 * 3600 * 1000)
				.setCurrentMillseconds(System.currentTimeMillis()).setThemeColor(getResources().getColor(R.color.white))
				.setType(Type.YEAR_MONTH_DAY).setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
				.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1)).setWheelItemTextSize(12).build();
				dialog.show(getSupportFragmentManager(), "all");
			}
		});
		// 显示时间
		indayText = (TextView) headview.findViewById(R.id.indayText);
		outdayText = (TextView) headview.findViewById(R.id.outdayText);
	}
	/**
	 * Chosen dates in epoch milliseconds; 0 means not chosen, which the pickers treat as no bound.
	 */
	private long inMillseconds = 0, outMillseconds = 0;
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_black:
			finish();
			break;
		// Taps on the background containers hide the soft keyboard for the tapped view's window.
		case R.id.LinearParent:
			InputMethodManager imm = (InputMethodManager) getSystemService(SigningZhengActivity.this.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			break;
		case R.id.second_lineaeParent:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(SigningZhengActivity.this.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
			break;
		case R.id.text_text_sure:
			dataComit();
			break;
		case R.id.text_shaixuan_reset:
			finish();
			break;
		// Each option sends a price request only when it is not already selected, and for options
		// 2 to 5 only when idlsit has that many entries. payType changes now; the icon and
		// stringId2 follow in setPayTypeInfo once the prices return.
		case R.id.layout_pay_type_1:
			if (payType != 1) {
				payType = 1;
				getPayInfo(idlsit.get(0));
			}
			break;
		case R.id.layout_pay_type_2:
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
		case R.id.layout_pay_type:
			getpay();
			break;
		}
	}

	/**
	 * Time of the last accepted submit, used by the one-second repeat guard in dataComit.
	 */
	private long lastClick = 0;

	/**
	 * Validates the form in a fixed order and shows only the first failing message, then submits
	 * through the DAO. The outcome arrives in ZhiYOnMessageResponse under the submitOrder URL.
	 */
	public void dataComit() {
		// edit_industry is the field that is validated and sent as the signer's name (contact).
		if (TextUtils.isEmpty(edit_industry.getText().toString().trim())) {
			Toast.makeText(SigningZhengActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// Lengths are checked on trimmed text, but the untrimmed text is sent. Only the length is
		// checked, so any 11 characters pass.
		if (edit_call_.getText().toString().trim().length() != 11) {
			Toast.makeText(SigningZhengActivity.this, "手机格式不正确", Toast.LENGTH_LONG).show();
			return;
		}
		if (edit_idcard_.getText().toString().trim().length() != 18) {
			Toast.makeText(SigningZhengActivity.this, "证件号格式不正确", Toast.LENGTH_LONG).show();
			return;
		}
		// Unlike the other checks, this one is not trimmed, so a field holding only spaces passes.
		if (edit_emergency_.getText().toString().equals("")) {
			Toast.makeText(SigningZhengActivity.this, "紧急联系人不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (edit_pepleo_call.getText().toString().trim().length() != 11) {
			Toast.makeText(SigningZhengActivity.this, "请正确填写紧急联系人电话", Toast.LENGTH_LONG).show();
			return;
		}
		if (indayText.getText().toString().equals("")) {
			MyUtils.setToas(SigningZhengActivity.this, "请选择入住时间");
			return;
		}
		if (outdayText.getText().toString().equals("")) {
			MyUtils.setToas(SigningZhengActivity.this, "请选择离开时间");
			return;
		}
		// The repeat guard runs after validation. For example, a valid submit at time t and
		// another at t+800 ms send once, and the second is dropped silently. Failed validations
		// never update lastClick.
		if ((System.currentTimeMillis() - lastClick) <= 1000) {
			return;
		}
		lastClick = System.currentTimeMillis();
		Map<String, Object> paramValue = new HashMap<String, Object>();
		paramValue.put("id", stringid);
		paramValue.put("contact", edit_industry.getText().toString());
		paramValue.put("phone", edit_call_.getText().toString());

		// contactCall carries the sex switch code, "1" or "2".
		paramValue.put("contactCall", sex);
		// Null if no payment option has been loaded.
		paramValue.put("payTypeId", stringId2);// 付款方式
		// Sends the displayed total text as it is, so it reflects the last price response
		// received.
		paramValue.put("rentPrice", text_total.getText().toString());// 总价
		paramValue.put("certificateType", "1");// 签约人证件类型
		paramValue.put("certificate", edit_idcard_.getText().toString());// 证件号
		// The emergency contact name goes out under two keys with the same value.
		paramValue.put("edit_emergency_", edit_emergency_.getText().toString());// 紧急联系人
		paramValue.put("emergencyContact", edit_emergency_.getText().toString());// 紧急联系人姓名
		paramValue.put("emergencyPhone", edit_pepleo_call.getText().toString());// 紧急联系人电话
		// The dates sent are the yyyy-MM-dd strings on screen, not the stored milliseconds.
		paramValue.put("leaseStartDate", indayText.getText().toString());// 开始时间
		paramValue.put("leaseEndDate", outdayText.getText().toString());// 结束时间
		appointmentDao.signingDataComit(paramValue);

	}

	/**
	 * Handler on the main thread; message code 1 is forwarded to editListener, matching the code
	 * that listener was built with.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				editListener.handlerMethod(msg);
			}
			super.handleMessage(msg);
		}
	};

	/*
	 * 获取付款方式
	 */
	public void getpay() {
		appointmentDao.getpay(stringid);
	}

	/*
	 * 获取付款方式价格
	 */
	public void getPayInfo(String id) {
		appointmentDao.getPayInfo(id);
	}

	private String token;

	@Override
	protected void onResume() {
		super.onResume();
		// The DAO is created, and this activity registered as its listener, only on the first
		// resume; later resumes reuse it. DAO calls therefore depend on onResume having run at
		// least once.
		if (appointmentDao == null) {
			appointmentDao = new AppointmentDao(this);
			appointmentDao.addResponseListener(this);
		}
		// Both loads repeat on every resume, including the one forced by the login response.
		lookData();
		getpay();// 获取付款方式
	}

	private void lookData() {
		appointmentDao.getdata(stringid);
	}

	private void intJson(String json) {
		// Parses the whole response into SigningBean; a null result shows a network error toast
		// instead of filling the form.
		signingBean = gson.fromJson(json, new TypeToken<SigningBean>() {
		}.getType());
		if (signingBean != null) {
			setData(signingBean);
		} else {
			Toast.makeText(SigningZhengActivity.this, "联网错误", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Prefills the form from the parsed bean. It skips values that are empty strings, and for
	 * Certificate and Qualification fields also null ones, so existing text stays when the server
	 * leaves a value out.
	 */
	public void setData(SigningBean signingBean2) {
		if (signingBean2.data == null) {
			return;
		}
		if (signingBean2.data.list != null) {
			MyUtils.setImag(SigningZhengActivity.this,
					signingBean2.data.list.url, realty_photo);
		}
		if (signingBean2.data != null && signingBean2.data.list != null
				&& !"".equals(signingBean2.data.list.name)) {
			text_name.setText(signingBean2.data.list.name);
		}
		if (signingBean2.data != null
				&& signingBean2.data.Qualification != null
				&& signingBean2.data.Qualification.emergencyContact != null
				&& !"".equals(signingBean2.data.Qualification.emergencyContact)) {
			edit_emergency_.setText(signingBean2.data.Qualification.emergencyContact);
		}
		if (signingBean2.data != null && signingBean2.data.list != null
				&& !"".equals(signingBean2.data.list.floor)) {
			// For example, area 45 and floor 3 show as "45 | 3 |".
			recommend_info.setText(signingBean2.data.list.area + " | "+ signingBean2.data.list.floor + " |");
		}
		if (signingBean2.data != null && signingBean2.data.list != null
				&& !"".equals(signingBean2.data.list.rentType)) {
			housing_item_price.setText(signingBean2.data.list.rentType);
		}
		if (signingBean2.data != null && signingBean2.data.list != null
				&& signingBean2.data.list.moneyList != null
				&& !"".equals(signingBean2.data.list.floor)) {
			view_address.setText(signingBean2.data.list.moneyList.rentPrice);
		}
		if (signingBean2.data.Certificate != null && signingBean2.data.Certificate.contact != null
				&& !"".equals(signingBean2.data.Certificate.contact)) {
			edit_industry.setText(signingBean2.data.Certificate.contact);
			// Moves the cursor to the end of the prefilled name.
			edit_industry.setSelection(edit_industry.getText().length());
		}
		if (signingBean2.data.Certificate != null && signingBean2.data.Certificate.contactCall != null
				&& !"".equals(signingBean2.data.Certificate.contactCall)) {
			// "1" unchecks the switch and any other non-empty value checks it, matching the
			// "1"/"2" codes the switch listener writes into sex.
			if (signingBean2.data.Certificate.contactCall.equals("1")) {
				id_switch_sex.setCheck(false);
			} else {
				id_switch_sex.setCheck(true);
			}
		}
		if (signingBean2.data.Certificate != null && signingBean2.data.Certificate.phone != null
				&& !"".equals(signingBean2.data.Certificate.phone)) {
			edit_call_.setText(signingBean2.data.Certificate.phone);
		}
		if (signingBean2.data.Certificate != null && signingBean2.data.Certificate.certificate != null
				&& !"".equals(signingBean2.data.Certificate.certificate)) {
			edit_idcard_.setText(signingBean2.data.Certificate.certificate);
		}
		if (signingBean2.data.Qualification != null && signingBean2.data.Qualification.emergencyContactPhone != null
				&& !"".equals(signingBean2.data.Qualification.emergencyContactPhone)) {
			edit_pepleo_call.setText(signingBean2.data.Qualification.emergencyContactPhone);
		}
		if (signingBean2.data.Qualification != null && signingBean2.data.Qualification.emergencyContact != null
				&& !"".equals(signingBean2.data.Qualification.emergencyContact)) {
			edit_emergency_.setText(signingBean2.data.Qualification.emergencyContact);
		}

	}

	/*
	 * 设置支付方式
	 */
	private void setPayType() {
		// Marks option 1 as selected. When options exist, it also selects option 1 in state,
		// records its id and requests its prices before laying out the labels.
		img_pay_type_1.setImageResource(R.drawable.img_0972_09);
		// With no options, every payment row is hidden and no price is requested, so stringId2
		// keeps its previous value.
		if (list.size()==0) {
			layout_pay_type_1.setVisibility(View.GONE);
			layout_pay_type_2.setVisibility(View.GONE);
			layout_pay_type_3.setVisibility(View.GONE);
			layout_pay_type_4.setVisibility(View.GONE);
			layout_pay_type_5.setVisibility(View.GONE);
            return;
		}else {
			payType = 1;
			stringId2=idlsit.get(0);
			getPayInfo(idlsit.get(0));
		}
		// Shows one label per option, up to five, and hides the unused rows. For example, three
		// names fill rows 1 to 3 and hide rows 4 and 5; more than five names show only the first
		// five.
		switch (list.size()) {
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
	 * Routes every DAO response by URL suffix: order data fills the form, payment names fill the
	 * option rows, prices fill the amount fields, submit results show a toast, and a login
	 * response triggers a full reload through onResume.
	 */
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (url.endsWith("/api/AptOrderApi/selectOrderData")) {
			intJson(jo.toString());
		} else if (url.endsWith("/api/AptOrderApi/selectApartmentPriceNmae")) {
			// Rebuilds the option names from the response in server order, appending each id to
			// idlsit in the same step.
			list.clear();
			payTypeBean = gson.fromJson(jo.toString(), new TypeToken<PayTypeBean>() {
			}.getType());
			List<PayTypeBean.PayList> data = payTypeBean.data;
			for (int i = 0; i < data.size(); i++) {
				list.add(data.get(i).name);
				idlsit.add(data.get(i).id);
			}
			setPayType();
		} else if (url.endsWith("/api/AptOrderApi/selectApartmentPrice")) {
			payMoneyBean = gson.fromJson(jo.toString(),new TypeToken<PayMoneyBean>() {
			}.getType());
			setPayTypeInfo();
		} else if (url.endsWith("/api/AptOrderApi/submitOrder")) {// 提交
 			// succeed must be the string "1". Any other value, including a missing key (for which
 			// optString returns ""), shows error_desc instead.
 			if (jo.optString("succeed").equals("1")) {// 成功
				Toast.makeText(SigningZhengActivity.this, "提交成功",Toast.LENGTH_LONG).show();
				finish();
			} else {// 失败
				Toast.makeText(SigningZhengActivity.this,jo.optString("error_desc"), Toast.LENGTH_LONG).show();
			}
		} else if (url.endsWith("/api/telsaVanApi/login")) {
			// Calling onResume directly reruns the order-data and payment loads.
			onResume();
		}
	}

	/*
	 * 设置支付后的钱
	 */
	private void setPayTypeInfo() {
		// Puts the four amounts from the price response on screen. It then gives the option
		// numbered payType the selected icon (img_0972_09), gives all others img_0972_07, and
		// stores that option's id in stringId2.
		if (payMoneyBean == null) {
			return;
		}
		if (payMoneyBean.data != null) {
			text_rent.setText(payMoneyBean.data.rentPrice);// 租金
		}
		if (payMoneyBean.data != null) {
			text_deposit.setText(payMoneyBean.data.depositPrice);// 押金
		}
		if (payMoneyBean.data != null) {
			text_service_fee.setText(payMoneyBean.data.serviceCharge);// 物业费
		}
		if (payMoneyBean.data != null) {
			text_total.setText(payMoneyBean.data.money);// 总计
		}
		// payType is read here rather than at tap time, so the highlighted option and the
		// submitted id change only after the price response arrives; the index used is payType-1.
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
