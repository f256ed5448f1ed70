/*
 * Runs the login screen. It restores the last account name and its saved password, and offers
 * password login, code login, registration, password reset and WeChat authorization. submit starts
 * a chain of requests whose replies all come back through OnMessageResponse, matched by URL:
 * validationUser picks user or manager login by jumpPage, a login reply stores credentials and
 * preferences, and checkPwd decides whether to finish or offer a password change. The WeChat path
 * runs from onResume through WxApi and checkBind, and unbound accounts go to WxRegistActivity,
 * whose result returns through onActivityResult. Replies read the name and psd captured in submit,
 * and the save-password flag is kept in step with the passwordFile preferences.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.activity.ManagerUserPasswordEditActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.AESUtil;
import com.belvovia.AdminCodeLoginActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the response listener of both DAOs, so every network reply lands in
 * OnMessageResponse.
 */
public class NewLoginActivity extends BaseActivity implements
		BusinessResponse {
	/**
	 * sp is the "passwordFile" store: encrypted passwords keyed by login name, plus the
	 * save-password flag and name entries; shared is "userInfo", mshare "managerInfo" and
	 * loginshared "logininfor".
	 */
	private SharedPreferences sp, shared, mshare, loginshared;
	private SharedPreferences.Editor editor;
	private LinearLayout top_view_back, top_right_button,
			checkbox_save_password_btn;
	private ImageView checkbox_save_password_img,code,weixin;
	private TextView top_right_text, forget_password, showtips,loging_btn;
	private AutoCompleteTextView login_name;
	private EditText login_password;
	/**
	 * Not reassigned in this class, so a manager login always goes on to the password strength
	 * check.
	 */
	private boolean isPassWorkLogin = true;
	private Resources resource;
	private UserDAO userDao;
	private ManagerUserDAO dao;
	/**
	 * Autocomplete suggestions, built once in listner from the keys of sp.
	 */
	private String[] allkey;
	/**
	 * When isupdatepwd is true, initPassWordText clears the password field instead of filling in
	 * the saved one.
	 */
	boolean checkbox_save_password = false, isupdatepwd;
	private LinearLayout showloginset,showlogintype;
	private boolean autoFlag;
	/**
	 * Captured in submit and read later by the response handlers, because replies arrive after
	 * submit has returned.
	 */
	private String name, psd, lastName;
	/**
	 * Static, so it outlives this activity; the WeChat button recreates it if it is null.
	 */
	public static IWXAPI api;
	public static  String APP_ID="YOUR_WECHAT_APP_ID";
	/**
	 * Request code used when starting WxRegistActivity and matched in onActivityResult.
	 */
	public static int  WX_LOGIN=10023;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newloginactivity_);
		// Data must come first: listner reads sp and shared and fills views that initView has
		// already bound.
		initData();
		initView();
		onclick();
		listner();
		setHideBar();
	}

	private void initData() {
		userDao = new UserDAO(NewLoginActivity.this);
		userDao.addResponseListener(this);
		if (dao == null) {
			dao = new ManagerUserDAO(NewLoginActivity.this);
			dao.addResponseListener(this);
		}
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		mshare = getSharedPreferences("managerInfo", MODE_PRIVATE);
		autoFlag = shared.getBoolean("auto_login", false);
		// Defaults to true, so passwords are saved until the user clears the checkbox.
		checkbox_save_password = sp.getBoolean("checkbox_save_password", true);
		loginshared = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		resource = this.getBaseContext().getResources();
		// Registers the app id with the WeChat SDK before any authorization request is sent.
		api = WXAPIFactory.createWXAPI(NewLoginActivity.this, APP_ID, true);
		api.registerApp(APP_ID);
	}

	private void initView() {
		top_view_back = (LinearLayout) findViewById(R.id.top_view_back);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		// Hidden here, but onclick makes it visible again straight away during onCreate.
		top_right_button.setVisibility(View.GONE);
		top_right_text.setText("注册");
		top_right_text.setTextColor(Color.WHITE);
		login_name = (AutoCompleteTextView) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);
		checkbox_save_password_img = (ImageView) findViewById(R.id.checkbox_save_password_img);
		checkbox_save_password_btn = (LinearLayout) findViewById(R.id.checkbox_save_password);
		forget_password = (TextView) findViewById(R.id.forget_password);
		showloginset = (LinearLayout) findViewById(R.id.showloginset);
		showtips=(TextView)findViewById(R.id.showtips);
		code=(ImageView)findViewById(R.id.code);
		weixin=(ImageView)findViewById(R.id.weixin);
		showlogintype=(LinearLayout)findViewById(R.id.showlogintype);
		loging_btn=(TextView)findViewById(R.id.loging_btn);
	}

	private void onclick() {
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Skips the tap when isDoubleClick returns true, so a repeated tap cannot start
				// the screen twice.
				if (isDoubleClick()) {
					return;
				}
				Intent intent = new Intent(NewLoginActivity.this,
						BelvoviaMainActivity.class);
				intent.putExtra("flag", "flag");
				startActivity(intent);
				// Set before finishing; the login handlers skip BelvoviaMainActivity.change()
				// while this flag is true.
				BelvoviaTabsFragment.singSelect = true;
				finish();
			}
		});
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text.setText("注册");
		top_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (isDoubleClick()) {
						return;
					}

					Intent intent = new Intent(NewLoginActivity.this,
							UserRegisterActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		loging_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isDoubleClick()) {
					return;
				}
				submit();
			}
		});
		
		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isDoubleClick()) {
					return;
				}
				// Code login replaces this screen, so it is finished rather than kept on the back
				// stack.
				Intent intent=new Intent(NewLoginActivity.this,AdminCodeLoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		forget_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (isDoubleClick()) {
						return;
					}
					Intent intent = new Intent(NewLoginActivity.this,
							MyPasswordForgetActivity.class);
					// Request code 2; onActivityResult treats a non-null result for code 1 or 2 as
					// a completed login.
					startActivityForResult(intent, 2);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void listner() {
		// Suggestions appear after a single typed character.
		login_name.setThreshold(1);
		// Every saved key except the checkbox flag becomes a suggestion, so the "name" entry is
		// offered as well.
		Set<String> savedKeys = sp.getAll().keySet();
		savedKeys.remove("checkbox_save_password");
		allkey = new String[savedKeys.size()];
		savedKeys.toArray(allkey);
		lastName = shared.getString("last_login_id", "");
		// The text is set before the watcher is attached, so the password is filled by the
		// explicit call that follows.
		login_name.setText(lastName);
		initPassWordText();
		login_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				// A fresh adapter over the same allkey array is attached on every keystroke.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						NewLoginActivity.this,
						android.R.layout.simple_dropdown_item_1line, allkey);
				login_name.setAdapter(adapter);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Looks up the typed text as a key in sp. For example, typing "ab" fills the
				// password saved under "ab", or an empty string if there is none.
				initPassWordText();
				status();
			}
		});

		// Only syncs the checkbox image with the flag loaded in initData.
		checkpsdbtnstatus1();
		checkbox_save_password_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkpsdbtnstatus();
			}
		});
		
		weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (isDoubleClick()) {
					return;
				}
				if (api==null) {
					api = WXAPIFactory.createWXAPI(NewLoginActivity.this, APP_ID, true);
				}
				if (!api.isWXAppInstalled()) {
					Util.showToastView(NewLoginActivity.this, "您手机尚未安装微信，请安装后再登录");
					return;
				}
				api.registerApp(APP_ID);
				SendAuth.Req req = new SendAuth.Req();
				// Requests user-info scope; the state string is sent with the request so it comes
				// back with the response.
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_xb_live_state";
				api.sendReq(req);
				// Util.isWxLogin is set only after the request has gone out.
				Util.isWxLogin=true;
			}
		});
	}

	private void initPassWordText() {
		String pass = "", password = "";
		// If decryption throws, password stays empty and the field is cleared.
		try {
			pass = sp.getString(login_name.getText().toString(), "");
			if (pass.trim().length() > 0) {
				password = AESUtil.decrypt(pass);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (isupdatepwd) {
			login_password.setText("");
		} else {
			login_password.setText(password);
		}

		status();// 切换用户时按钮状态
		if (password != null && !password.equals("")
				&& autoFlag && lastName != null && !lastName.equals("")) {
		}
		// Re-reads the flag from sp so it matches the stored value after each name change.
		if (sp.getBoolean("checkbox_save_password", true)) {
			checkbox_save_password = true;
		} else {
			checkbox_save_password = false;
		}
	}

	/**
	 * Changes only the button's look: it is grey only when both fields are empty, and active when
	 * either has text.
	 */
	private void status() {
		if ("".equals(login_name.getText().toString())
				&& "".equals(login_password.getText().toString())) {
			loging_btn.setBackgroundResource(R.drawable.huiseyuanjiaof2);
			loging_btn.setTextColor(Color.LTGRAY);
		} else {
			loging_btn.setBackgroundResource(R.drawable.baise5px);
			loging_btn.setTextColor(Color.rgb(23, 182, 204));
		}
	}

	/**
	 * Checks that neither field is empty, focusing the first empty one; the reply to getlogintype
	 * arrives as validationUser.
	 */
	private void submit() {
		name = login_name.getText().toString();
		psd = login_password.getText().toString();

		if (name.equals("")) {
			login_name.setFocusable(true);
			login_name.requestFocus();
			Util.showToastView(this, R.string.user_name_cannot_be_empty);
			return;
		}
		if (psd.equals("")) {
			login_password.setFocusable(true);
			login_password.requestFocus();
			Util.showToastView(this, R.string.password_cannot_be_empty);
			return;
		}
		if (userDao == null) {
			userDao = new UserDAO(NewLoginActivity.this);
			userDao.addResponseListener(this);
		}
		userDao.getlogintype(name, psd);
		
	}

	/**
	 * The URL checks are separate ifs, not else-if, so each reply is tested against every handler.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		if (url.contains("WxApi")) { //获取微信个人信息
			// openId is filled in by userDao when the WxApi request completes.
			if (!TextUtil.isEmpty(userDao.openId)) {
				userDao.chekloginpsdWX(userDao.openId);
			}else{
				Util.showToastView(this, "微信获取信息失败");
			}
		}
		
		if (url.endsWith("/rs/user/checkBind")) {
			try {
				Status st = Status.fromJson(jo.optJSONObject("status"));
				// An error_code of -1 sends the openId to registration. Any other code stores the
				// returned session, copies Session.sid into userDao.sid and logs in with an empty
				// name and password.
				if (st.error_code==-1) {
					
					Intent intent = new Intent(NewLoginActivity.this,
							WxRegistActivity.class);
					intent.putExtra("openId", userDao.openId);
					startActivityForResult(intent, WX_LOGIN);
				}else{
					JSONObject dataObj = jo.optJSONObject("data");// data
					JSONObject obj = dataObj.optJSONObject("session");
					Session.fromJson(obj);
					userDao.sid=Session.sid;
					userDao.login("", "");
				}
			} catch (Exception e) {
				// Any parse failure, for example a missing data object, is only logged.
				Log.e("pankebaoweixinzhuc", e.getMessage());
			}
		}

		if (url.endsWith("/rs/user/validationUser")) {
			if (UserDAO.loginType != null) {
				// jumpPage "0" selects user login and "1" manager login; any other value sends
				// nothing.
				if (UserDAO.loginType.jumpPage.equals("0")) {
					userDao.login(name, psd);
				} else if (UserDAO.loginType.jumpPage.equals("1")) {
					dao.login(name, psd, 0L);
				}
			}
		}

		if (url.endsWith("/rs/user/login")) {
			// 保存密码
			String pwdValue = "";
			try {
				// If encryption fails, pwdValue stays empty and that empty value is what gets
				// stored.
				pwdValue = AESUtil.encrypt(psd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With saving off, the entry for this name is removed, so the next visit finds no
			// password to fill in.
			if (checkbox_save_password) {
				sp.edit().putString(name, pwdValue).commit();
				sp.edit().putString("name", name).commit();
			} else {
				sp.edit().remove(name).commit();
			}
			// The key is whatever last_login_id currently holds in userInfo.
			shared.edit()
					.putString(shared.getString("last_login_id", ""), pwdValue)
					.commit();

			// logininfor 1 marks a user login; the manager session is then cleared both in memory
			// and in managerInfo.
			editor = loginshared.edit();
			editor.putInt("logininfor", 1);
			editor.commit();
			editor = mshare.edit();
			ManagerSession managerSession = ManagerSession.getInstance();
			managerSession.uid = "";
			managerSession.sid = "";
			editor.putString("uid", "");
			editor.putString("sid", "");
			editor.commit();

			Intent intent = new Intent();
			intent.putExtra("login", true);
			// Result code 99 with login=true tells the caller the login succeeded; the broadcast
			// carries a time of 3000.
			setResult(99, intent);
			Intent it = new Intent("IntegralNotifyReceiver");
			it.putExtra("time", 3000);
			sendBroadcast(it);
			// Flag 1 marks the user path; the reply comes back as checkPwd, which decides when
			// this screen finishes.
			userDao.chekloginpsd(name, psd, 1);

			if (!BelvoviaTabsFragment.singSelect) {
				BelvoviaMainActivity.getActivity().change();
			}
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		// Mirrors the user-login handler for managers: it writes logininfor 0 and clears the user
		// Session instead.
		if (url.endsWith("/rs/manager/login")) {
			dao.getAuthories();
			// 保存密码
			String pwdValue = "";
			try {
				pwdValue = AESUtil.encrypt(psd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (checkbox_save_password) {
				sp.edit().putString(name, pwdValue).commit();
				sp.edit().putString("name", name).commit();
			} else {
				sp.edit().remove(name).commit();
			}

			sp.edit().putString("last_login_name", name).commit();

			mshare = getSharedPreferences("managerInfo", MODE_PRIVATE);
			editor = mshare.edit();
			editor.putString("uid", ManagerUserDAO.user.id);
			editor.commit();
			// Re-reads both fields, so the strength check below uses what is on screen now.
			name = login_name.getText().toString();
			psd = login_password.getText().toString();

			editor = loginshared.edit();
			editor.putInt("logininfor", 0);
			editor.commit();
			editor = shared.edit();

			Session.getInstance();
			Session.uid = "";
			Session.sid = "";
			editor.putString("uid", "");
			editor.putString("sid", "");
			editor.commit();

			Intent intent = new Intent();
			intent.putExtra("login", true);
			setResult(99, intent);
			if (!BelvoviaTabsFragment.singSelect) {
				BelvoviaMainActivity.getActivity().change();
			}

			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			PushManager.listTags(this);

			SharedPreferences shares = this.getSharedPreferences("logininfor",
					Context.MODE_PRIVATE);
			int type = shares.getInt("logininfor", 0);
			// Runs the password strength check; its checkPwd reply finishes the screen or offers a
			// change.
			if (isPassWorkLogin) {
				userDao.chekloginpsd(name, psd, 0);
			} else {
				finish();
			}
		}

		if (url.endsWith("/rs/user/checkPwd")) {
			// org.json renders a JSON null as the text "null"; any other data value finishes the
			// screen at once.
			if (!"null".equals(jo.optString("data"))) {
				finish();
			} else {
				final MyDialog dialog = new MyDialog(this,
						resource.getString(R.string.info), "当前密码强度过弱，是否前往修改密码");
				dialog.setIcon(resource
						.getDrawable(android.R.drawable.ic_dialog_alert));
				dialog.show();
				dialog.negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
				dialog.positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the user or manager password editor to match the login type chosen
						// earlier.
						if (UserDAO.loginType.jumpPage.equals("0")) {
							Intent intent = new Intent(NewLoginActivity.this,
									MyPasswordEditActivity.class);
							startActivity(intent);
							dialog.dismiss();
							finish();
						} else {
							Intent intent = new Intent(NewLoginActivity.this,
									ManagerUserPasswordEditActivity.class);
							startActivity(intent);
							dialog.dismiss();
							finish();
						}

					}
				});
			}

		}

	}

	/**
	 * Flips the flag and writes it to sp at once, so later saves and the next launch both see the
	 * new choice.
	 */
	private void checkpsdbtnstatus() {
		if (checkbox_save_password) {
			checkbox_save_password = false;
			checkbox_save_password_img.setBackgroundResource(R.drawable.gouf);
			sp.edit().putBoolean("checkbox_save_password", false).commit();
		} else {
			checkbox_save_password = true;
			checkbox_save_password_img.setBackgroundResource(R.drawable.gout);
			sp.edit().putBoolean("checkbox_save_password", true).commit();
		}
	}

	/**
	 * Only updates the image; the stored flag is left unchanged.
	 */
	private void checkpsdbtnstatus1() {
		if (checkbox_save_password) {
			checkbox_save_password_img.setBackgroundResource(R.drawable.gout);
		} else {
			checkbox_save_password_img.setBackgroundResource(R.drawable.gouf);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After WeChat authorization returns and Util.access_token is set, each resume requests
		// the openId, which comes back as WxApi.
		if (!TextUtil.isEmpty(Util.access_token)) {
			userDao.getWxOPenId();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// An openId returned by WxRegistActivity retries the bound-account check without going
		// back to WeChat.
		if (requestCode==WX_LOGIN && data != null) {
			String openid=data.getStringExtra("openId");
			if (!TextUtil.isEmpty(openid)) {
				userDao.chekloginpsdWX(openid);
			}
		}
		
		// Any non-null result from code 1 or 2 counts as a finished login and closes this screen
		// with RESULT_OK.
		if ((requestCode == 1 || requestCode == 2)) {
			if (data != null) {
				Intent intent = new Intent();
				intent.putExtra("login", true);
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		}
	}
}
