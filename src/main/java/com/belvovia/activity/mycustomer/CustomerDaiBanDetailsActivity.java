/*
 * Shows one customer entry in one of two modes, chosen by the "Type" extra. In "richeng" mode the
 * entry is loaded by customerTodoId, and its content and reminder time can be edited and saved. In
 * "dongtai" mode it is loaded by customerMyFollowId, and the bianji link opens a business detail
 * screen chosen by the "type" extra. Every request goes through MyCustomerDAO.postObj, and each
 * answer comes back to OnMessageResponse, which tells them apart by URL. That method fills the
 * views and turns on the phone and message buttons. The call and message results then come back
 * through onActivityResult, which saves the last contact time.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.AddRiChengEvent;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.config.PickerConfig;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;
import com.belvovia.view.DialogView;
import com.belvovia.view.ImageViewPlus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnWheelScrollListener so the reminder picker can report when its wheels stop, which
 * onScrollingFinished uses to refresh the picker labels.
 */
public class CustomerDaiBanDetailsActivity extends BaseActivity implements OnWheelScrollListener {

    private Unbinder unbinder;
    private MyCustomerDAO dao;
    /**
     * dateFormat gives the yyyy-MM-dd HH:mm text shown in the views, and requests append ":00" to
     * it so the server also gets seconds. dateFormat2 only formats the label inside the picker
     * dialog.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd  |  HH:mm");
    /**
     * Filled from the info response. While it is null, taps on the name row do nothing.
     */
    private String customerId;
    private String phoneNum;// 记录点击的电话号码
    private int way;
    /**
     * Set when the phone or message button is tapped. onActivityResult later sends it as the
     * contact time.
     */
    private long NewTime; // 记录本地时间
    private TimePickerDialog mDialogAll; // 提醒时间选择
    private String id;
    /**
     * One request-parameter map shared by every request. Each update path clears it first, so keys
     * from an earlier request are not sent again.
     */
    private Map<Object, Object> map = new HashMap<>();
    private String content_details;
    private String type;
    private String businessId;
    private long tixiangT;
    /**
     * Type and type are separate extras: Type picks the screen mode, and type picks which business
     * detail screen bianji opens.
     */
    private String Type;
    private boolean isHangUp = false;
    private MyPhoneStateListener phoneStateListener;

