/*
 * Fetches paged project data from the server's ProjectApi endpoints with OkHttpUtils GET requests,
 * asking for ten items per page with a 2000 ms connect timeout. Each reply that parses as JSON
 * goes to BaseDao's callbak. When its status.succeed is 1, the reply is also passed to
 * ZhiYOnMessageResponse under the endpoint path. getProjectInfo shows the dialog field before its
 * request and keeps a Gson-built ProjectBean, so getProjectBean has a value only after a
 * successful reply has arrived.
 */
package com.veltetia.dao;

import android.content.Context;
import android.util.Log;

import com.ZalteZa.view.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.ProjectBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialDao extends BaseDao {


    private Gson gson = new Gson();
    /**
     * Field initializers run after the super(mContext) call in the constructor, so this line
     * relies on BaseDao having set mContext by then.
     */
    MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
    public SpecialDao(Context mContext) {
        super(mContext);
    }
    /**
     * Stays null until the first successful getProjectInfo reply; each later successful page
     * replaces it rather than adding to it.
     */
    private ProjectBean projectBean;
    public void getProjectInfo(final int pageNo) {
      dialog.show();
      // pageNo is sent as its decimal text, so page 3 becomes the query parameter pageNo=3; the
      // reply arrives in the StringCallback below.
      OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION +"/api/ProjectApi").addParams("pageSize","10").addParams("pageNo",pageNo+"").build().connTimeOut(2000).execute(new StringCallback() {
          @Override
          public void onResponse(String s, int i) {
              try {
                  JSONObject jsonObject = new JSONObject(s);
                  // callbak sees every parsed body, failed or not, before the succeed check.
                  callbak(jsonObject,"");
                  if (jsonObject.optJSONObject("status").optInt("succeed")==1){
                      // Gson parses the whole raw string a second time, this time into the
                      // ProjectBean model.
                      projectBean = gson.fromJson(s, new TypeToken<ProjectBean>(){}.getType());
                      ZhiYOnMessageResponse("/api/ProjectApi",jsonObject);

                  }
                  // Reached only when the body parsed as JSON; a JSONException skips this dismiss.
                  dialog.dismiss();
              } catch (JSONException e) {
                  e.printStackTrace();
              }
          }

          @Override
          public void onError(Call call, Exception e, int i) {
              SpecialDao.this.onError(e.getMessage());
              Log.e("","");
              dialog.dismiss();
          }
      });
    }

    /**
     * Returns the bean from the latest successful getProjectInfo reply, or null before any.
     */
    public  ProjectBean getProjectBean(){
        return projectBean;
    }
    /**
     * This method never shows the dialog; its
     * dismiss calls act on the instance shared with getProjectInfo.
     */
    public void getDetailInfo(String id, String pageNo) {

        OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION +"/api/ProjectApi/SubjectUnit").addParams("id",id).addParams("pageSize","10").addParams("pageNo",pageNo+"").build().connTimeOut(2000).execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // As in getProjectInfo, every parsed body reaches callbak before the succeed
                    // check.
                    callbak(jsonObject,"");
                    if (jsonObject.optJSONObject("status").optInt("succeed")==1){
                        ZhiYOnMessageResponse("/api/ProjectApi/SubjectUnit",jsonObject);

                    }
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                SpecialDao.this.onError(e.getMessage());
                Log.e("","");
                dialog.dismiss();
            }
        });
    }

}
