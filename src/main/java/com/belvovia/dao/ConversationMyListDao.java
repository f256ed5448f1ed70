/*
 * Fetches, searches, adds and deletes chat friends for the logged-in user through POST requests,
 * and keeps the fetched friend list in a local cache for each user. Each request method puts into
 * a JSON body the manager session (accountType 0) or the broker session (any other value), the
 * type and any fields of its own. It sends that body as the single form parameter json with a
 * progress dialog and handles the reply in an anonymous callback. Each callback first passes the
 * raw reply to the inherited callback, then fills the public lists or paginated and notifies
 * listeners through OnMessageResponse. findList shares cacheFileName with writeCacheData and
 * readCacheData, so the session findList last chose decides which cache file they use.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.MyFriendBean;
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

// 我的好友列表
public class ConversationMyListDao extends BaseModel
{

    /**
     * Holds the full friend list, which callers read directly once OnMessageResponse fires.
     * findList replaces it on a successful reply carrying a data array, and readCacheData replaces
     * it from the cache when the reply is missing or unsuccessful.
     */
    public List<MyFriendBean> myFriendBeanList = new ArrayList<MyFriendBean>();
    /**
     * Results of searchFriend, gathered across pages: page 1 starts over and later pages append.
     */
    public List<MyFriendBean> searchMyFriendBeanList = new ArrayList<MyFriendBean>();
    /**
     * Paging info from the latest successful search reply; it stays null until one arrives, and
     * findList never touches it.
     */
    public Paginated paginated;
    /**
     * Cache file name for myFriendBeanList; set in the constructor and overwritten by findList
     * when accountType is 0.
     */
    private String cacheFileName;
    /**
     * Page size sent in the pagination object of every search request.
     */
    public static final int PAGE_COUNT = 10;
    public ConversationMyListDao(Context context)
    {
        super(context);
        Session session = Session.getInstance();
        // The cache file is keyed by the broker session's uid, so each logged-in user reads and
        // writes only their own friend list; findList keys a manager's by the manager session.
        cacheFileName = "MyFriendBean" + session.uid;
    }

    /**
     * Requests the friend list for the given account type. A reply with succeed 1 rebuilds the
     * list from data and saves it to the cache. A null reply or any other status loads the cache
     * instead. Listeners are notified in the null and failed cases too, so they must handle a null
     * json.
     */
    public void findList(long accountType)
    {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {

            public void callback(String url, JSONObject json,
                    AjaxStatus status)
            {
                // Runs the inherited handling before any branch below, so it sees every reply,
                // including a null one.
                ConversationMyListDao.this.callback(url, json, status);
                if (json == null)
                {
                    try
                    {
                        // No usable reply arrived, so the last cached friends are loaded and
                        // listeners are still notified, with the null json.
                        readCacheData();
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    return;
                }
                try
                {
                    Status resultStatus = Status.fromJson(json.optJSONObject("status"));
                    if (resultStatus.succeed == 1)
                    {
                        JSONArray array = json.optJSONArray("data");
                        // When data is absent the old list is kept as it is, yet it is still
                        // written back to the cache below.
                        if (array != null)
                        {
                            // Clearing only after the array is found keeps a reply without data
                            // from wiping the list.
                            myFriendBeanList.clear();
                            for (int i = 0; i < array.length(); i++)
                            {
                                JSONObject jsonObject = array.getJSONObject(i);
                                MyFriendBean newsBean = MyFriendBean
                                        .fromJson(jsonObject);
                                myFriendBeanList.add(newsBean);
                            }
                        }
                        // Saving after each successful reply keeps the cache matching what the
                        // server last returned.
                        writeCacheData();
                        OnMessageResponse(url, json, status);
                    }
                    else{
                        // A succeed value other than 1 is handled like no reply: the cache is
                        // loaded and listeners are notified.
                        try
                        {
                            readCacheData();
                            OnMessageResponse(url, json, status);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        };
        int userTypeUser = mContext
                .getSharedPreferences("logininfor", Context.MODE_PRIVATE)
                .getInt("logininfor", 0);

        JSONObject object = new JSONObject();
        Map<String, Object> map = new HashMap<String, Object>();
        try
        {

            // Any nonzero accountType is treated as a broker login and sends the broker session
            // instead.
            if (accountType == 0)              
            {
                // 判断当前登录用户类型
                ManagerSession session = ManagerSession.getInstance();
                if (session != null)
                    object.put("session", session.toJson());
                // This runs before the request goes out, so the callback's cache read or write
                // uses this manager's file; with uid 7 the name becomes MyFriendBean7.
                cacheFileName = "MyFriendBean" + session.uid;
            } else
            {
                Session session = Session.getInstance();// 经纪人
                if (session != null)
                    object.put("session", session.toJson());
            }

            object.put("type", accountType);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The whole body is flattened into one string under the form key json, the same layout
        // every request here uses.
        map.put("json", object.toString());
        // method 1 = POST
        cb.url("/rs/rongCloud/getMyFriends")
                .type(JSONObject.class).params(map).method(1);
        // A fresh dialog is built for each request and passed along with the call, so it is tied
        // to this request only.
        MyProgressDialog progressDialog = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));
        aq.progress(progressDialog.mDialog).ajax(cb);

    }

    /**
     * Serializes myFriendBeanList to a JSON array string and stores it under cacheFileName. An
     * empty list is stored as an empty array, which readCacheData then ignores, so emptying the
     * list does not change what a later read gives back. Exceptions are printed and not rethrown.
     */
    public void writeCacheData()
    {

        try
        {

            JSONArray array = new JSONArray();
            for (int i = 0; i < myFriendBeanList.size(); i++)
            {
                JSONObject object = myFriendBeanList.get(i).toJson();
                array.put(object);
            }
            String jsonString = array.toString();
            
            CacheUtil.getInstance(mContext);
            CacheUtil.writeCacheData(jsonString, cacheFileName);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces myFriendBeanList with the cached array only when the cache exists and holds at
     * least one entry. A missing cache or an empty array leaves the current list unchanged. Errors
     * are printed and not rethrown.
     */
    public void readCacheData()
    {
        try
        {

            CacheUtil.getInstance(mContext);
            String jsonString = CacheUtil.readCacheData(cacheFileName);
            if(jsonString != null){
                JSONArray array = new JSONArray(jsonString);
                if (array.length() > 0)
                {
                    // If an entry fails to parse midway, the entries before it stay in the list
                    // and the rest are dropped.
                    myFriendBeanList.clear();
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        MyFriendBean eventitem = MyFriendBean.fromJson(object);
                        myFriendBeanList.add(eventitem);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Searches users by mobile number, one page of PAGE_COUNT at a time, without reading or
     * writing the cache. Unlike findList, a null reply or a status other than succeed 1 is dropped
     * without notifying listeners.
     */
    public void searchFriend(String mobile,int page,long accountType)
    { 
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {

            public void callback(String url, JSONObject json,
                    AjaxStatus status)
            {
                ConversationMyListDao.this.callback(url, json, status);
                if (json == null)
                {
                    return;
                }
                try
                {
                    Status resultStatus = Status.fromJson(json.optJSONObject("status"));
                    if (resultStatus.succeed == 1)
                    {
                        JSONArray array = json.optJSONArray("data");
                        // Replaced on every successful reply, even one without data, so it always
                        // describes the latest page fetched.
                        paginated = Paginated.fromJson(json.optJSONObject("paginated"));

                        if (array != null)
                        {
                            // page is captured from the request, so this uses the page that was
                            // asked for: page 1 clears and adds 10 results, then page 2 adds 10
                            // more for 20 in all.
                            if (page == 1 ){
                                searchMyFriendBeanList.clear();
                            }
                            for (int i = 0; i < array.length(); i++)
                            {
                                JSONObject jsonObject = array.getJSONObject(i);
                                MyFriendBean newsBean = MyFriendBean
                                        .fromJson(jsonObject);
                                searchMyFriendBeanList.add(newsBean);
                            }
                        }
                        OnMessageResponse(url, json, status);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        };
        // Carries the requested page number and the fixed page size in the request body.
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = page;
        JSONObject object = new JSONObject();
        Map<String, Object> map = new HashMap<String, Object>();
        try
        {
            if (accountType == 0)
            {
                // 判断当前登录用户类型
                ManagerSession session = ManagerSession.getInstance();
                if (session != null)
                    object.put("session", session.toJson());
            } else
            {
                Session session = Session.getInstance();// 经纪人
                if (session != null)
                    object.put("session", session.toJson());
            }
            object.put("pagination", pagination.toJson());
            object.put("type", accountType);
            object.put("mobile", mobile);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        map.put("json", object.toString());
        cb.url("/rs/rongCloud/getUserByMobile")
                .type(JSONObject.class).params(map).method(1);
        MyProgressDialog progressDialog = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));
        aq.progress(progressDialog.mDialog).ajax(cb);
    }
    
    /**
     * Asks the server to add one friend, named in fIds as a one-entry object mapping the mobile
     * number to the user id, so mobile M and id U give {M: U}. Only a reply with succeed 1
     * notifies listeners. Neither myFriendBeanList nor the cache is changed here.
     */
    public void addFriend(long accountType,String mobile,String userId)
    {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {

            public void callback(String url, JSONObject json,
                    AjaxStatus status)
            {
                ConversationMyListDao.this.callback(url, json, status);
                if (json == null)
                {
                    return;
                }
                try
                {
                    Status resultStatus = Status.fromJson(json.optJSONObject("status"));
                    if (resultStatus.succeed == 1)
                    {
                        OnMessageResponse(url, json, status);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        };
        JSONObject object = new JSONObject();
        Map<String, Object> map = new HashMap<String, Object>();
        try
        {
            if (accountType == 0)
            {
                // 判断当前登录用户类型
                ManagerSession session = ManagerSession.getInstance();
                if (session != null)
                    object.put("session", session.toJson());
            } else
            {
                Session session = Session.getInstance();// 经纪人
                if (session != null)
                    object.put("session", session.toJson());
            }
            object.put("type", accountType);
            // Keyed by mobile, so each call names exactly one friend.
            JSONObject jsonObject = new JSONObject().put(mobile, userId);
            object.put("fIds",jsonObject);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        map.put("json", object.toString());
        cb.url("/rs/rongCloud/addFriends")
                .type(JSONObject.class).params(map).method(1);
        MyProgressDialog progressDialog = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));
        aq.progress(progressDialog.mDialog).ajax(cb);
    }
    
    //根据用户id 和好友id 删除好友
    public void deletFriendById(long accountType,String mobile,String userId)
    {
        // Mirrors addFriend but posts to the delete endpoint: the body layout is the same, only
        // succeed 1 notifies listeners, and the local list and cache are left untouched.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {

            public void callback(String url, JSONObject json,
                    AjaxStatus status)
            {
                ConversationMyListDao.this.callback(url, json, status);
                if (json == null)
                {
                    return;
                }
                try
                {
                    Status resultStatus = Status.fromJson(json.optJSONObject("status"));
                    if (resultStatus.succeed == 1)
                    {
                        OnMessageResponse(url, json, status);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

        };
        JSONObject object = new JSONObject();
        Map<String, Object> map = new HashMap<String, Object>();
        try
        {
            if (accountType == 0)
            {
                // 判断当前登录用户类型
                ManagerSession session = ManagerSession.getInstance();
                if (session != null)
                    object.put("session", session.toJson());
            } else
            {
                Session session = Session.getInstance();// 经纪人
                if (session != null)
                    object.put("session", session.toJson());
            }
            object.put("type", accountType);
            // The same one-entry object as in addFriend, mapping the mobile number to the user id.
            JSONObject jsonObject = new JSONObject().put(mobile, userId);
            object.put("fIds",jsonObject);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        map.put("json", object.toString());
        cb.url("/rs/rongCloud/deleteFriends")
                .type(JSONObject.class).params(map).method(1);
        MyProgressDialog progressDialog = new MyProgressDialog(mContext,
                mContext.getResources().getString(R.string.hold_on));
        // The dialog is passed with the call just as in the other request methods.
        aq.progress(progressDialog.mDialog).ajax(cb);
    }
}
