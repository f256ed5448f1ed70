/*
 * Holds a driver contact for a grouped list. The JSON constructor fills the login phone, real name
 * and plate number. Gender, the group-end flag and sortKey are set only through setters.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 司机对象
 */
public class Driver {
	/**
	 *登陆电话
	 */
	public String username;

	/**
	 * 真实姓名
	 */
	public String realName;

	public Gender user_sex;

	/**
	 * 车牌
	 */
	public String carCode;

	public boolean groupEnd;//小组内最后一位联系人

	public static enum Gender implements Serializable {
		male,
		female,
	}


	public Gender getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(Gender user_sex) {
		this.user_sex = user_sex;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public boolean isGroupEnd() {
		return groupEnd;
	}

	public void setGroupEnd(boolean groupEnd) {
		this.groupEnd = groupEnd;
	}



	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}



	//分组字段
	private String sortKey;

	public Driver(JSONObject jobj) {
		// Each has() check skips an absent key. Any exception, including a NullPointerException
		// from a null jobj, is printed and ends parsing, so the fields after it stay null.
		try {
			if (jobj.has("username")) {
				username = jobj.getString("username");
			}
			if (jobj.has("realName")) {
				realName = jobj.getString("realName");
			}
			if (jobj.has("carCode")) {
				carCode = jobj.getString("carCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Leaves every field null and groupEnd false, for callers that fill the object through
	 * setters.
	 */
	public Driver(){};

}
