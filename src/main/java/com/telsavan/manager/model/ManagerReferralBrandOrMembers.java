package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * A brand or member that a referral can be assigned to; id -1 stands for a random choice.
 */
public class ManagerReferralBrandOrMembers implements Serializable {

	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
