/*
 * Plain settings for one extra field: its type, label, separator, style and display options.
 */
package com.alsavo.commons.config;

public class DDExtendFeild {
	public String type;
	public String text;
	public String indexContent;
	public String icon;
	public String appendValue;
	public String dateFormat;
	public String style;
}
