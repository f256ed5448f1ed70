/*
 * Wraps a single url string read from JSON and logs it through LogUtils.debug while parsing;
 * access goes through getUrl and setUrl.
 */
package com.belvovia.model;

import com.ZalteZa.Utils.LogUtils;

import org.json.JSONObject;

public class UploadFile {
	private String url;

	public static UploadFile fromJson(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		UploadFile UploadFile = new UploadFile();
		UploadFile.setUrl(jsonObject.optString("url"));
		LogUtils.debug(UploadFile.getUrl());
		return UploadFile;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
