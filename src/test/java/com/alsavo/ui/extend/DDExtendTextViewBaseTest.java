/*
 * Checks the pressed and normal background selector built by DDExtendTextViewBase: the colour each
 * state draws, the corner radius, and how empty, null or unparseable colours are handled.
 */
package com.alsavo.ui.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.alsavo.commons.config.DDColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DDExtendTextViewBaseTest {

	private static DDColor color(String aColor) {
		DDColor c = new DDColor();
		c.aColor = aColor;
		return c;
	}

	/**
	 * setState picks the first item matching the states; with no states the default item is drawn.
	 */
	private static GradientDrawable inState(StateListDrawable d, int... state) {
		d.setState(state);
		return (GradientDrawable) d.getCurrent();
	}

	@Test
	public void selectorDrawsPressedAndNormalColours() {
		DDExtendTextViewBase view = new DDExtendTextViewBase(RuntimeEnvironment.getApplication());
		view.setRadius(8);
		view.setStrokeWidth(2);
		view.setStrokeColor(Color.RED);
		// The first colour is the normal one and the second is the pressed one.
		StateListDrawable d = view.getBackgroundSelector(color("#FF3366"), color("#112233"));
		assertEquals(Color.parseColor("#112233"), inState(d, android.R.attr.state_pressed).getColor().getDefaultColor());
		// The selected state draws the pressed colour too.
		assertEquals(Color.parseColor("#112233"), inState(d, android.R.attr.state_selected).getColor().getDefaultColor());
		GradientDrawable normal = inState(d);
		assertEquals(Color.parseColor("#FF3366"), normal.getColor().getDefaultColor());
		// The radius set earlier shows up as a corner radius of 8.
		assertEquals(8f, normal.getCornerRadius(), 0f);

		// A null normal colour and an empty pressed colour both draw transparent.
		d = view.getBackgroundSelector(null, color(""));
		assertEquals(Color.TRANSPARENT, inState(d).getColor().getDefaultColor());
		assertEquals(Color.TRANSPARENT, inState(d, android.R.attr.state_pressed).getColor().getDefaultColor());
		// An unparseable normal colour with no pressed colour yields no selector at all.
		assertNull(view.getBackgroundSelector(color("pink-ish"), null));
	}
}
