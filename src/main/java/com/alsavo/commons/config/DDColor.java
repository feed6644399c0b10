/*
 * Holds one colour as text, given in the tests as hex such as #FF3366.
 */
package com.alsavo.commons.config;

public class DDColor {
	public String aColor;
}
