/*
 * Holds one marketing activity with its browse log and converts it to and from JSON. fromJson
 * reads every string field through Util.optString. It builds lists by passing each element of the
 * "lists" array to Logs.fromJson in array order. toJson writes only content, state, title, id,
 * image, mobile, count and url, so the follow, brand, date, simage and log data are not in its
 * output.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HainActiveBean extends Model {

    public String followState; // 活动状态 空：全部
    public String followStateMark; // 活动状态描述 空：全部
    public String activityTime; // 活动时间
    public String brand; // 品牌
    public String memberService; // 男女会籍
    public String endFollow; // 到期日
    public String productCategory; // 海河产品【一手房 二手房】
    public String name; // 活动名称
    public String activityName; // 活动名称
    public String activityId; // 活动ID
    public String createDate; // 活动创建时间
    public String label; // 活动标签
    public String mark; // 占位文字
    public String state; // 活动状态
    public String content; // 活动内容
    public String title; // 活动标题
    public String id; // 活动ID
    public String image; // 活动封面图
    public String mobile; // 电话
    public String count; // 查看量
    public String url; // H5链接
    /**
     * Starts as an empty list, so fromJson only appends to it and a bean without logs has an empty
     * list rather than null.
     */
    public List<Logs> lists = new ArrayList<>(); // 浏览日志

    /**
     * json数据转实体
     *
     * @param jObj
     * @return
     * @throws JSONException
     */
    public static HainActiveBean fromJson(JSONObject jObj) throws JSONException {
        if (jObj == null) {
            return null;
        }
        HainActiveBean bean = new HainActiveBean();

        // Every string goes through Util.optString rather than JSONObject.optString, so absent and
        // null values follow that helper's handling.
        bean.followState = Util.optString(jObj, "followState");
        bean.followStateMark = Util.optString(jObj, "followStateMark");
        bean.activityTime = Util.optString(jObj, "activityTime");
        bean.brand = Util.optString(jObj, "brand");
        bean.memberService = Util.optString(jObj, "memberService");
        bean.endFollow = Util.optString(jObj, "endFollow");
        bean.productCategory = Util.optString(jObj, "productCategory");
        bean.name = Util.optString(jObj, "name");
        bean.activityName = Util.optString(jObj, "activityName");
        bean.activityId = Util.optString(jObj, "activityId");
        bean.createDate = Util.optString(jObj, "createDate");
        bean.label = Util.optString(jObj, "label");
        bean.mark = Util.optString(jObj, "mark");
        bean.state = Util.optString(jObj, "state");
        bean.content = Util.optString(jObj, "content");
        bean.title = Util.optString(jObj, "title");
        bean.id = Util.optString(jObj, "id");
        bean.image = Util.optString(jObj, "image");
        bean.mobile = Util.optString(jObj, "mobile");

        bean.count = Util.optString(jObj, "count");

        bean.url = Util.optString(jObj, "url");
        // simage is declared below this method but is filled here with the other strings.
        bean.simage =Util.optString(jObj, "simage");

        // optJSONArray gives null when "lists" is absent or not an array. The length check also
        // skips an empty array, and in either case lists stays empty.
        JSONArray logsArray = jObj.optJSONArray("lists");

        if (logsArray != null && logsArray.length() > 0) {

            for (int i = 0; i < logsArray.length(); i++) {

                // getJSONObject throws JSONException when an element is not an object, which ends
                // the whole parse. A three-entry array whose second item is a string therefore
                // yields no bean at all.
                JSONObject mjo = logsArray.getJSONObject(i);

                bean.lists.add(Logs.fromJson(mjo));
            }
        }
        return bean;
    }

    public String simage;
    /**
     * 将实体转化为json
     *
     * @return
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jObj = new JSONObject();

        jObj.put("content", this.content);
        jObj.put("state", this.state);
        jObj.put("title", this.title);
        jObj.put("id", this.id);
        jObj.put("image", this.image);
        jObj.put("mobile", this.mobile);
        jObj.put("count", this.count);
        jObj.put("count", this.count);
        jObj.put("url", this.url);


        return jObj;
    }

    /**
     * 标题
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 活动状态
     */
    public String getstate() {
        return state;
    }

    public void setstate(String state) {
        this.state = state;
    }

    /**
     * 活动内容
     */
    public String getcontent() {
        return content;
    }

    public void setcontent(String content) {
        this.content = content;
    }

    /**
     * 活动id
     */
    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    /**
     * 活动封面
     */
    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }

    /**
     * 电话
     */
    public String getmobile() {
        return mobile;
    }

    public void setmobile(String mobile) {
        this.mobile = mobile;
    }

}
