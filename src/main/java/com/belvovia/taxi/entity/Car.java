/*
 * Serializable value object for one car and its driver's position. The no-argument constructor and
 * setters build it by hand. One JSON constructor reads capitalised keys such as CarID and Latitude
 * and rounds the coordinates; the two-argument one reads a different key set with DriverID,
 * CarNumber and DriverPhone. Keys absent from the JSON leave fields null or 0.0.
 */
package com.belvovia.taxi.entity;

import com.belvovia.taxi.util.CommMethod;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class Car implements Serializable {

	private double Latitude;
	private double Longitude;
	private String CarID;
	private String CarNo;
	private String DCdistances;
	private String DriverName;
	private String ContactMobile;
	private String DriversID;
	private String Level;
	private String DriverStatus;
	
	public Car() {
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public String getCarID() {
		return CarID;
	}

	public void setCarID(String carID) {
		CarID = carID;
	}

	public String getCarNo() {
		return CarNo;
	}

	public void setCarNo(String carNo) {
		CarNo = carNo;
	}

	public String getDCdistances() {
		return DCdistances;
	}

	public void setDCdistances(String dCdistances) {
		DCdistances = dCdistances;
	}

	public String getDriverName() {
		return DriverName;
	}

	public void setDriverName(String driverName) {
		DriverName = driverName;
	}

	public String getContactMobile() {
		return ContactMobile;
	}

	public void setContactMobile(String contactMobile) {
		ContactMobile = contactMobile;
	}

	public String getDriversID() {
		return DriversID;
	}

	public void setDriversID(String driversID) {
		DriversID = driversID;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getDriverStatus() {
		return DriverStatus;
	}

	public void setDriverStatus(String driverStatus) {
		DriverStatus = driverStatus;
	}

	/**
	 * Each field is set only when its key exists; a failing get stops parsing, prints the trace
	 * and keeps the fields already read.
	 */
	public Car(JSONObject jb) {
		try {
			if (jb.has("CarID"))
				this.CarID = jb.getString("CarID");
			if (jb.has("CarNo"))
				this.CarNo = jb.getString("CarNo");
			if (jb.has("DCdistances"))
				this.DCdistances = jb.getString("DCdistances");
			if (jb.has("DriverName"))
				this.DriverName = jb.getString("DriverName");
			if (jb.has("ContactMobile"))
				this.ContactMobile = jb.getString("ContactMobile");
			if (jb.has("DriversID"))
				this.DriversID = jb.getString("DriversID");
			if (jb.has("Latitude")) {
				this.Latitude = jb.getDouble("Latitude");
				// setScale(6, 4) uses rounding mode 4, ROUND_HALF_UP, and keeps six decimal
				// places: 120.1234567 becomes 120.123457.
				this.Latitude = new BigDecimal(this.Latitude).setScale(6,4).doubleValue();
			}
			if (jb.has("Longitude")){
				this.Longitude = jb.getDouble("Longitude");
				this.Longitude = new BigDecimal(this.Longitude).setScale(6,4).doubleValue();
			}
			if (jb.has("Level")){
				this.Level = jb.getString("Level");
				// A Level that CommMethod.isEmpty reports empty is stored as "0"; a missing Level
				// key leaves it null.
				if (CommMethod.isEmpty(this.Level)){
					this.Level = "0";
				}
			}
			if (jb.has("DriverStatus")){
				this.DriverStatus = jb.getString("DriverStatus");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the other key names onto the same fields; coordinates, car id, distance, level and
	 * status are not read and stay at their defaults.
	 */
	public Car(JSONObject jb, String znc) {
		try {
			if (jb.has("DriverID"))
				this.DriversID = jb.getString("DriverID");
			if (jb.has("DriverName"))
				this.DriverName = jb.getString("DriverName");
			if (jb.has("CarNumber"))
				this.CarNo = jb.getString("CarNumber");
			if (jb.has("DriverPhone"))
				this.ContactMobile = jb.getString("DriverPhone");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
