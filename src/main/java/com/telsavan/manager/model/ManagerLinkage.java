/*
 * Holds one linkage row as read-only strings. Gson fills the private fields by reflection and the
 * getters only return them, so any key absent from the reply reads as null.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * A linkage of the manager's list (/rs/manager/linkage/list), read by Gson: the field names are
 * the keys.
 */
public class ManagerLinkage implements Serializable {

	private String sn;
	/**
	 * Kept as the text sent by the server, not parsed into a number.
	 */
	private String status;
	private String createDate;
	private String customerName;
	private String mobile;
	private String senderMemberName;
	private String receiveMemberName;
	private String remarks;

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

	public String getSenderMemberName() {
		return senderMemberName;
	}

	public String getReceiveMemberName() {
		return receiveMemberName;
	}

	public String getRemarks() {
		return remarks;
	}
}
