package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * An overseas customer report of the manager side; ManagerAbroadLandDAO holds one that nothing
 * fills yet.
 */
public class ManagerAbroadLandMyCustomerFiling implements Serializable {
}
