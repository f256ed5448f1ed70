/*
 * Lets a manager change the account password and then sends them back to the login screen. Tapping
 * the reset text runs checkPassword, which validates the three fields locally and only then asks
 * ManagerUserDAO to call editPassword. The DAO is created, and this activity registered as its
 * listener, on the first submit that passes validation. The reply for the pwd/edit path reaches
 * OnMessageResponse, which starts LoginActivity, logs the DAO's user out and closes this screen.
 * onDestroy unregisters the listener only if a DAO was ever made.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyPasswordForgetActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerUserPasswordEditActivity extends ManagerBaseActivity implements
		BusinessResponse {
	private ImageView back;
	private TextView title;
	private TextView top_right_text;
	private EditText old_password, new_password, new_password_again;

	private ManagerUserDAO userDao;
	private LinearLayout top_right_button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_user_password_edit);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.manager_password_edit_title);
		
		top_right_text = (TextView) findViewById(R.id.pwd_reset);
		top_right_text.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					checkPassword();
				} catch (Exception e){
					e.printStackTrace();
				}
			}});

		old_password = (EditText) findViewById(R.id.old_password);
		new_password = (EditText) findViewById(R.id.new_password);
		new_password_again = (EditText) findViewById(R.id.new_password_again);
		
		findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent it=new Intent(ManagerUserPasswordEditActivity.this, MyPasswordForgetActivity.class);
				startActivity(it);
			}
		});
	}

	/**
	 * 提交密码
	 */
	private void checkPassword() {
		try {
			// All three inputs are trimmed, so surrounding spaces neither count toward the length
			// nor affect the comparisons.
			String oldPwd = old_password.getText().toString().trim();
			String newPwd = new_password.getText().toString().trim();
			String newPwdAgain = new_password_again.getText().toString().trim();
			// The checks run in a fixed order and stop at the first failure, each showing its own
			// toast: empty old or new password, new same as old, new shorter than 6, then
			// confirmation mismatch. For example, an old password of "abc123" with a new one of
			// "abc12" fails the length check before the confirmation is looked at, and an empty
			// confirmation is caught only by the last check.
			if (oldPwd.length() < 1 || newPwd.length() < 1) {
				ManagerUtil.showToastView(this, R.string.manager_password_can_not_empty);
				return;
			}
			if (oldPwd.equals(newPwd)) {
				ManagerUtil.showToastView(this, R.string.manager_password_can_not_same);
				return;
			}
			if(newPwd.length()<6){
				ManagerUtil.showToastView(this, R.string.manager_new_password_length);
				return;
			}
			if (!newPwd.equals(newPwdAgain)) {
				ManagerUtil.showToastView(this, R.string.manager_new_password_not_same);
				return;
			}
			if (userDao == null) {
				userDao = new ManagerUserDAO(this);
				userDao.addResponseListener(this);
			}
			userDao.editPassword(oldPwd, newPwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The success toast is shown for any reply routed here for this path; the code does not
		// read jo or status.
		if (url.endsWith("/rs/manager/pwd/edit")) {
			ManagerUtil.showToastView(this, R.string.manager_password_edit_success);
			// The intent carries isupdatepwd=true and is both set as the result, with code
			// 1001011, and started directly, all before the DAO logout and finish.
			Intent intent=new Intent(ManagerUserPasswordEditActivity.this, LoginActivity.class);
			Util.ismyIndex=true;
			intent.putExtra("isupdatepwd", true);
			setResult(1001011, intent);
			startActivity(intent);
			if(userDao != null){userDao.logout();}
			finish();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (userDao != null) {
			userDao.removeResponseListener(this);
		}
	}
	
}
