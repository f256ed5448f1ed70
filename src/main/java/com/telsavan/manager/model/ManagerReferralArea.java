package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * An area of the referral audit; the DAO keeps a list of them that nothing fills yet.
 */
public class ManagerReferralArea implements Serializable {
}
