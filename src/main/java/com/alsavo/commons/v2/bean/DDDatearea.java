/*
 * Holds a date range as start and end text, ISO-8601 in the tests.
 */
package com.alsavo.commons.v2.bean;

public class DDDatearea {
	public String start;
	public String end;
}
