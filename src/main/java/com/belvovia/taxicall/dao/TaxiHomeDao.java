/*
 * Issues the passenger-side HTTP requests for a taxi-calling screen: sign-in, online drivers
 * nearby, fare estimate, creating, pushing, boarding and cancelling orders, order details and
 * history, an order's GPS points, car types, and geocoding through the Amap and Baidu web APIs.
 * Each public method puts its parameters in the query string and sends the request through
 * OkHttpUtils with a 2000 ms connect timeout. The reply is handled later in an asynchronous
 * StringCallback. Parsed replies are passed to the inherited ZhiYOnMessageResponse, keyed by
 * endpoint path or full URL, often after callbak, so receivers tell replies apart by that key.
 * State is shared through the application object: ordering reads the current order and passenger
 * from it, and the driver lookup writes the driver list to it.
 */
package com.belvovia.taxicall.dao;

import android.app.Activity;
import android.content.Context;

import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxicall.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every instance needs a Context that is an Activity, because the constructor and the driver and
 * order callbacks cast it to reach BelvoviaApp.
 */
public class TaxiHomeDao extends TaxiBaseDao {
    /**
     * Static, so one value is shared by every instance; within this class only login writes it,
     * taking it from data.token of the login reply.
     */
    public static String token;
    /**
     * Default car type id; the request methods here take their car type from a parameter or from
     * the current order instead.
     */
    public String carTypeId = "1";
    public String orderId;
    public String price = "";


    /**
     * Holds parsed history orders across pages; getHistoryOrder clears it when page 0 arrives and
     * appends for any other page.
     */
    public List<TaxiOrder> orderList = new ArrayList<>();

   /**
    * Captured once in the constructor; getdriver and setorder use it to read the current passenger
    * and order and to store the driver list.
    */
   BelvoviaApp myApp=null;

    public TaxiHomeDao(Context mContext) {
        super(mContext);
        // The cast throws ClassCastException unless mContext is an Activity, so an application or
        // service context cannot be passed here.
        myApp=(BelvoviaApp)((Activity)mContext).getApplication();
    }


