/*
 * Converts ISO-8601 timestamps to epoch milliseconds or formatted text, and measures the
 * great-circle distance between two coordinates. Each method returns a fallback on bad input.
 */
package com.alsavo.utils;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.Locale;

public class DDUtil {
	/**
	 * Mean Earth radius, so distances come out in kilometres.
	 */
	private static final double EARTH_RADIUS_KM = 6371;

	public static long coverIso8601ToLong(String iso) {
		try {
			return OffsetDateTime.parse(iso).toInstant().toEpochMilli();
		} catch (Exception e) {// 无法解析时视为已结束
			return 0;
		}
	}

	public static String converIso8601Time(String format, String iso) {
		try {
			// Formats in the device's default locale and time zone.
			return new SimpleDateFormat(format).format(Date.from(OffsetDateTime.parse(iso).toInstant()));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDistance(String lat1, String lng1, String lat2, String lng2) {
		try {
			double radLat1 = Math.toRadians(Double.parseDouble(lat1));
			double radLat2 = Math.toRadians(Double.parseDouble(lat2));
			double radLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
			// Haversine: 0.001 degrees of latitude gives h near 7.6e-11, so km is 2*6371*8.73e-6,
			// about 0.111, shown as 111m.
			double h = Math.pow(Math.sin((radLat2 - radLat1) / 2), 2)
					+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(radLng / 2), 2);
			double km = 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(h));
			// Under 1 km shows whole metres. Otherwise it shows one decimal of kilometres, with a
			// dot as the decimal point.
			return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
		} catch (NumberFormatException | NullPointerException e) {// 坐标不是数字
			return "未知";
		}
	}
}
