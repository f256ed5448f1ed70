/*
 * Loads a brand's promotions page by page from the promotion endpoint into promotionList, three
 * per page, behind a hold-on dialog. One shared instance is kept, so the list and paginated
 * persist for every caller that goes through getInstance. Page 1 replaces the list and later pages
 * append to it. The base callback runs first, and OnMessageResponse runs only after a response
 * with succeed equal to 1 has been parsed.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPromotion;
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

public class ManagerPromotionDAO extends BaseModel {
	public ManagerPromotionDAO(Context context) {
		super(context);
	}

	public ManagerPaginated paginated;
	public List<ManagerPromotion> promotionList = new ArrayList<ManagerPromotion>();
	/**
	 * Shared instance created on the first getInstance call.
	 */
	private static ManagerPromotionDAO instance = null;

	/**
	 * Page size, sent as pagination.count; it is smaller than the ten used by the other manager
	 * lists.
	 */
	public static final int PAGE_COUNT = 3;

	/**
	 * Keeps the context from the first call; contexts passed on later calls are ignored while the
	 * instance lives.
	 */
	public static ManagerPromotionDAO getInstance(Context context) {
		if (instance == null) {
			instance = new ManagerPromotionDAO(context);
		}
		return instance;
	}

	public void getPromotionList(final int page, String brandId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerPromotionDAO.this.callback(url, jo, status);

				if (jo == null)
					return;
				try {
					ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
					// Nothing changes and no listener is told unless succeed is 1.
					if (status1.succeed == 1) {
						JSONArray dataArray = jo.optJSONArray("data");
						// Page 1 starts over and later pages append, so after pages 1 and 2 the
						// list holds up to six promotions.
						if (page == 1)
							promotionList.clear();
						if (dataArray != null && dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject jArray = dataArray.getJSONObject(i);
								ManagerPromotion promotion = ManagerPromotion.fromJson(jArray);
								promotionList.add(promotion);
							}
						}
						paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject param = new JSONObject();
		Map<String, Object> requestMap = new HashMap<String, Object>();
		try {
			param.put("session", session.toJson());
			// brandId is sent as bid; a null id leaves the key out, because org.json put with null
			// removes the key.
			param.put("bid", brandId);
			param.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		requestMap.put("json", param.toString());
		cb.url("/rs/promotion/getPromotionInfoByBrand").type(JSONObject.class).params(requestMap).method(1);
		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString((R.string.manager_hold_on)));
		aq.progress(dlg.mDialog).ajax(cb);
	}
}
