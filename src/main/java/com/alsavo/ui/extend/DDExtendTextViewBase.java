/*
 * A TextView base that builds a pressed/selected background from two configured colors. Corner
 * radius and stroke are stored by the setters and read only when getBackgroundSelector builds the
 * drawables, so they must be set before calling it.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsavo.commons.config.DDColor;

public class DDExtendTextViewBase extends TextView {
	protected Context mContext;
	private int mStrokeColor;
	private int mStrokeWidth;
	private int mRadius;
	
	public DDExtendTextViewBase(Context context) {
		super(context);
		mContext = context;
	}

	public void setRadius(int value) {
		mRadius = value;
	}
	public void setStrokeColor(int value) {
		mStrokeColor = value;
	}

	public void setStrokeWidth(int value) {
		mStrokeWidth = value;
	}

    /**
     * Pressed and selected both use preBg. The empty state set is added last so it only matches
     * when neither applies. Any exception, such as a malformed color string, returns null.
     */
    public StateListDrawable getBackgroundSelector(DDColor norBg,
			DDColor preBg) {
    	StateListDrawable drawable ;
    	try {
			drawable = new StateListDrawable();
			Drawable dnormal = parseToDrawable(norBg);
			Drawable dpress = parseToDrawable(preBg);

			drawable.addState(new int[] { android.R.attr.state_pressed },
					dpress);
			drawable.addState(new int[] { android.R.attr.state_selected },
					dpress);
			drawable.addState(new int[] { }, dnormal);

		} catch (Exception e) {
			drawable = null;
		}

		return drawable;
	}

	/**
	 * A radius of 0 or less keeps square corners, and a null or empty color gives a transparent
	 * fill.
	 */
	private Drawable parseToDrawable(DDColor bg) {
		GradientDrawable gd = new GradientDrawable();
		if (mRadius > 0) {
			gd.setCornerRadius(mRadius);
		}
		gd.setStroke(mStrokeWidth, mStrokeColor);

		if (bg == null || TextUtils.isEmpty(bg.aColor)) {
			gd.setColor(Color.TRANSPARENT);
		} else {
			gd.setColor(Color.parseColor(bg.aColor));
		}
		return gd;
	}

	public View getView() {
		return this;
	}

}
