package com.belvovia.taxi.entity;

import java.io.Serializable;

/**
 * A named place with its latitude and longitude as text; passed between the taxi screens as the
 * "address" extra.
 */
public class AddressInfo implements Serializable {

	private String name;
	private String lati;
	private String longi;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLati() {
		return lati;
	}

	public void setLati(String lati) {
		this.lati = lati;
	}

	public String getLongi() {
		return longi;
	}

	public void setLongi(String longi) {
		this.longi = longi;
	}
}
