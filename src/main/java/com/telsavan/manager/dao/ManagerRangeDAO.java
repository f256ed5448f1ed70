/*
 * Requests manager ranking data from two server endpoints and parses the replies into public lists
 * that callers read once they are notified. Both request methods build a JSON body with the
 * session, "kinds" and a pagination object, and send it as one "json" form field together with a
 * progress dialog. Each reply goes first to the inherited callback, and only a status with succeed
 * equal to 1 changes any list. The two-argument overload rebuilds rangeList on every such reply.
 * The four-argument overload appends to one of three lists chosen by kind, and it also stores the
 * "paginated" block.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerRangeBaoBei;
import com.telsavan.manager.model.ManagerRangeChengjiao;
import com.telsavan.manager.model.ManagerRangeDaiKan;
import com.telsavan.manager.model.ManagerRangeInfo;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDAO extends BaseModel {
	/**
	 * Cleared and refilled on each successful reply to getRangesInfo(page, kind), with one entry
	 * per element of "data".
	 */
	public List<ManagerRangeInfo> rangeList;

	public List<ManagerRangeBaoBei> rangeBaoBeis;
	public List<ManagerRangeDaiKan> rangeDaiKans;
	public List<ManagerRangeChengjiao> rangeChengjiaos;
	/**
	 * time and kind hold the most recently requested values; they are set before the request is
	 * sent, so they can be ahead of the lists.
	 */
	public int time;
	public int kind;
	private Context context;

	/**
	 * Only the four-argument getRangesInfo sets this, from the reply's "paginated" object.
	 */
	private ManagerPaginated paginated;


	public ManagerRangeDAO(Context context) {
		super(context);
		rangeList = new ArrayList<ManagerRangeInfo>();

		rangeBaoBeis = new ArrayList<ManagerRangeBaoBei>();
		rangeDaiKans = new ArrayList<ManagerRangeDaiKan>();
		rangeChengjiaos = new ArrayList<ManagerRangeChengjiao>();
		time = 0;
		kind = 0;
		setContext(context);
	}

	/*排行榜*/
	public void getRangesInfo(final int page, int kind ) {
		// Here page goes into the pagination object but no count is set.
		this.kind = kind;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Runs before the null check, so the inherited handler also sees replies with no
				// JSON.
				ManagerRangeDAO.this.callback(url, json, status);
				if (null == json) {
					return;
				}
				try {
					ManagerStatus stu = ManagerStatus.fromJson(json
							.optJSONObject("status"));
					// Any other status leaves rangeList unchanged and sends no notification.
					if (stu.succeed == 1) {
						rangeList.clear();
						JSONArray data = json.optJSONArray("data");
						// Each element of "data" must itself be an array whose index 1 holds the
						// entry. If index 1 is null or missing, an empty ManagerRangeInfo is added
						// so positions still match "data". For example, [[a, {...}], [b, null]]
						// yields two entries, the second empty. A non-array element throws, which
						// leaves the list partly filled and skips OnMessageResponse.
						for (int i = 0; data != null && i < data.length(); i++) {
							ManagerRangeInfo ranges = new ManagerRangeInfo();
							JSONArray jsonArray = data.getJSONArray(i);
							if (jsonArray.isNull(1)){
								rangeList.add(ranges);
							}else {
								ranges = ManagerRangeInfo.fromJson(jsonArray.getJSONObject(1));
								rangeList.add(ranges);
							}
						}

						// Listeners are notified only after the whole list has been rebuilt.
						OnMessageResponse(url, json, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// 获取用户的rangeList

		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination request = new ManagerPagination();
		request.page = page;

		JSONObject params = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			// A failing put is swallowed, so the body can be sent with keys missing.
			params.put("session", session.toJson());
			params.put("kinds", kind);
			params.put("pagination", request.toJson());

		} catch (JSONException e) {

		}
		map.put("json", params.toString());

		cb.url("/rs/manager/count/ranking2").type(JSONObject.class)
				.params(map).method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.manager_hold_on));

		aq.progress(mpd.mDialog).ajax(cb);
	}

	/*分类排行榜，分页*/
	public void getRangesInfo(final int page, int times, final int kind, int count) {
		time = times;
		this.kind = kind;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ManagerRangeDAO.this.callback(url, json, status);
				if (null == json) {
					return;
				}
				try {
					ManagerStatus stu = ManagerStatus.fromJson(json
							.optJSONObject("status"));
					if (stu.succeed == 1) {

						JSONArray data = json.optJSONArray("data");

						// Page 1 clears all three lists, whatever the kind; later pages only
						// append. Paging must therefore restart at 1, or entries from an earlier
						// query stay in the lists.
						if (page == 1) {
							rangeBaoBeis.clear();
							rangeDaiKans.clear();
							rangeChengjiaos.clear();

						}
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								// A non-object element throws here, which ends the loop and skips
								// both the paginated update and the notification.
								JSONObject rangeJson = data.getJSONObject(i);
								// kind 0, 1 and 2 select the BaoBei, DaiKan and Chengjiao list.
								// Any other value adds nothing, yet the reply is still treated as
								// a success below.
								if(kind == 0){
									ManagerRangeBaoBei ranges = ManagerRangeBaoBei.fromJson(rangeJson);
									rangeBaoBeis.add(ranges);
								}else {
									if (kind == 1){
										ManagerRangeDaiKan ranges = ManagerRangeDaiKan.fromJson(rangeJson);
										rangeDaiKans.add(ranges);
									}
									if (kind == 2){
										ManagerRangeChengjiao ranges = ManagerRangeChengjiao.fromJson(rangeJson);
										rangeChengjiaos.add(ranges);
									}


								}



							}
						}
						// This is set even when "data" is empty, so callers can tell that the last
						// page has been reached.
						setPaginated(ManagerPaginated.fromJson(json
								.optJSONObject("paginated")));
						OnMessageResponse(url, json, status);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination request = new ManagerPagination();
		// Unlike the other overload, the caller chooses the page size here.
		request.count = count;
		request.page = page;

		JSONObject params = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			params.put("session", session.toJson());
			params.put("times", times);
			params.put("kinds", kind);
			params.put("pagination", request.toJson());

		} catch (JSONException e) {

		}
		map.put("json", params.toString());

		cb.url("/rs/manager/count/ranking").type(JSONObject.class)
				.params(map).method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.manager_hold_on));

		aq.progress(mpd.mDialog).ajax(cb);

	}



	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public ManagerPaginated getPaginated() {
		return paginated;
	}

	public void setPaginated(ManagerPaginated paginated) {
		this.paginated = paginated;
	}









}
