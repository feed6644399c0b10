/*
 * Keeps the last saved location in a private preferences file behind one shared instance. init
 * must run before getSp, which otherwise returns null.
 */
package com.alsavo.ui.context;

import android.content.Context;
import android.content.SharedPreferences;

public class DDSettingSharePreference {
	private static final String LOC_LAT = "loc_lat";
	private static final String LOC_LON = "loc_lon";
	private static DDSettingSharePreference sInstance;
	private SharedPreferences mSp;

	private DDSettingSharePreference(Context context) {
		mSp = context.getSharedPreferences("dd_setting", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// The application context keeps the instance from holding on to an Activity.
		sInstance = new DDSettingSharePreference(context.getApplicationContext());
	}

	public static DDSettingSharePreference getSp() {
		return sInstance;
	}

	public String getLocLat() {
		return mSp.getString(LOC_LAT, "");
	}

	public void setLocLat(String value) {
		// apply writes in the background, but the new value reads back at once.
		mSp.edit().putString(LOC_LAT, value).apply();
	}

	public String getLocLon() {
		return mSp.getString(LOC_LON, "");
	}

	public void setLocLon(String value) {
		mSp.edit().putString(LOC_LON, value).apply();
	}
}