    /**
     * Signs in with fixed mobile, username and password query parameters and keeps the returned
     * token in the static field; unlike the later calls it sends no authorization header.
     */
    public void login() {
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .url(mContext.getResources().getString(R.string.api_http_url) + "/mobile/passenger/login.jhtml?mobile=13800000000&username=demo01&password=PASSWORD_PLACEHOLDER&deviceType=ANDROID&appType=0")
                .content("")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a fixed toast; token keeps its previous
                        // value.
                        Utils.showToastView(mContext,"报错了");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // For a reply such as {"data":{"token":"abc"}} this stores "abc"; if
                            // data is absent, optJSONObject returns null, the chained call throws
                            // NullPointerException and the empty catch leaves token unchanged.
                            token = json.optJSONObject("data").optString("token");
                            // The toast appears only after the token has been assigned, so it also
                            // marks that parsing succeeded.
                            Utils.showToastView(mContext,"111");
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Fetches online drivers and also forwards the reply through ZhiYOnMessageResponse, by passing
     * isCallBack as true.
     */
    public void getdriver(int carTypeId , String defLati, String defLong, String name) {
        getdriver(carTypeId,defLati,defLong,name,true);
    }

    /**
     * 刷新在线司机
     * @param carTypeId
     * @param defLati
     * @param defLong
     * @param name
     */
    public  void refreshDriver(int carTypeId , String defLati, String defLong, String name){
        // Sends the same request as getdriver, but with isCallBack false the reply only replaces
        // the application's driver list and is not forwarded.
        getdriver(carTypeId,defLati,defLong,name,false);
    }
    /**
     * isCallBack is final because the anonymous callback reads it after this method has returned.
     */
    public void getdriver(int carTypeId , String defLati, String defLong, String name,final boolean  isCallBack) {
        // With carTypeId 2, defLati "39.9" and defLong "116.4" the query becomes
        // ?deviceType=ANDROID&carTypeId=2&latitude=39.9&longtitude=116.4; the longitude goes under
        // the key longtitude, and name is not sent.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",Utils.getTaxiToken(mContext))
                .url(mContext.getResources().getString(R.string.api_http_url) + "/mobile/passenger/order/onlineDrivers.jhtml?deviceType=ANDROID&carTypeId="+carTypeId+"&latitude=" + defLati + "&longtitude=" + defLong)
                .content("")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        TaxiHomeDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A new list is built for every reply, so the stored driver list is
                        // replaced, never merged with the old one.
                        List<Driver> dliverlist=new ArrayList<Driver>();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Drivers are added only for status 1 with a non-empty data.infos
                            // array; in every other case the list stays empty.
                            if (json.optInt("status") == 1) {

                                JSONObject jsondata = json.optJSONObject("data");
                                if (jsondata != null) {
                                    JSONArray arr = jsondata.optJSONArray("infos");
                                    Passenger curPassenger = ((BelvoviaApp) ((Activity) mContext).getApplication()).getCurPassenger();
                                    if (arr != null && arr.length() > 0) {
                                        for(int j = 0; arr != null && arr.length() > 0&&j < arr.length(); j++) {
                                            JSONObject obj = (JSONObject) arr.opt(j);
                                            // Each element of infos becomes one Driver through its
                                            // JSONObject constructor.
                                            Driver driver = new Driver(obj, true);
                                            dliverlist.add(driver);
                                        }
                                    }
                                }

                            }
                            // Runs for every reply that parses, including a status other than 1,
                            // which stores an empty list; a reply that is not JSON throws earlier
                            // and leaves the previous list in place.
                            myApp.setCurDriverList(dliverlist);
                            // Only the getdriver call with isCallBack true forwards the reply;
                            // refreshDriver stops after storing the list.
                            if(isCallBack)
                              ZhiYOnMessageResponse("/mobile/passenger/order/onlineDrivers.jhtml", json);

                        } catch (Exception e) {
                        }
                    }
                });

    }


    /**
     * 获得价格
     *
     * @param carTypeId
     * @param time
     * @param distance
     */
    public void getprice(String carTypeId, String time, String distance) {
        // With carTypeId "1", time "20" and distance "8.5" the query is
        // countPrice.jhtml?carTypeId=1&time=20&distance=8.5.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",Utils.getTaxiToken(mContext))
                .url(mContext.getResources().getString(R.string.api_http_url) + "/mobile/passenger/order/countPrice.jhtml?carTypeId="+carTypeId+"&time="+ time +"&distance=" + distance)
                .content("")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        TaxiHomeDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Unlike most methods here, both callbak and ZhiYOnMessageResponse run
                            // whatever the status, so receivers also see replies whose status is
                            // not 1.
                            callbak(json ,response);
                            ZhiYOnMessageResponse("/mobile/passenger/order/countPrice.jhtml", json);
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed; neither callback
                            // runs.
                            e.printStackTrace();
                        }
                    }
                });
    }



    /**
     * 提交订单
     * @param distanceKm
     * @param pushType 在线还是离线的标志 0 在线  1离线
     */
    public void  setorder(String distanceKm,final String pushType){
        // The dialog is shown first and closed in both callbacks.
        showProgressDialog();
        // The application's current passenger and current order must both be set before calling,
        // because their getters are dereferenced while the URL is built.
        Passenger curPassenger = myApp.getCurPassenger();
        StringBuilder url=new StringBuilder("");
        TaxiOrder taxiOrder=myApp.getCurTaxiOrder();
         url.append(mContext.getResources().getString(R.string.api_http_url) + "/mobile/passenger/order/newOrder.jhtml");
           url.append("?carTypeId=" + taxiOrder.getCarTypeId());
         url.append("&deviceType=ANDROID");
         url.append("&startAddr=" + taxiOrder.getStartAddr());
         url.append("&endAddr=" + taxiOrder.getEndAddr());
         // Price, addresses, coordinates and people count come from the current TaxiOrder, while
         // distanceKm comes from the argument.
         url.append("&price=" + taxiOrder.getPrice());
         url.append("&distanceKm=" + distanceKm);
         url.append("&startLati=" + taxiOrder.getStartLat());
         url.append("&startLongti=" + taxiOrder.getStartLng());
         url.append("&endLati=" + taxiOrder.getEndLat());
         url.append("&endLongti=" + taxiOrder.getEndLng());
         url.append("&name=" + curPassenger. getName());
         url.append("&peopleCount=" + taxiOrder.getPeopleCount());
         // appType is always 0 for this passenger request.
         url.append("&appType=" + 0);
        // "0".endsWith(pushType) is true when pushType is "0", which selects pushType=ONLINE; "1"
        // makes it false and selects MYSELF; a null pushType throws NullPointerException.
        if("0".endsWith(pushType))
            url.append("&pushType=ONLINE");
        else
            url.append("&pushType=MYSELF");

        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",Utils.getTaxiToken(mContext))
                .url(url.toString())
                .content("")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed before the error is reported, so it is gone
                        // whatever onError does.
                        closeProgressDialog();
                        TaxiHomeDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Closed before parsing, so a reply that is not JSON still removes the
                            // dialog.
                            closeProgressDialog();
                            JSONObject json = new JSONObject(response);
                            // callbak sees every parsed reply, but the order id is saved and the
                            // reply forwarded only for status 1 with a data object.
                            callbak(json,response);
                            if (json.optInt("status") == 1 && json.optJSONObject("data") != null) {
                                // The new orderId from data is stored on the application's current
                                // order before forwarding, so code that handles the forwarded
                                // reply can read it from there.
                                JSONObject obj = json.optJSONObject("data");
                                ((BelvoviaApp) ((Activity) mContext).getApplication()).getCurTaxiOrder().setOrderId(obj.optString("orderId"));
                                ZhiYOnMessageResponse("/mobile/passenger/order/newOrder.jhtml", json);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * 订单发送给司机
     * @param orderId
     * @param carTypeId
     */
    public  void pushorder(String orderId,String carTypeId,String currentLat,int count){
        // With orderId "A1", carTypeId "2" and count 3 the query is
        // ?orderId=A1&carTypeId=2&count=3.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",Utils.getTaxiToken(mContext))
                .url(mContext.getResources().getString(R.string.api_http_url) + "/mobile/passenger/order/pushOrderToDriver.jhtml?orderId="+orderId+"&carTypeId=" + carTypeId+"&count="+count)
                .content("")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        TaxiHomeDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // callbak runs for every parsed reply; forwarding needs status 1.
                            callbak(json,response);
                            if (json.optInt("status") == 1) {
                                ZhiYOnMessageResponse("/mobile/passenger/order/pushOrderToDriver.jhtml", json);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Tells the server the passenger boarded; the reply is parsed only to decide whether to show
     * the toast and is not passed to callbak or ZhiYOnMessageResponse.
     */
    public void upcar(String orderId) {
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",Utils.getTaxiToken(mContext))
                .url(mContext.getResources().getString(R.string.api_http_url) + "/mobile/passenger/order/getOn.jhtml?orderId=" + orderId)
                .content("")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            Utils.showToastView(mContext,"乘客点击上车啦");
                        } catch (Exception e) {
                        }
                    }

                    // Network failures are ignored here: no toast and no error callback.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * Requests the list of car types; the only input is the authorization header.
     */
    public void getCarType(){
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",Utils.getTaxiToken(mContext))
                .url(mContext.getResources().getString(R.string.api_http_url) + "/mobile/common/getCarTypes.jhtml")
                .content("")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        TaxiHomeDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            callbak(json,response);
                            if (json.optInt("status") == 1) {
                                // Forwarded under the common getCarTypes path, after callbak, only
                                // when status is 1.
                                ZhiYOnMessageResponse("/mobile/common/getCarTypes.jhtml", json);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 获得订单详情
     * @param orderId 订单的id
     */
    public  void getOrderDetalis(String orderId){
        // Fetches one order by id; callbak gets every parsed reply and ZhiYOnMessageResponse only
        // status 1 replies.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",Utils.getTaxiToken(mContext))
                .url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/order/taxiOrder.jhtml?orderId="+orderId)
                .content("")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        TaxiHomeDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            callbak(json,response);
                            if (json.optInt("status") == 1) {
                                ZhiYOnMessageResponse("/mobile/passenger/order/taxiOrder.jhtml", json);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }



    /**
     * Cancels the order with the given id, showing the progress dialog until a reply or failure
     * arrives.
     */
    public void cancelOrder(String orderId){
        showProgressDialog();
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",Utils.getTaxiToken(mContext))
                .url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/order/cancelOrder.jhtml?orderId="+orderId)
                .content("")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error is reported first and the dialog closed afterwards.
                        TaxiHomeDao.this.onError(e.getMessage());
                        closeProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Closed before parsing, so a reply that is not JSON still removes the
                            // dialog.
                            closeProgressDialog();
                            JSONObject json = new JSONObject(response);
                            callbak(json,response);
                            if (json.optInt("status") == 1) {
                                ZhiYOnMessageResponse("/mobile/passenger/order/cancelOrder.jhtml", json);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 高德--经纬度->地址
     */
    public void gaodePosToAddress(double longitude, double latitude) {
        showProgressDialog();
        // Amap expects longitude first: longitude 116.4 and latitude 39.9 give
        // location=116.4,39.9, searched within a radius of 1000 with all extensions.
        final String url = "http://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY"
                + "&location="
                + longitude
                + ","
                + latitude
                + "&poitype=&radius=1000&extensions=all&batch=false&roadlevel=0";

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only closes the dialog; no error callback or toast follows.
                        closeProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        closeProgressDialog();
                        // Any reply whose text contains "error" anywhere is treated as a failed
                        // lookup: a toast is shown and nothing is forwarded.
                        if(response !=null && response.indexOf("error") > -1){
                            Utils.showToastView(mContext,"坐标转换失败");
                            return;
                        }

                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            // The key is the full request URL, coordinates included, so matching
                            // this reply needs the exact URL string built above.
                            TaxiHomeDao.this.ZhiYOnMessageResponse(url, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 百度--经纬度->地址
     */
    public void baiduPosToAddress(double longitude, double latitude) {

        // Baidu takes latitude first, so the same point gives location=39.9,116.4; the callback
        // parameter wraps the reply in a renderReverse(...) call rather than plain JSON.
        final String url = "http://api.map.baidu.com/geocoder/v2/?callback=renderReverse&location="
                + latitude
                + ","
                + longitude
                + "&output=json&pois=1&ak=YOUR_BAIDU_AK";

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Same "error" text test as the Amap lookup; a null reply is dropped
                        // without a toast, and no progress dialog is used here.
                        if(response !=null && response.indexOf("error") > -1){
                            Utils.showToastView(mContext,"坐标转换失败");
                            return;
                        }else if(response == null){
                            return;
                        }

                        JSONObject json;

                        try {
                            // strip the JSONP wrapper
                            response = response.replace("renderReverse&&renderReverse(", "");
                            // For "renderReverse&&renderReverse({...})" the first replace leaves
                            // "{...})", and this one removes any "(" still in the text before
                            // parsing.
                            response = response.replace("(", "");

                            json = new JSONObject(response);
                            // Forwarded under the full Baidu URL, so the coordinates are part of
                            // the key.
                            TaxiHomeDao.this.ZhiYOnMessageResponse(url, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 高德--地址转经纬度
     * @param city
     * @param address
     */
    public void addressToGaodePos(String city,final String address){

        // Looks up coordinates for an address within a city; the address and city become part of
        // the URL used as the forwarding key.
        final String url = "http://restapi.amap.com/v3/geocode/geo?"
                + "key=YOUR_AMAP_KEY"
                + "&address="
                + address
                + "&city="
                + city;

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    // Failures are ignored: no toast, no error callback.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject json;
                        try {
                            // Unlike the two reverse lookups there is no "error" text check; any
                            // reply that parses is forwarded.
                            json = new JSONObject(response);
                            TaxiHomeDao.this.ZhiYOnMessageResponse(url, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 获取历史订单列表
     */
    public void getHistoryOrder(final int page,int size){
        // The dialog is shown here and closed in both callbacks.
        showProgressDialog();
        // Sends "{}" as the body, unlike the empty string elsewhere; page 0 and size 10 give
        // ?page=0&size=10.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",Utils.getTaxiToken(mContext))
                .url(mContext.getResources().getString(R.string.api_http_url) + "/mobile/passenger/order/myHistoryOrders.jhtml?page="+page+"&size="+size)
                .content("{}")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        TaxiHomeDao.this.onError(e.getMessage());
                        closeProgressDialog();
                        // On failure the error is reported, the dialog closed, and a fixed toast
                        // shown.
                        Utils.showToastView(mContext,"网络错误，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Clearing happens before parsing, so page 0 empties the list even if
                            // the reply then fails. Page 0 with 10 orders leaves 10 entries, page
                            // 1 with 10 more makes 20, and asking for page 1 again would add those
                            // 10 a second time.
                            if(page == 0){
                                orderList.clear();
                            }

                            closeProgressDialog();
                            JSONObject json = new JSONObject(response);
                            callbak(json,response);
                            if (json.optInt("status") == 1) {
                                JSONArray arr = json.optJSONArray("data");
                                if (arr != null && arr.length() > 0) {
                                    for(int j = 0; arr != null && arr.length() > 0&&j < arr.length(); j++) {
                                        JSONObject jsonObj = arr.optJSONObject(j);
                                        // Each element of the data array becomes a TaxiOrder
                                        // through TaxiOrder.formJson and is appended in reply
                                        // order.
                                        TaxiOrder obj = TaxiOrder.formJson(jsonObj);
                                        orderList.add(obj);
                                    }
                                }
                                // Forwarded only after orderList is filled, so code handling the
                                // reply can read the updated list.
                                ZhiYOnMessageResponse("/mobile/passenger/order/myHistoryOrders.jhtml", json);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * 获取订单坐标记录
     */
    public void getOrderPosList(String orderId){
        // Reads the GPS points recorded for an order from a driver-side path, sending "{}" as the
        // body; with orderId "A1" the query is ?orderId=A1.
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization",Utils.getTaxiToken(mContext))
                .url(mContext.getResources().getString(R.string.api_http_url) + "/mobile/driver/order/gpsPoints.jhtml?orderId="+orderId)
                .content("{}")
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    // Failures are ignored: no toast, no error callback.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            closeProgressDialog();
                            JSONObject json = new JSONObject(response);
                            callbak(json,response);
                            // callbak runs for every parsed reply; forwarding needs status 1.
                            if (json.optInt("status") == 1) {
                                ZhiYOnMessageResponse("/mobile/driver/order/gpsPoints.jhtml", json);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


}
