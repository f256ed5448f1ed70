package com.belvovia.taxi.entity;

import java.io.Serializable;

/**
 * The order as the taxi server gives it in "data" of /mobile/passenger/order/taxiOrder.jhtml,
 * read by Gson: the field names are the reply's keys. driverId is null until a driver takes the
 * order.
 */
public class TaxiOrderDetails implements Serializable {

	public long id;
	public String sn;
	public String sstatus;
	public Long driverId;
	public String driverName;
	public String driverMobile;
	public String carNum;
	public long carTypeId;
	public int peopleCount;
	public String addr;
	public String lati;
	public String longti;
	public String endAddr;
	public String endLati;
	public String endLongti;
	public double price;
	public Double payPrice;
}
