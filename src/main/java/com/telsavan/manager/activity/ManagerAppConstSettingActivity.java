/*
 * Lets a manager set the server address and switch the request environment. Saving writes the
 * typed URL to both ManagerAppConst server fields and persists it under "serverUrl" in the private
 * "managerInfo" preferences. The environment row flips the static BeeQuery.enviroment flag between
 * 2 and 1 and shows or removes the app's bug view. The session row logs out through the hosting
 * main activity. Each of the three actions ends by finishing this activity.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.ManagerBaseActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAppConstSettingActivity extends ManagerBaseActivity implements BusinessResponse {
	
	private ImageView back;
	private TextView title;
	private LinearLayout finish;
	SharedPreferences shared;
	SharedPreferences.Editor editor;
	private EditText serverUrl;
	private FrameLayout invalidSession;
	private FrameLayout env;
	private TextView envText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_appconst_setting);
		shared = this.getBaseContext().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		// One editor is kept for the life of the screen, and the save handler writes through it.
		editor = shared.edit();
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("应用服务设置");
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
		back.setVisibility(View.VISIBLE);
		
		serverUrl = (EditText) findViewById(R.id.appconst_server_url);
		
		invalidSession = (FrameLayout) findViewById(R.id.appconst_invalid_session);
		invalidSession.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Requires this activity to be hosted as a child of BelvoviaMainActivity, because
            	// logout is called on the parent.
            	getMainActivity().logout();
            	Util.showToastView(getApplicationContext(), R.string.manager_appconst_session_invalid_success);
				finish();
            }
        });
		
		env = (FrameLayout) findViewById(R.id.appconst_env);		
		envText = (TextView) findViewById(R.id.appconst_env_text);
		// 2 为开发模式，1 为产品模式
		if (BeeQuery.enviroment == 2) {
			envText.setText("开发模式");
		} else {
			envText.setText("产品模式");
		}
		
		env.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A tap always flips the flag. If it is 2, it is set to 1, labelled production,
            	// and removeBug is called. If it is 1 or any other value, it is set to 2 and
            	// showBug is called. The flag is static, so the change holds for the whole
            	// process, and nothing here persists it.
            	if (BeeQuery.enviroment == 2) {
            		BeeQuery.enviroment = 1;
            		envText.setText("产品模式");
            		ZalteZaApp.getInstance().removeBug();
    			} else {
    				BeeQuery.enviroment = 2;
    				envText.setText("开发模式");
    				ZalteZaApp.getInstance().showBug(getApplicationContext());
    			}
        		finish();
            }
        });
		
		finish = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
		finish.setVisibility(View.VISIBLE);
		finish.setOnClickListener(new OnClickListener() {// 儲存到本地
			@Override
			public void onClick(View arg0) {
				// The same text becomes both the production and the development address, so both
				// constants hold one value after saving. An empty field is stored as the empty
				// string.
				String url = serverUrl.getText().toString();
				ManagerAppConst.SERVER_PRODUCTION = url;
				ManagerAppConst.SERVER_DEVELOPMENT = url;
				editor.putString("serverUrl", url);
				// commit() writes synchronously, so the value is on disk before the toast and
				// finish.
				editor.commit();
				Util.showToastView(getApplicationContext(), R.string.manager_appconst_url_save_success);
				finish();
			}
		});
		
		// The field is prefilled with the production address, which after a save also equals the
		// development address.
		serverUrl.setText(ManagerAppConst.SERVER_PRODUCTION);
	}
	
	/**
	 * getParent() returns null when this activity is not embedded, so this is only valid inside
	 * BelvoviaMainActivity.
	 */
	protected BelvoviaMainActivity getMainActivity() {
		return (BelvoviaMainActivity) this.getParent();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
			
	}

	
}
