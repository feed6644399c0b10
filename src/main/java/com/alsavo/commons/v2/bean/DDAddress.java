/*
 * Holds a place as address text plus latitude and longitude kept as strings.
 */
package com.alsavo.commons.v2.bean;

public class DDAddress {
	public String address;
	public String lat;
	public String lng;
}
