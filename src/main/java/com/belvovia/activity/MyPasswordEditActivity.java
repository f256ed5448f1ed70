/*
 * Lets a signed-in user change their password. The save button runs local checks on the old, new
 * and confirmation fields, and only if all pass sends the old and new password through a UserDAO
 * that reports back to this activity. When the reply for the password-edit path arrives, uid and
 * sid are blanked both in Session and in the "userInfo" preferences, the DAO logs out and the
 * login screen is opened. The DAO is created on first use, and the activity removes itself as its
 * listener in onDestroy.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPasswordEditActivity extends BaseActivity implements BusinessResponse {

    private ImageView back; 		//返回
    private TextView title;  	    //标题

    private Button top_right_button;       //保存按钮

    private EditText old_password, new_password, new_password_again; // 旧密码 新密码 确认密码
    private TextView forget_password; // 忘记密码

    /**
     * Stays null until the first save that passes every check, so onDestroy and OnMessageResponse
     * both test it before use.
     */
    private UserDAO userDao; // 用户dao

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_password_edit);

        //返回
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.password_edit_title);

        //保存
        top_right_button = (Button) findViewById(R.id.pwd_reset);
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception is printed and swallowed, so a failure leaves the screen
                    // unchanged with no message to the user.
                    MyPasswordEditActivity.this.checkPassword(); // 检查密码是否符合规则
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        new_password_again = (EditText) findViewById(R.id.new_password_again);

        forget_password = (TextView) findViewById(R.id.forget_password);
        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPasswordEditActivity.this, MyPasswordForgetActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The checks run in a fixed order, and the first failure shows one toast and stops. For
     * example, old "abc123" and new "abc12" pass the empty and same checks but fail the
     * six-character minimum. Fields are trimmed first, so spaces alone count as empty. The
     * confirmation is only compared for equality; an empty one always fails that comparison,
     * because the new password is at least six characters by then.
     */
    private void checkPassword() {
        try {
            String oldpwd = old_password.getText().toString().trim();
            String newpwd = new_password.getText().toString().trim();
            String newpwd_again = new_password_again.getText().toString().trim();

            if (oldpwd.length() < 1 || newpwd.length() < 1) {
                Util.showToastView(MyPasswordEditActivity.this, R.string.password_can_not_empty);
                return;
            }
            if (oldpwd.equals(newpwd)) {
                Util.showToastView(MyPasswordEditActivity.this, R.string.password_can_not_same);
                return;
            }
            if (newpwd.length() < 6) {
                Util.showToastView(MyPasswordEditActivity.this, R.string.new_password_length);
                return;
            }
            if (!newpwd.equals(newpwd_again)) {
                Util.showToastView(MyPasswordEditActivity.this, R.string.new_password_not_same);
                return;
            }

            // 调用修改密码接口
            if (userDao == null) {
                userDao = new UserDAO(MyPasswordEditActivity.this);
                userDao.addResponseListener(MyPasswordEditActivity.this);
            }
            userDao.editPassword(oldpwd, newpwd);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only replies whose URL ends with the password-edit path are handled, and all others are
     * ignored. Neither jo nor status is read, so reaching this branch is treated as success.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // 修改密码成功处理
        if (url.endsWith("/rs/user/pwd/edit")) {
            Util.showToastView(MyPasswordEditActivity.this, R.string.password_edit_success);
            // 密码修改成功后,跳转登录页面
            Intent intent = new Intent(MyPasswordEditActivity.this, LoginActivity.class);
            intent.putExtra("isupdatepwd", true);
            SharedPreferences sharedatas = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            //修改密码后重置sid和uid 跳转到我的首页时显示未登录
            Session.getInstance();
            Session.uid = "";
            Session.sid = "";
            // Each put uses its own editor and commit, so the two values are written
            // synchronously, one after the other.
            sharedatas.edit().putString("uid", "").commit();
            sharedatas.edit().putString("sid", "").commit();
            Util.ismyIndex = true;
            if (null != userDao) {
                userDao.logout();
            }
            // The result code is set before finish(), so a caller that started this activity for a
            // result receives it. The same intent, carrying isupdatepwd=true, also starts
            // LoginActivity.
            setResult(1001011, intent);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if a DAO was ever created.
        if (null != userDao)
            userDao.removeResponseListener(this);
    }
}
