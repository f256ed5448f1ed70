/*
 * Sends two calculator requests and stores each successful reply's data object in a public field,
 * parsed with Gson. Each request posts the session and the caller's values as one json form field
 * and shows a progress dialog while it runs. Callers read fund or shuifei after OnMessageResponse
 * fires. Both fields are written only when the status object's succeed is 1, so a failed call
 * leaves the previous result in place.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvovia.R;
import com.belvovia.model.Fund;
import com.belvovia.model.Session;
import com.belvovia.model.Shuifei;
import com.belvovia.model.Status;

import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JisuanDao extends BaseModel {
	public ArrayList<Fund> list = new ArrayList<Fund>();
	public Fund fund;
	public Shuifei shuifei;
	public JisuanDao(Context context) {
		super(context);

	}

	/**
	 * 请求贷款计算结果，结果存入 fund
	 */
	public void getresult( BigDecimal money,
			 BigDecimal rate,Integer year,BigDecimal moneyb, BigDecimal rateb, Integer yearb,
			Long type, Long title ) {
		BeeCallback<JSONObject> cb1 = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Passed to the inherited handler first, so that handler sees failed and empty
				// replies too.
				JisuanDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						JSONObject jsonObject = jo.optJSONObject("data");
						
						GsonBuilder gb = new GsonBuilder();
						// Default Gson already skips transient and static fields; listing FINAL
						// here also keeps Gson from filling final fields of Fund.
						gb.excludeFieldsWithModifiers(Modifier.FINAL,Modifier.TRANSIENT, Modifier.STATIC);
						Gson gson = gb.create();
						
						fund = gson.fromJson(jsonObject.toString(),
								Fund.class);
						// fund is assigned before OnMessageResponse, so listeners already see the
						// new result.
						OnMessageResponse(url, jo, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		Session session = Session.getInstance();
		JSONObject jsonObject = new JSONObject();
		Map<String, String> param = new HashMap<String, String>();
		try {
			jsonObject.put("session", session.toJson());
			// A null BigDecimal, Integer or Long argument leaves its key out of the body, because
			// JSONObject.put with a null value removes the name.
			jsonObject.put("money", money);
			jsonObject.put("moneyb", moneyb);
			jsonObject.put("rate", rate);
			jsonObject.put("rateb", rateb);
			jsonObject.put("type", type);
			jsonObject.put("title", title);
			jsonObject.put("year", year);
			jsonObject.put("yearb", yearb);
		} catch (JSONException e1) {
		}
		param.put("json", jsonObject.toString());

		cb1.url("/rs/calculator/fund").type(JSONObject.class).params(param)
				.method(AQuery.METHOD_POST);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb1);
	}
	
	/**
	 * 计算税费，结果存入 shuifei
	 */
	public void getresultsf( Long house,BigDecimal area,
			BigDecimal money,Long years, Long title) {
		BeeCallback<JSONObject> cb1 = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				JisuanDao.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status status2 = Status.fromJson(jo.optJSONObject("status"));
					if (status2.succeed == 1) {
						JSONObject jsonObject = jo.optJSONObject("data");
						
						// Unlike getresult, this uses a default Gson, so only transient and static
						// fields of Shuifei are skipped.
						Gson gson = new Gson();
						
						shuifei = gson.fromJson(jsonObject.toString(),Shuifei.class);
						// shuifei is set before OnMessageResponse, in the same order as fund in
						// getresult.
						OnMessageResponse(url, jo, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		Session session = Session.getInstance();
		JSONObject jsonObject = new JSONObject();
		Map<String, String> param = new HashMap<String, String>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("house", house);
			jsonObject.put("area", area);
			jsonObject.put("money", money);
			jsonObject.put("years", years);
			jsonObject.put("title", title);
		} catch (JSONException e1) {
		}
		param.put("json", jsonObject.toString());

		// Same payload shape as getresult: the session plus the five values, sent as one json form
		// field.
		cb1.url("/rs/calculator/house").type(JSONObject.class).params(param)
				.method(AQuery.METHOD_POST);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(cb1);
	}
	
}
