/*
 * A deprecated screen whose only behaviour is to set the abroad_land_add_main layout whenever any
 * BusinessResponse callback arrives, whatever its URL, payload or status.
 */
package com.belvovia.activity;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AbroadLandDetailsActivity extends BaseActivity implements BusinessResponse {

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		setContentView(R.layout.abroad_land_add_main);
	}
}
