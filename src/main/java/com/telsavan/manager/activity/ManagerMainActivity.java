/*
 * Opens the manager side: on creation it restores the saved uid into ManagerSession and, when a
 * "serverUrl" preference is set, points both server constants at it. A PushData extra, from the
 * creating intent or from a later PUSHCLICK intent, goes to pushIntent, which opens a detail
 * screen chosen by the payload's action or a plain message detail. pushIntent with null opens the
 * message list when a uid is stored and the login screen otherwise. logout blanks uid and sid in
 * the same "managerInfo" preferences that ManagerLoginActivity writes.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.fragment.ManagerHomeFragment;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.PushData;

public class ManagerMainActivity extends BaseFragmentActivity {
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
	public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
	protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
	public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String EXTRA_MESSAGE = "dingbu";
	protected static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String RESPONSE_METHOD = "method";
	public static final String RESPONSE_CONTENT = "content";
	public static final String RESPONSE_ERRCODE = "errcode";
	public static final String CUSTOM_CONTENT = "CustomContent";
	public static String API_KEY;
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	private ManagerHomeFragment homeFragment;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_main);
		Intent i = getIntent();
		PushData cust = null;
		// pushIntent runs here before shared is loaded, but only with a non-null cust, and those
		// branches don't read shared.
		if ((cust = (PushData) i.getSerializableExtra("CustomContent")) != null) {
			pushIntent(cust);
		}
		shared = getBaseContext().getSharedPreferences("managerInfo", MODE_PRIVATE);
		editor = shared.edit();
		String uid = shared.getString("uid", "");
		// uid is "" when nobody has logged in or the last login was cancelled.
		ManagerSession.getInstance().uid = uid;
		String SERVER_URL = shared.getString("serverUrl", "");
		// A missing or blank URL keeps the constants' built-in values, and any other value
		// replaces both production and development.
		if (SERVER_URL != null && !SERVER_URL.trim().equals("")) {
			ManagerAppConst.SERVER_PRODUCTION = SERVER_URL;
			ManagerAppConst.SERVER_DEVELOPMENT = SERVER_URL;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent comes first so that getIntent() inside handleIntent returns this new intent
		// rather than the one that created the activity.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent i) {
		String action = i.getAction();

		// Only PUSHCLICK triggers any work; the other three actions are accepted and ignored.
		if (ACTION_RESPONSE.equals(action)) {

		} else if (ACTION_LOGIN.equals(action)) {

		} else if (ACTION_MESSAGE.equals(action)) {

		} else if (ACTION_PUSHCLICK.equals(action)) {
			// 从服务端跳转至应用的push
			Intent intent = getIntent();
			PushData cust = (PushData) intent.getSerializableExtra("CustomContent");
			pushIntent(cust);
		}
	}

	public void pushIntent(PushData cust) {
		if (cust != null) {
			Intent intent = new Intent();
			// An actionId that is null, empty or the literal text "null" names no record, so the
			// payload's title, time and content are shown in the message detail screen.
			if (cust.getActionId() == null || "".equals(cust.getActionId()) || "null".equals(cust.getActionId())) {
				intent.setClass(ManagerMainActivity.this, ManagerMyMessageDetailActivity.class);
				Bundle bundleMessage = new Bundle();
				bundleMessage.putString("title", cust.getTitle());
				bundleMessage.putString("time", cust.getCreateDate());
				bundleMessage.putString("content", cust.getContent());
				intent.putExtra("msgBundle", bundleMessage);
				startActivity(intent);
			} else {
				// The action picks the screen and the extra key; for example, "view" with actionId
				// "42" opens ManagerDaiKanInfoActivity with daikan_id "42" and request code 6,
				// while "filing" uses request code 5.
				if (cust.getAction().equals("deal")) {
					intent.setClass(ManagerMainActivity.this, ManagerChengJiaoInfoActivity.class);
					intent.putExtra("chengjiao_id", cust.getActionId());
					startActivityForResult(intent, 6);
				} else if (cust.getAction().equals("view")) {
					intent.setClass(ManagerMainActivity.this, ManagerDaiKanInfoActivity.class);
					intent.putExtra("daikan_id", cust.getActionId());
					startActivityForResult(intent, 6);
				} else if (cust.getAction().equals("filing")) {
					intent.setClass(ManagerMainActivity.this, ManagerBaoBeiInfoActivity.class);
					intent.putExtra("baobei_id", cust.getActionId());
					startActivityForResult(intent, 5);
				} else {
					// Unknown actions fall back to the same message detail screen as a missing id.
					intent.setClass(ManagerMainActivity.this, ManagerMyMessageDetailActivity.class);
					Bundle bundleMessage = new Bundle();
					bundleMessage.putString("title", cust.getTitle());
					bundleMessage.putString("time", cust.getCreateDate());
					bundleMessage.putString("content", cust.getContent());
					intent.putExtra("msgBundle", bundleMessage);
					startActivity(intent);
				}
			}
		} else {
			// A null cust means there is no push payload, and a stored non-blank uid counts as
			// logged in.
			String uid = shared.getString("uid", "");
			if (uid != null && !uid.trim().equals("")) {
				Intent intent = new Intent(this,ManagerMyMessageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				// The login screen opens with request code 1 and finishes itself after a
				// successful login or a cancel.
				startActivityForResult(new Intent(ManagerMainActivity.this, ManagerLoginActivity.class), 1);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once whatever the repeat count, unlike the login screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void logout() {
		// editor is null until onCreate runs, so a call made earlier changes nothing.
		if (editor != null) {
			editor.putString("uid", "");
			editor.putString("sid", "");
			editor.commit();
		}
	}

}
