package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * A status to filter the overseas reports by (/rs/manager/abroadCustomerFilingStatus), read by
 * Gson: the name shown and the value sent.
 */
public class ManagerTuiJianBean implements Serializable {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
