/*
 * Holds one point of a trip track, made of a latitude, a longitude and the time that position was
 * produced, all kept as text. The JSON constructor copies each of the three capitalized keys only
 * when it is present.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 行程轨迹
 */
public class Track implements Serializable{

	private static final long serialVersionUID = 1L;

	private String Latitude; // 纬度
	
	private String Longitude; // 经度
	
	private String PCTime; //对应位置产生时间
	
	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getPCTime() {
		return PCTime;
	}

	public void setPCTime(String pCTime) {
		PCTime = pCTime;
	}

	/**
	 * Any exception, including one from a null argument, is printed and leaves the remaining
	 * fields null.
	 */
	public Track(JSONObject jsonObject){
		try {
			if(jsonObject.has("Latitude")){
				this.Latitude = jsonObject.getString("Latitude");
			}
			if (jsonObject.has("Longitude")) {
				this.Longitude = jsonObject.getString("Longitude");
			}
			if(jsonObject.has("PCTime")){
				this.PCTime = jsonObject.getString("PCTime");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
