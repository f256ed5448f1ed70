/*
 * Turns one article or ad entry from JSON into an OverSeaNew, renaming several keys on the way and
 * building the strings image list used for display. OverSeasMain calls fromJson for its adList,
 * abroadSubject and abroadArticleInfo arrays. The list is filled only inside fromJson, so an
 * instance made with new starts with an empty list.
 */
package com.belvovia.model.overseas;

import com.example.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaNew {
	public int articleCategory; // 分类
	public String creatTime; // 消息发布时间
	public String id; // 消息id
	public String title; // 消息标题
	public String img; // 图片（单张）
	public String simage;
	public String bImage;
	public int urlType; 
	public String path;
	public String thumbnail;

	public String image;

	public String url; // 消息链接
	public String img1;// 海外列表的图片
	public String img2;// 海外排版图片
	public String img3;// 海外排版图片
	public String shortContent; // 短内容
	public String pickNum;


	// 展示用的图片列表，有 bImage 时只含 bImage
	public List<String> strings = new ArrayList<String>();

	public static OverSeaNew fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		OverSeaNew output = new OverSeaNew();
		// articleCategory and urlType use optInt, so a missing or non-numeric value gives 0.
		output.articleCategory = object.optInt("articleCategory");
		output.simage=object.optString("simage");
		output.thumbnail=object.optString("thumbnail");
		output.urlType=object.optInt("urlType");
		output.path=object.optString("path");

		// The publish time comes from "createDate", not from a "creatTime" key.
		output.creatTime = object.optString("createDate");
		output.id = object.optString("id");
		output.title = object.optString("title");
		output.img = object.optString("img");
		output.bImage = object.optString("bImage");

		output.url = object.optString("url");
		output.image = object.optString("image");
		// img1 to img3 come from the keys sImage1 to sImage3. The list is still empty at this
		// point, so img1, when present, is always its first entry.
		output.img1 = object.optString("sImage1");
		if (!TextUtil.isEmpty(output.img1)) {
			if (output.strings.size() == 0) {
				output.strings.add(output.img1);
			}
		}

		output.img2 = object.optString("sImage2");
		if (!TextUtil.isEmpty(output.img2)) {
			output.strings.add(output.img2);
		}
		output.img3 = object.optString("sImage3");
		if (!TextUtil.isEmpty(output.img3)) {
			output.strings.add(output.img3);
		}
		
		// A bImage replaces whatever the three small images put in. With sImage1 "a", sImage3 "c"
		// and an empty bImage the list is [a, c]; with bImage "b" it becomes [b].
		if (!TextUtil.isEmpty(output.bImage)) {
			output.strings.clear();
			output.strings.add(output.bImage);
		}
		// pickNum is read from the "hit" key.
		output.pickNum = object.optString("hit");
		output.shortContent = object.optString("shortContent");
		return output;
	}
}
