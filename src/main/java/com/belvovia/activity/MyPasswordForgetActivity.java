/*
 * Resets a forgotten password using a phone number and an SMS code. The send button validates the
 * phone field, asks a lazily created UserDAO for a code and starts a 60-second countdown that
 * locks the button and shows the remaining seconds. The reset button checks that both fields are
 * non-empty and sends them through the same DAO. Replies come back through OnMessageResponse and
 * are told apart by URL suffix: the code reply only shows a toast, while the reset reply logs out
 * and clears session ids, the taxi token and the current passenger before opening the login
 * screen. The DAO listener and the timer are both released in onDestroy.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.belvovia.taxi.entity.Passenger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPasswordForgetActivity extends BaseActivity implements BusinessResponse{
    private ImageView back; //返回
    private TextView title; //标题

    private EditText phone_number,msg_code; // 手机号码 验证码
    private TextView send_msg_code,pwd_reset; // 获取验证码 重置密码

    /**
     * Shared by getMsgCode and resetPassword. Whichever runs first creates it and registers this
     * activity, so replies to either request arrive in OnMessageResponse.
     */
    private UserDAO userDao; // 用户dao

    private TimeCount time; //获取验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_my_password_forget);
        // A total of 60000 ms with 1000 ms ticks gives the 60-second countdown. One timer is
        // created here and started again on each code request.
        time = new TimeCount(60000, 1000);
        //返回
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        //标题
        title = (TextView) findViewById(R.id.top_view_text);
        title.setVisibility(View.VISIBLE);
        title.setText("重置登录密码");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msg_code = (EditText) findViewById(R.id.msg_code);
        phone_number = (EditText) findViewById(R.id.phone_number);
        send_msg_code = (TextView) findViewById(R.id.send_msg_code);
        pwd_reset = (TextView) findViewById(R.id.pwd_reset);

        // Only the phone field refreshes the reset button's look; the code field's watcher below
        // has empty bodies, so typing a code alone never calls btnstatus.
        phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnstatus();
            }
        });

        msg_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        send_msg_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyPasswordForgetActivity.this.getMsgCode(); // 获取短信验证码
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pwd_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyPasswordForgetActivity.this.resetPassword(); // 重置登录密码
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only length is checked: empty input gets one toast and fewer than 11 characters gets
     * another. A 10-character entry is rejected, while any entry of 11 or more characters passes,
     * digits or not.
     */
    private void getMsgCode(){
        String phone_num =  phone_number.getText().toString().trim();
        if(phone_num.length()<1){
            Util.showToastView(MyPasswordForgetActivity.this, R.string.phone_number_can_not_empty);
            return;
        }
        if(phone_num.length()<11){
            Util.showToastView(MyPasswordForgetActivity.this, R.string.phone_number_can_not_format);
            return;
        }
        //获取短信验证码接口掉用
        if (userDao == null) {
            userDao = new UserDAO(MyPasswordForgetActivity.this);
            userDao.addResponseListener(MyPasswordForgetActivity.this);
        }
        // The timer is passed to the DAO and then started at once, without waiting for the reply,
        // so the send button locks as soon as a request goes out.
        userDao.getForgetMsgCode(phone_num,time);
        time.start();
    }

    /**
     * Requires only that both trimmed fields are non-empty; the 11-character phone rule from
     * getMsgCode is not applied here.
     */
    private void resetPassword(){
        String phone_num =  phone_number.getText().toString().trim();
        String msg = msg_code.getText().toString().trim();

        if(phone_num.length()<1){
            Util.showToastView(MyPasswordForgetActivity.this, R.string.phone_number_can_not_empty);
            return;
        }
        if(msg.length()<1){
            Util.showToastView(MyPasswordForgetActivity.this, R.string.msg_code_can_not_empty);
            return;
        }

        if (userDao == null) {
            userDao = new UserDAO(MyPasswordForgetActivity.this);
            userDao.addResponseListener(MyPasswordForgetActivity.this);
        }
        userDao.resetPassword(phone_num,msg);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Neither jo nor status is read, so any reply on the reset path is treated as a successful
        // reset.
        if(url.endsWith("/rs/user/forget/reset")){
            Util.showToastView(MyPasswordForgetActivity.this,  R.string.password_reset_success);
            // Result code 2 with an empty intent is set before finish(), so a caller that started
            // this activity for a result receives it.
            setResult(2,new Intent());
            // 密码修改成功后,跳转登录页面
            if (null != userDao) {
                userDao.logout();
            }
            SharedPreferences sharedatas = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            //修改密码后重置sid和uid 跳转到我的首页时显示未登录
            Session.getInstance();
            Session.uid = "";
            Session.sid = "";
            sharedatas.edit().putString("uid", "").commit();
            sharedatas.edit().putString("sid", "").commit();
            // Commits a fresh editor with no changes; the two writes above were already committed.
            sharedatas.edit().commit();
            // The taxi token lives in the default preferences rather than in "userInfo", so it is
            // cleared separately.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("taxiToken","").commit();
            BelvoviaApp app = (BelvoviaApp) getApplication();
            // Replaces the app-wide current passenger with a new, empty Passenger.
            app.SetCurPassenger(new Passenger()); // 设置当前登录的乘客
            Util.ismyIndex = true;
            startActivity(new Intent(MyPasswordForgetActivity.this, LoginActivity.class));
            finish();
            // Called right after finish() so that the push-up animations replace the default
            // transition to the login screen.
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }else if(url.endsWith("/rs/user/forget/checkcode")){
            Util.showToastView(MyPasswordForgetActivity.this, R.string.get_msg_code_ok);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != userDao)
            userDao.removeResponseListener(this);
        // Cancelling stops further ticks from changing send_msg_code after the activity is
        // destroyed.
        if(time!=null)
            time.cancel();
    }

    /*
     * 倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the label and clickability once the 60 seconds have run out.
         */
        @Override
        public void onFinish() {// 计时完毕
            send_msg_code.setText("重新获取");
            send_msg_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Applied on every tick, which keeps the button locked for the whole countdown;
            // getMsgCode itself never disables it.
            send_msg_code.setClickable(false);//防止重复点击
            // Integer division truncates, so 59400 ms left is shown as 59.
            send_msg_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * The grey style applies only when both fields are empty; as soon as either has text, the blue
     * background and white text are used. Only the phone watcher calls this, so the look is
     * refreshed only when the phone number changes.
     */
    public void btnstatus(){
        if ("".equals(phone_number.getText().toString()) && "".equals(msg_code.getText().toString())){
            pwd_reset.setBackgroundResource(R.drawable.huiseyuanjiaof2);
            pwd_reset.setTextColor(Color.LTGRAY);
        }else {
            pwd_reset.setBackgroundResource(R.drawable.lanseyuanjiao);
            pwd_reset.setTextColor(Color.WHITE);
        }
    }
}
