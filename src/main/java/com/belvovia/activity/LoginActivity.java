/*
 * Signs a user in by password, by SMS code or through WeChat authorization, then sends them to the
 * ordinary-user or manager account flow that the server reports. Handlers call UserDAO or
 * ManagerUserDAO, and every reply comes back through OnMessageResponse. That method dispatches on
 * the request URL and often sends the next request, so each login is a chain: a type check, the
 * actual login, then a strength check for password logins. Fields such as name, psd and ispsdlogin
 * carry state between these steps, and preference files hold AES-encrypted passwords keyed by user
 * name.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.utils.CountDownTimerUtils;
import com.belvovia.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that both DAOs, registered in initData, deliver every server
 * reply to OnMessageResponse.
 */
public class LoginActivity extends BaseActivity implements
		BusinessResponse {
	private LinearLayout top_view_back, top_right_button;
	private TextView top_right_text, loging_btn, tvAgree, tvWebView;
	private ImageView checkbox_save_password_img, psdclose, codeclose;
	private FrameLayout view;
	private LinearLayout checkbox_save_password_btn;
	/**
	 * Whether a successful password login stores the encrypted password; it is read from
	 * passwordFile with a default of true and flipped by checkpsdbtnstatus.
	 */
	boolean checkbox_save_password = false;
	private UserDAO userDao;
	String id;
	String password;
	private SharedPreferences sp;
	private SharedPreferences shared;
	private SharedPreferences mshare;
	private SharedPreferences loginshared;
	private SharedPreferences.Editor editor;// 获取编辑器
	private String name, psd;
	private AutoCompleteTextView login_name;
	private EditText login_password;
	private ImageView lookpsd;
	private Resources resource;
	private boolean isPassWorkLogin = true;
	private String lastName;
	/**
	 * Suggestion entries for the user-name box: every key in passwordFile except the save-password
	 * flag, captured once in listner.
	 */
	private String[] allkey;
	/**
	 * True while the eye icon shows the password as plain text.
	 */
	private boolean islook;
	private ManagerUserDAO dao;
	private boolean autoFlag;// 记录自动登录

	/**
	 * Copy of the logininfor value read at creation: 1 after an ordinary-user login, 0 after a
	 * manager login or when the value was never written.
	 */
	public int sessionError = -1;

	/** 微信相关参数 */
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Static so the WeChat click handler can recreate it when it is null; initData creates and
	 * registers it on every onCreate.
	 */
	public static IWXAPI api;
	private TextView forget_password;
	private TextView psdtxt, code, getcode;
	private LinearLayout showcodelogin, showpsdlogin;
	private View codeview, psdview;
	boolean isupdatepwd;
	private EditText code_login_name, code_login_password;
	/**
	 * Selects which fields the login button submits: true sends name and password through submit,
	 * false sends phone and SMS code through submit2.
	 */
	private boolean ispsdlogin = true;
	private ImageView weixin;
	/**
	 * Request code for WxRegistActivity; onActivityResult uses it to retry the WeChat bind check
	 * with the returned openId.
	 */
	public static int WX_LOGIN = 10023;
	private TextView showtips;
	private LinearLayout showloginset, showlogintype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newloginactivity_);

		// logininfor is written as 1 by the ordinary-user login reply and as 0 by the manager
		// login reply.
		SharedPreferences share = getSharedPreferences("logininfor",
				MODE_PRIVATE);
		sessionError = share.getInt("logininfor", 0);
		Util.isnewlogin = true;
		// Order matters: initData sets up the DAOs and preferences that listner reads, and
		// initView binds the views that onclick and listner attach handlers to.
		initData();
		initView();
		onclick();
		listner();
		setHideBar();
		Util.deletetag(this);

	}

	/**
	 * Creates both DAOs with this activity as their listener, opens the preference files and reads
	 * the flags that later steps rely on; the isupdatepwd intent extra makes initPassWordText
	 * leave the password box empty.
	 */
	private void initData() {

		userDao = new UserDAO(this);
		userDao.addResponseListener(this);
		if (dao == null) {
			dao = new ManagerUserDAO(this);
			dao.addResponseListener(this);
		}
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);// 获取配置信息
		mshare = getSharedPreferences("managerInfo", MODE_PRIVATE);
		autoFlag = shared.getBoolean("auto_login", false);// 获取自动登录状态值
		isupdatepwd = getIntent().getBooleanExtra("isupdatepwd", false);
		// Defaults to true, so passwords are saved until the user unticks the box.
		checkbox_save_password = sp.getBoolean("checkbox_save_password", true);// 获取保存密码状态值
		loginshared = getSharedPreferences("logininfor", MODE_PRIVATE);
		resource = getBaseContext().getResources();

		// 将该app注册到微信
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);

	}

	/**
	 * Binds views and attaches the clear, agreement, privacy-link and show-password handlers; the
	 * cast below requires the frame's parent to be a LinearLayout, otherwise it throws.
	 */
	private void initView() {
		int statebar = Util.statebar(LoginActivity.this);
		view = (FrameLayout) this.findViewById(R.id.view);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// Pushes the frame down by the value Util.statebar returns.
		lp.setMargins(0, statebar, 0, 0);
		view.setLayoutParams(lp);
		psdclose = (ImageView) findViewById(R.id.psdclose);
		codeclose = (ImageView) findViewById(R.id.codeclose);
		psdclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				login_name.setText("");
			}
		});
		codeclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				code_login_name.setText("");
			}
		});

		getcode = (TextView) findViewById(R.id.getcode);
		tvAgree = (TextView) findViewById(R.id.tvAgree);
		tvWebView = (TextView) findViewById(R.id.tvWebView);
		code_login_name = (EditText) findViewById(R.id.code_login_name);
		code_login_password = (EditText) findViewById(R.id.code_login_password);
		psdtxt = (TextView) findViewById(R.id.psd);
		showcodelogin = (LinearLayout) findViewById(R.id.showcodelogin);
		showpsdlogin = (LinearLayout) findViewById(R.id.showpsdlogin);
		codeview = findViewById(R.id.codeview);
		psdview = findViewById(R.id.psdview);
		login_password = (EditText) findViewById(R.id.login_password);// 获取密码输入框
		// Starts masked; the lookpsd handler switches between this and
		// HideReturnsTransformationMethod, which shows the text.
		login_password
				.setTransformationMethod(PasswordTransformationMethod.getInstance());
		lookpsd = (ImageView) findViewById(R.id.lookpsd);

		tvAgree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement checkbox is just this selected state; submit, submit2 and the
				// WeChat button all refuse to go on while it is unselected.
				tvAgree.setSelected(!tvAgree.isSelected());
			}
		});
		tvWebView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐私政策
				String webUrl = BelvoviaAppConst.SERVER_PRODUCTION
						+ "/docs/privacypolicy.html";
				Intent intent = new Intent(LoginActivity.this,
						SharedWebViewActivity.class);
				intent.putExtra("weburl", webUrl);
				intent.putExtra("webtitle", "隐私政策");
				intent.putExtra("title", "隐私政策");
				intent.putExtra("description", "欢迎您了解隐私政策相关条例");
				intent.putExtra("photo_url",
						"http://www.images.example/upload/image/logo.png");
				intent.putExtra("isExtUrl", 1);
				startActivity(intent);
			}
		});

		// Each tap flips islook and changes the icon and the transformation together, so the icon
		// always matches the masking.
		lookpsd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (islook) {
					lookpsd.setBackgroundResource(R.drawable.unvisible_icon);
					islook = false;
					login_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				} else {
					lookpsd.setBackgroundResource(R.drawable.visible_icon);
					islook = true;
					login_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				}
			}
		});

		top_view_back = (LinearLayout) findViewById(R.id.top_view_back1);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		// The right-hand header button becomes the register entry.
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text.setVisibility(View.VISIBLE);
		login_name = (AutoCompleteTextView) findViewById(R.id.login_name);// 获取用户名的内容
		top_right_text.setText("注册");
		loging_btn = (TextView) findViewById(R.id.loging_btn);

		checkbox_save_password_img = (ImageView) findViewById(R.id.checkbox_save_password_img);
		checkbox_save_password_btn = (LinearLayout) findViewById(R.id.checkbox_save_password);
		forget_password = (TextView) findViewById(R.id.forget_password);
		showloginset = (LinearLayout) findViewById(R.id.showloginset);
		showtips = (TextView) findViewById(R.id.showtips);
		code = (TextView) findViewById(R.id.code);
		weixin = (ImageView) findViewById(R.id.weixin);
		showlogintype = (LinearLayout) findViewById(R.id.showlogintype);

	}

	/**
	 * Wires the header, login, SMS-code, tab-switch and forgot-password handlers; handlers guarded
	 * by isDoubleClick ignore rapid repeat taps.
	 */
	private void onclick() {
		top_view_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isDoubleClick()) {
					return;
				}
				Intent intent = new Intent(LoginActivity.this,
						BelvoviaMainActivity.class);
				intent.putExtra("flag", "flag");
				startActivity(intent);
				// The login success paths call BelvoviaMainActivity.getActivity().change() only
				// while this flag is false.
				BelvoviaTabsFragment.singSelect = true;
				LoginActivity.this.finish();
			}
		});

		top_right_button.setOnClickListener(new OnClickListener() {// 注册
					@Override
					public void onClick(View v) {
						try {

							if (isDoubleClick()) {
								return;
							}
							Intent intent = new Intent(LoginActivity.this,
									UserRegisterActivity.class);
							LoginActivity.this.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		loging_btn.setOnClickListener(new OnClickListener() {// 登录
					@Override
					public void onClick(View v) {
						// Picks the submit path by the active tab, not by which fields hold text.
						if (!ispsdlogin) {
							submit2();
						} else {
							submit();
						}

					}
				});
		getcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requires at least 11 characters after trimming; a 10-digit entry, for example,
				// shows the toast and sends nothing. The untrimmed text is what gets sent.
				if (code_login_name.getText().toString().trim().length() < 11) {
					Util.showToastView(LoginActivity.this, "请输入手机号码");
					return;
				}
				userDao.getLoginMsgCode(code_login_name.getText().toString());
			}
		});
		// Password tab: highlights its label, shows the password form and recomputes the button
		// with status so it reflects the password fields.
		psdtxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				psdtxt.setTextColor(0xff27a0ff);
				showcodelogin.setVisibility(View.GONE);
				showpsdlogin.setVisibility(View.VISIBLE);
				code.setTextColor(0xff999999);
				psdview.setVisibility(View.VISIBLE);
				codeview.setVisibility(View.INVISIBLE);
				ispsdlogin = true;
				status();
			}
		});

		// Code tab: the mirror of the password tab, which turns ispsdlogin off and uses status2.
		code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ispsdlogin = false;
				psdtxt.setTextColor(0xff999999);
				showcodelogin.setVisibility(View.VISIBLE);
				showpsdlogin.setVisibility(View.GONE);
				code.setTextColor(0xff27a0ff);
				psdview.setVisibility(View.INVISIBLE);
				codeview.setVisibility(View.VISIBLE);
				status2();
			}
		});

		code_login_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit to the phone field hides its clear icon and refreshes the button for
				// the code form.
				codeclose.setVisibility(View.GONE);
				status2();
			}
		});

		code_login_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				status2();
			}
		});

		forget_password.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (isDoubleClick()) {
						return;
					}
					Intent login_intent = new Intent(LoginActivity.this,
							MyPasswordForgetActivity.class);
					// Request code 2: onActivityResult treats any result that carries data as a
					// completed login and closes this screen.
					LoginActivity.this.startActivityForResult(login_intent, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 设置Listner
	 */
	private void listner() {
		// Suggestions appear after one typed character.
		login_name.setThreshold(1);
		// The suggestion list is fixed at this point, so names saved later appear only after the
		// screen is recreated.
		Set<String> hkeys = sp.getAll().keySet();
		hkeys.remove("checkbox_save_password");
		allkey = new String[hkeys.size()];
		allkey = hkeys.toArray(allkey);
		// Prefills the name from where the last login of that kind recorded it: userInfo's
		// last_login_id after an ordinary-user login (logininfor 1), otherwise passwordFile's
		// last_login_name, which the manager path writes.
		if (this.getApplication()
				.getSharedPreferences("logininfor", Context.MODE_PRIVATE)
				.getInt("logininfor", 0) == 1) {
			lastName = shared.getString("last_login_id", "");
			if (lastName.trim().length() > 0) {
				login_name.setText(lastName);
				initPassWordText();
				login_password.setFocusable(true);
				login_password.requestFocus();
			}
		} else {

			lastName = sp.getString("last_login_name", "");

			if (lastName.trim().length() > 0) {
				login_name.setText(lastName);
				initPassWordText();
				login_password.setFocusable(true);
				login_password.requestFocus();
			}

		}

		login_name.setText(lastName);
		initPassWordText();

		login_name.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A new adapter over the same allkey array is set on every keystroke.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						LoginActivity.this,
						android.R.layout.simple_dropdown_item_1line, allkey);// 用数组实现自动补全
				login_name.setAdapter(adapter);// 这里用自动补全的文本输入框，拖动里边的list框效果是可以滚动的
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the name is non-empty; the password is reloaded
				// for the new name, so typing a saved name fills in its password.
				if (login_name.getText().toString().length() > 0) {
					psdclose.setVisibility(View.VISIBLE);
				} else {
					psdclose.setVisibility(View.GONE);
				}
				initPassWordText();
				status();
			}
		});
		// Sets the checkbox icon from the value initData read, before any tap.
		checkpsdbtnstatus1();
		checkbox_save_password_btn.setOnClickListener(new OnClickListener() {
			// 记住密码

			@Override
			public void onClick(View v) {
				checkpsdbtnstatus();
			}
		});
		weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isDoubleClick()) {
					return;
				}
				// Same agreement check as in submit and submit2.
				if (!tvAgree.isSelected()) {
					ToastUtil.showToast("请勾选下方的隐私政策与用户协议");
					return;
				}
				// 将该app注册到微信
				if (api == null) {
					api = WXAPIFactory.createWXAPI(LoginActivity.this, APP_ID,
							true);
				}
				// If the WeChat app is not installed, no request is sent.
				if (!api.isWXAppInstalled()) {
					Util.showToastView(LoginActivity.this,
							"您手机尚未安装微信，请安装后再登录");
					return;
				}

				api.registerApp(APP_ID);
				// Sends an authorization request for user info; onResume picks up the outcome once
				// Util.access_token is non-empty.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_xb_live_state";
				api.sendReq(req);

				// Marks the current flow as a WeChat login.
				Util.isWxLogin = true;

			}
		});

	}

	/**
	 * Fills the password box for the name currently typed. It uses the AES-decrypted value stored
	 * under that name, or else a plain value stored under localpsd plus the name, or leaves the
	 * box empty when isupdatepwd is set. If decryption fails, the result is empty and the code
	 * falls back to the localpsd lookup.
	 */
	private void initPassWordText() {
		String encodePlain1;
		String encodePlain2;

		try {
			encodePlain1 = sp.getString(login_name.getText().toString(), "");// 获取对应的密码
			if (encodePlain1.trim().length() > 0) {
				encodePlain2 = AESUtil.decrypt(encodePlain1);// 解密这个密码
			} else {
				encodePlain2 = "";

			}

		} catch (Exception e) {
			e.printStackTrace();
			encodePlain2 = "";
		}

		if (isupdatepwd) {
			login_password.setText("");
		} else {
			if (!TextUtil.isEmpty(encodePlain2)) {
				login_password.setText(encodePlain2);

			} else {
				login_password.setText(sp.getString("localpsd"
						+ login_name.getText().toString(), ""));
			}
		}

		// Refreshes the login button after the password box changes.
		status();

		if ((encodePlain2 != null) && !encodePlain2.equals("") && autoFlag
				&& (lastName != null && !lastName.equals(""))) {// 判断是否保存密码或自动登录
		}

		// Re-reads checkbox_save_password from storage, with a default of true, each time a
		// password is reloaded.
		boolean cFlag = sp.getBoolean("checkbox_save_password", true);
		if (cFlag == true) {
			checkbox_save_password = true;
		} else {
			checkbox_save_password = false;
		}

	}

	/**
	 * Disables the login button only when both name and password are empty. For example, a name
	 * with an empty password still enables it, and submit then reports the missing password.
	 */
	private void status() {
		if ("".equals(login_name.getText().toString())
				&& "".equals(login_password.getText().toString())) {
			loging_btn.setBackgroundResource(R.drawable.huiseyuanjiaof2);
			loging_btn.setTextColor(0xffcccccc);
			loging_btn.setEnabled(false);
		} else {
			loging_btn.setBackgroundResource(R.drawable.a27a0ff);
			loging_btn.setTextColor(Color.WHITE);
			loging_btn.setEnabled(true);
		}
	}

	/**
	 * Same rule as status, applied to the phone and code fields.
	 */
	private void status2() {
		if ("".equals(code_login_password.getText().toString())
				&& "".equals(code_login_name.getText().toString())) {
			loging_btn.setBackgroundResource(R.drawable.huiseyuanjiaof2);
			loging_btn.setTextColor(0xffcccccc);
			loging_btn.setEnabled(false);
		} else {
			loging_btn.setBackgroundResource(R.drawable.a27a0ff);
			loging_btn.setTextColor(Color.WHITE);
			loging_btn.setEnabled(true);
		}
	}

	/**
	 * Code login: checks the trimmed phone and code and the agreement, then asks the server which
	 * account type the phone belongs to; the /rs/manager/validationAdmin reply finishes the login.
	 */
	private void submit2() {

		id = code_login_name.getText().toString().trim();
		password = code_login_password.getText().toString().trim();

		if (TextUtil.isEmpty(id)) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtil.isEmpty(password)) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!tvAgree.isSelected()) {
			ToastUtil.showToast("请勾选下方的隐私政策与用户协议");
			return;
		}
		userDao.getcodelogintype(id, password);

	}

	/**
	 * Password login. name and psd are kept in fields because the later replies in
	 * OnMessageResponse reuse them to log in and to save the password. Unlike submit2, this path
	 * does not trim the input.
	 */
	private void submit() {
		name = login_name.getText().toString();
		psd = login_password.getText().toString();

		if (name.equals("")) {
			login_name.setFocusable(true);
			login_name.requestFocus();
			Util.showToastView(LoginActivity.this,
					R.string.user_name_cannot_be_empty);
			return;
		}

		if (psd.equals("")) {
			login_password.setFocusable(true);
			login_password.requestFocus();
			Util.showToastView(LoginActivity.this,
					R.string.password_cannot_be_empty);
			return;
		}

		if (!tvAgree.isSelected()) {
			ToastUtil.showToast("请勾选下方的隐私政策与用户协议");
			return;
		}

		if (userDao == null) {
			userDao = new UserDAO(this);
			userDao.addResponseListener(this);
		}
		// Util.adminoruser picks the path: 0 logs in directly as manager, 1 logs in directly as
		// ordinary user, and any other value first asks the server for the account type. Both
		// direct paths reset it to -1, so the next attempt goes through the type check.
		if (Util.adminoruser == 0) {
			dao.login(name, psd, 0L);
			Util.adminoruser = -1;

		} else if (Util.adminoruser == 1) {
			userDao.login(name, psd);

			Util.adminoruser = -1;

		} else {
			userDao.getlogintype(name, psd);
		}

	}

	/**
	 * Dispatches each server reply by its URL; several branches send the next request, which forms
	 * the password, code and WeChat login chains.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Code-login type check: jumpPage 0 logs in as an ordinary user and 1 as a manager, both
		// with the phone, the code and a trailing 1. Writing isWxLogin as false makes the later
		// login reply treat this as a non-WeChat login.
		if (url.endsWith("/rs/manager/validationAdmin")) {
			if (UserDAO.loginType != null) {
				if (UserDAO.loginType.jumpPage.equals("0")) {
					userDao.login1(code_login_name.getText().toString(),
							code_login_password.getText().toString(), 1);
				} else if (UserDAO.loginType.jumpPage.equals("1")) {
					dao.login(code_login_name.getText().toString(),
							code_login_password.getText().toString(), 1L);
				}
				loginshared.edit().putBoolean("isWxLogin", false).commit();

			}
		}
		// The SMS code was sent: the get-code button runs a 60000 ms countdown that ticks every
		// 1000 ms, which is 60 ticks.
		if (url.endsWith("/rs/manager/getLandingSmsCodes")) {
			CountDownTimerUtils timer = new CountDownTimerUtils(getcode, 60000L,
					1000L);
			timer.start();
		}

		// The WeChat token exchange returned; if an openId is present the bind check follows,
		// otherwise an error toast is shown.
		if (url.contains("WxApi")) {

			if (!TextUtil.isEmpty(userDao.openId)) {
				userDao.chekloginpsdWX(userDao.openId);
			} else {
				Util.showToastView(LoginActivity.this, "微信获取信息失败");

			}
		}
		// succeed 0 with error_code -2 means no account is bound, so the WeChat profile goes to
		// WxRegistActivity and its result comes back to onActivityResult under WX_LOGIN. succeed 1
		// logs in with empty credentials.
		if (url.endsWith("/rs/user/checkBind")) {
			try {
				Status status1 = Status.fromJson(jo.optJSONObject("status"));
				if (status1.succeed == 0 && status1.error_code == -2) {
					// 未绑定
					Util.showToastView(LoginActivity.this, status1.error_desc);
					Intent regIntent = new Intent(LoginActivity.this,
							WxRegistActivity.class);
					regIntent.putExtra("openId", userDao.openId);
					regIntent.putExtra("wxname", userDao.wxname);
					regIntent.putExtra("sex", userDao.sex);
					regIntent.putExtra("wxicon", userDao.wxicon);
					startActivityForResult(regIntent, WX_LOGIN);

				} else if (status1.succeed == 1) {

					userDao.login("", "");
				} else {
					Util.showToastView(LoginActivity.this, status1.error_desc);
				}
			} catch (Exception e) {
				Log.e("weixinzhuc", e.getMessage());
			}

		}

		// Password-login type check started by submit; same jumpPage dispatch as the code path,
		// but using name and psd.
		if (url.endsWith("/rs/user/validationUser")) {
			if (UserDAO.loginType != null) {
				if (UserDAO.loginType.jumpPage.equals("0")) {
					userDao.login(name, psd);
				} else if (UserDAO.loginType.jumpPage.equals("1")) {
					dao.login(name, psd, 0L);
				}
				loginshared.edit().putBoolean("isWxLogin", false).commit();
			}
		}

		// Ordinary-user login succeeded. isWxLogin reads as true when it was never written, and
		// that skips saving the password.
		if (url.endsWith("/rs/user/login")) {// 实际是登录
			boolean isWxlogin = loginshared.getBoolean("isWxLogin", true);

			if (!isWxlogin) {
				String encodePlain;
				try {
					encodePlain = AESUtil.encrypt(psd);
				} catch (Exception e) {
					e.printStackTrace();
					encodePlain = "";
				}// 加密密码
				// When saving is on, the encrypted password is stored under the user name and any
				// plain localpsd entry is dropped; when it is off, both are removed.
				if (checkbox_save_password) {// 用户名，密码保存

					sp.edit().putString(name, encodePlain).commit();
					sp.edit().remove("localpsd" + name).commit();
					sp.edit().putString("name", name).commit();
				} else {
					sp.edit().remove(name).commit();
					sp.edit().remove("localpsd" + name).commit();
				}
				// Also stores the encrypted password in userInfo under whatever last_login_id
				// currently holds.
				shared.edit()
						.putString(
								shared.getString("last_login_id", ""),
								encodePlain).commit();
				shared.edit()
						.remove("localpsd"
								+ shared.getString("last_login_id", ""))
						.commit();

				// Password logins then request a strength check; the /rs/user/checkPwd reply
				// decides where to go and closes the screen.
				if (ispsdlogin) {
					userDao.chekloginpsd(name, psd, 1);
				}
			}

			// logininfor 1 makes listner prefill from last_login_id next time; the manager session
			// and its stored uid and sid are cleared because an ordinary user is now signed in.
			editor = loginshared.edit();
			editor.putInt("logininfor", 1);
			editor.commit();
			editor = mshare.edit();
			ManagerSession session = ManagerSession.getInstance();
			session.uid = "";
			session.sid = "";
			editor.putString("uid", "");
			editor.putString("sid", "");
			editor.commit();
			Intent intent = new Intent();
			intent.putExtra("login", true);
			// Result code 99 with login set to true tells the caller that a login happened.
			setResult(99, intent);
			Intent integralIntent = new Intent("IntegralNotifyReceiver");
			integralIntent.putExtra("time", 3000);
			sendBroadcast(integralIntent);
			if (!BelvoviaTabsFragment.singSelect) {
				BelvoviaMainActivity.getActivity().change();

			}
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

			// WeChat and code logins finish here; password logins wait for the checkPwd reply.
			if (isWxlogin || !ispsdlogin) {
				finish();
			}
		}

		// Manager login succeeded: fetches authorities, saves or removes the password for password
		// logins, and records last_login_name and the manager uid.
		if (url.endsWith("/rs/manager/login")) {// 登录走的这个
			Util.iscodelogin = false;
			dao.getAuthories();

			if (ispsdlogin) {
				if (checkbox_save_password) {// 用户名，密码保存
					String encodePlain;
					try {
						encodePlain = AESUtil.encrypt(psd);
					} catch (Exception e) {
						e.printStackTrace();
						encodePlain = "";
					}// 加密密码

					sp.edit().putString(name, encodePlain).commit();
					sp.edit().remove("localpsd" + name).commit();
					sp.edit().putString("name", name).commit();
				} else {
					sp.edit().remove(name).commit();
					sp.edit().remove("localpsd" + name).commit();
				}
			}

			Util.iscodelogin = true;
			sp.edit().putString("last_login_name", name).commit();
			mshare = getSharedPreferences("managerInfo", MODE_PRIVATE);
			editor = mshare.edit();
			editor.putString("uid", ManagerUserDAO.user.id);
			editor.commit();
			name = login_name.getText().toString();
			psd = login_password.getText().toString();

			// logininfor 0 points the next prefill at last_login_name, and the ordinary-user
			// session is cleared.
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
			// Opens the main screen on the tab_six page and closes this one.
			PushManager.listTags(LoginActivity.this);
			Intent intent1 = new Intent(LoginActivity.this,
					BelvoviaMainActivity.class);
			intent1.putExtra("flag", "tab_six");
			startActivity(intent1);
			BelvoviaTabsFragment.singSelect = true;
			finish();
		}
		// Strength-check reply: if the data field reads as the text null, the password counts as
		// weak and a dialog offers to change it. Otherwise the main screen opens unless isWxLogin
		// is true, and this screen closes.
		if (url.endsWith("/rs/user/checkPwd")) {
			if (!"null".equals(jo.optString("data"))) {
				if (!loginshared.getBoolean("isWxLogin", true)) {
					// 正常登录
					Intent intent1 = new Intent(LoginActivity.this,
							BelvoviaMainActivity.class);
					intent1.putExtra("flag", "tab_six");
					startActivity(intent1);
					BelvoviaTabsFragment.singSelect = true;
				}
				finish();
			} else {
				final MyDialog dialog = new MyDialog(LoginActivity.this,
						resource.getString(R.string.info), "当前密码强度过弱，是否前往修改密码");
				dialog.setIcon(resource
						.getDrawable(android.R.drawable.ic_dialog_alert));
				dialog.show();
				// Declining the change carries on as a normal login.
				dialog.negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (!loginshared.getBoolean("isWxLogin", true)) {
							Intent intent1 = new Intent(LoginActivity.this,
									BelvoviaMainActivity.class);
							intent1.putExtra("flag", "tab_six");
							startActivity(intent1);
							BelvoviaTabsFragment.singSelect = true;
						}
						LoginActivity.this.finish();
					}
				});
				dialog.positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picks the password editor by the account type from the last type check:
						// jumpPage 0 opens the ordinary-user editor, anything else the manager
						// editor.
						if (UserDAO.loginType.jumpPage.equals("0")) {
							Intent login_intent = new Intent(
									LoginActivity.this,
									MyPasswordEditActivity.class);
							LoginActivity.this.startActivity(login_intent);
							dialog.dismiss();
							LoginActivity.this.finish();
						} else {
							Intent login_intent2 = new Intent(
									LoginActivity.this,
									ManagerUserPasswordEditActivity.class);
							LoginActivity.this.startActivity(login_intent2);
							dialog.dismiss();
							LoginActivity.this.finish();
						}

					}
				});

			}
		}
	}

	/**
	 * Toggles the save-password choice, its icon and the stored flag together, so all three agree.
	 */
	private void checkpsdbtnstatus() {
		if (checkbox_save_password) {
			checkbox_save_password = false;
			checkbox_save_password_img
					.setBackgroundResource(R.drawable.unselect_icon);
			sp.edit().putBoolean("checkbox_save_password", false).commit();

		} else {
			checkbox_save_password = true;
			checkbox_save_password_img
					.setBackgroundResource(R.drawable.select_icon);
			sp.edit().putBoolean("checkbox_save_password", true).commit();
		}

	}

	/**
	 * Only sets the icon from the current value; it runs once during setup.
	 */
	private void checkpsdbtnstatus1() {
		if (checkbox_save_password) {
			checkbox_save_password_img
					.setBackgroundResource(R.drawable.select_icon);

		} else {
			checkbox_save_password_img
					.setBackgroundResource(R.drawable.unselect_icon);
		}

	}

	/**
	 * When Util.access_token is non-empty, requests the openId; the reply is handled in the branch
	 * for URLs containing WxApi.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (!TextUtil.isEmpty(Util.access_token)) {

			userDao.getWxOPenId();
		}

	}

	/**
	 * WX_LOGIN results retry the bind check with the returned openId; request codes 1 and 2 that
	 * carry data close this screen with RESULT_OK and login set to true.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == WX_LOGIN && data != null) {
			String openid = data.getStringExtra("openId");
			if (!TextUtil.isEmpty(openid)) {
				userDao.chekloginpsdWX(openid);
			}
		}
		if ((requestCode == 1 || requestCode == 2) && data != null) {
			Intent intent = new Intent();
			intent.putExtra("login", true);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}

}
