/*
 * Fetches paged ranking details for one member and parses each page into one of three public
 * lists, picked by the kinds argument. The request carries the session, times, kinds, memberId and
 * a pagination object with a fixed page size, all sent as a single "json" form field while a
 * progress dialog is shown. On a reply whose status has succeed equal to 1, page 1 first clears
 * every list, then items are appended and paginated is replaced before listeners are notified.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerRangeDetailBaoBei;
import com.telsavan.manager.model.ManagerRangeDetailChengjiao;
import com.telsavan.manager.model.ManagerRangeDetailDaiKan;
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

public class ManagerRangeDetailDAO extends BaseModel {
	/**
	 * Only one of these three lists grows per request; page 1 of any kind empties all three.
	 */
	public List<ManagerRangeDetailBaoBei> rangeDetailBaoBeis;
	public List<ManagerRangeDetailDaiKan> rangeDetailDaiKans;
	public List<ManagerRangeDetailChengjiao> rangeDetailChengjiaos;
	public int time;
	public int kind;
	/**
	 * This is replaced on each successful reply and read through getPaginated.
	 */
	private ManagerPaginated paginated;
	private Context context;
	public ManagerRangeDetailDAO(Context context) {
		super(context);
		rangeDetailBaoBeis =  new ArrayList<ManagerRangeDetailBaoBei>();
		rangeDetailDaiKans =  new ArrayList<ManagerRangeDetailDaiKan>();
		rangeDetailChengjiaos =  new ArrayList<ManagerRangeDetailChengjiao>();
		time = 0;
		kind = 0;
		setContext(context);
	}







	/**
	 * kinds is stored in kind, sent as "kinds" and picks the target list. times is sent as "times".
	 */
	public void getRangesDetailInfo(final int page, final int times, final int kinds,int memberId) {
		// These are set before sending, so they describe the latest request even while its reply
		// is still pending.
		time = times;
		this.kind = kinds;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// This is called before the null check, so the inherited handler sees every reply.
				ManagerRangeDetailDAO.this.callback(url, json, status);
				if (null == json) {
					return;
				}
				try {
					ManagerStatus stu = ManagerStatus.fromJson(json
							.optJSONObject("status"));
					// On any other status the lists and paginated stay unchanged and no
					// notification is sent.
					if (stu.succeed == 1) {

						JSONArray data = json.optJSONArray("data");

						// page is captured from this call, so a slow reply to page 1 still clears
						// the lists, even if later pages have already been appended.
						if (page == 1) {
							rangeDetailBaoBeis.clear();
							rangeDetailDaiKans.clear();
							rangeDetailChengjiaos.clear();

						}
						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								// A non-object element throws, which stops parsing and skips both
								// the paginated update and the notification.
								JSONObject rangeDetailJson = data.getJSONObject(i);
								// kinds picks the target list. Other values add nothing, but
								// paginated still updates and listeners are still notified.
								if(kinds == 0){
									ManagerRangeDetailBaoBei detailbaoBeis = ManagerRangeDetailBaoBei.fromJson(rangeDetailJson);
									rangeDetailBaoBeis.add(detailbaoBeis);
								}else {
									if (kinds == 1){
										ManagerRangeDetailDaiKan daiKans = ManagerRangeDetailDaiKan.fromJson(rangeDetailJson);
										rangeDetailDaiKans.add(daiKans);
									}
									if (kinds == 2){
										ManagerRangeDetailChengjiao chengjiao = ManagerRangeDetailChengjiao.fromJson(rangeDetailJson);
										rangeDetailChengjiaos.add(chengjiao);
									}


								}



							}
						}
						// This runs even when "data" is null or empty.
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
		// The page size is fixed at 10 items.
		request.count = 10;
		request.page = page;

		JSONObject params = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			params.put("session", session.toJson());
			params.put("times", times);
			params.put("kinds", kinds);
			// This selects the member whose detail rows are returned.
			params.put("memberId" , memberId);
			params.put("pagination", request.toJson());

		} catch (JSONException e) {

		}
		map.put("json", params.toString());

		cb.url("/rs/manager/count/rankinginfo").type(JSONObject.class)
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
