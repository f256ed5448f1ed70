/*
 * Sends the manager's brand, account, area and contract requests as POST calls and passes the
 * replies back through the inherited response path. Every public method follows the same pattern.
 * It builds a BeeCallback, puts the current ManagerSession JSON plus that method's fields into one
 * JSONObject, and sends that object's text as the single form parameter "json". It then starts the
 * request through aq with a "hold on" progress dialog. Each reply goes first to the inherited
 * callback, and to OnMessageResponse only when its status has succeed == 1. getLogs and
 * getAdminAreaList fill the shared lists before that notification, so the lists are already up to
 * date when OnMessageResponse runs.
 */
package com.belvovia.activity.company;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.activity.distributionContent.CommitDataBean;
import com.telsavan.manager.activity.distributionContent.InfoFragMentBean;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.Pagination;
import com.belvovia.model.Regions;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDao extends BaseModel {

	/**
	 * Page size written into pagination.count by getLogs, getAdminAreaList and eqbList.
	 */
	public final static int PAGE_COUNT = 10;

	/**
	 * Filled only by getLogs. A successful page 1 replaces the contents and any other page appends
	 * to them, so after pages 1 and 2 the list holds page 1's entries followed by page 2's.
	 */
	public List<CompanyInfo> companyInfos = new ArrayList<CompanyInfo>();
	/**
	 * Filled only by getAdminAreaList, which appends the areaList entries of each successful reply
	 * after whatever the list already holds.
	 */
	public List<Regions> regionslist = new ArrayList<Regions>();

	/**
	 * The context goes to BaseModel, and every request method uses mContext to build its progress
	 * dialog and read the R.string.hold_on message.
	 */
	public CompanyDao(Context context) {
		super(context);
	}

	// 获取公司信息
	@SuppressWarnings("unchecked")
	public void getCompanyInfo() {
		// The inherited callback runs before the null check, so it sees every reply, including one
		// with a null body. Only a non-null body whose "status" object reports succeed == 1
		// reaches OnMessageResponse.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					// A JSONException thrown while reading the status is printed and ends the
					// callback, so no OnMessageResponse follows for that reply.
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {
						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// The body is one JSONObject whose "session" key holds the manager session. It is sent as
		// a single string rather than as separate form fields, and the server reads the other keys
		// from the same object.
		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		// A JSONException from put is swallowed here. The request is still sent with whatever keys
		// were added before the failure, possibly just an empty object.
		try {
			session.put("session", userSession.toJson());
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		// 1 = POST
		responseCbk.url("/rs/manager/brand/getBrandInfo").type(JSONObject.class)
				.params(params).method(1);
		// aq.progress attaches this dialog to the request, so AQuery shows it while the call runs
		// and dismisses it when the reply arrives.
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 修改公司名字
	@SuppressWarnings("unchecked")
	public void updateCompanyName(String brandName, String id, int brandStatus) {
		// Same reply handling as getCompanyInfo: the inherited callback always runs, and
		// OnMessageResponse runs only on succeed == 1.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {
						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		// brandStatus travels under the request key "status" as a JSON number. This is separate
		// from the reply's "status" object that the callback checks.
		try {
			session.put("session", userSession.toJson());
			session.put("brandName", brandName); // 公司名字
			session.put("status", brandStatus);
			session.put("id", id); // 公司ID
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/manager/brand/editBrandName")
				.type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	/**
	 * Sends only the session to the brandAut path. The reply is not parsed here, so its fields
	 * must be read from the JSON handed to OnMessageResponse.
	 */
	@SuppressWarnings("unchecked")
	public void getBrandAut() {
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {
						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			session.put("session", userSession.toJson());
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/manager/brand/brandAut").type(JSONObject.class)
				.params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 获取手机验证码
	@SuppressWarnings("unchecked")
	public void getCode(String phone) {
		// The code reply is not stored here; the listener gets the raw JSON on success.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {
						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		// phone is sent exactly as given, with no format check. A null phone makes JSONObject.put
		// remove the key, so the body then carries only the session.
		try {
			session.put("session", userSession.toJson());
			session.put("phone", phone);
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/manager/brand/getBrandMobileCode")
				.type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 编辑管理账号
	@SuppressWarnings("unchecked")
	public void editadmin(String adminName, String checkCode, String phone) {
		// The reply passes through unparsed, as in getCode.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {
						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		// All three values go in as strings beside the session, and a null argument leaves its key
		// out of the body rather than sending a JSON null.
		try {
			session.put("session", userSession.toJson());
			session.put("adminName", adminName);
			session.put("checkCode", checkCode);
			session.put("phone", phone);
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/manager/brand/getEditAdmin")
				.type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 检查手机号
	@SuppressWarnings("unchecked")
	public void checkphone(String phone) {
		// Posts the phone to the checkName path. Whether the phone is accepted can only be read
		// from the reply passed to OnMessageResponse.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {
						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			session.put("session", userSession.toJson());
			session.put("phone", phone);
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/manager/brand/checkName").type(JSONObject.class)
				.params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 获取管理日志列表
	@SuppressWarnings("unchecked")
	public void getLogs(final int page) {
		// page is final because this callback reads it after the request returns, to decide
		// whether to clear companyInfos.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {
						// Page 1 counts as a fresh load, so earlier entries are dropped. The clear
						// happens only after a successful status, so a failed reload of page 1
						// keeps the old entries.
						if (page == 1)
							companyInfos.clear();
						// A missing or empty data array adds nothing, but OnMessageResponse still
						// fires, so a page with no rows still notifies the listener.
						JSONArray log = json.optJSONArray("data");
						if (log != null && log.length() > 0) {
							for (int index = 0; index < log.length(); index++) {
								// getJSONObject throws if an element is not an object. The catch
								// then ends the loop, entries added so far stay in companyInfos,
								// and OnMessageResponse is skipped for that reply.
								CompanyInfo Inof = CompanyInfo
										.fromJson(log.getJSONObject(index));
								companyInfos.add(Inof);
							}
						}
						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// 分页
		Pagination page_ = new Pagination();
		// The size and the requested page are both sent.
		page_.count = PAGE_COUNT;
		page_.page = page;

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			session.put("session", userSession.toJson());
			// The pagination is nested as its own JSON object next to the session, carrying count
			// = PAGE_COUNT and the requested page.
			session.put("pagination", page_.toJson());
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/manager/brand/adminLogList")
				.type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 获取区域列表
	@SuppressWarnings("unchecked")
	public void getAdminAreaList() {
		// Unlike getLogs, this reply keeps its rows one level deeper, under data.areaList.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {

						JSONObject mdata = json.optJSONObject("data");

						JSONArray log = mdata.optJSONArray("areaList");
						// Each parsed region is appended in array order. An absent or empty
						// areaList leaves regionslist as it was but still notifies the listener.
						if (log != null && log.length() > 0) {
							for (int index = 0; index < log.length(); index++) {
								Regions Inof = Regions.fromJson(log
										.getJSONObject(index));
								regionslist.add(Inof);
							}
						}
						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// 分页
		Pagination page_ = new Pagination();
		// Only count is set on this Pagination; its page field is left as constructed.
		page_.count = PAGE_COUNT;

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			session.put("session", userSession.toJson());
			session.put("pagination", page_.toJson());
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/manager/brand/listCity").type(JSONObject.class)
				.params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 获取地区协议
	@SuppressWarnings("unchecked")
	public void getAreaProtocol(String areaId) {
		// The protocol content is not parsed here; the listener reads it from the raw reply.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {
						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// 分页
		Pagination page_ = new Pagination();
		page_.count = PAGE_COUNT;

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			session.put("session", userSession.toJson());
			// areaId is the only field beside the session. A null areaId drops the key from the
			// body.
			session.put("areaId", areaId);
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/manager/brand/areaProtocol")
				.type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 提交公司资料
	@SuppressWarnings("unchecked")
	public void commitInfo(String brandName, String brandAddress,
			String areaId, String frontIdCard, String reverseIdCard,
			String photo, String specialProofUrl, String companyName,
			String openBlank, String bankAccount) {
		// The reply is only status-checked; no registration data is stored on this object.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {
						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		// Keys are added in a different order from the parameters, with photo last, which has no
		// effect on a JSONObject. Each value is a string, and any null argument leaves its key
		// out.
		try {
			session.put("session", userSession.toJson());
			session.put("brandName", brandName);
			session.put("brandAddress", brandAddress);
			session.put("areaId", areaId);// 地区ID
			session.put("frontIdCard", frontIdCard);
			session.put("reverseIdCard", reverseIdCard);
			session.put("specialProofUrl", specialProofUrl);
			session.put("companyName", companyName);
			session.put("openBlank", openBlank);
			session.put("bankAccount", bankAccount);
			session.put("photo", photo);
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/manager/brand/saveBrandRegister")
				.type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 获取分销合同
	@SuppressWarnings("unchecked")
	public void getDistributionCompanyInfo() {
		// This request and the remaining contract methods post to paths under /rs/eqb rather than
		// /rs/manager/brand.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {

						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			session.put("session", userSession.toJson());
		} catch (JSONException e) {
		}

		// Only the session is sent. The contract data comes back in the reply handed to
		// OnMessageResponse.
		params.put("json", session.toString());
		responseCbk.url("/rs/eqb/getContract").type(JSONObject.class)
				.params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 保存信息
	@SuppressWarnings("unchecked")
	public void saveEqb(CommitDataBean beanInfo,
			InfoFragMentBean fragmentBeanInfo) {
		// Reply handling is the same status-gated pass-through used by every non-list method here.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {

						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			session.put("session", userSession.toJson());
			// getData() is called on both beans for every field. A null bean or null data throws
			// NullPointerException, which the JSONException catch does not handle, so the method
			// fails before any request is sent.
			session.put("address", beanInfo.getData().getAddress());
			session.put("linkman", beanInfo.getData().getLinkman());
			session.put("linkMoblie", beanInfo.getData().getLinkMoblie());
			session.put("duijieName", beanInfo.getData().getDuijieName());
			session.put("duijieMobile", beanInfo.getData().getDuijieMobile());
			session.put("duijieEm", beanInfo.getData().getDuijieEm());
			session.put("bankUser", beanInfo.getData().getBankUser());
			session.put("bankName", beanInfo.getData().getBankName());
			session.put("bankNum", beanInfo.getData().getBankNum());
			session.put("signedName", beanInfo.getData().getSignedName());
			session.put("signedMobile", beanInfo.getData().getSignedMobile());
			session.put("signedNum", beanInfo.getData().getSignedNum());
			// From here the values come from fragmentBeanInfo: the contract template, ids, name,
			// dates and the j-prefixed fields. Earlier keys come from beanInfo without a prefix.
			session.put("contractTemp", fragmentBeanInfo.getData().getContractTemp());
			session.put("eqbContractId", fragmentBeanInfo.getData().getEqbContractId());
			session.put("contractName", fragmentBeanInfo.getData().getContractName());
			session.put("indate", fragmentBeanInfo.getData().getIndate());
			session.put("validity", fragmentBeanInfo.getData().getValidity());
			session.put("jCorpName", fragmentBeanInfo.getData().getJCorpName());
			session.put("jAddress", fragmentBeanInfo.getData().getJAddress());
			session.put("jLinkman", fragmentBeanInfo.getData().getJLinkman());
			session.put("jLinkMoblie", fragmentBeanInfo.getData().getJLinkMoblie());
			session.put("jDuijieName", fragmentBeanInfo.getData().getJDuijieName());
			session.put("jDuijieMobile", fragmentBeanInfo.getData().getJDuijieMobile());
			session.put("jDuijieEm", fragmentBeanInfo.getData().getJDuijieEm());
			session.put("jSignedName", fragmentBeanInfo.getData().getJSignedName());
			session.put("jSignedMobile", fragmentBeanInfo.getData().getJSignedMobile());
			session.put("jSignedNum", fragmentBeanInfo.getData().getJSignedNum());
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/eqb/save").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 发起合同
	@SuppressWarnings("unchecked")
	public void eqbStart(String contractsSn) {
		// On success the listener gets the raw reply; nothing is parsed or kept here.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {

						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			session.put("session", userSession.toJson());
			// contractsSn picks the contract; eqbCancle builds the same body and differs only in
			// its path.
			session.put("contractsSn", contractsSn);
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/eqb/start").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 取消合同
	@SuppressWarnings("unchecked")
	public void eqbCancle(String contractsSn) {
		// The body and reply handling match eqbStart; only the target path differs.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					if (statusinfo.succeed == 1) {

						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			session.put("session", userSession.toJson());
			session.put("contractsSn", contractsSn);
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/eqb/cancel").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}

	// 获取合同列表
	@SuppressWarnings("unchecked")
	public void eqbList(int page_index) {
		// List request with the same pagination shape as getLogs.
		BeeCallback<JSONObject> responseCbk = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				CompanyDao.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					Status statusinfo = Status.fromJson(json
							.optJSONObject("status"));
					// Unlike getLogs, the contract rows are neither parsed nor stored. The whole
					// reply goes to OnMessageResponse and the caller reads the list from it.
					if (statusinfo.succeed == 1) {

						CompanyDao.this.OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession userSession = ManagerSession.getInstance();
		// 分页
		Pagination page = new Pagination();
		page.count = PAGE_COUNT;
		// page_index is sent as given, e.g. 2 with PAGE_COUNT 10 sends page 2 with count 10;
		// paging beyond that is left to the server.
		page.page = page_index;

		JSONObject session = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			session.put("session", userSession.toJson());
			session.put("pagination", page.toJson());
		} catch (JSONException e) {
		}

		params.put("json", session.toString());
		responseCbk.url("/rs/eqb/contractList").type(JSONObject.class)
				.params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(responseCbk);

	}
}
