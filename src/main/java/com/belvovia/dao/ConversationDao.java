/*
 * Wraps the group-chat endpoints under /rs/rongCloud as asynchronous POST requests and keeps the
 * latest results in public fields for the caller. Each method builds a JSON body holding a
 * session, turns it into one string under the form key "json", and hands a BeeCallback to aq. When
 * a response arrives, the callback runs the inherited callback first. Only when the response
 * status has succeed equal to 1 does it update groups, groupUsers, paginated, group or groupRongId
 * and call OnMessageResponse. Callers should read those fields when OnMessageResponse fires, not
 * right after a request method returns; group lists can also be saved to and restored from a
 * per-user cache.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.conversation.Group;
import com.belvovia.model.conversation.GroupUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationDao extends BaseModel {

	/**
	 * Page size sent by queryGroup and getUsers; queryUser's short overload also passes it, but
	 * that method turns any size other than 23 into 50.
	 */
	public static final int PAGE_COUNT = 10;
	/**
	 * Accumulates groups across pages: page 1 clears it and later pages append, so it only holds a
	 * full list if pages are asked for in order.
	 */
	public List<Group> groups=new ArrayList<Group>();
	/**
	 * Shared by queryUser and getUsers, so a response from either replaces or extends whatever the
	 * other left here.
	 */
	public List<GroupUser> groupUsers=new ArrayList<GroupUser>();
	/**
	 * Filled from the "data" string of a successful createGroup response.
	 */
	public String groupRongId;
	/**
	 * Replaced on each successful queryUser response by the "groupInfo" object from its "data".
	 */
	public Group group=new Group();
	/**
	 * Paging state from the most recent list response of any kind; queryUser also reads the value
	 * left by the previous response to decide whether to append.
	 */
	public Paginated paginated;
	public ConversationDao(Context context) {
		super(context);
	}

	/**
	 * 搜索群组
	 * @param type 0 为管理端会话，其他为普通会话
	 */
	public void queryGroup(final int page,final int type,String groupName){
		// On a successful response, clears the list for page 1, appends the parsed "data" array,
		// refreshes paginated, writes the cache and then notifies, so the cache always mirrors the
		// list as the listener sees it.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Inherited handling runs before the null check, so it also sees failed or empty
				// responses.
				ConversationDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status status2= Status.fromJson(jo.optJSONObject("status"));
					if(status2.succeed==1){
						JSONArray jaData=jo.optJSONArray("data");
						if(page==1){
							groups.clear();
						}
						// An empty or missing "data" array adds nothing, but page 1 has still
						// cleared the list, so an empty first page leaves groups empty.
						if(jaData!=null&&jaData.length()>0){
							Gson gson=new Gson();
							List<Group> groups2=gson.fromJson(jaData.toString(), new TypeToken<List<Group>>(){}.getType());
							groups.addAll(groups2);
						}
						paginated= Paginated.fromJson(jo.optJSONObject("paginated"));
						writeCacheData();
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Pagination pagination=new Pagination();
		pagination.count=PAGE_COUNT;
		pagination.page=page;
		JSONObject params = new JSONObject();
		Map<String, Object> param = new HashMap<String, Object>();
		try {
			 // Here the caller's type picks the session, while the other methods read the stored
			 // login type instead.
			 if(type==0){
				 params.put("session", ManagerSession.getInstance().toJson());
			 }else{
				 params.put("session", Session.getInstance().toJson());
			 }
			params.put("pagination", pagination.toJson());
			params.put("groupName", groupName);
			params.put("type", type);
		} catch (JSONException e1) {
		}
		// The server receives a single form field whose value is the whole JSON body as text.
		param.put("json", params.toString());
		// method(1) is the POST method code in AQuery's constants.
		cb.url("/rs/rongCloud/queryGroup").type(JSONObject.class)
		.params(param).method(1);
		MyProgressDialog progressDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(progressDialog.mDialog).ajax(cb);
	}
	/***
	 * 
	 * 根据融云userid获取用户信息
	 * @param
	 */
	public void getUserInfo(final String userId){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status status2= Status.fromJson(jo.optJSONObject("status"));
					if(status2.succeed==1){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		// Login type is stored as an int under "logininfor"; a missing value defaults to 1, which
		// selects the ordinary Session rather than ManagerSession.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		int type = sharedPreferences.getInt("logininfor", 1);
		
		JSONObject params = new JSONObject();
		Map<String, Object> param = new HashMap<String, Object>();
		// If a put throws, the keys after it are skipped, yet the request below is still sent with
		// what was built so far.
		try {
			if(type==0){
				params.put("session", ManagerSession.getInstance().toJson());
			}else{
				params.put("session", Session.getInstance().toJson());
			}
			params.put("userId", userId);
		} catch (JSONException e1) {
		}
		param.put("json", params.toString());
		cb.url("/rs/rongCloud/getUserInfo").type(JSONObject.class)
		.params(param).method(1);
		MyProgressDialog progressDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.ajax(cb);
	}
	/**
	 * 查询群成员
	 */
	public void queryUser(final int page,final int pageCount,String groupId,String name,final int type2){

		// type2 controls both notification and appending: 33 also notifies when the group is
		// missing or the status fails, 1 always appends, and any other value appends only when
		// paginated is null, its isMore is non-zero, or page is 1.
		BeeCallback<JSONObject> cb = new  BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status status2= Status.fromJson(jo.optJSONObject("status"));
					if(status2.succeed==1){
						
						String string2 = jo.optString("data");
						// A "data" value of "null" or this not-found text ends the callback before
						// any parsing, so groupUsers, paginated and group keep their old values.
						if("null".equals(string2)||"该群不存在".equals(string2)){
							if(type2 == 33)
								OnMessageResponse(url, jo, status);
							return;
						}
						JSONArray jaData=jo.optJSONObject("data").optJSONArray("users");
						
						// Clearing happens before the append checks, so page 1 always starts from
						// an empty list even if the rows are then filtered out.
						if(page==1){
							groupUsers.clear();
						}
						Gson gson=new Gson();
						if(jaData!=null&&jaData.length()>0){
							
							List<GroupUser> groups2=gson.fromJson(jaData.toString(), new TypeToken<List<GroupUser>>(){}.getType());
							if(type2 == 1)
								groupUsers.addAll(groups2);
							if(paginated!=null){
								// paginated here still holds the previous response's value because
								// it is only refreshed below. For example, with type2 0 and page
								// 2, if the last response had isMore 0, the new rows are dropped.
								if(type2 != 1 && (paginated.isMore!=0 || page == 1)){
									groupUsers.addAll(groups2);
								}
							}else{
								if(type2 != 1)
									groupUsers.addAll(groups2);
							}
						}
						// Refreshed after the append decision so the next page's check sees this
						// response's isMore.
						paginated= Paginated.fromJson(jo.optJSONObject("paginated"));
						JSONObject group2=jo.optJSONObject("data").optJSONObject("groupInfo");
						group=gson.fromJson(group2.toString(),Group.class);
						OnMessageResponse(url, jo, status);
					}else if(type2 == 33){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Pagination pagination=new Pagination();
		// Any size other than 23 is sent as 50. For example, the short overload passes PAGE_COUNT
		// 10, so 50 is requested.
		if(pageCount != 23)
			pagination.count=50;
		else
			pagination.count=pageCount;
		pagination.page=page;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		int type = sharedPreferences.getInt("logininfor", 1);
		JSONObject params = new JSONObject();
		Map<String, Object> param = new HashMap<String, Object>();
		try {
			 if(type==0){
				 params.put("session", ManagerSession.getInstance().toJson());
			 }else{
				 params.put("session", Session.getInstance().toJson());
			 }
			params.put("pagination", pagination.toJson());
			params.put("groupId", groupId);
			params.put("name", name);
			// "type" carries the stored login type, not type2.
			params.put("type", type);
		} catch (JSONException e1) {
		}
		param.put("json", params.toString());
		cb.url("/rs/rongCloud/queryUser").type(JSONObject.class)
		.params(param).method(1);
		MyProgressDialog progressDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(progressDialog.mDialog).ajax(cb);
	}
	/**
	 * 查询群成员
	 */
	public void queryUser(final int page,String groupId,String name,final int type2){
		 // Forwards PAGE_COUNT, which the full overload then replaces with 50.
		 queryUser(page,PAGE_COUNT, groupId, name, type2);
	}
	/**
	 * 获取群成员或管理员
	 */
	public void getUsers(final int page,String groupId,final int type,String name){
		// Picks the endpoint from type: 0 gives getMembers, 2 gives getFXAdmins, and any other
		// value, 1 for example, gives getAdmins.
		String url="/rs/rongCloud/getAdmins";
		if(type==0){
			url="/rs/rongCloud/getMembers";
		}else if(type==2){
			url="/rs/rongCloud/getFXAdmins";
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status status2= Status.fromJson(jo.optJSONObject("status"));
					if(status2.succeed==1){
						// Unlike queryUser, this endpoint returns the user array directly as
						// "data", with no "users" or "groupInfo" wrapper.
						JSONArray jaData=jo.optJSONArray("data");
						if(page==1){
							groupUsers.clear();
						}
						Gson gson=new Gson();
						if(jaData!=null&&jaData.length()>0){
							List<GroupUser> groups2=gson.fromJson(jaData.toString(), new TypeToken<List<GroupUser>>(){}.getType());
							groupUsers.addAll(groups2);
						}
						paginated= Paginated.fromJson(jo.optJSONObject("paginated"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Pagination pagination=new Pagination();
		pagination.count=PAGE_COUNT;
		pagination.page=page;
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		int type2 = sharedPreferences.getInt("logininfor", 1);
		JSONObject params = new JSONObject();
		Map<String, Object> param = new HashMap<String, Object>();
		try {
			 if(type2==0){
				 params.put("session", ManagerSession.getInstance().toJson());
			 }else{
				 params.put("session", Session.getInstance().toJson());
			 }
			params.put("pagination", pagination.toJson());
			params.put("groupId", groupId);
			params.put("name", name);
			// The request's "type" is the login type read here; the method's own type only chooses
			// the endpoint.
			params.put("type", type2);
		} catch (JSONException e1) {
		}
		param.put("json", params.toString());
		cb.url(url).type(JSONObject.class)
		.params(param).method(1);
		MyProgressDialog progressDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(progressDialog.mDialog).ajax(cb);
	}
	/**
	 * 退出群聊
	 */
	public void quitGroup(Long[] ids){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status status2= Status.fromJson(jo.optJSONObject("status"));
					if(status2.succeed==1){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		int type = sharedPreferences.getInt("logininfor", 1);
		JSONObject params = new JSONObject();
		Map<String, Object> param = new HashMap<String, Object>();
		try {
			 if(type==0){
				 params.put("session", ManagerSession.getInstance().toJson());
			 }else{
				 params.put("session", Session.getInstance().toJson());
			 }
			 // Ids keep the array's order; an empty array sends "ids" as [].
			 JSONArray jaArray=new JSONArray();
			 for(Long long1:ids){
				 jaArray.put(long1);
			 }
			 params.put("ids", jaArray);
		} catch (JSONException e1) {
		}
		param.put("json", params.toString());
		cb.url("/rs/rongCloud/quitGroup").type(JSONObject.class)
		.params(param).method(1);
		MyProgressDialog progressDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(progressDialog.mDialog).ajax(cb);
	}
	/**
	 * 删除群
	 */
	public void deleteGroup(final Long id){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status status2= Status.fromJson(jo.optJSONObject("status"));
					if(status2.succeed==1){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		int type = sharedPreferences.getInt("logininfor", 1);
		JSONObject params = new JSONObject();
		Map<String, Object> param = new HashMap<String, Object>();
		try {
			 if(type==0){
				 params.put("session", ManagerSession.getInstance().toJson());
			 }else{
				 params.put("session", Session.getInstance().toJson());
			 }
			 JSONArray jaArray=new JSONArray();
			 // The id is sent as a plain number; a null id leaves the key out, since
			 // JSONObject.put removes a key given null.
			 params.put("id", id);
		} catch (JSONException e1) {
		}
		param.put("json", params.toString());
		cb.url("/rs/rongCloud/deleteGroup").type(JSONObject.class)
		.params(param).method(1);
		MyProgressDialog progressDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(progressDialog.mDialog).ajax(cb);
	}
	/**
	 * 刷新群
	 */
	public void refershGroup(String groupName,Long id){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status status2= Status.fromJson(jo.optJSONObject("status"));
					if(status2.succeed==1){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		int type = sharedPreferences.getInt("logininfor", 1);
		JSONObject params = new JSONObject();
		Map<String, Object> param = new HashMap<String, Object>();
		try {
			 if(type==0){
				 params.put("session", ManagerSession.getInstance().toJson());
			 }else{
				 params.put("session", Session.getInstance().toJson());
			 }
			 params.put("groupName", groupName);
			 params.put("id", id);
		} catch (JSONException e1) {
		}
		param.put("json", params.toString());
		cb.url("/rs/rongCloud/refershGroup").type(JSONObject.class)
		.params(param).method(1);
		MyProgressDialog progressDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(progressDialog.mDialog).ajax(cb);
	}
	/**
	 * 创建群
	 */
	public void createGroup(String groupName){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status status2= Status.fromJson(jo.optJSONObject("status"));
					if(status2.succeed==1){
						// getString throws if "data" is missing; the exception is caught and
						// printed, so groupRongId stays unchanged and no notification is sent.
						groupRongId=jo.getString("data");
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		int type = sharedPreferences.getInt("logininfor", 1);
		JSONObject params = new JSONObject();
		Map<String, Object> param = new HashMap<String, Object>();
		try {
			 if(type==0){
				 params.put("session", ManagerSession.getInstance().toJson());
			 }else{
				 params.put("session", Session.getInstance().toJson());
			 }
			 params.put("groupName", groupName);
		} catch (JSONException e1) {
		}
		param.put("json", params.toString());
		cb.url("/rs/rongCloud/createGroup").type(JSONObject.class)
		.params(param).method(1);
		MyProgressDialog progressDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(progressDialog.mDialog).ajax(cb);
	}
	/**
	 * join群
	 */
	public void joinGroup(Map<String, Long> userIds,String groupId,String groupName){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo == null)
					return;
				try {
					Status status2= Status.fromJson(jo.optJSONObject("status"));
					if(status2.succeed==1){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		int type = sharedPreferences.getInt("logininfor", 1);
		JSONObject params = new JSONObject();
		Map<String, Object> param = new HashMap<String, Object>();
		try {
			 if(type==0){
				 params.put("session", ManagerSession.getInstance().toJson());
			 }else{
				 params.put("session", Session.getInstance().toJson());
			 }
			 // The map becomes a JSON object whose keys are the map's keys and whose values are
			 // the Long ids.
			 params.put("userIds", new JSONObject(userIds));
			 params.put("groupId", groupId);
			 params.put("groupName", groupName);
		} catch (JSONException e1) {
		}
		param.put("json", params.toString());
		cb.url("/rs/rongCloud/joinGroup").type(JSONObject.class)
		.params(param).method(1);
		MyProgressDialog progressDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(progressDialog.mDialog).ajax(cb);
	}
	/**
	 * 生成缓存数据
	 */
	public void writeCacheData(){
		try {
			Gson gson=new Gson();
			String json=gson.toJson(groups);
			// Any failure in serialising or writing is printed and ignored, so a failed write
			// leaves the older cache in place.
			CacheUtil.getInstance(mContext).writeCacheData(json, "groups_"+Session.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 读取缓存数据
	 */
	public boolean readCacheData() {
		// Returns true only when a cache entry exists and holds at least one group.
		boolean isOK = false;
		try {
			String json = CacheUtil.getInstance(mContext).readCacheData("groups_"+Session.getInstance().uid);
			// A missing entry returns false and leaves groups untouched, which keeps any list
			// already loaded.
			if (json != null) {
				// groups is cleared before parsing, so if parsing then throws, the list stays
				// empty and false is returned.
				groups.clear();
				Gson gson = new Gson();
				// A stored "null" parses to null, so addAll throws; the catch below then returns
				// false with groups empty.
				List<Group> groups2 = gson.fromJson(json,new TypeToken<List<Group>>() {}.getType());
				groups.addAll(groups2);
				if(groups.size()>0){
					isOK = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOK;
	}
	
	/**
	 * Takes a user id and a friend id.
	 */
	public void isFriends(String userId,String friendId) {
}
}
