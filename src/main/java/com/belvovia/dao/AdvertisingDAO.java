/*
 * Fetches advertisement records for an area and keeps them in a list that the screens registered
 * for responses read. getCollectList posts the area id to the server. Its callback first hands the
 * raw result to the base model. On a status whose succeed field is 1, it replaces the list
 * contents with one Gson-parsed AdvertisingBean per element of the data array and then notifies
 * handlers. A BaseActivity, whether it is the handler itself or the host of a Fragment handler,
 * receives onGet() and stops the dispatch; handlers met before it get the raw JSON.
 */
package com.belvovia.dao;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.model.AdvertisingBean;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingDAO extends BaseModel {
	
	/**
	 * Refilled by each successful response, so readers see an empty list when the data array is
	 * empty or absent.
	 */
	public List<AdvertisingBean> list;
	
	private String advertisingFileName;
	public Paginated paginated;

	/**
	 * Copied into the Pagination built for each request; starts at 1.
	 */
	public int page = 1;
	public static final int PAGE_COUNT = 10;

	public AdvertisingDAO(Context context) {
		super(context);
		advertisingFileName = "advertising" + Session.getInstance().uid;
		list = new ArrayList<AdvertisingBean>();
	}
	
	public void getCollectList(long areaId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AdvertisingDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						// Cleared before parsing so results never mix with the previous response.
						// If "data" is missing, getJSONArray throws after this clear and the catch
						// below swallows it, so the list stays empty and no handler is notified.
						list.clear();
						JSONArray data = jo.getJSONArray("data");
						if (data != null && data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject info = data.getJSONObject(i);
								Gson gson = new Gson();
								AdvertisingBean bean = gson.fromJson(info.toString(), AdvertisingBean.class);
								list.add(bean);
							}
						}
						
						// the first handler hosted in a BaseActivity gets onGet() and ends the dispatch
						for (BusinessResponse handler : businessResponses) {
							if (handler instanceof Fragment) {
								FragmentActivity activity = ((Fragment) handler)
										.getActivity();
								if (activity instanceof BaseActivity) {
									((BaseActivity) activity).onGet();
									return;
								}
							}
							if (handler instanceof Activity) {
								Activity activity = (Activity) handler;
								if (activity instanceof BaseActivity) {
									((BaseActivity) activity).onGet();
									return;
								}
							}
							handler.OnMessageResponse(url, jo, status);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject jsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// With an areaId of 42, the posted form field json carries {"areaId":42}.
			jsonObject.putOpt("areaId", areaId);
		} catch (JSONException e) {
		}

		params.put("json", jsonObject.toString());

		// method 1 = POST
		cb.url("/rs/home/todayRegularAd").type(JSONObject.class).params(params).method(1);

		new MyProgressDialog(
				mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(null).ajax(cb);
	}
}
