/*
 * Robolectric tests for DDExtendFieldAttacher, which fills a TextView from a field's label,
 * separator and formatted value. They also cover hiding the view when there is nothing to show,
 * running a countdown and opening links by type. Each case builds a field labelled L with
 * separator ':' and attaches it to a new or reused view. It then reads back the text, the
 * visibility or the started intent. Countdown cases idle the main looper so posted updates run.
 */
package com.alsavo.ui.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.ui.context.DDSettingSharePreference;

import java.time.Duration;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DDExtendFieldAttacherTest {
	private final Application mContext = RuntimeEnvironment.getApplication();

	/**
	 * Label L and separator ':' make each expected text L:value. With appendValue set to null, the
	 * tests expect only L:.
	 */
	private static DDExtendFeild field(String type, String style) {
		DDExtendFeild f = new DDExtendFeild();
		f.text = "L";
		f.indexContent = ":";
		f.appendValue = "1";
		f.type = type;
		f.style = style;
		return f;
	}

	private TextView attach(TextView v, DDExtendFeild f, String data) {
		// View.GONE is the visibility the tests expect when a field is hidden.
		DDExtendFieldAttacher.attach(mContext, v, View.GONE, f, data);
		return v;
	}

	private String show(String type, String data) {
		return attach(new TextView(mContext), field(type, null), data).getText().toString();
	}

	/**
	 * Instant.toString gives UTC ISO-8601 text ending in Z, so the target lies millis from now.
	 */
	private static String isoIn(long millis) {
		return Instant.ofEpochMilli(System.currentTimeMillis() + millis).toString();
	}

	@Test
	public void showsValueByType() {
		assertEquals("L:abc", show("1", "abc"));
		// Price JSON shows now and origin with fixed labels; a numeric origin is accepted like a
		// string.
		assertEquals("L:现价:￥9.9 原价:￥19.9", show("2", "{\"now\":\"9.9\",\"origin\":19.9}"));
		// Type 3 shows the date as month-day. Type 5 joins array items with commas, and type 6
		// joins the two dates with ' ~ '.
		assertEquals("L:12-24", show("3", "2026-12-24T12:00:00Z"));
		assertEquals("L:a,b", show("5", "[\"a\",\"b\"]"));
		assertEquals("L:12-24 ~ 12-26", show("6", "{\"start\":\"2026-12-24T12:00:00Z\",\"end\":\"2026-12-26T12:00:00Z\"}"));
		// Type 7 puts a space between text and unit.
		assertEquals("L:5 kg", show("7", "{\"text\":\"5\",\"unit\":\"kg\"}"));
		assertEquals("L:a@b.c", show("12", "a@b.c"));
	}

	@Test
	public void showsLocationByStyle() {
		String data = "{\"address\":\"外滩\",\"lat\":31.24,\"lng\":121.49}";
		DDSettingSharePreference.init(mContext);
		// Before any location is saved, the distance style shows 未知.
		assertEquals("L:未知", attach(new TextView(mContext), field("4", "2"), data).getText().toString());
		DDSettingSharePreference.getSp().setLocLat("31.2304");
		DDSettingSharePreference.getSp().setLocLon("121.4737");
		assertEquals("L:外滩", attach(new TextView(mContext), field("4", "1"), data).getText().toString());
		// From 31.2304,121.4737 to 31.24,121.49 the legs are about 1.07 km north and 1.55 km east.
		// That is about 1.88 km, shown as 1.9km.
		assertEquals("L:1.9km", attach(new TextView(mContext), field("4", "2"), data).getText().toString());
		// Style 3 puts the address and the distance together with nothing between them.
		assertEquals("L:外滩1.9km", attach(new TextView(mContext), field("4", "3"), data).getText().toString());
	}

	@Test
	public void countsDownAndCancelsOnReattach() {
		assertEquals("L:00时00分00秒", show("8", isoIn(-1000)));
		// (2*24+3) hours plus 1 minute 30 seconds ahead: beyond a day it shows days, hours and
		// minutes, dropping seconds.
		TextView v = attach(new TextView(mContext), field("8", null), isoIn(((2 * 24 + 3) * 60 + 1) * 60000L + 30000));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("L:02天03时01分", v.getText().toString());
		// Reattaching the same view replaces the running countdown. A target 1 h 2 min 3.5 s ahead
		// shows hours, minutes and seconds.
		attach(v, field("8", null), isoIn((62 * 60 + 3) * 1000L + 500));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("L:01时02分03秒", v.getText().toString());
		// A target already passed shows all zeros.
		attach(v, field("8", null), isoIn(-1000));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("L:00时00分00秒", v.getText().toString());
		// A countdown is followed by a plain value. After two seconds of looper time the text
		// stays L:abc, so the old countdown no longer writes to the view.
		attach(v, field("8", null), isoIn(60000));
		attach(v, field("1", null), "abc");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("L:abc", v.getText().toString());
	}

	@Test
	public void clickOpensLinkByType() {
		// Types 9 to 12 open the value as a URL, an sms: link, a tel: link and a mailto: link.
		String[][] cases = { { "9", "http://a.cn", "http://a.cn" }, { "10", "10086", "sms:10086" },
				{ "11", "10086", "tel:10086" }, { "12", "a@b.c", "mailto:a@b.c" } };
		for (String[] c : cases) {
			attach(new TextView(mContext), field(c[0], null), c[1]).performClick();
			Intent intent = shadowOf(mContext).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(c[2], intent.getDataString());
			// The application context is not an Activity, so the intent must carry a new-task
			// flag.
			assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
		// A plain text field gets no click listener.
		assertTrue(!attach(new TextView(mContext), field("1", null), "10086").hasOnClickListeners());
	}

	@Test
	public void hidesEmptyFields() {
		// A null field hides the view.
		assertEquals(View.GONE, attach(new TextView(mContext), null, "abc").getVisibility());
		// Empty text, null, the text null, an empty array and an empty object all count as no
		// data.
		for (String data : new String[] { "", null, "null", "[]", "{}" }) {
			assertEquals(View.GONE, attach(new TextView(mContext), field("1", null), data).getVisibility());
		}
		DDExtendFeild labelOnly = field("1", null);
		// With appendValue null only the label and separator show, and the view stays visible.
		labelOnly.appendValue = null;
		TextView v = attach(new TextView(mContext), labelOnly, "abc");
		assertEquals("L:", v.getText().toString());
		assertEquals(View.VISIBLE, v.getVisibility());
		labelOnly.text = null;
		labelOnly.indexContent = null;
		// With no label, separator or value left there is nothing to show, so the view hides.
		assertEquals(View.GONE, attach(new TextView(mContext), labelOnly, "abc").getVisibility());
	}

	@Test
	public void fallsBackOnBadTypeDateOrKeys() {
		// An unknown type shows only the label, while an empty type shows the value as plain text.
		assertEquals("L:", show("x", "abc"));
		assertEquals("L:abc", show("", "abc"));
		// A date that is not ISO-8601 gives an empty value rather than an error.
		assertEquals("L:", show("3", "24/12/2026"));
		// An unparseable countdown target is read as 0, so it shows zeros.
		assertEquals("L:00时00分00秒", show("8", "tomorrow"));
		// A missing origin drops the original-price part, and a missing unit leaves the text
		// alone.
		assertEquals("L:现价:￥9.9", show("2", "{\"now\":9.9}"));
		assertEquals("L:5", show("7", "{\"text\":\"5\"}"));
	}
}
