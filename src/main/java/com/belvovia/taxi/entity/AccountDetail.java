package com.belvovia.taxi.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One line of the passenger's account: an outlay or an income, and the balance after it.
 */
public class AccountDetail implements Serializable {

	private String remark;
	private String createTime;
	private String operate;
	private Double overage;
	private Double outlay;
	private Double income;

	public AccountDetail(JSONObject jsonObject) {
		this.remark = jsonObject.optString("remark");
		this.createTime = jsonObject.optString("createTime");
		this.operate = jsonObject.optString("operate");
		// An absent amount stays null, so the list shows whichever of the two is given.
		if (jsonObject.has("overage") && !jsonObject.isNull("overage")) {
			this.overage = jsonObject.optDouble("overage");
		}
		if (jsonObject.has("outlay") && !jsonObject.isNull("outlay")) {
			this.outlay = jsonObject.optDouble("outlay");
		}
		if (jsonObject.has("income") && !jsonObject.isNull("income")) {
			this.income = jsonObject.optDouble("income");
		}
	}

	public String getRemark() {
		return remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOperate() {
		return operate;
	}

	public Double getOverage() {
		return overage;
	}

	public Double getOutlay() {
		return outlay;
	}

	public Double getIncome() {
		return income;
	}
}
