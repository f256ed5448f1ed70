/*
 * Carries search and statistics filter settings between screens as a Serializable value holder,
 * with no JSON mapping.
 */
package com.telsavan.manager.model;

import java.io.Serializable;

public class ManagerStatFilter implements Serializable
{

	private static final long  serialVersionUID	= 1L;

	public String			   beginDate		= "";
	public String			   endDate			= "";
	public String			   title			= "";
	public boolean			   isStat			= false;
	public String              adminId  = "";
	public Long           gatewayId = 0l;
	public Long brandId = 0l;
	/**
	 * type, search_type and followup start at -1, and the two Long ids start at 0. A filter built
	 * without assignments carries these values rather than nulls.
	 */
	public int              type = -1;
	public String              keyword = "";
	public int               search_type=-1;
	public int              followup = -1;
	public String            paixuorder = "";
}
