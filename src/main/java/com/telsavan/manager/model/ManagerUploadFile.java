/*
 * Parses the URL of an uploaded file from a server JSON reply, logging it at debug level, and
 * exposes it through a getter and setter.
 */
package com.telsavan.manager.model;

import com.ZalteZa.Utils.LogUtils;

import org.json.JSONObject;

public class ManagerUploadFile {
	private String	url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public static ManagerUploadFile fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		ManagerUploadFile item = new ManagerUploadFile();
		item.setUrl(jsonObject.optString("url"));
		// Runs on every parse, so each uploaded URL is logged. When the key is missing, the logged
		// value is an empty string.
		LogUtils.debug(item.getUrl());
		return item;
	}
}
