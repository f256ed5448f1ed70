/*
 * A form for changing the operating administrator, taking a name, a phone number and an SMS code.
 * The get-code button starts a 60-second countdown and asks CompanyDao to send a code to the
 * phone. Submit checks that all three fields are non-empty and calls checkphone. OnMessageResponse
 * then chains the steps: the checkName reply triggers editadmin, and the getEditAdmin reply logs
 * the user out, sets result 1234 and closes the screen. The countdown is cancelled in onDestroy.
 */
package com.belvovia.activity.company;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.databinding.ChangeCompanyMannagerActivityBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCompanyManagerActivity extends BaseActivity implements
		BusinessResponse {
	private ChangeCompanyMannagerActivityBinding dataBinding;
	CompanyDao companyDao;
    ManagerUserDAO userDAO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 60000 ms in total, with ticks every 1000 ms, so the button shows the whole seconds left
		// until onFinish restores it.
		time = new TimeCount(60000, 1000);
		companyDao = new CompanyDao(this);
		companyDao.addResponseListener(this);
		userDAO = new ManagerUserDAO(this);
		dataBinding = DataBindingUtil.setContentView(this,
				R.layout.change_company_mannager_activity);
		dataBinding.topViewText.setText("变更运营管理员");
		passemoji(dataBinding.msgcode, 10);
		passemoji(dataBinding.name, 10);
		dataBinding.topViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dataBinding.getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(dataBinding.phone.getText().toString())) {
					Util.showToastView(ChangeCompanyManagerActivity.this,
							"请输入手机号码");
				} else {
					// The countdown starts as soon as the phone field is non-empty; the button
					// stays unclickable while ticks arrive.
					time.start();
					companyDao.getCode(dataBinding.phone.getText().toString());
				}
			}
		});
		dataBinding.commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (TextUtil.isEmpty(dataBinding.name.getText().toString())) {
					Util.showToastView(ChangeCompanyManagerActivity.this,
							"请输入姓名");
				} else if (TextUtil.isEmpty(dataBinding.phone.getText()
						.toString())) {
					Util.showToastView(ChangeCompanyManagerActivity.this,
							"请输入手机号码");
				} else if (TextUtil.isEmpty(dataBinding.msgcode.getText()
						.toString())) {
					Util.showToastView(ChangeCompanyManagerActivity.this,
							"请输入验证码");
				} else {
					// Only the phone is sent at this step. The actual change is requested later,
					// from the checkName reply.
					companyDao.checkphone(dataBinding.phone.getText()
							.toString());

				}
			}
		});
	}
	private TimeCount time;
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			dataBinding.getcode.setText("重新获取");
			dataBinding.getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is cleared on every tick, and only onFinish turns it back on.
			dataBinding.getcode.setClickable(false);
			// Integer division drops the fraction, so 45300 ms left shows as 45.
			dataBinding.getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/manager/brand/getBrandMobileCode")) {
			Util.showToastView(ChangeCompanyManagerActivity.this,
					"短信验证码已发送至你手机，请注意查收");

		}
		if (url.endsWith("/rs/manager/brand/checkName")) {
			// The fields are read again when the reply arrives, so any edits made after pressing
			// submit are what gets sent.
			companyDao.editadmin(dataBinding.name.getText().toString(),
					dataBinding.msgcode.getText().toString(), dataBinding.phone
							.getText().toString());
		}
		if (url.endsWith("/rs/manager/brand/getEditAdmin")) {
			Util.showToastView(ChangeCompanyManagerActivity.this, "修改成功");
            // After a successful change the current user is logged out, and the caller receives
            // result code 1234.
            if(userDAO!=null){
                userDAO.logout();
            }
			setResult(1234);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks from writing to the button after the activity is gone.
		if (time != null) {
			time.cancel();
		}
	}
}
