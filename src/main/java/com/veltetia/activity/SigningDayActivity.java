/*
 * Runs the immediate-signing screen for a daily rental: it shows the listing and the tenant's
 * saved details, then checks and submits the contract form. onCreate reads the listing id,
 * check-in and check-out dates and total price from the launching Intent and builds the views.
 * onResume creates the AppointmentDao once, registers this activity as its listener, requests the
 * order data and fills in the single daily-rent payment option. Server replies come back through
 * ZhiYOnMessageResponse, which routes them by URL suffix to setData, to the submit result, or to a
 * reload. dataComit reads stringId2 and text_total, which setPay writes, so it depends on onResume
 * having run first.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.veltetia.Util.EditFocusCursorListener;
import com.veltetia.Util.MyUtils;
import com.veltetia.adapter.MyListAdapter;
import com.veltetia.dao.AppointmentDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.PayMoneyBean;
import com.veltetia.modle.PayTypeBean;
import com.veltetia.modle.SigningBean;
import com.veltetia.view.SlipButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click handler for its buttons and layouts and as the response listener the DAO
 * calls back, so both roles end in the UI methods below.
 */
public class SigningDayActivity extends BaseActivity implements VelteTiaBusinessResponse, View.OnClickListener {
    private MyListAdapter mylistadapter;
    private ListView signing_list;
    private TextView text_Education, text_pay_type;
    private String stringid;
    private ImageView realty_photo, img_black;
    private TextView text_name, text_titel, text_text_sure, text_shaixuan_reset;
    private TextView recommend_info, view_address, housing_item_price;
    /**
     * edit_industry holds the contact name: dataComit checks it as the name and sends it as
     * contact, and setData fills it from Certificate.contact.
     */
    private EditText edit_industry, edit_names, edit_pepleo_call, edit_call_, edit_idcard_, edit_emergency_;
    private TextView text_rent, text_deposit, text_service_fee, text_total;
    private PayMoneyBean payMoneyBean;
    private PayTypeBean payTypeBean;
    private Dialog dialongyear;
    private TextView indayText, outdayText;
    /**
     * Check-in and check-out dates, replaced in onCreate by the Intent extras and sent unchanged
     * as leaseStartDate and leaseEndDate.
     */
    private String inday = "", outday = "";
    /**
     * Sent as contactCall: "2" while the switch is on and "1" when it is off, starting at "2" to
     * match setCheck(true) in initView.
     */
    private String sex = "2";
    private SlipButton id_switch_sex;
    /**
     * Five payment option rows; setPay keeps only the first, relabels it as daily rent and
     * disables it.
     */
    private LinearLayout layout_pay_type_1, layout_pay_type_2, layout_pay_type_3, layout_pay_type_4, layout_pay_type_5, layout_pay_type;
    private TextView text_pay_type_1, text_pay_type_2, text_pay_type_3, text_pay_type_4, text_pay_type_5;
    private ImageView img_pay_type_1, img_pay_type_2, img_pay_type_3, img_pay_type_4, img_pay_type_5;
    private LinearLayout linearParent, second_lineaeParent, layout_room;
    private View view_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_list);
        Util.activities.add(this);

        // myHandler is an instance field, so it is already built when onCreate runs; the listener
        // is given message code 1, which handleMessage forwards back to it.
        editListener = new EditFocusCursorListener(myHandler, 1, this);

        Intent intent = getIntent();
        stringid = intent.getStringExtra("id");
        inday = intent.getStringExtra("inday");
        outday = intent.getStringExtra("outday");
        // Falls back to 0 when the extra is missing, so setPay would then show a total of 0.0.
        allPrice = intent.getDoubleExtra("allPrice", 0);
        token = MyUtils.getToken(this);
        // The signing form is inflated on its own and added into the header container; after
        // addView it is part of the window, so the activity-level findViewById calls in initView
        // also reach views inside it.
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
        text_text_sure = (TextView) findViewById(R.id.text_text_sure);
        text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
        text_text_sure.setOnClickListener(this);
        text_shaixuan_reset.setOnClickListener(this);

        // Views looked up on headview come from the inflated signing form, so initView must run
        // after onCreate has inflated it.
        realty_photo = (ImageView) headview.findViewById(R.id.realty_photo);
        text_name = (TextView) headview.findViewById(R.id.name);
        recommend_info = (TextView) headview.findViewById(R.id.recommend_info);
        view_address = (TextView) headview.findViewById(R.id.view_address);
        housing_item_price = (TextView) headview.findViewById(R.id.housing_item_price);
        edit_industry = (EditText) headview.findViewById(R.id.edit_industry);
        edit_industry.setOnFocusChangeListener(
                new android.view.View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            new Runnable() {

                                @Override
                                public void run() {
                                    myHandler.sendEmptyMessage(1);
                                }
                            }.run();
                        }
                    }
                });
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
        layout_room.setVisibility(View.GONE);

        view_id = findViewById(R.id.view_id);
        view_id.setVisibility(View.GONE);

        linearParent = (LinearLayout) findViewById(R.id.LinearParent);
        linearParent.setOnClickListener(this);
        second_lineaeParent = (LinearLayout) findViewById(R.id.second_lineaeParent);
        second_lineaeParent.setOnClickListener(this);

        id_switch_sex = (SlipButton) findViewById(R.id.id_switch_sex);
        id_switch_sex.setCheck(true);
        id_switch_sex.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState == true) {
                    sex = "2";
                } else {
                    sex = "1";
                }
            }
        });
        // The five fields share one focus listener, which was built with myHandler and message
        // code 1.
        edit_industry.setOnFocusChangeListener(editListener);
        edit_call_.setOnFocusChangeListener(editListener);
        edit_idcard_.setOnFocusChangeListener(editListener);
        edit_emergency_.setOnFocusChangeListener(editListener);
        edit_pepleo_call.setOnFocusChangeListener(editListener);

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

        // Shows the dates passed in by the caller; nothing on this screen edits them.
        indayText = (TextView) findViewById(R.id.indayText);
        indayText.setText(inday);
        outdayText = (TextView) findViewById(R.id.outdayText);
        outdayText.setText(outday);

    }

    @Override
    public void onClick(View v) {
        // The back arrow and reset both just close the screen; taps on either parent layout
        // dismiss the soft keyboard using the tapped view's window token.
        switch (v.getId()) {
            case R.id.img_black:
                finish();
                break;
            case R.id.text_text_sure:
                dataComit();
                break;
            case R.id.text_shaixuan_reset:
                finish();
                break;
            case R.id.LinearParent:
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.second_lineaeParent:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name not blank after trim,
     * phone exactly 11 characters after trim, ID number exactly 18, emergency contact not empty,
     * emergency phone exactly 11. Only the length is tested, so the characters themselves are not
     * checked.
     */
    public void dataComit() {
        // 校验表单后提交签约数据
        if (TextUtils.isEmpty(edit_industry.getText().toString().trim())) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (edit_call_.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "手机格式不正确", Toast.LENGTH_LONG).show();
            return;
        }
        if (edit_idcard_.getText().toString().trim().length() != 18) {
            Toast.makeText(this, "证件号格式不正确", Toast.LENGTH_LONG).show();
            return;
        }
        // Unlike the other fields this one is compared without trimming, so text made only of
        // spaces passes.
        if (edit_emergency_.getText().toString().equals("")) {
            Toast.makeText(this, "紧急联系人不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (edit_pepleo_call.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "请正确填写紧急联系人电话", Toast.LENGTH_LONG).show();
            return;
        }

        // The debounce comes after the checks, so only a submit that is about to be sent updates
        // lastClick; a send at 5000 ms drops further taps up to 6000 ms.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return;
        }

        lastClick = System.currentTimeMillis();
        // Values are sent as typed, untrimmed, even though the checks above measured trimmed text.
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("id", stringid); // 房源id
        parms.put("contact", edit_industry.getText().toString()); // 联系人姓名
        parms.put("phone", edit_call_.getText().toString()); // 手机号
        parms.put("contactCall", sex);//sex
        // stringId2 and text_total are written by setPay, which sets the pay type to "0" and the
        // total to allPrice.
        parms.put("payTypeId", stringId2);//支付方式
        parms.put("rentPrice", text_total.getText().toString());//房租金额
        parms.put("certificateType", "1"); // 证件类型
        parms.put("certificate", edit_idcard_.getText().toString()); // 证件号码
        parms.put("edit_emergency_", edit_emergency_.getText().toString());//紧急联系人
        parms.put("emergencyContact", edit_emergency_.getText().toString());//紧急联系人
        parms.put("emergencyPhone", edit_pepleo_call.getText().toString());//紧急手机号
        parms.put("leaseStartDate", inday);//起租时间
        parms.put("leaseEndDate", outday);//到期时间
        // appointmentDao is created in onResume; the reply arrives later in ZhiYOnMessageResponse
        // under the submitOrder URL.
        appointmentDao.signingDataComit(parms);

    }

    private String token;
    private AppointmentDao appointmentDao;

    /**
     * Asks the DAO for this listing's order data; the reply is handled by the selectOrderData
     * branch of ZhiYOnMessageResponse.
     */
    private void lookData() {
        appointmentDao.getdata(stringid);
    }

    private Gson gson = new Gson();
    private View headview;
    private LinearLayout linearHead;
    private SigningBean signingBean;
    List<String> list = new ArrayList<String>();
    List<String> idlsit = new ArrayList<String>();
    private EditFocusCursorListener editListener;
    private int payType = 1;
    private double allPrice;
    /**
     * Time of the last submit that passed the checks, in epoch milliseconds; the starting 0 lets
     * the first submit through.
     */
    private long lastClick = 0;
    /**
     * Pay type id sent as payTypeId; null until setPay sets it to "0".
     */
    private String stringId2;

    /**
     * Parses the reply JSON into SigningBean with Gson; a null result shows a network-error toast
     * instead of filling the form.
     */
    private void intJson(String data) {
        signingBean = gson.fromJson(data, new TypeToken<SigningBean>() {
        }.getType());
        if (signingBean != null) {
            setData(signingBean);
        } else {
            Toast.makeText(this, "联网错误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each field walks the chain from data downward and is written only when each level is
     * non-null and the value is not empty, so missing parts of the reply leave the current view
     * text alone. Saved Certificate and Qualification values prefill the form and overwrite
     * whatever the user has typed each time a reply arrives.
     */
    public void setData(SigningBean signingBean) {

        if (signingBean.data != null && signingBean.data.list != null) {
            MyUtils.setImag(this, signingBean.data.list.url, realty_photo);
        }
        if (signingBean.data != null && signingBean.data.list != null && !"".equals(signingBean.data.list.name)) {
            text_name.setText(signingBean.data.list.name);
        }
        if (signingBean.data != null && signingBean.data.Qualification != null && signingBean.data.Qualification.emergencyContact != null && !"".equals(signingBean.data.Qualification.emergencyContact)) {
            edit_emergency_.setText(signingBean.data.Qualification.emergencyContact);
        }
        if (signingBean.data != null && signingBean.data.list != null && !"".equals(signingBean.data.list.floor)) {
            // Shows area and floor joined by bars, for example "45 | 3 |".
            recommend_info.setText(signingBean.data.list.area + " | " + signingBean.data.list.floor + " |");
        }
        if (signingBean.data != null && signingBean.data.list != null && !"".equals(signingBean.data.list.rentType)) {
            housing_item_price.setText(signingBean.data.list.rentType);
        }
        if (signingBean.data != null && signingBean.data.list != null && signingBean.data.list.moneyList != null && !"".equals(signingBean.data.list.floor)) {
            view_address.setText(signingBean.data.list.moneyList.rentPrice);
        }

        if (signingBean.data != null && signingBean.data.Certificate != null && signingBean.data.Certificate.contact != null && !"".equals(signingBean.data.Certificate.contact)) {
            edit_industry.setText(signingBean.data.Certificate.contact);
        }
        if (signingBean.data != null && signingBean.data.Certificate != null && signingBean.data.Certificate.contactCall != null && !"".equals(signingBean.data.Certificate.contactCall)) {
            // A stored contactCall of "1" turns the switch off and any other non-empty value turns
            // it on, matching the "1" and "2" values that sex sends.
            if (signingBean.data.Certificate.contactCall.equals("1")) {
                id_switch_sex.setCheck(false);
            } else {
                id_switch_sex.setCheck(true);
            }
        }
        if (signingBean.data != null && signingBean.data.Certificate != null && signingBean.data.Certificate.phone != null && !"".equals(signingBean.data.Certificate.phone)) {
            edit_call_.setText(signingBean.data.Certificate.phone);
        }
        if (signingBean.data != null && signingBean.data.Certificate != null && signingBean.data.Certificate.certificate != null && !"".equals(signingBean.data.Certificate.certificate)) {
            edit_idcard_.setText(signingBean.data.Certificate.certificate);
        }
        if (signingBean.data != null && signingBean.data.Qualification != null && signingBean.data.Qualification.emergencyContactPhone != null && !"".equals(signingBean.data.Qualification.emergencyContactPhone)) {
            edit_pepleo_call.setText(signingBean.data.Qualification.emergencyContactPhone);
        }
        if (signingBean.data != null && signingBean.data.Qualification != null && signingBean.data.Qualification.emergencyContact != null && !"".equals(signingBean.data.Qualification.emergencyContact)) {
            edit_emergency_.setText(signingBean.data.Qualification.emergencyContact);
        }
    }

    /**
     * Sets up the only payment option this screen offers: row 1 labelled daily rent with a fixed
     * icon and disabled so it takes no clicks, the other four hidden. The whole price from the
     * Intent becomes both rent and total, with zero deposit and fee; for allPrice 300.0 the total
     * reads "300.0" and the rent "300.0元", and that total text is what dataComit sends as
     * rentPrice.
     */
    private void setPay() {

        text_pay_type_1.setText("日租");
        img_pay_type_1.setImageResource(R.drawable.img_0972_09);
        layout_pay_type_1.setEnabled(false);
        layout_pay_type_2.setVisibility(View.GONE);
        layout_pay_type_3.setVisibility(View.GONE);
        layout_pay_type_4.setVisibility(View.GONE);
        layout_pay_type_5.setVisibility(View.GONE);
        stringId2 = "0";
        text_total.setText("" + allPrice);
        text_deposit.setText("0");
        text_rent.setText("" + allPrice+"元");
        text_service_fee.setText("0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The DAO and its listener registration are made only once; later calls to onResume,
        // including the one after login, only reload the data and reset the payment rows.
        if (appointmentDao == null) {
            appointmentDao = new AppointmentDao(this);
            appointmentDao.addResponseListener(this);
        }
        lookData();
        setPay();
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/api/AptOrderApi/selectOrderData")) {
            intJson(jo.toString());
        } else if (url.endsWith("/api/AptOrderApi/submitOrder")) {
            if (jo.optString("succeed").equals("1")) {
                Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, jo.optString("error_desc"), Toast.LENGTH_LONG).show();
            }
        } else if (url.endsWith("/api/telsaVanApi/login")) {
            // After a login reply the screen calls onResume directly to fetch the order data
            // again, with the DAO already in place.
            onResume();
        }

    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, the main thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 输入框获得焦点时交给 editListener 处理
            if (msg.what == 1) {
                // Code 1 is the code editListener was built with; messages with any other code get
                // only the default handling.
                editListener.handlerMethod(msg);
            }
            super.handleMessage(msg);
        }
    };
}
