/*
 * Runs a few fields through DDExtendFieldAttacher with a saved location and prints each rendered
 * text. It then clicks the last view and prints the intent it starts. Last, it builds a rounded,
 * stroked button background and prints its pressed and normal colours. Output goes to standard out
 * and nothing is asserted.
 */
package com.alsavo.ui.extend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.alsavo.commons.config.DDColor;
import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.ui.context.DDSettingSharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example of the host app's part: run with mvn -B test -Dtest=DDExtendFieldExample */
@RunWith(RobolectricTestRunner.class)
public class DDExtendFieldExample {

	/**
	 * Every field shares the ':' separator and appendValue '1', so each printed line reads
	 * label:value.
	 */
	private static DDExtendFeild field(String type, String text, String style) {
		DDExtendFeild f = new DDExtendFeild();
		f.type = type;
		f.text = text;
		f.indexContent = ":";
		f.appendValue = "1";
		f.style = style;
		return f;
	}

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		// The location must be saved before the address field is attached, so that its distance
		// can be worked out.
		DDSettingSharePreference.init(app);
		DDSettingSharePreference.getSp().setLocLat("31.2304");
		DDSettingSharePreference.getSp().setLocLon("121.4737");

		// Pairs of field settings and raw data. The phone field comes last, so the click below
		// hits it.
		Object[][] fields = { { field("2", "价格", null), "{\"now\":\"99\",\"origin\":\"129\"}" },
				{ field("3", "日期", null), "2026-12-24T12:00:00Z" },
				{ field("4", "地址", "3"), "{\"address\":\"外滩\",\"lat\":31.24,\"lng\":121.49}" },
				{ field("8", "倒计时", null), "2030-01-01T00:00:00+08:00" }, { field("11", "电话", null), "10086" } };
		TextView view = null;
		for (Object[] f : fields) {
			view = new TextView(app);
			// Hidden fields would get View.GONE.
			DDExtendFieldAttacher.attach(app, view, View.GONE, (DDExtendFeild) f[0], (String) f[1]);
			// Runs posted work, such as the countdown's first update, before printing.
			shadowOf(app.getMainLooper()).idle();
			System.out.println(view.getText());
		}
		// As the attacher test expects, the phone field starts an ACTION_VIEW intent for
		// tel:10086.
		view.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		System.out.println("click started: " + intent.getAction() + " " + intent.getDataString());

		// Radius, stroke width and stroke colour must be set before getBackgroundSelector builds
		// the drawables.
		DDExtendTextViewBase button = new DDExtendTextViewBase(app);
		button.setRadius(8);
		button.setStrokeWidth(2);
		button.setStrokeColor(0xFF999999);
		DDColor normal = new DDColor(), pressed = new DDColor();
		normal.aColor = "#FFFFFF";
		pressed.aColor = "#FF3366";
		// The first colour is drawn normally and the second when pressed.
		button.setBackground(button.getBackgroundSelector(normal, pressed));
		StateListDrawable bg = (StateListDrawable) button.getBackground();
		button.setPressed(true);
		// %08X prints the ARGB int, e.g. FFFF3366 for #FF3366.
		System.out.printf("pressed: #%08X%n", ((GradientDrawable) bg.getCurrent()).getColor().getDefaultColor());
		button.setPressed(false);
		System.out.printf("normal: #%08X%n", ((GradientDrawable) bg.getCurrent()).getColor().getDefaultColor());
	}
}
