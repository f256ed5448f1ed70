package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * The audit settings of a referral (/rs/manager/referral/referralBrandOrMember): assignType 0
 * means the receiving member is chosen at random.
 */
public class ManagerReferralAudit implements Serializable {

	private Long assignType;

	public Long getAssignType() {
		return assignType;
	}

	public void setAssignType(Long assignType) {
		this.assignType = assignType;
	}
}
