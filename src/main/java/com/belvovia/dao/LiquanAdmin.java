/*
 * Handles a separate login and two token-based requests against the /rs/couponManager endpoints: a
 * paged list and a consumption call that sends QR content. showlogin opens a dialog whose confirm
 * button calls login, and a successful login stores the returned user fields and token in the
 * liquanadmin shared preferences. getlist and xiaofei read that token back from the preferences on
 * each call, so they depend on an earlier login, and an error_code of 201 from xiaofei clears the
 * stored login. Each reply is parsed in an anonymous callback that checks the status object before
 * updating list or notifying listeners.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Liquanlistforadamin;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Status;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiquanAdmin extends BaseModel {
	/**
	 * Rows gathered across pages by getlist.
	 */
	public List<Liquanlistforadamin> list = new ArrayList<Liquanlistforadamin>();
	public Paginated paginated;
	/**
	 * The current login dialog, replaced on each showlogin call.
	 */
	private DialogView dialog;
	private int type=0;
	/**
	 * Preferences file that holds the login result; its editor is created once in the constructor
	 * and reused by login.
	 */
	private SharedPreferences liquanadamin;
	private SharedPreferences.Editor editor;
	private Context context;
	
	public LiquanAdmin(Context context) {
		super(context);
		this.context=context;
		liquanadamin=context.getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);
	    editor=liquanadamin.edit();
	}
	


	/**
	 * Sends the credentials without a session. An error_code of 6 is checked first and ends
	 * handling after a toast, before succeed is examined.
	 */
	public void login(final String username,String passwword){
		BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				if (null == jo) {
					return;
				}
				try {
					Status state = Status.fromJson(jo.optJSONObject("status"));
					if(state.error_code==6){
						Util.showToastView(context, state.error_desc);
						return;
					}
					// commit writes synchronously, so the token is stored before listeners are
					// notified and can call getlist or xiaofei straight away.
					if(state.succeed==1){
						JSONObject obj=jo.optJSONObject("data");
				        editor.putString("username", obj.optString("username"));
				        editor.putString("userId", obj.optString("userId"));
				        editor.putString("tel", obj.optString("tel"));
				        editor.putString("name", obj.optString("name"));
				        editor.putString("area", obj.optString("area"));
				        // the server spells the token key "toten"
				        editor.putString("token", obj.optString("toten"));
				        editor.commit();
						OnMessageResponse(url, jo, status);
					}else if(state.succeed==-1){
						Util.showToastView(context, jo.optString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		};
		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("username", username);
			jo.put("password", passwword);
		} catch (JSONException e) {
			}
		params.put("json", jo.toString());
		cb.url("/rs/couponManager/login.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	public void showlogin(final int type) {
		this.type=type;
		dialog = new DialogView(context, R.layout.liquanadminlogin);
		final EditText nameField = (EditText) dialog.getView(R.id.edit_name);
		final EditText pwdField = (EditText) dialog.getView(R.id.edit_pwd);
		dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
			@Override
			public void onclick(int which) {
				// Button 1 submits the form; any other button value dismisses the dialog.
				if(which==1){
					String name =nameField.getText().toString();
					String pwd=pwdField.getText().toString();
					// Both fields must be non-empty, though whitespace-only input passes this
					// check.
					if("".equals(name)||"".equals(pwd)){
						Util.showToastView(context, "账号或密码不能为空");
						return;
					}
					
					login(name, pwd);
				}else{
					dialog.dismiss();
				}
				
			}
		});
		dialog.show();

	}
	
	/**
	 * Page 1 replaces the list and later pages append, 10 rows per page.
	 */
	public void getlist(final int pageFlag,final String brandName,String memberName,final String beg ,final String end){
		// brandName, memberName, beg and end are sent as given under brandName, memberName,
		// beginDate and endDate, together with the stored token and ten rows per page.
		BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				if (null == jo) {
					return;
				}
				try {
					Status state = Status.fromJson(jo.optJSONObject("status"));
					if(state.succeed==1){
						if (pageFlag == 1) {
							list.clear();
						}
						// getJSONArray throws when data is missing or not an array. The catch
						// below then skips OnMessageResponse, even though the list may already
						// have been cleared for page 1.
						JSONArray jsonArray = jo.getJSONArray("data");
						if (null != jsonArray && jsonArray.length() > 0) {
							
							for (int i = 0; i < jsonArray.length(); ++i) {
								Liquanlistforadamin histroy = Liquanlistforadamin.fromJson(jsonArray
										.getJSONObject(i));
								list.add(histroy);
							}
						}
						LiquanAdmin.this.paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
					}
					// This call sits outside the succeed check, so listeners are notified on
					// failure statuses too and must check the status themselves.
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		};
		
		Pagination pagination = new Pagination();
		pagination.count = 10;
		pagination.page = pageFlag;
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		// The preferences are fetched again and the token is read on each call, so a login or a
		// clear since construction is seen. With no stored token, the default passed to getString
		// is sent.
		liquanadamin=context.getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);
		String token=liquanadamin.getString("token", "");
		try {
			jo.put("pagination", pagination.toJson());
			jo.put("token", token);
			jo.put("memberName", memberName);
			jo.put("brandName", brandName);
			jo.put("beginDate", beg);
			jo.put("endDate", end);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/couponManager/list.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	/**
	 * hexiao is sent as qrcodeContent together with the stored token.
	 */
	public void xiaofei(String hexiao) {
		BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>() {
			
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				if (null == jo) {
					return;
				}
				try {
					Status state = Status.fromJson(jo.optJSONObject("status"));
					// On success, the data text is shown as the result message.
					if(state.succeed==1){
						Util.showToastView(context, jo.optString("data"));
						OnMessageResponse(url, jo, status);
					}else if(state.error_code==201){
						liquanadamin.edit().clear().commit();
						Util.showToastView(context, state.error_desc);
						OnMessageResponse(url, jo, status);
					}else if(state.error_code==8){
						Util.showToastView(context, state.error_desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		};
		
		Pagination pagination = new Pagination();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		liquanadamin=context.getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);
		String token=liquanadamin.getString("token", "");
		try {
			jo.put("token", token);
			jo.put("qrcodeContent",hexiao );
			
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url("/rs/couponManager/consumption.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	
}
