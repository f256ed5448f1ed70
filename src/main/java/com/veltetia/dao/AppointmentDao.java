/*
 * Sends apartment-order requests: loading booking data for an id, two price lookups, submitting a
 * reservation and submitting an order. Each method shows the shared progress dialog and starts an
 * asynchronous request through OkHttpUtils. Its callback runs the base class's callbak to show
 * server error toasts, then forwards the parsed JSONObject to registered listeners through
 * ZhiYOnMessageResponse under the request's path. A listener must be added with
 * addResponseListener before a call if it is to receive that call's result. There is one dialog
 * per DAO, so with two calls in flight the first reply dismisses it while the other is still
 * pending.
 */
package com.veltetia.dao;

import android.content.Context;

import com.ZalteZa.view.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.SigningBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentDao extends BaseDao {
    /**
     * Set by getdata before listeners are notified, so a listener can read it inside its callback;
     * null when the last reply could not be mapped by Gson.
     */
    public SigningBean signingBean;
    /**
     * Field initializers run after super(context), so mContext is already assigned here; this one
     * dialog is reused by every request of this instance.
     */
    MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
    private Context context;
    public AppointmentDao(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * 房源预约信息获取
     * @param id
     */
    public void getdata(String id) {
        String token = MyUtils.getToken(context);
        dialog.show();
        // GET with id as a query parameter and a 2000 ms connect timeout; the callbacks run later,
        // so getdata returns at once.
        OkHttpUtils
                .get()
                .addHeader("authorization", token)
                .addHeader("content-type","application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/selectOrderData")
                .addParams("id",id)
                .build()
                .connTimeOut(2 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Hands the library's message to BaseDao.onError, which opens the re-login
                        // dialog on a 401 and shows a toast otherwise; the progress dialog is
                        // dismissed on this path as well as on success.
                        AppointmentDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        Gson gson = new Gson();
                        try {
                            // A malformed body throws JsonParseException here, and the bean is
                            // then reset to null rather than keeping the previous reply's data.
                            signingBean = gson.fromJson(response, new TypeToken<SigningBean>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            signingBean = null;
                        }
                        // The String overload parses the text again and shows the server's error
                        // text, if any; text that is not JSON produces no toast.
                        callbak(response,"");
                        // listeners are notified only when the response is valid JSON
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            obj = null;
                        }
                        try {
                            // Unlike getpay, listeners get every parseable reply whether or not
                            // the server reports success, so they have to check the status fields
                            // themselves.
                            if (obj != null) {
                                ZhiYOnMessageResponse("/api/AptOrderApi/selectOrderData",obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 全款支付所需信息
     * @param id
     */
    public void getpay(String id) {
        dialog.show();
        // Price details for full payment, sent with the same GET shape and timeout as getdata.
        OkHttpUtils
                .get()
                .addHeader("authorization", MyUtils.getToken(mContext))
                .addHeader("content-type","application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/selectApartmentPriceNmae")
                .addParams("id",id)
                .build()
                .connTimeOut(2 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppointmentDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            callbak(obj, "");
                            // Listeners are notified only when the nested status.succeed is 1,
                            // e.g. {"status":{"succeed":1}}; a failure reply reaches only callbak,
                            // which may toast its error_desc.
                            if (obj.optJSONObject("status") != null && obj.optJSONObject("status").optInt("succeed") == 1) {
                                ZhiYOnMessageResponse("/api/AptOrderApi/selectApartmentPriceNmae", obj);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON skips both callbak and the listeners,
                            // leaving only the dismissal below.
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }
    public void getPayInfo(String id) {
        dialog.show();
        // Sends no authorization or content-type header, unlike getpay; the reply is handled in
        // the same way.
        OkHttpUtils
                .get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/selectApartmentPrice")
                .addParams("id", id)
                .build()
                .connTimeOut(2 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            callbak(obj, "");
                            if (obj.optJSONObject("status") != null && obj.optJSONObject("status").optInt("succeed") == 1) {
                                ZhiYOnMessageResponse("/api/AptOrderApi/selectApartmentPrice", obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AppointmentDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 预约
     * @param param
     */
    public  void dataComit (Map param){
        dialog.show();
        String token = MyUtils.getToken(context);
        // POSTs the map serialised by Gson as the JSON body; no connect timeout is set, so the
        // library default applies.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url( VelteTiaAppConst.SERVER_PRODUCTION +"/api/aptReservation/aptReservation")
                .content(new Gson().toJson(param))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int
                            id) {
                        AppointmentDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            callbak(obj,"");
                            // Success is read from a top-level succeed field, not from
                            // status.succeed as in getpay: {"succeed":1} notifies listeners,
                            // {"status":{"succeed":1}} does not.
                            if (obj.optInt("succeed")==1){
                                ZhiYOnMessageResponse("/api/aptReservation/aptReservation",obj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 提交
     * @param param
     */
    public  void signingDataComit (Map param){
        dialog.show();
        String token = MyUtils.getToken(context);
        // Same request shape as dataComit, aimed at the order-submission path.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url( VelteTiaAppConst.SERVER_PRODUCTION +"/api/AptOrderApi/submitOrder")
                .content(new Gson().toJson(param))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int
                            id) {
                        AppointmentDao.this.onError(e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            callbak(obj,"");
                            // Listeners receive every parseable reply, success or failure, under
                            // the submitOrder path.
                            ZhiYOnMessageResponse("/api/AptOrderApi/submitOrder",obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
    }
}
