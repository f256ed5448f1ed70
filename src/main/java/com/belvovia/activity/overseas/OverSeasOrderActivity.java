/*
 * Booking screen for an appointment. The user picks a date plus start and end times through wheel
 * dialogs, fills in remark, name, phone and an SMS code, and submits an Order through OverSeasDao.
 * Both OverSeasDao and the lazily created UserDAO report back to OnMessageResponse, which tells
 * the SMS-code reply apart by its URL suffix and treats every other reply as the order result. A
 * free order closes the screen; otherwise a WeChat PayReq is built from the DAO's payment data.
 * When the screen resumes, the static suss flag decides whether to jump to PlanOrderActivity.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.PlanOrderActivity;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Status;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.overseas.Order;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  预约页
 */
public class OverSeasOrderActivity extends BaseActivity implements BusinessResponse{
    private ImageView top_view_back;
    private TextView top_view_text;
    private UserDAO userDao;
    private LinearLayout endTimeLayout;
    private EditText remark, name, phone,msgcode;
    private TextView dateTxt, endTimeTxt, startTimeTxt, getcode, commit;
    private LinearLayout dateLayout, startTimeLayout;
    private DateFormat dateFormat;
    private OverSeasDao overSeasDao;
    /**
     * Checked and reset in onResume. Being static, its value is shared with any code that can
     * reach this class, and it outlives this activity instance.
     */
    public static boolean suss=false;
    /**
     * Receives the payment's sn in pay() just before the payment request is sent. Being static, it
     * can still be read after this activity has finished.
     */
    public static String sn;
    /**
     * One instance is reused for every SMS request. Calling start() again restarts the same
     * 60-second countdown rather than creating a second timer.
     */
    private TimeCount time;//短信倒计时
    private IWXAPI wxApi;//微信支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API object is created and registered before any layout work, so pay() can
        // call sendReq on it at any later point in the activity's life.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Full-precision formatter used only by the date picker. Formatting and then parsing the
        // current time through it drops milliseconds, so 12:00:00.750 becomes 12:00:00.000.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        overSeasDao=new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        // Counts down 60000 ms with a tick every 1000 ms. That is roughly 60 ticks, each of which
        // rewrites the getcode label.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        setContentView(R.layout.overseas_order_activity);
        initView();
        addonClick();
    }

    private void initView() {
        endTimeLayout = (LinearLayout) findViewById(R.id.timeee);
        endTimeTxt = (TextView) findViewById(R.id.timeddd);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("我要预约");
        dateTxt = (TextView) findViewById(R.id.timetartTxt);
        dateLayout = (LinearLayout) findViewById(R.id.timestart);
        startTimeTxt = (TextView) findViewById(R.id.timeEndtxt);
        startTimeLayout = (LinearLayout) findViewById(R.id.timeEnd);
        remark = (EditText) findViewById(R.id.remark);
        passemoji(remark, 100);
        name = (EditText) findViewById(R.id.name);
        passemoji(name,50 );
        phone = (EditText) findViewById(R.id.phone);
        getcode = (TextView) findViewById(R.id.getcode);
        msgcode=(EditText)findViewById(R.id.msgcode);
        passemoji(msgcode, 20);
        commit = (TextView) findViewById(R.id.commit);
        // addonClick later sets a listener on getcode again, and the later one replaces this one.
        // Both listeners call getMsgCode, so the behaviour is the same either way.
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode();
            }
        });
    }

    /**
     * 短信验证码
     */
    private void getMsgCode() {
        String sPhoneNum  = phone.getText().toString().trim();
        // The number is trimmed first, so input made only of spaces counts as empty and gets the
        // "cannot be empty" toast, not the format toast.
        if(sPhoneNum.length()<1) {
            Util.showToastView(OverSeasOrderActivity.this,R.string.phone_number_can_not_empty);
            return;
        }

        // Format is checked only after the empty check, so each invalid input produces exactly one
        // toast.
        if(!Util.isMobileNO(sPhoneNum)) {
            Util.showToastView(OverSeasOrderActivity.this,R.string.phone_number_can_not_format);
            return;
        }
        // UserDAO is built on the first code request only, and this activity registers as its
        // listener. Its reply therefore also arrives in OnMessageResponse.
        if(userDao==null) {
            userDao = new UserDAO(OverSeasOrderActivity.this);
            userDao.addResponseListener(this);
        }
        userDao.getWXRegisterMsgCode(sPhoneNum,time);
        // The countdown starts as soon as the request is issued, without waiting for the server's
        // reply. The button is locked even if sending later fails.
        time.start();//开始计时
    }



    private void addonClick() {
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              submit();
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar calendar = Calendar.getInstance();

                    // The date picker allows from now up to now + 315360000000 ms. That equals
                    // 3650 days × 86400000 ms, about ten years. It opens on the current time with
                    // milliseconds truncated.
                    new TimePickerDialog.Builder()
                            .setCallBack(new OnDateSetListener() {
                                @Override
                                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                    // Only the yyyy-MM-dd part of the chosen instant is kept. That
                                    // text is what submit() later sends as the order date.
                                    Date mydate = new Date(millseconds);//毫秒数
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                    String timeText = format.format(mydate);
                                    dateTxt.setText(timeText);


                                }
                            })
                            .setCancelStringId("取消")
                            .setSureStringId("确认")
                            .setTitleStringId("时间选择器")
                            .setYearText("年")
                            .setMonthText("月")
                            .setDayText("日")

                            .setCyclic(false)
                            .setMinMillseconds(System.currentTimeMillis())
                            .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)//最多可选10年后
                            .setCurrentMillseconds(dateFormat.parse(dateFormat.format(calendar.getTime())).getTime())//设置当前日期
                            .setThemeColor(getResources().getColor(R.color.white))
                            .setType(Type.YEAR_MONTH_DAY)
                            .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                            .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                            .setWheelItemTextSize(12)
                            .build()
                            .show(getSupportFragmentManager(), "all");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar calendar1 = Calendar.getInstance();
                    // Only hours and minutes are shown in this picker. The ±315360000000 ms bounds
                    // and the starting value therefore only affect the hidden date part.
                    new TimePickerDialog.Builder()
                            .setCallBack(new OnDateSetListener() {
                                @Override
                                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                    // Formats as zero-padded HH:mm, for example 09:05. That fixed
                                    // width is what lets submit() compare start and end times as
                                    // plain strings.
                                    Date mydate = new Date(millseconds);
                                    SimpleDateFormat timedate = new SimpleDateFormat("HH:mm");
                                    String timetext = timedate.format(mydate);
                                    startTimeTxt.setText(timetext);

                                }
                            })
                            .setCancelStringId("取消")
                            .setSureStringId("确认")
                            .setTitleStringId("时间选择器")
                            .setHourText("时")
                            .setMinuteText("分")
                            .setCyclic(false)
                            .setMinMillseconds(System.currentTimeMillis() - 315360000000L)
                            .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                            .setCurrentMillseconds(System.currentTimeMillis() + 315360000000L)
                            .setThemeColor(getResources().getColor(R.color.white))
                            .setType(Type.HOURS_MINS)
                            .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                            .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                            .setWheelItemTextSize(12)
                            .build()
                            .show(getSupportFragmentManager(), "all");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar calendar2 = Calendar.getInstance();
                    // This picker matches the start-time picker, and its result fills endTimeTxt, the
                    // end time.
                    new TimePickerDialog.Builder()
                            .setCallBack(new OnDateSetListener() {
                                @Override
                                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

                                    // Same HH:mm format as the start time, so the two strings in
                                    // endTimeTxt and startTimeTxt have equal length and compare
                                    // lexically in time order.
                                    Date mydateFf = new Date(millseconds);
                                    SimpleDateFormat timedateFf = new SimpleDateFormat("HH:mm");
                                    String timetextFf = timedateFf.format(mydateFf);
                                    endTimeTxt.setText(timetextFf);
                                }
                            })
                            .setCancelStringId("取消")
                            .setSureStringId("确认")
                            .setTitleStringId("时间选择器")
                            .setHourText("时")
                            .setMinuteText("分")
                            .setCyclic(false)
                            .setMinMillseconds(System.currentTimeMillis() - 315360000000L)
                            .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                            .setCurrentMillseconds(System.currentTimeMillis() + 315360000000L)
                            .setThemeColor(getResources().getColor(R.color.white))
                            .setType(Type.HOURS_MINS)
                            .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                            .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                            .setWheelItemTextSize(12)
                            .build()
                            .show(getSupportFragmentManager(), "all");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // This replaces the getcode listener set in initView with one that does the same thing,
        // calling getMsgCode.
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode();
            }
        });
    }

    //提交
    private void submit() {
       try {
           // The fields are checked in on-screen order and the first failure returns with its own
           // toast. Nothing is sent until every check passes.
           if (dateTxt.getText().toString().trim().length() == 0) {
               Util.showToastView(this, "预约日期不能为空");
               return;
           }
           if (startTimeTxt.getText().toString().trim().length() == 0) {
               Util.showToastView(this, "预约开始时间不能为空");
               return;
           }
           if (endTimeTxt.getText().toString().trim().length() == 0) {
               Util.showToastView(this, "预约结束时间不能为空");
               return;
           }
           // A lexical comparison of fixed-width HH:mm strings follows clock order. "09:30"
           // against "10:00" is negative and passes, while "10:00" against "09:30" is rejected.
           // Equal times give 0 and are accepted.
           if (Integer.valueOf(startTimeTxt.getText().toString().trim().compareTo(endTimeTxt.getText().toString().trim()))> 0) {
               Util.showToastView(this, "结束时间要大于开始时间");
               return;
           }
           String mRemark = remark.getText().toString().trim();
           if (TextUtil.isEmpty(mRemark)) {
               Toast.makeText(this, "请输入备注信息", Toast.LENGTH_SHORT).show();
               return;
           }
           String mName = name.getText().toString().trim();
           if (TextUtil.isEmpty(mName)) {
               Toast.makeText(this, "请输入预约人姓名", Toast.LENGTH_SHORT).show();
               return;
           }
           String mMobile = phone.getText().toString().trim();
           if (TextUtil.isEmpty(mMobile)) {
               Toast.makeText(this, "请输入预约人手机号码", Toast.LENGTH_SHORT).show();
               return;
           }
           if(TextUtil.isEmpty(msgcode.getText().toString().trim())){
               Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
               return;
           }

           // The order is assembled only after every field is non-empty. The SMS code is sent as
           // typed; no check against the server happens here.
           Order mOrder = new Order();
           mOrder.name = mName;
           mOrder.mobile = mMobile;
           mOrder.type = "1";
           // The id comes from the launching Intent's extras. If the caller did not supply "id",
           // this field stays null.
           mOrder.abroadDynatownId = getIntent().getStringExtra("id");
           mOrder.remark = mRemark;
           mOrder.date = dateTxt.getText().toString().trim();
           // Start and end are joined with a hyphen, for example "09:00-11:30".
           mOrder.time = startTimeTxt.getText().toString().trim()+"-"+endTimeTxt.getText().toString().trim();
           mOrder.smsCode = msgcode.getText().toString().trim();
           // The result comes back asynchronously through OnMessageResponse, not as a return value
           // here.
           overSeasDao.serOrder(mOrder);

       }catch (Exception e){
           // Any runtime exception in the checks or in building the order is logged with its
           // message only. No toast is shown to the user.
           Log.e("Oversearsorder",e.getMessage());
       }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are routed by URL suffix. Only the WeChat mobile-code endpoint counts as the SMS
        // reply; every other URL is handled as the booking result.
        if(url.endsWith("/rs/user/getWeixiMobileCode")) {
            Status.fromJson(jo.optJSONObject("status"));
            // succeed == 1 means the code was sent. Any other value shows the server's error_desc
            // text as a toast.
            Status result = Status.fromJson(jo.optJSONObject("status"));

            if (result.succeed == 1) {
                Util.showToastView(OverSeasOrderActivity.this, "短信发送成功，请查收短信");
            } else {
                Util.showToastView(OverSeasOrderActivity.this, result.error_desc);
            }
        }else {
            // isFree is read from the DAO after the order reply arrives. If true, the booking is
            // complete and the screen closes; otherwise payment is started.
            if(overSeasDao.isFree){
                Util.showToastView(OverSeasOrderActivity.this, "提交预约申请成功");
                finish();
            }else {
                pay();
            }
        }
    }

    /**
     * 调用微信支付
     */
    private void pay() {
        // If the DAO produced no payment data, the method returns silently. No toast appears and
        // the screen stays open.
        if (overSeasDao.weiXinPayment == null) {
            return;
        }
        WeiXinPayment weiXinPayment = overSeasDao.weiXinPayment;

        PayReq req = new PayReq();
          // The payment's sn is stored in the static field before the request is sent, so it is
          // available after the app switches away to pay.
          sn =weiXinPayment.getSn();
        req.appId = weiXinPayment.getAppId();
        req.partnerId = weiXinPayment.getPartnerId();
        req.prepayId = weiXinPayment.getPrepayId();
        req.nonceStr = weiXinPayment.getNonceStr();
        req.timeStamp = weiXinPayment.getTimeStamp();
        req.packageValue = weiXinPayment.getPackageInfo();
        req.sign = weiXinPayment.getSign();

        // The shared Util.isoverseas flag is set before sendReq. That way it is already in place
        // whenever the payment result is handled.
        Util.isoverseas=true;
        wxApi.sendReq(req);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before navigating, so a later resume does not open PlanOrderActivity
        // a second time. This screen then finishes.
        if(suss) {
            suss=false;
            startActivity(new Intent(this, PlanOrderActivity.class));
            finish();
        }

    }

    /**
     * An inner class, so it can reach getcode directly. It keeps the code button locked and
     * labelled with the seconds left until the countdown ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Clickability is restored here, once the full 60 seconds have passed.
            getcode.setText("重新获取");
            getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is disabled on every tick rather than once at start. The label shows
            // whole seconds, so 59000 ms left displays as 59秒.
            getcode.setClickable(false);
            getcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
