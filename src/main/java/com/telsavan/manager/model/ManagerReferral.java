/*
 * Holds one row of the manager's referral list as Gson fills it from the reply. Nothing sets the
 * fields except setIsFollowup, so every other value is only what the server sent. Being
 * Serializable, a whole row can travel in an Intent or Bundle.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * A referral of the manager's list (/rs/manager/referral/list), read by Gson: the field names are
 * the keys. isFollowup is "已跟进" once followed up.
 */
public class ManagerReferral implements Serializable {

	/**
	 * A key missing from the reply leaves this at 0 and the String fields below at null, so 0 is
	 * not a real id.
	 */
	private int id;
	private String sn;
	private String status;
	private String createDate;
	private String customerName;
	private String mobile;
	private String area;
	private String senderBrandId;
	private String senderBrandName;
	private String senderMemberName;
	private String receiveBrandId;
	private String receiveBrandName;
	private String receiveMemberName;
	private String remarks;
	private String isFollowup;

	public int getId() {
		return id;
	}

	public String getSn() {
		return sn;
	}

	public String getStatus() {
		return status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getArea() {
		return area;
	}

	public String getSenderBrandId() {
		return senderBrandId;
	}

	public String getSenderBrandName() {
		return senderBrandName;
	}

	public String getSenderMemberName() {
		return senderMemberName;
	}

	public String getReceiveBrandId() {
		return receiveBrandId;
	}

	public String getReceiveBrandName() {
		return receiveBrandName;
	}

	public String getReceiveMemberName() {
		return receiveMemberName;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getIsFollowup() {
		return isFollowup;
	}

	/**
	 * Only this object changes; nothing here sends the new value to the server.
	 */
	public void setIsFollowup(String isFollowup) {
		this.isFollowup = isFollowup;
	}
}
