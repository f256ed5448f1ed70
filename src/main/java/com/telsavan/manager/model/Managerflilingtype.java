package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * A filing type of a report with how many reports it has (/rs/manager/baobei/getAdmins).
 */
public class Managerflilingtype implements Serializable {

	private Integer id;
	public String text;
	private Integer count;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
