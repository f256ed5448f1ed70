package com.telsavan.manager.model;

import java.io.Serializable;

/**
 * An overseas area of the area picker (/rs/abroad/area), read by Gson. selectable 0 means the area
 * has sub-areas to choose from.
 */
public class ManagerAbroadLandArea implements Serializable {

	private String areaId;
	private String areaName;
	private int selectable;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public int getSelectable() {
		return selectable;
	}
}
