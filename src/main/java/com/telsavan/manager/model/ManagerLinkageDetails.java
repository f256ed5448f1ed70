package com.telsavan.manager.model;

import java.io.Serializable;
import java.util.List;

/**
 * One linkage with its progress (/rs/manager/linkage/linkageDetail), read by Gson: the field
 * names are the keys. status is a number as text.
 */
public class ManagerLinkageDetails implements Serializable {

	private String sn;
	private String status;
	private List<Express> express;

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getStatus() {
		return status;
	}

	public List<Express> getExpress() {
		return express;
	}

	/**
	 * One step of the progress: its text and time.
	 */
	public static class Express implements Serializable {
		private String des;
		private String createDate;

		public String getDes() {
			return des;
		}

		public String getCreateDate() {
			return createDate;
		}
	}
}