    @BindView(R.id.top_view_text)
    TextView topViewText; //总标题
    @BindView(R.id.id_icon)
    ImageViewPlus idIcon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.phone)
    ImageView phone;
    @BindView(R.id.message)
    ImageView message;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.daiban_details)
    TextView daibanDetails;
    @BindView(R.id.tixing_date)
    TextView tixingDate;
    @BindView(R.id.content_title)
    TextView contentTitle;
    @BindView(R.id.bianji)
    TextView bianji;
    @BindView(R.id.lay_tixing_time)
    RelativeLayout layTixingTime;
    @BindView(R.id.layout_name)
    RelativeLayout layout_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_daiban_details);
        unbinder = ButterKnife.bind(this);
        setStatusBar(R.color.white);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new MyPhoneStateListener();
        // onDestroy undoes this registration with LISTEN_NONE; otherwise the listener would keep
        // receiving call states after the activity is gone.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);//注册电话状态监听
        dao = new MyCustomerDAO(this);
        // Answers to postObj arrive in OnMessageResponse. The listener is removed again in
        // onDestroy.
        dao.addResponseListener(this);
        Type = getIntent().getStringExtra("Type");
        type = getIntent().getStringExtra("type"); // 判断跳转到哪个业务详情 0报备 1带看 2成交
        businessId = getIntent().getStringExtra("businessId"); // 报备/带看/成交业务id
        id = getIntent().getStringExtra("id"); // 日程id
        // Only "richeng" and "dongtai" send a first request. Any other Type leaves the views
        // unfilled, and the bianji handler then does nothing.
        if ("richeng".equals(Type)) {
            topViewText.setText("客户日程详情");
            contentTitle.setText("日程详情");
            bianji.setText("编辑信息");
            map.put("customerTodoId", getIntent().getStringExtra("id"));
            dao.postObj("/rs/customer/customerTodoInfo", map);
        } else if ("dongtai".equals(Type)) {
            topViewText.setText("客户动态详情");
            contentTitle.setText("动态详情...");
            bianji.setText("查看业务详情 >");
            // The reminder time belongs only to the richeng mode, so its row is hidden here.
            layTixingTime.setVisibility(View.GONE);
            map.put("customerMyFollowId", getIntent().getStringExtra("id"));
            dao.postObj("/rs/customer/customerMyFollowInfo", map);

        }

        layout_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customerId != null) {
                    Intent inn = new Intent(CustomerDaiBanDetailsActivity.this, MyCustomerDetailsActivity.class);
                    inn.putExtra("id", customerId);
                    startActivity(inn);
                }
            }
        });

        // 添加提醒时间选择器
        final TimePickerCreate pickerCreate = new TimePickerCreate(CustomerDaiBanDetailsActivity.this);
        // The returned dialog is kept in mDialogAll because onScrollingFinished reads its current
        // time. This activity is passed in as the wheel scroll listener.
        mDialogAll = pickerCreate.onCreate(tixingDate,this);
        pickerCreate.getBuilder().setCallBack(new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
                Date date = new Date(millSeconds);
                tixingDate.setText(dateFormat.format(date));
                map.clear();
                map.put("customerTodoId", id);
                map.put("todoContent", TextUtil.isEmpty(content_details)?"": content_details);
                map.put("reminderTime", tixingDate.getText().toString().equals("") ? "" : tixingDate.getText().toString() + ":00");
                map.put("type", 0);
                dao.postObj("/rs/customer/customerTodoUpdate", map);
            }
        });

        tixingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerCreate.show();
            }
        });

        bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("richeng".equals(Type)) {
                    final DialogView dialogView = new DialogView(CustomerDaiBanDetailsActivity.this, R.layout.my_customer_tianjia_daiban_dialog);
                    final EditText editText = (EditText) dialogView.getView(R.id.edit_shixiang);
                    dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                        @Override
                        public void onclick(int position) {

                            if (position == 0) {
                                dialogView.dismiss();
                                // The text is read before the map is rebuilt, so content_details
                                // already holds the new value when the update answer arrives and
                                // is shown in daibanDetails.
                                content_details = editText.getText().toString();
                                map.clear();
                                map.put("customerTodoId", id);
                                map.put("todoContent", content_details);
                                // Keeps the reminder currently shown, or sends an empty string
                                // when none is shown.
                                map.put("reminderTime", tixingDate.getText().toString().equals("") ? "" : tixingDate.getText().toString() + ":00");
                                map.put("type", 0);
                                dao.postObj("/rs/customer/customerTodoUpdate", map);
                            } else {
                                dialogView.dismiss();
                            }
                        }
                    });
                    // Fills the editor with the displayed content and sets the counter. For
                    // example, a 12-character text shows 12/80, and afterTextChanged keeps the
                    // counter up to date while typing.
                    editText.setText(daibanDetails.getText().toString());
                    // Called with 80, the same limit the counter shows.
                    UIUtils.setEtFilters(editText, 80);
                    dialogView.setViewContent(R.id.zishu, daibanDetails.getText().toString().length() + "/" + "80");
                    // Puts the caret after the last character, so typing adds to the end.
                    editText.setSelection(daibanDetails.getText().toString().length());
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    // Asks for the soft keyboard at once, so the user can edit without tapping the
                    // field.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    View close = dialogView.getView(R.id.quxiao);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogView.dismiss();
                        }
                    });
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            dialogView.setViewContent(R.id.zishu, editable.toString().length() + "/" + "80");
                        }
                    });
                    dialogView.show();
                } else if ("dongtai".equals(Type)) {
                    Intent intent = new Intent();
                    // type "0", "1" and "2" open the three business screens, each with businessId
                    // under its own extra key. Only MyBaoBeiInfoActivity also gets option_type 2.
                    if ("0".equals(type)) {
                        intent.setClass(CustomerDaiBanDetailsActivity.this, MyBaoBeiInfoActivity.class);
                        intent.putExtra("baobei_id", businessId);
                        intent.putExtra("option_type", 2);
                    } else if ("1".equals(type)) {
                        intent.setClass(CustomerDaiBanDetailsActivity.this, MyDaiKanInfoActivity.class);
                        intent.putExtra("daikan_id", businessId);
                    } else if ("2".equals(type)) {
                        intent.setClass(CustomerDaiBanDetailsActivity.this, MyChengJiaoInfoActivity.class);
                        intent.putExtra("chengjiao_id", businessId);
                    }
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this activity from receiving answers to requests still in flight after its views
        // are unbound.
        dao.removeResponseListener(this);
        unbinder.unbind();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // Pairs with the PhoneUtils.getInstance(this) calls made by the phone and message buttons.
        PhoneUtils.clearInstance();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Answers are told apart by URL suffix. An update answer tells other screens through an
        // AddRiChengEvent and then shows content_details. When that is empty, as after a
        // reminder-only update, the displayed content is kept.
        if (url.endsWith("/rs/customer/customerTodoUpdate")) {
            EventBus.getDefault().post(AddRiChengEvent.getInstance());
            daibanDetails.setText(TextUtil.isEmpty(content_details)?daibanDetails.getText().toString():content_details);
        } else if (url.endsWith("/rs/customer/customerTodoInfo") || url.endsWith("/rs/customer/customerMyFollowInfo")) {
            JSONObject object = jo.optJSONObject("data");
            customerId = object.optString("customerId");
            name.setText(object.optString("customerName"));
            // Any gender other than "male", a missing one included, shows the female title and
            // icon.
            if (object.optString("gender").equals("male")) {
                sex.setText("(先生)");
                idIcon.setBackgroundResource(R.drawable.men_head);
            } else {
                sex.setText("(女士)");
                idIcon.setBackgroundResource(R.drawable.women_head);
            }
            // optString turns a JSON null into the text "null", so that case is shown as an empty
            // reminder.
            tixingDate.setText(object.optString("reminderTime").equals("null") ? "" : object.optString("reminderTime"));
            date.setText(object.optString("lastTime"));
            // contactType "1" shows the last contact as a message and "0" as a call. Any other
            // value shows no contact and replaces the date with 暂无.
            if ("1".equals(object.optString("contactType"))) {
                tv2.setText("最近联系：发短信");
            } else if ("0".equals(object.optString("contactType"))) {
                tv2.setText("最近联系：拨打电话");
            } else {
                tv2.setText("最近联系");
                date.setText("暂无");
            }
            tvPhone.setText(object.optString("mobile"));
            if (url.endsWith("/rs/customer/customerTodoInfo")) {
                daibanDetails.setText(object.optString("todoContent"));
            } else {
                daibanDetails.setText(object.optString("followContent"));
            }
            phoneNum = object.optString("mobile");
            // The buttons are wired only when a number is present, so with an empty mobile, taps
            // on them do nothing.
            if(!TextUtil.isEmpty(phoneNum)){
                phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhoneUtils.getInstance(CustomerDaiBanDetailsActivity.this).callPhone(phoneNum);
                        // The tap time, not the time of return, is what onActivityResult records
                        // as the contact time.
                        NewTime = System.currentTimeMillis(); // 记录拨打电话时时间
                        way = 1; // 拨打电话
                    }
                });
                message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhoneUtils.getInstance(CustomerDaiBanDetailsActivity.this).sendMessage(phoneNum, "");
                        NewTime = System.currentTimeMillis();
                        way = 2;
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 102 records a call (contactType 0) and 103 a message (contactType 1), both
        // at the time saved on the tap. lastTimeType is 1 for richeng and 2 otherwise, and
        // lastTime gets ":00" appended for seconds.
        if (requestCode == 102) {
            tv2.setText("最近联系：拨打电话");
            Date date = new Date(NewTime);
            CustomerDaiBanDetailsActivity.this.date.setText(dateFormat.format(date));
            map.clear();
            map.put("id", id);
            map.put("lastTimeType", "richeng".equals(Type) ? 1 : 2);
            map.put("lastTime", dateFormat.format(date) + ":00");
            map.put("contactType", 0);
            dao.postObj("/rs/customer/updateLastTime", map);
        } else if (requestCode == 103) {
            tv2.setText("最近联系：发短信");
            Date date = new Date(NewTime);
            CustomerDaiBanDetailsActivity.this.date.setText(dateFormat.format(date));
            map.clear();
            map.put("id", id);
            map.put("lastTimeType", "richeng".equals(Type) ? 1 : 2);
            map.put("lastTime", dateFormat.format(date) + ":00");
            map.put("contactType", 1);
            dao.postObj("/rs/customer/updateLastTime", map);
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    /**
     * Once the wheel stops, refreshes the picker labels: the selected time in dateFormat2, and the
     * time left until it, with ls[0], ls[1] and ls[2] shown as days, hours and minutes.
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        Date date = new Date(mDialogAll.getmCurrentMillSeconds());
        mDialogAll.setTextViewContent(R.id.time, dateFormat2.format(date));
        long[] ls = PickerConfig.jisuanxiangchashijian(System.currentTimeMillis(),mDialogAll.getmCurrentMillSeconds());
        mDialogAll.setTextViewContent(R.id.tishi, "距离提醒时间还有" + ls[0] + "天" + ls[1] + "小时" + ls[2] + "分钟");
    }

    /**
     * 电话状态监听类
     */
    public class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only ringing and off-hook change isHangUp: ringing sets it to false and off-hook to
            // true. Idle and any other state leave it as it was.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: // 来电响铃
                    isHangUp = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 电话被接听
                    isHangUp = true;
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

}
