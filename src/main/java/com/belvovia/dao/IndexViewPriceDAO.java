/*
 * Loads the product price list page by page into indexViewPriceList and keeps the server's
 * paginated info next to it. getIndexViewPriceList posts the session, the pagination and the area
 * from Util.getArea as one json form field. When the succeed flag is 1, the callback clears or
 * extends the list, refreshes paginated and then calls OnMessageResponse. Page 1 clears the list
 * and later pages append to it.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.IndexViewPrice;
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

public class IndexViewPriceDAO extends BaseModel {

    /**
     * Cleared on page 1 and appended to on later pages. Example: pages 1 and 2 of 10 items each
     * give 20 entries.
     */
    public List<IndexViewPrice> indexViewPriceList = new ArrayList<IndexViewPrice>();
    /**
     * Replaced on every successful response, after the list has been updated.
     */
    public Paginated paginated;
    public static final int PAGE_COUNT = 10;
    private static IndexViewPriceDAO instance;

    private Context context;

    public IndexViewPriceDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The first Context is kept for as long as the cached instance lives; later Contexts are
     * ignored.
     */
    public static IndexViewPriceDAO getInstance(Context context) {
        if (instance == null) {
            instance = new IndexViewPriceDAO(context);
        }
        return instance;
    }


    public void getIndexViewPriceList(final int page) {
        String url = "/rs/product/viewPrice";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Runs for every response, a null body included, before any parsing.
                IndexViewPriceDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status sta = Status.fromJson(jo.optJSONObject("status"));
                    if (sta.succeed == 1) {
                        // Here the items come as a top-level data array, not nested under another
                        // object.
                        JSONArray indexViewPricesJson = jo.optJSONArray("data");
                        if (page == 1) {
                            indexViewPriceList.clear();
                        }
                        if (null != indexViewPricesJson && indexViewPricesJson.length() > 0) {
                            for (int i = 0; i < indexViewPricesJson.length(); i++) {
                                JSONObject index = indexViewPricesJson.getJSONObject(i);
                                IndexViewPrice indexViewPrice = IndexViewPrice.fromJson(index);
                                indexViewPriceList.add(indexViewPrice);
                            }
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));

                        // Called last, so the handler sees both the list and paginated already
                        // updated.
                        IndexViewPriceDAO.this.OnMessageResponse(url, jo, status);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = page;
        JSONObject json = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            json.put("session", session.toJson());
            json.put("pagination", pagination.toJson());
            json.put("areaId", Util.getArea(context).areaId);
        } catch (JSONException e) {
        }
        params.put("json", json.toString());
        cb.url(url + "").type(JSONObject.class).params(params).method(1);
        MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
    }

}
