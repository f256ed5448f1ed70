package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * One step of an overseas report's progress (/rs/manager/abroadCustomerFilingInfo), read by Gson.
 */
public class ManagerTuijianinfo implements Serializable {

	private String rmk;
	private String createDate;

	public String getRmk() {
		return rmk;
	}

	public String getCreateDate() {
		return createDate;
	}
}
