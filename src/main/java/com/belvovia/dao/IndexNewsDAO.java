/*
 * Builds POST requests for article pages, single articles, search and assignment lists, and
 * assignment saves, and sends them through the inherited aq helper while a progress dialog shows.
 * Each method packs its request body into one form field named json. Each callback runs the base
 * callback first, then parses the body only when the status succeed flag is 1, updates the public
 * lists and hands the response to OnMessageResponse. The request methods read articleCategory,
 * place, areaId and isManagerTuijianOtherActivity when the request is built, so callers must set
 * them before calling. A response for page 1 clears its target list; a response for any other page
 * appends to it.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Articles;
import com.belvovia.model.IndexNews;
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

public class IndexNewsDAO extends BaseModel {

    /**
     * Filled by both getIndexNewsList variants. It is cleared when a page 1 response arrives and
     * appended to for any other page.
     */
    public List<IndexNews> indexNewsList = new ArrayList<IndexNews>();
    /**
     * Set only by getSearchList, and only for the two manager endpoints; other search URLs leave
     * the previous value in place.
     */
    public Paginated paginated;
    /**
     * Result list of getSearchList, with the same rule: cleared on page 1, appended to otherwise.
     */
    public List<Articles> articles = new ArrayList<Articles>();
    public static final int PAGE_COUNT = 10;
    private static IndexNewsDAO instance;
    /**
     * -1 means no category filter, and getIndexNewsList then leaves the key out of the request.
     */
    public int articleCategory = -1;
    /**
     * Sent with both article page requests. It is read when the request is built, so set it before
     * calling.
     */
    public int place = 0;
    /**
     * Chooses savepeople's endpoint, and whether the person id goes out as memberId or as
     * servicer.
     */
    public boolean isManagerTuijianOtherActivity;
    /**
     * Used only by getSearchList, and skipped there when TextUtil.isEmpty reports it empty. The
     * article page requests take their area from Util.getArea instead.
     */
    public String areaId;

    /**
     * Used for Util.getArea and the login preferences; the progress dialogs use the inherited
     * mContext.
     */
    private Context context;

    public IndexNewsDAO(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Keeps the first Context it is given. The public constructor still allows separate instances,
     * each with its own lists.
     */
    public static IndexNewsDAO getInstance(Context context) {
        if (instance == null) {
            instance = new IndexNewsDAO(context);
        }
        return instance;
    }


    /**
     * Requests one page of PAGE_COUNT articles. Example: page 1 and then page 2, each returning 10
     * items, leave 20 entries in indexNewsList.
     */
    public void getIndexNewsList(final int page) {
        String url = "/rs/article/articlePage";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback runs for every response, including a null body, before any
                // parsing.
                IndexNewsDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status sta = Status.fromJson(jo.optJSONObject("status"));
                    // Only a succeed flag of 1 updates the list and calls OnMessageResponse; any
                    // other status stops after the base callback.
                    if (sta.succeed == 1) {
                        JSONArray indexNewsesJson = jo.optJSONObject("data").optJSONArray("articleInfos");
                        if (page == 1) {
                            indexNewsList.clear();
                        }
                        if (null != indexNewsesJson && indexNewsesJson.length() > 0) {
                            for (int i = 0; i < indexNewsesJson.length(); i++) {
                                JSONObject index = indexNewsesJson.getJSONObject(i);
                                IndexNews indexNews = IndexNews.fromJson(index);
                                indexNewsList.add(indexNews);
                            }
                        }

                        // Called after the list is updated, so the handler sees the new entries.
                        IndexNewsDAO.this.OnMessageResponse(url, jo, status);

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
            // With the default -1 the key is omitted, so the server gets no category.
            if (articleCategory != -1) {
                json.put("articleCategory", articleCategory);
            }
            json.put("place", place);
            json.put("areaId", Util.getArea(context).areaId);
        } catch (JSONException e) {
        }
        // The whole body goes out as one form field named json.
        params.put("json", json.toString());
        cb.url(url + "").type(JSONObject.class).params(params).method(1);
        // aq.progress shows this dialog while the request runs.
        MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
    }

    /**
     * Handles the response exactly like getIndexNewsList, but asks for 10000 items per page and
     * never sends articleCategory. One page can therefore hold up to 10000 articles.
     */
    public void getIndexNewsList2(final int page) {
        String url = "/rs/article/articlePage";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                IndexNewsDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status sta = Status.fromJson(jo.optJSONObject("status"));
                    if (sta.succeed == 1) {
                        JSONArray indexNewsesJson = jo.optJSONObject("data").optJSONArray("articleInfos");
                        if (page == 1) {
                            indexNewsList.clear();
                        }
                        if (null != indexNewsesJson && indexNewsesJson.length() > 0) {
                            for (int i = 0; i < indexNewsesJson.length(); i++) {
                                JSONObject index = indexNewsesJson.getJSONObject(i);
                                IndexNews indexNews = IndexNews.fromJson(index);
                                indexNewsList.add(indexNews);
                            }
                        }

                        IndexNewsDAO.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        pagination.count = 10000;
        pagination.page = page;
        JSONObject json = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            json.put("session", session.toJson());
            json.put("pagination", pagination.toJson());
            json.put("areaId", Util.getArea(context).areaId);
            json.put("place", place);
        } catch (JSONException e) {
        }
        params.put("json", json.toString());
        cb.url(url + "").type(JSONObject.class).params(params).method(1);
        MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
    }

    /**
     * Fetches one article, with the id placed in the URL path. It sends no request body and uses
     * method value 0 instead of the 1 used by the other requests. Nothing is stored: on success
     * the JSON is only passed to OnMessageResponse.
     */
    public void getNewsById(String id) {
        String url = "/rs/article/view/" + id + ".jhtml";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                IndexNewsDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status sta = Status.fromJson(jo.optJSONObject("status"));
                    if (sta.succeed == 1) {
                        IndexNewsDAO.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        cb.url(url).type(JSONObject.class);
        cb.method(0);
        MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
    }

    public void getSearchList(final int page, String searchName, final String url) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String callbackUrl, JSONObject jo, AjaxStatus status) {
                IndexNewsDAO.this.callback(callbackUrl, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status sta = Status.fromJson(jo.optJSONObject("status"));
                    if (sta.succeed == 1) {
                        JSONArray indexNewsesJson = null;
                        // These two manager endpoints return a top-level data array plus
                        // paginated. Any other URL is read from data.content, and paginated is not
                        // touched.
                        if ("/rs/manager/platformRecommond/getAdmins.jhtml".equals(url)) {
                            indexNewsesJson = jo.optJSONArray("data");
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        } else if ("/rs/manager/customerReferral/customerReferralAssign".equals(url)) {
                            indexNewsesJson = jo.optJSONArray("data");
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        } else {
                            indexNewsesJson = jo.optJSONObject("data").optJSONArray("content");
                        }
                        if (page == 1) {
                            articles.clear();
                        }
                        if (null != indexNewsesJson && indexNewsesJson.length() > 0) {
                            for (int i = 0; i < indexNewsesJson.length(); i++) {
                                JSONObject index = indexNewsesJson.getJSONObject(i);
                                Articles indexNews = Articles.fromJson(index);
                                articles.add(indexNews);
                            }
                        }

                        IndexNewsDAO.this.OnMessageResponse(callbackUrl, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = page;
        SharedPreferences prefs = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        // The stored identity defaults to 1 when nothing is saved. A value of 1 sends the member
        // Session; any other value sends the ManagerSession.
        int identify = prefs.getInt("logininfor", 1);
        JSONObject json = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            if (identify == 1) {
                json.put("session", Session.getInstance().toJson());
            } else {
                json.put("session", ManagerSession.getInstance().toJson());
            }

            if (!TextUtil.isEmpty(areaId)) {
                json.put("areaId", areaId);
            }

            json.put("pagination", pagination.toJson());
            // A null searchName leaves the key out, because JSONObject.put removes a mapping when
            // given null.
            json.put("searchValue", searchName);

        } catch (JSONException e) {

        }

        // If any put above throws, the remaining keys are skipped and the partial body is still
        // sent.
        params.put("json", json.toString());
        cb.url(url + "").type(JSONObject.class).params(params).method(1);
        MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
    }

    /**
     * Saves an assignment. Example: with the flag true, ids and memberId go to
     * customerReferralAssignSave; with it false, ids and servicer go to saveAssign.jhtml. The id
     * string is sent unchanged as ids.
     */
    public void savepeople(String servicer, String id) {
        String url = "";
        if (isManagerTuijianOtherActivity) {
            url = "/rs/manager/customerReferral/customerReferralAssignSave";
        } else {
            url = "/rs/manager/platformRecommond/saveAssign.jhtml";
        }
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                IndexNewsDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status sta = Status.fromJson(jo.optJSONObject("status"));
                    // Only a successful status reaches OnMessageResponse; no field is updated.
                    if (sta.succeed == 1) {
                        IndexNewsDAO.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        SharedPreferences prefs = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        int identify = prefs.getInt("logininfor", 1);
        JSONObject json = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            if (identify == 1) {
                json.put("session", Session.getInstance().toJson());
            } else {
                json.put("session", ManagerSession.getInstance().toJson());
            }
            json.put("ids", id);
            if (isManagerTuijianOtherActivity) {
                json.put("memberId", servicer);
            } else {
                json.put("servicer", servicer);
            }

        } catch (JSONException e) {
        }
        params.put("json", json.toString());
        cb.url(url + "").type(JSONObject.class).params(params).method(1);
        MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
    }

}
