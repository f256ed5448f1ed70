/*
 * Holds one car type read from a JSON object: the constructor fills every field once and the class
 * has only getters, so an instance never changes after it is built.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A car type with its fare: base price, price per km and price per second of use.
 */
public class CarType implements Serializable {

	private int id;
	private String name;
	private String priceDetail;
	private String description;
	private double bcBasePrice;
	private double bcKmPrice;
	private double minPrice;

	/**
	 * A missing id reads as 0 and a missing text as empty; each price falls back to 0 instead of
	 * the NaN that optDouble gives without a default.
	 */
	public CarType(JSONObject jsonObject) {
		this.id = jsonObject.optInt("id");
		this.name = jsonObject.optString("name");
		this.priceDetail = jsonObject.optString("priceDetail");
		this.description = jsonObject.optString("description");
		this.bcBasePrice = jsonObject.optDouble("bcBasePrice", 0);
		this.bcKmPrice = jsonObject.optDouble("bcKmPrice", 0);
		this.minPrice = jsonObject.optDouble("minPrice", 0);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPriceDetail() {
		return priceDetail;
	}

	public String getDescription() {
		return description;
	}

	public double getBcBasePrice() {
		return bcBasePrice;
	}

	public double getBcKmPrice() {
		return bcKmPrice;
	}

	public double getMinPrice() {
		return minPrice;
	}
}
