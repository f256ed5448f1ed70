/*
 * Carries an app version record, made of a version number, introduction text, download address and
 * file size, all as text. It is parsed from a JSON object whose keys start with capital letters.
 * Each key is copied only when present; otherwise its field stays null.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Version implements Serializable {
	private String versionNo;

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    private String fileSize;

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	private String introductions;
	
	private String downloadHttp;

	public String getIntroductions() {
		return introductions;
	}

	public void setIntroductions(String introductions) {
		this.introductions = introductions;
	}

	public String getDownloadHttp() {
		return downloadHttp;
	}

	public void setDownloadHttp(String downloadHttp) {
		this.downloadHttp = downloadHttp;
	}

	/**
	 * Only JSONException is caught, so a null argument throws NullPointerException to the caller.
	 * A key whose getter fails stops parsing and leaves the later fields unset.
	 */
	public Version(JSONObject jsonObject) {
		try {
			if(jsonObject.has("VersionNo")){
				this.versionNo = jsonObject.getString("VersionNo");
			}
			if(jsonObject.has("Introductions")){
				this.introductions = jsonObject.getString("Introductions");
			}
			if (jsonObject.has("DownloadHttp")) {
				this.downloadHttp = jsonObject.getString("DownloadHttp");
			}
            if(jsonObject.has("FileSize")){
                this.fileSize=jsonObject.getString("FileSize");
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
