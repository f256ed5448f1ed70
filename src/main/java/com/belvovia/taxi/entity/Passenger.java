/*
 * Holds the passenger's identity and session values: the JSON constructor fills only phone number,
 * password, name, company and credits, while the token, push token and both timings come in later
 * through their setters. Credits has no setter, so only the JSON constructor can give it a value.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The signed-in taxi passenger: the phone number and password sent with each taxi request, and
 * the token and timings that the taxi login reply gives.
 */
public class Passenger implements Serializable {

	private String phoneNum;
	private String password;
	private String name;
	private String companyId;
	private String credits;
	private String taxiToken;
	private String taxiPushToken;
	/**
	 * Both timings stay 0 until their setters are called.
	 */
	private long waitTime;
	private long timeFrequency;

	/**
	 * Leaves every text field null and both timings 0.
	 */
	public Passenger() {
	}

	/**
	 * Reads the "passenger" object of the register reply; an absent key leaves its field null.
	 */
	public Passenger(JSONObject jsonObject) {
		// If a read throws, the fields read before it keep their values, the rest stay null, and
		// the object is still built.
		try {
			if (jsonObject.has("phoneNum")) {
				this.phoneNum = jsonObject.getString("phoneNum");
			}
			if (jsonObject.has("password")) {
				this.password = jsonObject.getString("password");
			}
			if (jsonObject.has("name")) {
				this.name = jsonObject.getString("name");
			}
			if (jsonObject.has("companyId")) {
				this.companyId = jsonObject.getString("companyId");
			}
			if (jsonObject.has("credits")) {
				this.credits = jsonObject.getString("credits");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCredits() {
		return credits;
	}

	public String getTaxiToken() {
		return taxiToken;
	}

	public void setTaxiToken(String taxiToken) {
		this.taxiToken = taxiToken;
	}

	public String getTaxiPushToken() {
		return taxiPushToken;
	}

	public void setTaxiPushToken(String taxiPushToken) {
		this.taxiPushToken = taxiPushToken;
	}

	public long getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(Long waitTime) {
		// A null argument becomes 0 rather than failing when the Long is unboxed; timeFrequency
		// below does the same.
		this.waitTime = waitTime == null ? 0 : waitTime;
	}

	public long getTimeFrequency() {
		return timeFrequency;
	}

	public void setTimeFrequency(Long timeFrequency) {
		this.timeFrequency = timeFrequency == null ? 0 : timeFrequency;
	}
}
