/*
 * Unit tests for DDUtil's timestamp parsing and distance formatting.
 */
package com.alsavo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DDUtilTest {

	@Test
	public void parsesIsoWithOffsetOrFraction() {
		// 10:00 UTC and 18:00 at +08:00 are the same instant; the fraction changes nothing.
		assertEquals(DDUtil.coverIso8601ToLong("2026-12-24T10:00:00.000Z"),
				DDUtil.coverIso8601ToLong("2026-12-24T18:00:00+08:00"));
		assertEquals(0, DDUtil.coverIso8601ToLong(null));
	}

	@Test
	public void distanceInMetresKilometresOrUnknown() {
		// 0.001 degree of latitude is about 111 m; a full degree is about 111.2 km.
		assertEquals("111m", DDUtil.getDistance("31", "121", "31.001", "121"));
		assertEquals("111.2km", DDUtil.getDistance("31", "121", "32", "121"));
		// Empty or null coordinates give 未知.
		assertEquals("未知", DDUtil.getDistance("31", "121", "", "121"));
		assertEquals("未知", DDUtil.getDistance(null, "121", "31", "121"));
	}
}
