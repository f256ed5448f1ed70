/*
 * Shows the manager login form and fills in the last used login name and, when one is stored, its
 * password decrypted from the "passwordFile" preferences. Each saved login name is a key in that
 * file holding its AES-encrypted password, so every key except the two settings entries becomes an
 * autocomplete suggestion. Pressing login checks both fields, creates a ManagerUserDAO on first
 * use with this activity as its listener, and calls login. OnMessageResponse then saves or removes
 * the password according to the checkbox, records the name and the user id in "managerInfo", and
 * finishes. Back, exit and the back key clear that uid before finishing.
 */
package com.telsavan.manager.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.baidu.android.pushservice.PushManager;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.AESUtil;
import com.belvovia.R;
import com.belvovia.Util;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLoginActivity extends ManagerBaseActivity  implements BusinessResponse {
	private Button login;
	private ImageView back;
	private Button login_exit;
	private TextView title;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private EditText login_password;
	private AutoCompleteTextView	login_name;
	private CheckBox checkbox_save_password;
	private ManagerUserDAO userDao;
	/**
	 * The login click sets these, and OnMessageResponse reads them later, so they hold the values
	 * of the most recent attempt.
	 */
	private String name, psd;//登陆名称
	private SharedPreferences sp;
	private String allkey[];//自动完成提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_login);
		setupLayout();
		onClick();
	}

	// 控件绑定，属性设置
	private void setupLayout() {
		// 标题
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.manager_login_login);

		// 返回
		back = (ImageView) findViewById(R.id.top_view_back);

		login_name = (AutoCompleteTextView) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);
		sp = getSharedPreferences("passwordFile", MODE_PRIVATE);

		checkbox_save_password = (CheckBox) this.findViewById(R.id.checkbox_save_password);
		checkbox_save_password.setChecked(true);

		// A threshold of 1 shows suggestions after a single typed character.
		login_name.setThreshold(1);

		// 保存的用户名即为除设置项外的所有键
		Set<String> keySet = sp.getAll().keySet();
		// Removing the two settings keys leaves only login names; for example, keys
		// {checkbox_save_password, last_login_name, alice} give allkey = [alice].
		keySet.remove("checkbox_save_password");
		keySet.remove("last_login_name");
		allkey = new String[keySet.size()];
		allkey = keySet.toArray(allkey);

		// The stored flag, which defaults to true when absent, overrides the setChecked(true)
		// above.
		if (sp.getBoolean("checkbox_save_password", true)) {
			checkbox_save_password.setChecked(true);
		} else {
			checkbox_save_password.setChecked(false);
		}
		// 登录
		login = (Button) findViewById(R.id.login_login);

		// 退出
		login_exit = (Button) findViewById(R.id.login_exit);
		String login_user_name = sp.getString("last_login_name", "");
		// Only a non-blank remembered name is filled in, and then its saved password is loaded and
		// focus moves to the password field.
		if (login_user_name.trim().length() > 0) {
			login_name.setText(login_user_name);
			initPassWordText();
			login_password.setFocusable(true);
			login_password.requestFocus();
		}
	}

	private void onClick() {
		// 返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loginCanel();
			}
		});

		// 退出
		login_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loginCanel();
			}
		});

		login_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


				// A new adapter over allkey is attached on each change, and allkey is built only
				// once in setupLayout, so the suggestions stay the same while the screen is open.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						ManagerLoginActivity.this, android.R.layout.simple_dropdown_item_1line,allkey);
				login_name.setAdapter(adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit looks up the whole typed name as a key, so the password field fills on
				// an exact match and is cleared otherwise.
				initPassWordText();
			}
		});

		checkbox_save_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is written at once, so setupLayout restores the choice the next time
				// the screen opens.
				sp.edit().putBoolean("checkbox_save_password", isChecked).commit();
			}
		});
		// 登录
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				name = login_name.getText().toString();
				psd = login_password.getText().toString();
				// The name is checked first, so when both fields are empty only the name message
				// shows. No trimming is done, so a name of only spaces passes.
				if (name.equals("")) {
					login_name.setFocusable(true);
					login_name.requestFocus();
					Util.showToastView(ManagerLoginActivity.this, R.string.manager_user_name_cannot_be_empty);
				} else if (psd.equals("")) {
					login_password.setFocusable(true);
					login_password.requestFocus();
					Util.showToastView(ManagerLoginActivity.this, R.string.manager_password_cannot_be_empty);
				} else {
					// The DAO and its listener are set up once and reused for later attempts, and
					// onDestroy removes the listener.
					if (userDao == null) {
						userDao = new ManagerUserDAO(ManagerLoginActivity.this);
						userDao.addResponseListener(ManagerLoginActivity.this);
					}
					userDao.login(name, psd,0);
				}
			}
		});
	}
	/**
	 * If reading or decrypting fails, passord stays "" and the field ends up empty.
	 */
	private void initPassWordText(){
		String passord="";
		try {
			String saved = sp.getString(login_name.getText().toString(), "");
			if (saved.trim().length() > 0) {
				passord = AESUtil.decrypt(saved);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		login_password.setText(passord);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only responses whose URL ends with the login path run the save-and-close steps.
		if (url.endsWith("/rs/manager/login")) {
			if(checkbox_save_password.isChecked()){
				String psd="";
				try {
					// If encryption throws, "" is stored under the name, and initPassWordText
					// treats that as no saved password.
					psd=AESUtil.encrypt(this.psd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				sp.edit().putString(name, psd).commit();
			}else{
				sp.edit().remove(name).commit();
			}
			// The name is stored whatever the checkbox state, so it is filled in on the next
			// visit.
			sp.edit().putString("last_login_name", name).commit();
			shared = getSharedPreferences("managerInfo", MODE_PRIVATE);
			editor = shared.edit();
			// ManagerUserDAO.user must already be set when this callback runs, or reading id
			// fails.
			editor.putString("uid",ManagerUserDAO.user.id);
			editor.commit();
			this.finish();
			this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		// This runs for every response URL, not only for the login response.
		PushManager.listTags(this);
	}

	/**
	 * A blank uid marks the manager as logged out for other readers of "managerInfo", such as
	 * ManagerMainActivity.pushIntent.
	 */
	private void loginCanel() {
		shared = getSharedPreferences("managerInfo", MODE_PRIVATE);
		editor = shared.edit();
		editor.putString("uid","");
		editor.commit();
		this.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching the listener stops the DAO from calling back into a destroyed activity.
		if (userDao != null) {
			userDao.removeResponseListener(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down of a press, so holding back calls
		// loginCanel only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			loginCanel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
