/*
 * Shows a screen for booking an apartment viewing: it loads the apartment's details, collects
 * name, phone, sex, viewing time and a remark, and sends them as a reservation. The
 * `appointmentDao` does the network work and reports back through `ZhiYOnMessageResponse`, which
 * picks an action by the request URL's suffix. `onResume` asks the dao for the apartment data each
 * time the screen comes forward, and the detail reply fills the header through `setData`. The sex
 * switch, the date picker and the remark watcher store their input in fields and views, and
 * `dataComit` checks it and then builds the request.
 */
package com.veltetia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.veltetia.Util.MyUtils;
import com.veltetia.dao.AppointmentDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.SigningBean;
import com.veltetia.view.SlipButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointLookActivity extends BaseActivity implements VelteTiaBusinessResponse, View.OnClickListener {

    private ImageView realty_photo;
    private TextView text_name;
    private TextView recommend_info;
    private TextView view_address;
    private TextView housing_item_price;
    private LinearLayout layout_look_date;
    private TextView text_look_date;
    private EditText edti_remark;
    private TextView remark_num;
    private ImageView iamg_;
    private TextView titel;
    /**
     * Assigned in `findView`, so `setListener` must run after it or the listener would be
     * registered on null.
     */
    private SlipButton choose = null;
    private TextView btn;
    private EditText tel;
    private EditText name;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds "2" while the switch is checked and "1" while it is not; the default matches the
     * `setCheck(true)` in `findView`.
     */
    private String sex = "2";
    private AppointmentDao appointmentDao;
    private SigningBean signingBean;
    private Gson gson = new Gson();

    private String token;
    /**
     * Apartment id passed in the starting Intent under "id"; it is used both to fetch details and
     * as `apartmentId` in the reservation.
     */
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointlook);
        Util.activities.add(this);
        token = MyUtils.getToken(this);
        id = getIntent().getStringExtra("id");
        // Views are looked up first, because `setListener` reaches `choose` through the field that
        // `findView` fills.
        findView();
        setListener();
        // The dao is created in `onCreate`, which always runs before `onResume`, so the `getdata`
        // call there finds it non-null.
        if (appointmentDao == null) {
            appointmentDao = new AppointmentDao(this);
            appointmentDao.addResponseListener(this);
        }

    }

    private void setListener() {
        choose.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    sex = "2";
                } else {
                    sex = "1";
                }
            }
        });
    }

    //获取控件
    private void findView() {
        realty_photo = (ImageView) findViewById(R.id.realty_photo);
        text_name = (TextView) findViewById(R.id.name);
        recommend_info = (TextView) findViewById(R.id.recommend_info);
        view_address = (TextView) findViewById(R.id.view_address);
        housing_item_price = (TextView) findViewById(R.id.housing_item_price);
        edti_remark = (EditText) findViewById(R.id.edti_remark);
        remark_num = (TextView) findViewById(R.id.remark_num);
        edti_remark.addTextChangedListener(new TextWatcher() {
            private String inputBeforeText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only insertions of two or more characters are checked, so a single typed
                // character never triggers the test. For example, one emoji outside the basic
                // plane arrives as a surrogate pair with count 2.
                if (count >= 2) {//表情符号的字符长度最小为2
                    CharSequence input = s.subSequence(start, count + start);
                    if (containsEmoji(input.toString())) {
                        Toast.makeText(AppointLookActivity.this, "不支持输入Emoji表情符号",
                                Toast.LENGTH_SHORT).show();
                        // Restores the text saved in `beforeTextChanged`. `setText` re-enters this
                        // watcher with the old text, and that nested call updates the counter, so
                        // the return here skips a second update.
                        edti_remark.setText(inputBeforeText);
                        return;
                    }
                }
                // 此处输入为非表情符号时的处理
                int length = s.length();
                // The counter shows the full current length against 200; for example, 35
                // characters display "35/200". This code does not enforce the limit.
                remark_num.setText(length + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                inputBeforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        layout_look_date = (LinearLayout) findViewById(R.id.layout_look_date);
        layout_look_date.setOnClickListener(this);
        text_look_date = (TextView) findViewById(R.id.text_look_date);
        iamg_ = (ImageView) findViewById(R.id.top_view_back);
        iamg_.setOnClickListener(this);
        titel = (TextView) findViewById(R.id.top_view_text);
        titel.setText("预约看房");
        btn = (TextView) findViewById(R.id.id_btn);
        btn.setOnClickListener(this);
        tel = (EditText) findViewById(R.id.id_edit_tel);
        name = (EditText) findViewById(R.id.id_edit_name);
        choose = (SlipButton) findViewById(R.id.id_switch_sex);
        choose.setCheck(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;

            case R.id.layout_look_date:
                // The picker allows times from now up to 315360000000 ms ahead, which is 3650 ×
                // 86400000 ms. On confirm, the callback writes the formatted time into
                // `text_look_date`, which `dataComit` later requires to be non-empty.
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date date = new Date(millseconds);
                                // Uses `dateFormat`, so the stored text has the form "yyyy-MM-dd
                                // HH:mm:ss", and that string is sent unchanged as
                                // `reservationDate`.
                                text_look_date.setText(dateFormat.format(date));
                                text_look_date.setTextColor(Color.BLACK);
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        // 3650 天
                        .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();

                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            case R.id.id_btn:
                dataComit();
                break;
        }
    }

    public void dataComit() {
        String phone = tel.getText().toString();
        if (name.getText().toString().equals("")) {
            Toast.makeText(this, "姓名必填", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the length is checked: any 11 characters pass and the digits are not validated.
        int i = phone.length();
        if (i != 11) {
            Toast.makeText(this, "手机号不正确", Toast.LENGTH_LONG).show();
            return;
        }
        if (text_look_date.getText().toString().equals("")
                || text_look_date.getText().toString() == null) {
            Toast.makeText(this, "看房时间必选", Toast.LENGTH_LONG).show();
            return;
        }
        // Repeated taps within 1000 ms of the last accepted submit are ignored. Because
        // `lastClick` is set only after validation passes, taps that fail validation always show
        // their toast.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return;
        }
        lastClick = System.currentTimeMillis();
        Gson gson = new Gson();
        // Leaves `sex` as "1" for "1" and turns any other value into "2", so the request carries
        // one of those two codes.
        if ("1".equals(sex)) {
            sex = "1";
        } else {
            sex = "2";
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("apartmentId", id);//公寓id
        // The sex code travels under the `contactCall` key.
        map.put("contactCall", sex);//联系人性别
        map.put("contactName", name.getText().toString());//联系人
        map.put("reservationDate", text_look_date.getText().toString());//时间
        map.put("remarks", edti_remark.getText().toString());//备注
        map.put("phone", tel.getText().toString());//手机号
        // The dao sends the map; the reply arrives in `ZhiYOnMessageResponse` with a URL ending in
        // `/api/aptReservation/aptReservation`.
        appointmentDao.dataComit(map);
    }

    /**
     * Each view is set only when `data` and `list` are non-null and the relevant field is not
     * empty, so missing parts leave the layout's own text in place.
     */
    public void setData(SigningBean signingBean) {
        if (signingBean.data != null && signingBean.data.list != null) {
            MyUtils.setImag(this, signingBean.data.list.url, realty_photo);
        }
        if (signingBean.data != null && signingBean.data.list != null && !"".equals(signingBean.data.list.name)) {
            text_name.setText(signingBean.data.list.name);
        }
        if (signingBean.data != null && signingBean.data.list != null && !"".equals(signingBean.data.list.floor)) {
            // Joins area and floor with a bar; for example, area "80" and floor "5" display as
            // "80|5".
            recommend_info.setText(signingBean.data.list.area + "|" + signingBean.data.list.floor);
        }
        if (signingBean.data != null && signingBean.data.list != null && !"".equals(signingBean.data.list.rentType)) {
            housing_item_price.setText(signingBean.data.list.rentType);
        }
        // The rent price goes into the view named `view_address` with a yuan sign prefix. It
        // requires `moneyList` to be non-null and reuses the floor check.
        if (signingBean.data != null && signingBean.data.list != null && signingBean.data.list.moneyList != null && !"".equals(signingBean.data.list.floor)) {
            view_address.setText("￥" + signingBean.data.list.moneyList.rentPrice);
        }
    }
    /**
     * Timestamp of the last accepted submit, read and written only in `dataComit`; starting at 0
     * lets the first submit through.
     */
    private long lastClick = 0;

    /**
     * On a message with `what == 0`, copies the "date" string from its Bundle into the
     * viewing-time field.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle data = msg.getData();
                String date = data.getString("date");
                text_look_date.setText(date);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests the apartment details on every resume, so the header is refreshed each time
        // the screen returns to the front.
        appointmentDao.getdata(id);
    }


    /**
     * 检测是否有emoji表情
     */
    public boolean containsEmoji(String source) {
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            // Returns true on the first character outside the accepted set. That includes any
            // surrogate half (0xD800–0xDFFF) and control characters other than NUL, tab, LF and
            // CR.
            if (!isEmojiCharacter(codePoint)) {
                //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     */
    private boolean isEmojiCharacter(char codePoint) {
        // Returns true for NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD; a `char` never exceeds
        // 0xFFFF, so the last range does not match.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }


    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo)
            throws JSONException {
        // Replies are routed by URL suffix: details fill the header from the bean the dao holds, a
        // reservation reply confirms and closes the screen, and a login reply re-runs the resume
        // logic.
        if (url.endsWith("/api/AptOrderApi/selectOrderData")) {
            setData(appointmentDao.signingBean);
        } else if (url.endsWith("/api/aptReservation/aptReservation")) {
            Toast.makeText(AppointLookActivity.this, "提交成功", Toast.LENGTH_LONG).show();
            finish();
        } else if (url.endsWith("/api/telsaVanApi/login")) {
            // Calling `onResume` directly reissues `getdata(id)`, so the details are fetched again
            // after a login completes.
            onResume();
        }
    }
}
