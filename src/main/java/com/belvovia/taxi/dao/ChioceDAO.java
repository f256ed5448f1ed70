/*
 * Sends authorised JSON POST and GET requests to the API base URL from resources and routes every
 * reply through BaseDao. Each reply goes first to callbak for error toasts, then to
 * TaxiOnMessageResponse for the registered listeners, keyed by the request path; transport
 * failures go to BaseDao.onError.
 */
package com.belvovia.taxi.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.model.Driver;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.Paginated;
import com.belvovia.taxicall.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChioceDAO extends BaseDao {
	public static final int PAGE_COUNT = 10;
	private Context context;
	
	public Paginated paginated;
	public List<Driver> customerList = new ArrayList<>();
	public LinkageDetails linkageDetails = new LinkageDetails();
	
	private Gson gson = new Gson();

	public ChioceDAO(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * params is serialized with Gson as the JSON body, and null sends an empty body. The path is
	 * appended to the api_http_url string resource, and the authorization header is read from
	 * Utils.getTaxiToken on every call.
	 */
	public void post(final String url, Map params) {
		String content = "";
		if(null != params){
			content = gson.toJson(params);
		}
		OkHttpUtils.postString()
				.mediaType(MediaType.parse("application/json"))
				.addHeader("authorization", Utils.getTaxiToken(context))
				.url(context.getResources().getString(R.string.api_http_url) + url)
				.content(content)
				.build()
				.connTimeOut(2000)
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response, int id) {
						callbak(response, "");
						JSONObject jo = null;
						try {
							jo = new JSONObject(response);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {
							// Listeners are notified even when parsing failed, and then receive a
							// null JSONObject, so each must handle null.
							TaxiOnMessageResponse(url, jo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						ChioceDAO.this.onError(e.getMessage());
					}
				});
	}

	/**
	 * Same reply handling as post, but with no body; any query parameters must already be part of
	 * url.
	 */
	public void get(final String url) {
		OkHttpUtils
				.get()
				.addHeader("authorization", Utils.getTaxiToken(context))
				.url(context.getResources().getString(R.string.api_http_url) + url)
				.build()
                .connTimeOut(2000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						callbak(response, "");
						JSONObject jo = null;
						try {
							jo = new JSONObject(response);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {
							TaxiOnMessageResponse(url, jo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						ChioceDAO.this.onError(e.getMessage());
					}
				});
	}
}
