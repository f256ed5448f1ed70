/*
 * Collects a trip request (destination, participant count, expected date, free-text idea, name and
 * phone), validates it field by field and sends it through TripDao. onCreate registers the
 * activity as the DAO's response listener before initView wires the back button, the date-picker
 * row and the commit button. When the reply for the save endpoint arrives, OnMessageResponse
 * closes the screen.
 */
package com.belvovia.activity.trip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.dao.TripDao;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPersionalActivity extends BaseActivity implements BusinessResponse {
    private LinearLayout timestart;
    private LinearLayout timeEnd;
    private TextView timetartTxt;
    private TextView timeEndtxt;
    private ImageView top_view_back;
    private TextView top_view_text;
    private TextView commit;

    private EditText postion;
    private EditText num;
    private EditText remark;
    private EditText name;
    private EditText phone;
    private EditText msgcode;

    private String place;
    private String joinNumber;
    private String expectedTime;
    private String idea;
    private String cusname;
    private String cusphone;
    /**
     * The same pattern formats the shown date and parses it back to seed the picker, and submit
     * appends " 00:00:00" to the shown text, so it must stay a date-only pattern.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private TripDao tripDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addpesional_activity);
        tripDao = new TripDao(this);
        // Registering before any request is what routes the save reply to OnMessageResponse below.
        tripDao.addResponseListener(this);
        initView();
    }

    private void initView(){
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text.setText("专属定制方案");

        postion = (EditText) findViewById(R.id.postion);
        timetartTxt = (TextView) findViewById(R.id.timetartTxt);
        timestart = (LinearLayout)findViewById(R.id.timestart);
        timeEndtxt = (TextView) findViewById(R.id.timeEndtxt);
        timeEnd = (LinearLayout)findViewById(R.id.timeEnd);

        timestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar c = Calendar.getInstance();
                    // Each tap first overwrites the text with today's date, so a date picked
                    // earlier is replaced at once and the picker always opens on today.
                    timetartTxt.setText(dateFormat.format(c.getTime()));
                    new TimePickerDialog.Builder()
                            .setCallBack(new OnDateSetListener() {
                                @Override
                                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                    // Only year, month and day survive formatting; any time part
                                    // in millseconds is dropped.
                                    Date date = new Date(millseconds);
                                    timetartTxt.setText(dateFormat.format(date));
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
                            .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                            .setCurrentMillseconds(dateFormat.parse(timetartTxt.getText().toString()).getTime())
                            .setThemeColor(getResources().getColor(R.color.white))
                            .setType(Type.YEAR_MONTH_DAY)
                            .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                            .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                            .setWheelItemTextSize(12)
                            .build()
                            .show(getSupportFragmentManager(), "all");
                } catch (Exception e) {
                    // A parse or picker failure is only logged, so the row simply shows today's
                    // date with no picker.
                    e.printStackTrace();
                }
            }
        });

        num = (EditText) findViewById(R.id.num);
        remark = (EditText) findViewById(R.id.remark);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        msgcode = (EditText) findViewById(R.id.msgcode);
        commit = (TextView) findViewById(R.id.commit);

        passemoji(postion, 20);
        passemoji(phone, 11);
        passemoji(name, 20);
        passemoji(remark, 150);

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });
    }
    /**
     * Checks run in a fixed order and the first failure shows one toast and returns, so only one
     * problem is reported per tap and no request is sent.
     */
    private void submit(){
        place = postion.getText().toString().trim();
        if(TextUtils.isEmpty(place)){
            Toast.makeText(this,"请输入您的目的地",Toast.LENGTH_SHORT).show();
            return;
        }
        joinNumber = num.getText().toString().trim();
        if(TextUtils.isEmpty(joinNumber)){
            Toast.makeText(this,"请输入参与人数",Toast.LENGTH_SHORT).show();
            return;
        }
        expectedTime = timetartTxt.getText().toString().trim();
        if(TextUtils.isEmpty(expectedTime)){
            Toast.makeText(this,"请选择您的预期时间",Toast.LENGTH_SHORT).show();
            return;
        }
        idea = remark.getText().toString().trim();
        if(TextUtils.isEmpty(idea)){
            Toast.makeText(this,"请简单说一下您的想法",Toast.LENGTH_SHORT).show();
            return;
        }
        cusname = name.getText().toString().trim();
        if(TextUtils.isEmpty(cusname)){
            Toast.makeText(this,"请输入您的姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        cusphone = phone.getText().toString().trim();
        if(TextUtils.isEmpty(cusphone)){
            Toast.makeText(this,"请输入您的联系方式",Toast.LENGTH_SHORT).show();
            return;
        }
        // The length must be exactly 11 characters: a 10- or 12-character entry is rejected, but
        // the characters themselves are not checked.
        if(cusphone.length()<11||cusphone.length()>11){
            Toast.makeText(this,"请输入正确的联系方式",Toast.LENGTH_SHORT).show();
            return;
        }

        // The day is sent with a midnight time appended, so a chosen day D goes out as "D
        // 00:00:00"; the argument order is name, phone, time, count, idea, place.
        tripDao.addpersional(cusname,cusphone,expectedTime+" 00:00:00",joinNumber,idea,place);

    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the save endpoint's reply is handled, and neither jo nor status is inspected, so
        // any reply for that URL closes the screen.
        if(url.endsWith("/rs/sojournExclusivePlan/saveSojournExclusivePlan.jhtml")){
           finish();
        }
    }
}
