package com.belvovia;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.dao.UserDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换姓名: the agent-side twin of ManagerChangeNamaeActivity. The current name arrives in the
 * "name" extra and is shown as the hint; the new one goes to /rs/user/edit/memberName, and the
 * screen closes with the new name in the "name" extra, which MyPersonActivity and
 * PersonalInformation read from any result.
 */
public class Ghxm extends BaseActivity implements BusinessResponse {

	private ImageView back;
	private TextView title;
	private TextView nicheng;
	private TextView save;
	private EditText newName;
	private UserDAO userDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_changename_activity);

		back = (ImageView) findViewById(R.id.top_view_back);
		title = (TextView) findViewById(R.id.top_view_text);
		nicheng = (TextView) findViewById(R.id.nicheng);
		save = (TextView) findViewById(R.id.top_view_save);
		newName = (EditText) findViewById(R.id.new_name);

		title.setText("更换姓名");
		nicheng.setText("姓名");
		// The same limit the manager screen puts on a nickname.
		newName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		newName.setHint(getIntent().getStringExtra("name"));

		userDAO = new UserDAO(this);
		userDAO.addResponseListener(this);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isDoubleClick()) {
					return;
				}
				String name = newName.getText().toString().trim();
				if (TextUtil.isEmpty(name)) {
					Util.showToastView(Ghxm.this, "姓名不能为空");
					return;
				}
				userDAO.ggnc(name);
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// ggnc reports only a succeeded request.
		if (url.endsWith("/rs/user/edit/memberName")) {
			String name = newName.getText().toString().trim();
			if (UserDAO.user != null) {
				UserDAO.user.name = name;
			}
			Util.showToastView(this, R.string.name_tijiao_success);
			Intent intent = new Intent();
			intent.putExtra("name", name);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (userDAO != null) {
			userDAO.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
