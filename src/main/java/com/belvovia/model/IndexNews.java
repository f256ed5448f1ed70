/*
 * Holds one news article for the workbench feed and converts it to and from JSON. fromJson reads
 * the strings through Util.optString and the category through optInt. toJson writes back the same
 * eleven keys, so both directions share one key set. The getters and setters only read and assign
 * the fields.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页资讯(工作台)
 *
 */
public class IndexNews extends Model implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stored under the JSON key "id" in both fromJson and toJson.
	 */
	public String newsid;
	public String title;
	public String hit;
	public String shortContent;
	public String bImage;
	public String sImage1;
	public String sImage2;
	public String sImage3;
	public String createDate;
	/**
	 * optInt leaves this 0 when the key is absent, and 0 is not among the categories the comment
	 * lists.
	 */
	public int articleCategory; /**1拿钱成交易 2成交易宝典 4规则保障 5项目推荐 9行业资讯 10晟能**/

	



	/**
	 * Kept apart from bImage and the three small images, and read and written under its own key
	 * "image".
	 */
	public String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}


	/**
	 * json数据转实体
	 * @param jObj
	 * @return
	 * @throws JSONException
	 */
	public static IndexNews fromJson(JSONObject jObj) throws JSONException {
		// A null object gives null instead of an empty article, so callers must check the result.
		if (jObj == null) {
			return null;
		}
		IndexNews news = new IndexNews();

		news.image = Util.optString(jObj, "image");
		news.articleCategory = jObj.optInt("articleCategory");
		news.newsid = Util.optString(jObj, "id");
		news.shortContent = Util.optString(jObj, "shortContent");
		news.title = Util.optString(jObj, "title");
		news.hit = Util.optString(jObj, "hit");
		news.bImage = Util.optString(jObj, "bImage");
		news.sImage1 = Util.optString(jObj, "sImage1");
		news.sImage2 = Util.optString(jObj, "sImage2");
		news.sImage3 = Util.optString(jObj, "sImage3");
		news.createDate = Util.optString(jObj, "createDate");

		return news;
	}

	/**
	 * 将实体转化为json
	 * @return
	 */
	public JSONObject toJson() throws JSONException {
		// A null field adds no key, because put with a null value stores no mapping. fromJson then
		// reads that key back through Util.optString.
		JSONObject jObj = new JSONObject();
		jObj.put("image",this.image);
		jObj.put("articleCategory",this.articleCategory);
		jObj.put("shortContent",this.shortContent);
		jObj.put("id",this.newsid);
		jObj.put("title",this.title);
		jObj.put("hit",this.hit);
		
		jObj.put("bImage",this.bImage);
		jObj.put("sImage1",this.sImage1);
		jObj.put("sImage2",this.sImage2);
		jObj.put("sImage3",this.sImage3);
		jObj.put("createDate",this.createDate);

		return jObj;
	}
	
	

	/**
	 * 标题
	 */
	public String getTitle(){
		return title;
	}
	/**
	 * 标题
	 */
	public void setTitle(String title){
		this.title=title;
	}
	
	/**
	 * id
	 */
	public String getNewsid(){
		return newsid;
	}
	/**
	 * id
	 */
	public void setNewsid(String newsid){
		this.newsid=newsid;
	}
	
	/**
	 * 点击量
	 */
	public String getHit(){
		return hit;
	}
	/**
	 * 点击量
	 */
	public void setHit(String hit){
		this.hit=hit;
	}
	
	
	/**
	 * 简介
	 */
	public String getShortContent(){
		return shortContent;
	}
	/**
	 * 简介
	 */
	public void setShortContent(String shortContent){
		this.shortContent=shortContent;
	}
	
	/**
	 * 大图片
	 */
	public String getbImage(){
		return bImage;
	}
	/**
	 * 大图片
	 */
	public void setbImage(String bImage){
		this.bImage=bImage;
	}
	
	
	
	/**
	 * 小图
	 */
	public String getsImage1(){
		return sImage1;
	}
	/**
	 * 小图
	 */
	public void setsImage1(String sImage1){
		this.sImage1=sImage1;
	}
	
	/**
	 * 小图
	 */
	public String getsImage2(){
		return sImage2;
	}
	/**
	 * 小图
	 */
	public void setsImage2(String sImage2){
		this.sImage2=sImage2;
	}
	
	
	/**
	 * 小图
	 */
	public String getsImage3(){
		return sImage3;
	}
	/**
	 * 小图
	 */
	public void setsImage3(String sImage3){
		this.sImage3=sImage3;
	}
	
	
	/**
	 * 创建时间
	 */
	public String getCreateDate(){
		return createDate;
	}
	
	/**
	 * 创建时间
	 */
	public void setCreateDate(String createDate){
		this.createDate=createDate;
	}
	

}
