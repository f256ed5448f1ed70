/*
 * Sends manager-side requests for baobei records, their audits and logs, statistics, brands,
 * gateways and coming customers, and keeps the parsed results in public fields for the caller to
 * read. Each request method builds a JSON body with the ManagerSession under "session", puts the
 * serialized body into the single "json" parameter, and sends it with a MyProgressDialog through a
 * BeeCallback. The callbacks first hand the raw reply to the inherited callback method and return
 * on a null object. In most methods, only when the parsed status has succeed == 1, they update
 * this object's fields and then call OnMessageResponse, so listeners should read the fields after
 * that notification. List, detail and stat results are also written to per-user cache files, and
 * the read methods load those files back into the same fields.
 */
package com.telsavan.manager.dao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.model.ManagerBaoBei;
import com.telsavan.manager.model.ManagerBaoBeiInfo;
import com.telsavan.manager.model.ManagerBaoBeiStat;
import com.telsavan.manager.model.ManagerCustomer;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPagination;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerStatus;
import com.telsavan.manager.model.Managerflilingtype;
import com.telsavan.manager.model.ReferralCount;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.GatewayListBean;
import com.belvovia.model.GetAdminsBean;
import com.belvovia.model.GetBrandsBean;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBaoBeiDAO extends BaseModel {
	/**
	 * Used as pagination.count by getBaoBeiList, getBaoBeiList2, getBaoBeiList3,
	 * getBaoBeiListForStat, getCustomerList and getBrands. The admin and reassign requests set
	 * their own counts of 20 and 200 instead.
	 */
	public static final int PAGE_COUNT = 10;
	/**
	 * Assigned only by the one-argument constructor; the other two constructors leave it null. The
	 * toast calls in todaikan, finish, Addlog and getreassign pass this field, while the dialogs,
	 * caches and preferences use the inherited mContext.
	 */
	public Context context;
	/**
	 * Shared result list for getBaoBeiList, getBaoBeiList2, getBaoBeiList3, getBaoBeiListForStat
	 * and readCacheData. A page 1 reply clears it and later pages append. For example, after pages
	 * 1 and 2 of 10 entries each it holds 20 entries in reply order.
	 */
	public ArrayList<ManagerBaoBei> baobeiList = new ArrayList<ManagerBaoBei>();
	/**
	 * Replaced by getBaoBeiInfoById on success and by readBaoBeiInfoCacheData when a cache file
	 * parses. Its id also forms part of the cache file name on write.
	 */
	public ManagerBaoBeiInfo baobeiInfo = new ManagerBaoBeiInfo();
	/**
	 * Replaced by getBaoBeiStat and getBaoBeiStat1 on success and by readBaoBeiStatCacheData;
	 * writeBaoBeiStatCacheData serializes this object.
	 */
	public ManagerBaoBeiStat baobeiStat = new ManagerBaoBeiStat();
	/**
	 * Replaced by the parsed data object of getzhuanjie and getzhuanjie1 on success.
	 */
	public ReferralCount refrralcount = new ReferralCount();
	/**
	 * Set by getCustomerdetai and getManagerCustomerdetai only when the reply carries a data
	 * object; otherwise it keeps its previous value, which starts as null.
	 */
	public ManagerCustomer managerCustomer;
	/**
	 * Holds the last entry parsed by the most recent getBrands reply, the same object as the last
	 * element added to getBrandsBeanList.
	 */
	public GetBrandsBean getBrandsBean;
	/**
	 * Holds the last entry parsed by the most recent gatewayList reply, the same object as the
	 * last element of gatewayListBeanList.
	 */
	public GatewayListBean gatewayListBean;
	/**
	 * Overwritten by whichever of the baobei list, customer list or brand requests completes last.
	 * Read it right after the matching OnMessageResponse, before another paged request on this
	 * instance replies.
	 */
	public ManagerPaginated paginated;
	/**
	 * Optional. When non-null, getBaoBeiListForStat adds followup, keyType, keyword and order from
	 * it. getBrands and gatewayList take their own filter argument and do not read this field.
	 */
	private ManagerStatFilter statFilter;
	/**
	 * An empty string means no filter: list requests then omit adminId. The stat and zhuanjie
	 * requests fall back to the logged-in user's id when ManagerUserDAO marks that user as a
	 * distribution manager. Only the three-argument constructor changes it.
	 */
	private String adminId = "";
	/**
	 * Read only by getBaoBeiInfoById, where 1 adds a fixed type value to the request. Any other
	 * value, including the default 0, leaves the key out.
	 */
	public int type;
	/**
	 * Sent as isShow by getBaoBeiInfoById only when true. That method also sets it to true
	 * whenever Util.pasdcustomer is set, and nothing here resets it, so it stays true for later
	 * calls on this instance.
	 */
	public boolean isShow;
	/**
	 * Filled only by getfilingtype, which appends to it and never clears it.
	 */
	public List<Managerflilingtype> list = new ArrayList<Managerflilingtype>();
	/**
	 * Defaults to 1 when the one-argument constructor is used. getBaoBeiList and
	 * getBaoBeiListForStat send it as status unless it is -1. The list cache file name ends in
	 * this value, so instances with different values keep separate list caches.
	 */
	private int status_type = 1;
	/**
	 * Filled by getfilingtype1 and cleared on each of its successful replies, whatever page was
	 * asked for.
	 */
	public List<GetAdminsBean> getAdminsBeanList = new ArrayList<GetAdminsBean>();
	/**
	 * Filled by getBrands; cleared only when page 1 replies, so later pages extend it.
	 */
	public List<GetBrandsBean> getBrandsBeanList = new ArrayList<GetBrandsBean>();
	/**
	 * Filled by gatewayList and cleared on each of its successful replies, since that request has
	 * no pagination.
	 */
	public List<GatewayListBean> gatewayListBeanList = new ArrayList<GatewayListBean>();

	/**
	 * Built once, when the instance is created, from the session uid at that moment; a later uid
	 * change does not rename it. With uid 42 and status_type 1, the list cache is baobei42_1. The
	 * info cache for record 7 is baobei427, because the id is appended with no separator.
	 */
	private String cacheFileName = "baobei" + ManagerSession.getInstance().uid;
	/**
	 * With uid 42 this is baobei_stat42. A single file per user holds the last stat object written
	 * by writeBaoBeiStatCacheData.
	 */
	private String cacheFileNameForStat = "baobei_stat" + ManagerSession.getInstance().uid;

	/**
	 * Leaves adminId empty and the public context field null, so toasts that use context receive
	 * null from instances built this way.
	 */
	public ManagerBaoBeiDAO(Context context, int status_type) {
		super(context);
		this.status_type = status_type;
	}

	/**
	 * adminId should not be null here. Most request builders call adminId.equals directly, and
	 * only getBaoBeiStat1 and getzhuanjie1 check for null first.
	 */
	public ManagerBaoBeiDAO(Context context, int status_type, String adminId) {
		super(context);
		this.status_type = status_type;
		this.adminId = adminId;
	}

	// 客服展位
	public List<ManagerCustomer> customerServices = new ArrayList<ManagerCustomer>();

	/**
	 * The only constructor that assigns the context field used by the toast calls. status_type
	 * stays 1 and adminId stays empty.
	 */
	public ManagerBaoBeiDAO(Context context) {
		super(context);
		this.context = context;
	}

	public ManagerStatFilter getStatFilter() {
		return statFilter;
	}

	/**
	 * getBaoBeiListForStat reads the filter while it builds the request, not when the reply
	 * arrives, so set it before calling that method.
	 */
	public void setStatFilter(ManagerStatFilter statFilter) {
		this.statFilter = statFilter;
	}

	/**
	 * Posts a record id and content to the addToView endpoint. The id string goes through
	 * Long.valueOf inside a block that catches only JSONException. A non-numeric baobeiId
	 * therefore throws NumberFormatException out of this method, and no request is sent.
	 */
	public void todaikan(final String baobeiId, final String content) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// The inherited handler receives every reply, including a null object, before this
				// callback checks anything.
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					Status statusResult = Status.fromJson(object.optJSONObject("status"));
					// On success the data key must be present. If it is missing, getString throws
					// JSONException, which skips both the toast and OnMessageResponse. An empty
					// string shows the first fixed message; any other value shows the second one.
					if (statusResult.succeed == 1) {// 返回信息
						String stusString = object.getString("data");
						if ("".equals(stusString) || stusString == null) {
							ManagerUtil.showToastView(context, "发生未知错误，请联系管理员");
						} else {
							ManagerUtil.showToastView(context, "操作成功");
						}
						// Listeners hear about every successful status, whatever the data string
						// held. A failed status produces no toast and no notification.
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			// A JSONException from any put is swallowed by the empty catch below, so the request
			// still goes out with the keys added before the failure.
			jsonObj.put("session", session.toJson());
			jsonObj.put("id", Long.valueOf(baobeiId));
			jsonObj.put("content", content);
		} catch (JSONException e) {
		}
		// All fields travel inside the single json parameter as one serialized string, not as
		// separate form fields.
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/addToView").type(JSONObject.class).params(params).method(1);
		// Uses the hold_on string, while most of the list and audit requests use manager_hold_on.
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Posts the record id as a plain string, together with content, to the invalid endpoint.
	 * Unlike todaikan, the id is not parsed, so any string is sent as given.
	 */
	public void finish(final String baobeiId, final String content) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					Status statusResult = Status.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {// 返回信息
						String stusString = object.getString("data");
						if ("".equals(stusString) || stusString == null) {
							ManagerUtil.showToastView(context, "发生未知错误，请联系管理员");
						} else {
							// Shows the returned data string itself as the toast text, rather than
							// a fixed message.
							ManagerUtil.showToastView(context, stusString);
						}
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("baobei_id", baobeiId);
			jsonObj.put("content", content);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/invalid").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Same flow as finish, but it posts to the addBaobeiLog endpoint; the toast again shows the
	 * data string from the reply.
	 */
	public void Addlog(final String baobeiId, final String content) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					Status statusResult = Status.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {// 返回信息
						String stusString = object.getString("data");
						if ("".equals(stusString) || stusString == null) {
							ManagerUtil.showToastView(context, "发生未知错误，请联系管理员");
						} else {
							ManagerUtil.showToastView(context, stusString);
						}
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("baobei_id", baobeiId);
			jsonObj.put("content", content);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/addBaobeiLog").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Posts a follow-up log keyed by businessId and businessType, both passed through as strings.
	 * It shows no toast and notifies listeners only on success.
	 */
	public void Addlogfollow(final String businessId, final String content, final String businessType) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					Status statusResult = Status.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {// 返回信息
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("businessId", businessId);
			jsonObj.put("content", content);
			jsonObj.put("businessType", businessType);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/customerFollowopLog/addLog.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Asks for a reassignment to newAdminId, with a pagination block of count 200 at the given
	 * page. The toast appears only on success, but OnMessageResponse runs for every non-null
	 * reply, so listeners must check the status themselves.
	 */
	public void getreassign(final String baobeiId, final String newAdminId, int page) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					// Parses the status with ManagerStatus. The todaikan, finish, Addlog and
					// Addlogfollow methods use Status instead.
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {// 返回信息
						Util.showToastView(context, "重新指派成功");
					}
					// This call sits outside the succeed check, so listeners are also notified
					// when the status reports failure.
					ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		page1.count = 200;
		page1.page = page;
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("baobei_id", baobeiId);
			jsonObj.put("adminId", newAdminId);
			jsonObj.put("pagination", page1.toJson());
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/reassign").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}

	/**
	 * Extended audit: brandDistributionId and voucher are added only when TextUtils.isEmpty is
	 * false, so null and empty strings leave those keys out. auditContent and auditAdminId are
	 * always put, and a null value there removes the key, because JSONObject.put drops the mapping
	 * for null.
	 */
	public void baobeiAudit1(final String baobeiId, final int auditResult, final String auditContent,
			final String auditAdminId, final String brandDistributionId, final String voucher) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("baobei_id", baobeiId);
			jsonObj.put("audit_result", auditResult);
			jsonObj.put("audit_content", auditContent);
			jsonObj.put("adminId", auditAdminId);
			if (!TextUtils.isEmpty(brandDistributionId))
				jsonObj.put("brandDistributionId", brandDistributionId);
			if (!TextUtils.isEmpty(voucher))
				jsonObj.put("voucher", voucher);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/audit").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Queries the getAdmins endpoint with page size 200. It turns each data entry into a
	 * Managerflilingtype built from its id, text and count fields.
	 */
	public void getfilingtype(final String baobeiId, int page) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {// 返回信息
						JSONArray array = object.optJSONArray("data");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Managerflilingtype type1 = new Managerflilingtype();
								// id and count are read as strings and converted with
								// Integer.valueOf. A non-numeric value throws
								// NumberFormatException, which the JSONException handler below
								// does not catch.
								type1.setId(Integer.valueOf(array.optJSONObject(i).getString("id")));
								type1.setText("" + array.optJSONObject(i).getString("text"));
								type1.setCount(Integer.valueOf(array.optJSONObject(i).getString("count")));
								// Entries are appended to list without clearing it first. Two
								// calls for the same record therefore leave each entry in the list
								// twice.
								list.add(type1);
							}
						}

						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		page1.count = 200;
		page1.page = page;
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("pagination", page1.toJson());
			jsonObj.put("session", session.toJson());
			jsonObj.put("baobei_id", baobeiId);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/getAdmins").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}

	/**
	 * Queries the same getAdmins endpoint as getfilingtype, but with page size 20 and an optional
	 * keyword, and it parses each entry into a GetAdminsBean.
	 */
	public void getfilingtype1(final String baobeiId, int page, final String keyWord) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {// 返回信息
						// Cleared on every successful reply, whatever the page, so page 2 replaces
						// the page 1 results instead of extending them.
						getAdminsBeanList.clear();
						JSONArray array = object.optJSONArray("data");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								GetAdminsBean admins = GetAdminsBean.fromJson(array.getJSONObject(i));
								getAdminsBeanList.add(admins);
							}
						}

						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		page1.count = 20;
		page1.page = page;
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("pagination", page1.toJson());
			jsonObj.put("session", session.toJson());
			jsonObj.put("baobei_id", baobeiId);
			// keyword is added only when TextUtil.isEmpty returns false for it.
			if (!TextUtil.isEmpty(keyWord))
				jsonObj.put("keyword", keyWord);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/getAdmins").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}

	/**
	 * Fetches brand distributions for a record, with page size 20 and an optional keyword. Nothing
	 * is parsed into fields, so listeners must read the reply object handed to OnMessageResponse.
	 */
	public void baobeiGetBrandDistributions(final String baobeiId, int page, final String keyWord) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {// 返回信息
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		page1.count = 20;
		page1.page = page;
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("pagination", page1.toJson());
			jsonObj.put("session", session.toJson());
			jsonObj.put("baobei_id", baobeiId);
			if (!TextUtil.isEmpty(keyWord))
				jsonObj.put("keyword", keyWord);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/getBrandDistributions.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}

	/**
	 * Lists records filtered by the state argument rather than by status_type. The result is still
	 * cached under the status_type file name, so a later readCacheData returns these entries
	 * whatever state was used.
	 */
	public void getBaoBeiList2(final int page, final String keywords, final int state) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONArray array = object.optJSONArray("data");
						// The captured page decides whether to clear: page 1 starts a new list,
						// and any other page appends to what earlier replies left.
						if (page == 1) {
							baobeiList.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								ManagerBaoBei baobei = ManagerBaoBei.fromJson(array.getJSONObject(i));
								baobeiList.add(baobei);
							}
						}

						// The cache is rewritten with the whole accumulated list after every page,
						// not only the entries of the page that just arrived.
						paginated = ManagerPaginated.fromJson(object.optJSONObject("paginated"));
						writeCacheData();// 缓存
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		page1.count = PAGE_COUNT;
		page1.page = page;
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			// A null keywords removes the key, because JSONObject.put drops the mapping for null
			// values.
			jsonObj.put("keyword", keywords);
			jsonObj.put("status", state);
			jsonObj.put("pagination", page1.toJson());
			if (!adminId.equals(""))
				jsonObj.put("adminId", adminId);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());
		callback.url("/rs/manager/baobei/list").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}

	/**
	 * Identical to getBaoBeiList2 except that it posts to the list/special endpoint. It fills the
	 * same baobeiList and writes the same cache file, so the cache holds whichever of the two
	 * replied last.
	 */
	public void getBaoBeiList3(final int page, final String keywords, final int state) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONArray array = object.optJSONArray("data");
						if (page == 1) {
							baobeiList.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								ManagerBaoBei baobei = ManagerBaoBei.fromJson(array.getJSONObject(i));
								baobeiList.add(baobei);
							}
						}

						paginated = ManagerPaginated.fromJson(object.optJSONObject("paginated"));
						writeCacheData();// 缓存
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		page1.count = PAGE_COUNT;
		page1.page = page;
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("keyword", keywords);
			jsonObj.put("status", state);
			jsonObj.put("pagination", page1.toJson());
			if (!adminId.equals(""))
				jsonObj.put("adminId", adminId);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/list/special").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}

	/**
	 * Lists records filtered by the instance's status_type. A value of -1 omits the status key
	 * entirely, and a non-empty adminId adds the admin filter.
	 */
	public void getBaoBeiList(final int page, String keywords) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONArray array = object.optJSONArray("data");
						if (page == 1) {
							baobeiList.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								ManagerBaoBei baobei = ManagerBaoBei.fromJson(array.getJSONObject(i));
								baobeiList.add(baobei);
							}
						}

						paginated = ManagerPaginated.fromJson(object.optJSONObject("paginated"));
						writeCacheData();// 缓存
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		page1.count = PAGE_COUNT;
		page1.page = page;
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("keyword", keywords);
			if (status_type != -1) {
				jsonObj.put("status", status_type);
			}
			jsonObj.put("pagination", page1.toJson());
			if (!adminId.equals(""))
				jsonObj.put("adminId", adminId);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/list").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}

	/**
	 * Fetches records for the statistics view from the filinglist endpoint, into the same
	 * baobeiList and cache file as the other list methods. A null brandId or gatewayId drops that
	 * key, because JSONObject.put removes mappings for null.
	 */
	public void getBaoBeiListForStat(final int page, final String beginDate, final String endDate, final Long brandId, final Long gatewayId) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object) {
					return;
				}
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONArray array = object.optJSONArray("data");
						if (page == 1) {
							baobeiList.clear();
						}

						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								ManagerBaoBei baobei = ManagerBaoBei.fromJson(array.getJSONObject(i));
								baobeiList.add(baobei);
							}
						}

						paginated = ManagerPaginated.fromJson(object.optJSONObject("paginated"));
						writeCacheData();// 缓存
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		page1.count = PAGE_COUNT;
		page1.page = page;
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			if (status_type != -1) {
				jsonObj.put("status", status_type);
			}
			if (!adminId.equals(""))
				jsonObj.put("adminId", adminId);
			jsonObj.put("pagination", page1.toJson());
			jsonObj.put("beginDate", beginDate);
			jsonObj.put("endDate", endDate);
			jsonObj.put("brandId", brandId);
			jsonObj.put("gatewayId", gatewayId);
			// The four filter keys are sent only when a filter was set through setStatFilter.
			// Inside the filter, null values again drop their keys.
			if (statFilter != null) {
				jsonObj.put("followup", statFilter.followup);
				jsonObj.put("keyType", statFilter.search_type);
				jsonObj.put("keyword", statFilter.keyword);
				jsonObj.put("order", statFilter.paixuorder);
			}
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/count/filinglist").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}

	/**
	 * Loads one record's details into baobeiInfo and caches them under cacheFileName plus the
	 * record id.
	 */
	public void getBaoBeiInfoById(String id) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONObject jobj = object.optJSONObject("data");
						baobeiInfo = ManagerBaoBeiInfo.fromJson(jobj);
						// 缓存数据
						writeBaoBeiInfoCacheData();
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}else {
						((Activity) mContext).finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("id", id);
			// Only type 1 adds the type key; its fixed value is sent as it stands.
			if (type == 1) {
				jsonObj.put("type", "aaa");
			}
			// Once Util.pasdcustomer is set, isShow becomes true and stays true for this instance,
			// so every later call also sends isShow.
			if (Util.pasdcustomer)
				isShow = true;
			if (isShow)
				jsonObj.put("isShow", isShow);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/view").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}

	/**
	 * Basic audit with result and content only. It notifies listeners on success and parses
	 * nothing into fields.
	 */
	public void baobeiAudit(final String baobeiId, final int auditResult, final String auditContent) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("baobei_id", baobeiId);
			jsonObj.put("audit_result", auditResult);
			jsonObj.put("audit_content", auditContent);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/audit").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
	
	/**
	 * Loads the stat object into baobeiStat and caches it. adminId falls back to the user's own id
	 * only when it is empty and ManagerUserDAO marks the user as a distribution manager; otherwise
	 * the key is left out.
	 */
	public void getBaoBeiStat() {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONObject jobj = object.optJSONObject("data");
						baobeiStat = ManagerBaoBeiStat.fromJson(jobj);
						// 缓存数据
						writeBaoBeiStatCacheData();

						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			if (!adminId.equals(""))
				jsonObj.put("adminId", adminId);
			else {
				// ManagerUserDAO.getUser is called separately for the flag and for the id, so both
				// reads come from that DAO at request time.
				if (ManagerUserDAO.getUser(mContext).isDistributionManager) {
					jsonObj.put("adminId", ManagerUserDAO.getUser(mContext).id);
				}
			}
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/count/todayFiling").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}
	/**
	 * Fetches referral counts into refrralcount from the todayReferral endpoint, choosing adminId
	 * the same way getBaoBeiStat does.
	 */
	public void getzhuanjie(){
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONObject jobj = object.optJSONObject("data");
						refrralcount = ReferralCount.fromJson(jobj);
						// 缓存数据
						writeBaoBeiStatCacheData();

						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			if (!adminId.equals(""))
				jsonObj.put("adminId", adminId);
			else {
				if (ManagerUserDAO.getUser(mContext).isDistributionManager) {
					jsonObj.put("adminId", ManagerUserDAO.getUser(mContext).id);
				}
			}
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/count/todayReferral").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
		
	}

	/**
	 * The file name includes baobeiInfo.id, so readBaoBeiInfoCacheData must be given the same id
	 * string to find it. Any exception, including one from toJson, is printed and swallowed.
	 */
	public void writeBaoBeiInfoCacheData() {
		try {
			if (baobeiInfo != null) {
				ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
				cacheUtil.writeCacheData(baobeiInfo.toJson().toString(), cacheFileName + baobeiInfo.id);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the file exists and its text parses. fromJson runs before the
	 * assignment, so a parse failure leaves the previous baobeiInfo untouched and returns false.
	 */
	public boolean readBaoBeiInfoCacheData(String id) {
		boolean hashData = false;
		try {
			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			String cache = cacheUtil.readCacheData(cacheFileName + id);
			if (cache != null) {
				baobeiInfo = ManagerBaoBeiInfo.fromJson(new JSONObject(cache));
				hashData = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashData;
	}

	/**
	 * A single file holds the stat object for this user, so each write replaces the previous one.
	 */
	public void writeBaoBeiStatCacheData() {
		try {
			if (baobeiStat != null) {
				ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
				cacheUtil.writeCacheData(baobeiStat.toJson().toString(), cacheFileNameForStat);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true and replaces baobeiStat only when cached text exists and parses; otherwise it
	 * returns false with baobeiStat unchanged.
	 */
	public boolean readBaoBeiStatCacheData() {
		boolean hashData = false;
		try {
			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			String cache = cacheUtil.readCacheData(cacheFileNameForStat);
			if (cache != null) {
				baobeiStat = ManagerBaoBeiStat.fromJson(new JSONObject(cache));
				hashData = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashData;
	}

	/**
	 * Serializes the whole baobeiList, so an empty list writes an empty JSON array. The file name
	 * depends on status_type, not on the state argument passed to the list methods.
	 */
	public void writeCacheData() {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < baobeiList.size(); i++) {
				array.put(baobeiList.get(i).toJson());
			}
			String json = array.toString();
			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			cacheUtil.writeCacheData(json, cacheFileName + "_" + status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces baobeiList only when the cached array has at least one entry. An empty array
	 * returns false and leaves the current list as it is.
	 */
	public boolean readCacheData() {
		boolean hashData = false;
		try {
			ManagerCacheUtil cacheUtil = ManagerCacheUtil.getInstance(mContext);
			String cache = cacheUtil.readCacheData(cacheFileName + "_" + status_type);
			if (cache != null) {
				JSONArray array = new JSONArray(cache);
				if (array.length() > 0) {
					// The list is cleared before parsing. If an entry fails to parse partway
					// through, the list keeps the entries read so far and the method returns
					// false.
					baobeiList.clear();
					for (int i = 0; i < array.length(); i++) {
						ManagerBaoBei baobei = ManagerBaoBei.fromJson(array.getJSONObject(i));
						baobeiList.add(baobei);
					}
					hashData = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashData;
	}

	/**
	 * Same endpoint and adminId fallback as getBaoBeiStat, plus beginDate and endDate passed as
	 * given. Unlike getBaoBeiStat, it also tolerates a null adminId.
	 */
	public void getBaoBeiStat1(String beginDate, String endDate) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONObject jobj = object.optJSONObject("data");
						baobeiStat = ManagerBaoBeiStat.fromJson(jobj);
						// 缓存数据
						writeBaoBeiStatCacheData();

						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			if (adminId != null && !adminId.equals(""))
				jsonObj.put("adminId", adminId);
			else {
				if (ManagerUserDAO.getUser(mContext).isDistributionManager) {
					jsonObj.put("adminId", ManagerUserDAO.getUser(mContext).id);
				}
			}
			jsonObj.put("beginDate", beginDate);
			jsonObj.put("endDate", endDate);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/count/todayFiling").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);

	}
	/**
	 * Date-bounded form of getzhuanjie, with the same null-tolerant adminId check as
	 * getBaoBeiStat1.
	 */
	public void getzhuanjie1(String beginDate, String endDate) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONObject jobj = object.optJSONObject("data");
						refrralcount = ReferralCount.fromJson(jobj);
						// 缓存数据
						writeBaoBeiStatCacheData();

						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			if (adminId != null && !adminId.equals(""))
				jsonObj.put("adminId", adminId);
			else {
				if (ManagerUserDAO.getUser(mContext).isDistributionManager) {
					jsonObj.put("adminId", ManagerUserDAO.getUser(mContext).id);
				}
			}
			jsonObj.put("beginDate", beginDate);
			jsonObj.put("endDate", endDate);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/count/todayReferral").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
		
	}

	/**
	 * Fetches coming customers into customerServices. keywords is sent under the name key, and
	 * null arguments drop their keys. Page 1 clears the list and later pages append. paginated is
	 * shared with the record lists, and nothing is cached.
	 */
	public void getCustomerList(final int page, String keywords, String phone, String isEnabled, String adminName) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONArray array = object.optJSONArray("data");
						if (page == 1) {
							customerServices.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								ManagerCustomer cus = ManagerCustomer.fromJson(array.getJSONObject(i));
								customerServices.add(cus);
							}
						}

						paginated = ManagerPaginated.fromJson(object.optJSONObject("paginated"));

						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		page1.count = PAGE_COUNT;
		page1.page = page;
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("name", keywords);
			jsonObj.put("phone", phone);
			jsonObj.put("isEnabled", isEnabled);
			jsonObj.put("adminName", adminName);
			jsonObj.put("pagination", page1.toJson());

		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/comingCustomer/findComingCustomers.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	// 添加客户请求
	public void addCustomer(String name, String phone, String sex, String productId, String adminId, String intent, String budget, String email,
			String zipCode, String address, boolean isBusiness, boolean isEnabled, String remark, String dealReportUrl) {
		// Creates a coming customer. The adminId parameter shadows the field, so this request
		// sends the argument, not the instance filter. isEnabled and isBusiness go out as JSON
		// booleans, and null strings drop their keys.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("name", name);
			jsonObj.put("phone", phone);
			jsonObj.put("isEnabled", isEnabled);
			jsonObj.put("sex", sex);
			jsonObj.put("productId", productId);
			jsonObj.put("adminId", adminId);
			jsonObj.put("intent", intent);
			jsonObj.put("budget", budget);
			jsonObj.put("email", email);
			jsonObj.put("zipCode", zipCode);
			jsonObj.put("address", address);
			jsonObj.put("isBusiness", isBusiness);
			jsonObj.put("remark", remark);
			jsonObj.put("dealReportUrl", dealReportUrl);

		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());
		callback.url("/rs/comingCustomer/addComingCustomer.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	// 编辑客户
	public void addCustomer1(String id, String name, String phone, String sex, String productId, String adminId, String intent, String budget,
			String email, String zipCode, String address, boolean isBusiness, boolean isEnabled, String remark, String dealReportUrl) {
		// Edits an existing coming customer. The body matches addCustomer plus the id key, and it
		// goes to the editComingCustomer endpoint.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("id", id);
			jsonObj.put("session", session.toJson());
			jsonObj.put("name", name);
			jsonObj.put("phone", phone);
			jsonObj.put("isEnabled", isEnabled);
			jsonObj.put("sex", sex);
			jsonObj.put("productId", productId);
			jsonObj.put("adminId", adminId);
			jsonObj.put("intent", intent);
			jsonObj.put("budget", budget);
			jsonObj.put("email", email);
			jsonObj.put("zipCode", zipCode);
			jsonObj.put("address", address);
			jsonObj.put("isBusiness", isBusiness);
			jsonObj.put("remark", remark);
			jsonObj.put("dealReportUrl", dealReportUrl);

		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());
		callback.url("/rs/comingCustomer/editComingCustomer.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Loads one coming customer from the top-level data object of the reply. When data is absent,
	 * managerCustomer keeps its previous value, but listeners are still notified.
	 */
	public void getCustomerdetai(String id) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONObject jobj = object.optJSONObject("data");
						if (jobj != null)
							managerCustomer = ManagerCustomer.fromJson(jobj);
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("id", id);

		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());
		callback.url("/rs/comingCustomer/viewCustomer.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Reads a nested reply such as {"data":{"data":{...},"assignedName":"A"}}. The inner object
	 * becomes managerCustomer, and the outer object supplies assignedName.
	 */
	public void getManagerCustomerdetai(String id) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (null == object)
					return;
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONObject outer = object.optJSONObject("data");
						JSONObject jobj = outer != null ? outer.optJSONObject("data") : null;
						if (jobj != null)
							managerCustomer = ManagerCustomer.fromJson(jobj);
						// optString returns an empty string when assignedName is absent. If the
						// inner object is missing, this also overwrites assignedName on a customer
						// left from an earlier call.
						if (managerCustomer != null && outer != null)
							managerCustomer.assignedName = outer.optString("assignedName");
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("id", id);

		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());
		callback.url("/rs/manager/platformRecommond/viewCustomer.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Saves a follow-up log for a coming customer id.
	 */
	public void addlog(String id, String content) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					Status statusResult = Status.fromJson(object.optJSONObject("status"));
					// error_code 100 notifies listeners with an empty url. If the same reply also
					// has succeed 1, listeners are notified a second time with the real url, so
					// they can tell the two calls apart by url.
					if (statusResult.error_code == 100) {// 返回信息
						ManagerBaoBeiDAO.this.OnMessageResponse("", object, status);
					}

					if (statusResult.succeed == 1) {// 返回信息

						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", ManagerSession.getInstance().toJson());
			jsonObj.put("id", id);
			jsonObj.put("content", content);

		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/comingCustomer/saveFollowLogs.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * 修复电话
	 **/
	public void fixPhone(final String phone, final Long baobei_id) {
		// Sends a new phone for a record to the updateFiling endpoint. A null baobei_id drops that
		// key, and only a successful status notifies listeners.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					Status statusResult = Status.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("phone", phone);
			jsonObj.put("baobei_id", baobei_id);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());

		callback.url("/rs/manager/baobei/updateFiling").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Fetches brands, paged by PAGE_COUNT and filtered by keyword. The statFilter parameter
	 * shadows the field, so only the argument is read here.
	 */
	public void getBrands(final int page, String keywords, ManagerStatFilter statFilter) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					Status statusResult = Status.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {// 返回信息
						// Page 1 starts the brand list over, and later pages append to it.
						if (page == 1) {
							getBrandsBeanList.clear();
						}
						JSONArray array = object.optJSONArray("data");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								getBrandsBean = GetBrandsBean.fromJosn(jsonObject);
								getBrandsBeanList.add(getBrandsBean);
							}
						}

						paginated = ManagerPaginated.fromJson(object.optJSONObject("paginated"));
						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination page1 = new ManagerPagination();
		page1.count = PAGE_COUNT;
		page1.page = page;

		// When the in-memory session has an empty uid or sid, the value is restored from the
		// managerInfo preferences. A missing preference yields an empty string, so the request
		// then carries empty values.
		SharedPreferences settings = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		String uid = settings.getString("uid", "");
		String sid = settings.getString("sid", "");
		if (session.uid.equals("")) {
			session.uid = uid;
			ManagerSession.getInstance().uid = uid;
		}
		if (session.sid == null || session.sid.equals("")) {
			session.sid = sid;
			ManagerSession.getInstance().sid = sid;
		}
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("Sid", session.uid);
			// The id key is added only when a filter is given and TextUtil.isEmpty returns false
			// for its adminId.
			if (null != statFilter && !TextUtil.isEmpty(statFilter.adminId))
				jsonObj.put("id", statFilter.adminId);

			jsonObj.put("pagination", page1.toJson());
			jsonObj.put("keyword", keywords);

		} catch (JSONException e) {
		}

		params.put("json", jsonObj.toString());
		callback.url("/rs/manager/count/getBrands.jhtml").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Fetches gateways for brandId. A null brandId drops that key, and the id key comes from the
	 * filter argument under the same rule as in getBrands.
	 */
	public void gatewayList(final Long brandId, ManagerStatFilter managerstatFilter) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				ManagerBaoBeiDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					Status statusResult = Status.fromJson(object.optJSONObject("status"));
					if (statusResult.succeed == 1) {// 返回信息
						// Cleared on every successful reply, because this request has no
						// pagination.
						gatewayListBeanList.clear();
						JSONArray array = object.optJSONArray("data");
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								gatewayListBean = GatewayListBean.formJson(jsonObject);
								gatewayListBeanList.add(gatewayListBean);
							}
						}

						ManagerBaoBeiDAO.this.OnMessageResponse(url, object, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		// Restores a lost uid or sid from the managerInfo preferences, the same way getBrands
		// does, before the session is serialized.
		SharedPreferences settings = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		String uid = settings.getString("uid", "");
		String sid = settings.getString("sid", "");
		if (session.uid.equals("")) {
			session.uid = uid;
			ManagerSession.getInstance().uid = uid;
		}
		if (session.sid == null || session.sid.equals("")) {
			session.sid = sid;
			ManagerSession.getInstance().sid = sid;
		}
		JSONObject jsonObj = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			jsonObj.put("session", session.toJson());
			jsonObj.put("Sid", session.uid);
			jsonObj.put("brandId", brandId);
			if (null != managerstatFilter && !TextUtil.isEmpty(managerstatFilter.adminId))
				jsonObj.put("id", managerstatFilter.adminId);
		} catch (JSONException e) {
		}
		params.put("json", jsonObj.toString());
		callback.url("/rs/manager/count/gatewayList").type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
}
