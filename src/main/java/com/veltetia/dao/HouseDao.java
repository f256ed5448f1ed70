/*
 * Issues house-related requests: signing and payment lookups, payment submission, house detail,
 * favourite toggling, housekeeper info, similar-house suggestions and paged tenant reviews. Each
 * request runs asynchronously. Its callback stores the parsed result in a public field where there
 * is one, then notifies the registered listeners through ZhiYOnMessageResponse, so a listener
 * reads the field (for example signingBean or detailTalkBeanList) when its callback fires. The
 * first four calls go to the server address with no path and notify under an empty path, so
 * listeners tell them apart only by which call they made. None of these methods shows a progress
 * dialog or calls callbak; transport failures go to BaseDao.onError.
 */
package com.veltetia.dao;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ZalteZa.view.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.model.Paginated;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.HouseDetailNewBean;
import com.veltetia.modle.HouseDetailTalkBean;
import com.veltetia.modle.HouseKeepBean;
import com.veltetia.modle.PayMoneyBean;
import com.veltetia.modle.PayTypeBean;
import com.veltetia.modle.SigningBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDao extends BaseDao {
    /**
     * signingBean, payTypeBean and payMoneyBean stay null until getSignigHouse, getPayType and
     * getPayInfo respectively get a reply, and then hold the latest mapped reply.
     */
    public SigningBean signingBean;
    public PayTypeBean payTypeBean;
    public PayMoneyBean payMoneyBean;
    MyProgressDialog loadingUtils = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
    private Gson gson = new Gson();

    /**
     * Starts as an empty bean, so readers see no null before getHouseDetail; each detail reply
     * replaces it.
     */
    public HouseDetailNewBean houseDetailNewBean = new HouseDetailNewBean();
    /**
     * Null until the first getYouLike reply.
     */
    public HouseKeepBean houseKeepBean;
    /**
     * Reviews from every getHouseTalk page are appended here, and this class never clears the
     * list, so loading page 1 and then page 2, with 10 each, leaves 20 entries; reloading from
     * page 1 needs the caller to clear it first.
     */
    public List<HouseDetailTalkBean> detailTalkBeanList = new ArrayList<>();
    /**
     * -1 until a review reply carrying data arrives; after that it holds the server's count, or 0
     * when that field is missing.
     */
    public int count = -1;
    /**
     * Replaced with the pageInfo of the latest review reply that has data.
     */
    public Paginated paginated = new Paginated();

    public HouseDao(Context context) {
        super(context);
    }
    public void getSignigHouse(String id){
        // GET to the server address with only id; the reply is mapped to signingBean with Gson
        // before listeners are told.
        OkHttpUtils.get()
                .addHeader("authorization",MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION )
                .addParams("id",id)
                .build()
                .connTimeOut(2 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // e.getMessage() goes to BaseDao.onError, where a 401 message opens the
                        // re-login dialog and anything else shows a generic toast; no result field
                        // is changed.
                        HouseDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        signingBean =  gson.fromJson(response, new TypeToken<SigningBean>() {
                        }.getType());
                        try {
                            JSONObject obj = new JSONObject(response);
                            ZhiYOnMessageResponse("",obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     *支付方式
     * @param id houseId
     */
    public void getPayType(String id){
        // Same request as getSignigHouse, but the body is mapped to payTypeBean.
        OkHttpUtils.get()
                .addHeader("authorization",MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION )
                .addParams("id",id)
                .build()
                .connTimeOut(2 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("","");
                        HouseDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        payTypeBean =  gson.fromJson(response, new TypeToken<PayTypeBean>() {
                        }.getType());
                        try {
                            JSONObject obj = new JSONObject(response);
                            ZhiYOnMessageResponse("",obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     *不同付款方式所需金额
     * @param orderType orderType
     * @param id  houseId
     */
    public void getPayInfo(String orderType,String id){
        Map param = new HashMap();
        param.put("type",orderType);
        param.put("id",id);
        // POSTs {"type":orderType,"id":id}; the mapped reply is stored in payMoneyBean.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION)
                .content(new Gson().toJson(param))
                .build()
                .connTimeOut(2 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("","");
                        HouseDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        payMoneyBean =  gson.fromJson(response, new TypeToken<PayMoneyBean>() {
                        }.getType());
                        try {
                            JSONObject obj = new JSONObject(response);
                            ZhiYOnMessageResponse("",obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     *
     * @param param 支付提交信息
     */
    public  void dataComit (Map param){
        // POSTs the caller's map as JSON with no connect timeout set; unlike the other calls here,
        // a failure reply is reported by a Toast rather than passed on.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url( VelteTiaAppConst.SERVER_PRODUCTION)
                .content(gson.toJson(param))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int
                            id) {
                        HouseDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Success is the nested status.succeed read as a string, so numeric 1
                            // and "1" both match; any other value shows status.error_desc in a
                            // long Toast, and listeners are not notified.
                            if (obj.optJSONObject("status").optString("succeed").equals("1")){
                                ZhiYOnMessageResponse("",obj);
                            }else{
                                Toast.makeText(mContext,obj.optJSONObject("status").optString("error_desc"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取房源详情
     * @param id 房源Id
     */
    public void getHouseDetail(String id){
        // GET with a 2000 ms connect timeout; the request path is also the key that listeners
        // receive.
        OkHttpUtils.get()
                .addHeader("authorization",MyUtils.getToken(mContext))
                .url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/aptNewApartmentApi/apartmentDetails")
                .addParams("id",id)
                .build()
                .connTimeOut(2 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("","");
                        HouseDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The whole reply is turned into the bean and replaces the field
                            // before listeners run; a body that is not JSON leaves the previous
                            // bean and notifies nobody.
                            houseDetailNewBean =  HouseDetailNewBean.fromJson(jsonObject);
                            ZhiYOnMessageResponse("/api/aptNewApartmentApi/apartmentDetails",jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 点击收藏,取消收藏
     * @param houseId 房源id
     **/
    public void collectionOrcancelHouse(String houseId){
        // One GET with the house id and no connect timeout; nothing is stored on this object, so
        // the reply reaches only the listeners.
        OkHttpUtils.get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/addCollection")
                .addHeader("authorization", MyUtils.getToken(mContext))
                .addParams("id", houseId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("","");
                        HouseDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            ZhiYOnMessageResponse("/api/user/addCollection",obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 获取房源管家信息
     * @param id 房源id
     */
    public void getHousekeeper(String id){

        Map param = new HashMap();
        param.put("id",id);
        // POSTs {"id":id}; the reply is kept in no field, so listeners must take what they need
        // from the JSONObject.
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url( VelteTiaAppConst.SERVER_PRODUCTION+"/api/ApartmentApi/getManagement")
                .content(gson.toJson(param))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int
                            id) {
                        HouseDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            ZhiYOnMessageResponse("/api/ApartmentApi/getManagement",json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 猜你喜欢
     * @param id 房源id
     * @param pageSize
     */
    public void getYouLike(String region , String id, int  pageSize,int position ){
        // regionId, id and pageSize go as query parameters, with pageSize turned into text, e.g. 6
        // becomes "6".
        OkHttpUtils.get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptNewApartmentApi/guessLike")
                .addHeader("authorization",MyUtils.getToken(mContext))
                .addParams("regionId",region)
                .addParams("id", id)
                .addParams("pageSize", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("","");
                        HouseDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        try {
                            // Gson fills houseKeepBean first, so a JSONException from the next
                            // line leaves the new bean in place without notifying listeners.
                            houseKeepBean = gson.fromJson(response, new TypeToken<HouseKeepBean>() {
                            }.getType());
                            JSONObject obj = new JSONObject(response);
                            ZhiYOnMessageResponse("/api/aptNewApartmentApi/guessLike",obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }
    /***
     * 获取租客说
     * @param id 房源id
     * @param pageNo 页数
     **/
    public void getHouseTalk(String id, int pageNo){
        // Body: {"apartment":id,"pageNo":pageNo,"pageSize":10}; Gson writes both numbers as JSON
        // numbers, and the page size is fixed at 10.
        Map param = new HashMap();
        param.put("apartment",id);
        param.put("pageNo",pageNo);
        param.put("pageSize",10);
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", MyUtils.getToken(mContext))
                .url( VelteTiaAppConst.SERVER_PRODUCTION + "/api/userReviewApi/apartmentUserReview")
                .content(gson.toJson(param))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int
                            id) {
                        HouseDao.this.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int
                            id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = json.optJSONObject("data");
                            // Without a data object, the stored paging, count and list stay as
                            // they were, but listeners are still notified below.
                            if (data != null ){
                                paginated  = Paginated.fromJson(data.optJSONObject("pageInfo"));
                                count = data.optInt("count");
                                JSONArray aptUserReviewModels = data.optJSONArray("aptUserReviewModels");
                                // Each element must be an object: getJSONObject throws otherwise,
                                // leaving the list with the entries added so far and skipping the
                                // listener call.
                                if (aptUserReviewModels != null && aptUserReviewModels.length() > 0) {
                                    for (int i = 0 ; i < aptUserReviewModels.length(); i++) {
                                        HouseDetailTalkBean houseDetailTalkBean = HouseDetailTalkBean.fromJson(aptUserReviewModels.getJSONObject(i));
                                        detailTalkBeanList.add(houseDetailTalkBean);
                                    }
                                }
                            }
                            // Listeners get the whole reply, not just data, after the fields above
                            // are updated, so they can read count and detailTalkBeanList directly.
                            ZhiYOnMessageResponse("/api/userReviewApi/apartmentUserReview",json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
