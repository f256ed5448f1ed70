/*
 * Developer settings screen. It saves a server URL into both the production and development
 * constants and persists it in the private userInfo preferences. It also switches the BeeQuery
 * environment between development (2) and production (1), toggling the app's bug view to match,
 * and it can log out through the hosting main activity. Each of the three actions closes the
 * screen when it is done.
 */
package com.belvovia.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConstSettingActivity extends BaseActivity implements BusinessResponse {

    private ImageView back;
    private LinearLayout finish;
    private TextView title;
    private EditText serverUrl;
    private FrameLayout invalidSession;
    private FrameLayout env;
    private TextView envText;

    SharedPreferences shared;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appconst_setting);

        // The preferences and editor are opened once at creation and used only when the URL is
        // saved.
        shared = this.getBaseContext().getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("应用服务设置");

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        back.setVisibility(View.VISIBLE);

        serverUrl = (EditText) findViewById(R.id.appconst_server_url);

        invalidSession = (FrameLayout) findViewById(R.id.appconst_invalid_session);
        invalidSession.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getMainActivity casts getParent, so this screen must be hosted as a child of
                // BelvoviaMainActivity.
                getMainActivity().logout();
                Util.showToastView(getApplicationContext(), R.string.appconst_session_invalid_success);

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

        env.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap flips the mode: 2 becomes 1 and removes the bug view; anything else
                // becomes 2 and shows it. The screen then closes.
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
        finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The same text goes into both server constants, so it is used whichever
                // environment is active. commit() writes it under serverUrl before the toast is
                // shown.
                String url = serverUrl.getText().toString();

                BelvoviaAppConst.SERVER_PRODUCTION = url;
                BelvoviaAppConst.SERVER_DEVELOPMENT = url;

                editor.putString("serverUrl", url);
                editor.commit();

                Util.showToastView(getApplicationContext(), R.string.appconst_url_save_success);

                finish();
            }
        });

        // The field is prefilled with the current production URL, so saving without an edit writes
        // that URL into the development constant too.
        serverUrl.setText(BelvoviaAppConst.SERVER_PRODUCTION);
    }

    /**
     * Returns the parent activity cast to BelvoviaMainActivity; a parent of any other type throws
     * ClassCastException.
     */
    protected BelvoviaMainActivity getMainActivity() {
        return (BelvoviaMainActivity) this.getParent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After the superclass teardown, the content is replaced with the view_null layout,
        // detaching this screen's views from the window.
        setContentView(R.layout.view_null);
    }

    /**
     * Responses are ignored on this screen.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

    }

}
