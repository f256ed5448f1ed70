package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * One referral with its progress (/rs/manager/referral/referralDetail), read by Gson: the field
 * names are the keys. Each express entry is "time~state".
 */
public class ManagerReferralDetails implements Serializable {

	private String sn;
	private String status;
	private String[] express;

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getStatus() {
		return status;
	}

	public String[] getExpress() {
		return express;
	}
}
