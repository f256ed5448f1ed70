/*
 * Holds a saved place's name and coordinates as text; the empty constructor leaves all three null.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One saved place of the "locationlist" reply.
 */
public class MyLocation implements Serializable {

	private String name;
	private String lati;
	private String longi;

	public MyLocation() {
	}

	/**
	 * A missing key reads as empty text here, not null.
	 */
	public MyLocation(JSONObject jsonObject) {
		this.name = jsonObject.optString("name");
		this.lati = jsonObject.optString("lati");
		this.longi = jsonObject.optString("longi");
	}

	public String getName() {
		return name;
	}

	public String getLati() {
		return lati;
	}

	public String getLongi() {
		return longi;
	}
}
