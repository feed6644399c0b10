/*
 * Binds one configured extended field to a view and renders its data as text. attach first cancels
 * any CountDownTimer that an earlier call left in the view's tag. If the config or data is absent,
 * it applies the caller's visibility. Otherwise it installs a click link for types 9 to 12 and
 * either shows only the label or passes the data to setFieldValueToTargetView, which renders it by
 * numeric type. Each rendered value is prefixed with the label from getFieldTextByConfig. The
 * view's tag is the state shared with onCountDownAction, and text is only applied when the view is
 * a TextView.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDAddress;
import com.alsavo.commons.v2.bean.DDDatearea;
import com.alsavo.ui.context.DDSettingSharePreference;
import com.alsavo.utils.DDJsonUtils;
import com.alsavo.utils.DDUtil;

import java.util.Arrays;

import org.json.JSONArray;

public class DDExtendFieldAttacher {
	private static final String OVER_COUNT_STR = "00时00分00秒";
	/**
	 * Field types whose data is opened as a link on click; compared as strings against the config
	 * type.
	 */
	private static final String[] CAN_CLICK_TYPE = new String[] { "9", "10", "11", "12" };

	public static void attach(final Context context, View targetView, int visibility, final DDExtendFeild fieldConfig,
			final String fieldData) {
		if (targetView != null) {
			// A reused view may still be ticking for earlier data, and the timer would overwrite
			// the new text.
			if (targetView.getTag() instanceof CountDownTimer) {// 复用的视图先停掉上次的倒计时
				((CountDownTimer) targetView.getTag()).cancel();
			}
			if (fieldConfig == null) {
				targetView.setVisibility(visibility);
			} else {
				if (isInValid(fieldData)) {
					targetView.setVisibility(visibility);
				} else {
					String fieldTextStr = getFieldTextByConfig(fieldConfig);
					setListener(context, targetView, fieldConfig, fieldData);
					// Without appendValue the data itself is not shown, only the label.
					if (TextUtils.isEmpty(fieldConfig.appendValue)) {// 不追加字段
						// The icon counts as content here even though this method never draws it.
						if (TextUtils.isEmpty(fieldTextStr) && TextUtils.isEmpty(fieldConfig.icon)) {
							targetView.setVisibility(visibility);
						} else {
							if (!TextUtils.isEmpty(fieldTextStr)) {
								setText(targetView, fieldTextStr);
							}
						}
					} else {// 追加字段
						try {
							// Makes a reused view visible again if an earlier call applied the
							// fallback visibility.
							targetView.setVisibility(View.VISIBLE);
							setFieldValueToTargetView(targetView, fieldConfig, fieldTextStr, fieldData, visibility);
						} catch (Exception e) {// 转换失败时按文字处理
							e.printStackTrace();
							setText(targetView, fieldTextStr);
						}
					}
				}
			}
		}
	}

	private static void setFieldValueToTargetView(View targetView, DDExtendFeild fieldConfig, String iconTextStr,
			String fieldData, int visibility) throws Exception {
		// An empty type means plain text; a non-numeric type throws and is caught in attach.
		String type = TextUtils.isEmpty(fieldConfig.type) ? "1" : fieldConfig.type;
		switch (Integer.parseInt(type)) {
		case 1:
			setText(targetView, iconTextStr + fieldData);
			break;
		case 2:
			String origin = DDJsonUtils.parseJsonBykey(fieldData, "origin");
			String now = DDJsonUtils.parseJsonBykey(fieldData, "now");
			// For now "9.9" and origin "19.9" this gives label + "现价:￥9.9 原价:￥19.9"; the space
			// appears only when both prices are present.
			setText(targetView, new StringBuilder(iconTextStr).append(TextUtils.isEmpty(now) ? "" : "现价:￥" + now)
					.append((!TextUtils.isEmpty(now) && !TextUtils.isEmpty(origin)) ? " " : "")
					.append(TextUtils.isEmpty(origin) ? "" : "原价:￥" + origin).toString());
			break;
		case 3:
			setText(targetView, new StringBuilder().append(iconTextStr)
					.append(DDUtil.converIso8601Time(TextUtils.isEmpty(fieldConfig.dateFormat) ? "MM-dd"
							: fieldConfig.dateFormat, fieldData)).toString());
			break;
		case 4:
			DDAddress bean = DDJsonUtils.parseBean(fieldData, DDAddress.class);
			appendLocationView(targetView, fieldConfig, iconTextStr, bean, visibility);
			break;
		case 5:
			StringBuilder sb = new StringBuilder(iconTextStr);
			// Joins the array with commas and drops the trailing one, so ["a","b"] becomes "a,b".
			// An empty array leaves just the label.
			JSONArray array = new JSONArray(fieldData);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					sb.append(array.get(i));
					sb.append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
			}
			setText(targetView, sb.toString());
			break;
		case 6:
			DDDatearea datearea = DDJsonUtils.parseBean(fieldData, DDDatearea.class);
			String start = DDUtil.converIso8601Time(
					TextUtils.isEmpty(fieldConfig.dateFormat) ? "MM-dd" : fieldConfig.dateFormat, datearea.start);
			String end = DDUtil
					.converIso8601Time(TextUtils.isEmpty(fieldConfig.dateFormat) ? "MM-dd" : fieldConfig.dateFormat,
							datearea.end);
			setText(targetView, iconTextStr + (datearea == null ? "" : start + " ~ " + end));
			break;
		case 7:
			String text = DDJsonUtils.parseJsonBykey(fieldData, "text");
			String unit = DDJsonUtils.parseJsonBykey(fieldData, "unit");
			setText(targetView, new StringBuilder(iconTextStr).append(text)
					.append((!TextUtils.isEmpty(text) && !TextUtils.isEmpty(unit)) ? " " : "").append(unit).toString());
			break;
		case 8:
			if (targetView.getTag() != null && targetView.getTag() instanceof CountDownTimer) {
				((CountDownTimer) targetView.getTag()).cancel();
			}
			// Counts down to the ISO 8601 time in fieldData, ticking once per second.
			onCountDownAction(targetView, fieldConfig, iconTextStr, fieldData, System.currentTimeMillis(), 1000);
			break;
		case 9:
		case 10:
		case 11:
		case 12:
			setText(targetView, iconTextStr + fieldData);
			break;
		default:
			setText(targetView, iconTextStr + fieldData);
			break;
		}
	}

	/**
	 * An empty or non-numeric style stays 0 and falls to the default, which shows only the
	 * address.
	 */
	private static void appendLocationView(View v, DDExtendFeild fieldConfig, String iconTextStr, DDAddress bean,
			int visibility) {
		if (bean != null) {
			int style = 0;
			try {
				style = Integer.parseInt(fieldConfig.style);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			switch (style) {
			case 1:// 只显示地址文字
				if (isInValid(bean.address)) {
					v.setVisibility(visibility);
				} else {
					setText(v, iconTextStr + bean.address);
				}
				break;
			case 2:// 只显示距离
				if (isInValid(bean.lat) || isInValid(bean.lng)) {
					v.setVisibility(visibility);
				} else {
					// The user's position comes from shared preferences; if it is missing, the
					// distance shows as "未知".
					String lat = DDSettingSharePreference.getSp().getLocLat();
					String lng = DDSettingSharePreference.getSp().getLocLon();
					if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
						setText(v, iconTextStr + DDUtil.getDistance(bean.lat, bean.lng, lat, lng));
					} else {
						setText(v, iconTextStr + "未知");
					}
				}
				break;
			case 3:// 地址与距离都显示
				// Shown unless both the address is invalid and the coordinates are incomplete; the
				// address and distance are joined with no separator.
				if (!(isInValid(bean.address) && (isInValid(bean.lat) || isInValid(bean.lng)))) {
					String lat = DDSettingSharePreference.getSp().getLocLat();
					String lng = DDSettingSharePreference.getSp().getLocLon();
					String dis = "未知";
					if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
						dis = DDUtil.getDistance(bean.lat, bean.lng, lat, lng);
					}
					setText(v, new StringBuilder().append(iconTextStr).append(isInValid(bean.address) ? "" : bean.address)
							.append(dis).toString());
				} else {
					v.setVisibility(visibility);
				}
				break;
			default:
				if (isInValid(bean.address)) {
					v.setVisibility(visibility);
				} else {
					setText(v, iconTextStr + bean.address);
				}
				break;
			}
		}
	}

	private static void setListener(final Context context, View targetView, final DDExtendFeild fieldConfig,
			final String fieldData) {
		if (!TextUtils.isEmpty(fieldConfig.type) && Arrays.asList(CAN_CLICK_TYPE).contains(fieldConfig.type)) {
			targetView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type 9 opens the raw data as the link; types 10, 11 and 12 add an sms:, tel:
					// or mailto: scheme before DDController.switchWindow handles it.
					String link = fieldData;
					if (fieldConfig.type.equals("10")) {
						link = "sms:" + fieldData;
					} else if (fieldConfig.type.equals("11")) {
						link = "tel:" + fieldData;
					} else if (fieldConfig.type.equals("12")) {
						link = "mailto:" + fieldData;
					}
					DDController.switchWindow(context, link);
				}
			});
		}
	}

	/**
	 * An end time already in the past shows the zero text once, without a timer. Otherwise the
	 * timer is stored in the tag so the next attach can cancel it.
	 */
	private static void onCountDownAction(final View targetView, final DDExtendFeild fieldConfig,
			final String iconTextStr, final String fieldData, long currentTime, long countDownInterval) {
		long endTime = DDUtil.coverIso8601ToLong(fieldData);
		if (currentTime > endTime) {
			setText(targetView, iconTextStr + OVER_COUNT_STR);
		} else {
			CountDownTimer countDownTimer = new CountDownTimer(endTime - currentTime, countDownInterval) {

				@Override
				public void onTick(long millisUntilFinished) {
					// For 90,061,000 ms left: 1 day, remainder 3,661,000 gives 1 h, then 1 min,
					// then 1 s, shown as "01天01时01分" because seconds are dropped when days remain.
					// With under one day it shows hours, minutes and seconds.
					int dayCount = (int) (millisUntilFinished / (24 * 60 * 60 * 1000));
					long dayLastTime = millisUntilFinished % (24L * 60L * 60L * 1000L);
					int hourCount = (int) (dayLastTime / (60 * 60 * 1000));
					long hourLastTime = dayLastTime % (60 * 60 * 1000);
					int minCount = (int) (hourLastTime / (60 * 1000));
					long minLastTime = hourLastTime % (60 * 1000);
					int secCount = (int) (minLastTime / 1000);
					String countDownText;
					if (dayCount > 0) {
						countDownText = formatNumberToDecimal(dayCount) + "天" + formatNumberToDecimal(hourCount) + "时"
								+ formatNumberToDecimal(minCount) + "分";
					} else {
						countDownText = formatNumberToDecimal(hourCount) + "时" + formatNumberToDecimal(minCount) + "分"
								+ formatNumberToDecimal(secCount) + "秒";
					}
					setText(targetView, iconTextStr + countDownText);
				}

				@Override
				public void onFinish() {
					setText(targetView, iconTextStr + OVER_COUNT_STR);
				}
			};
			countDownTimer.start();
			targetView.setTag(countDownTimer);
		}
	}

	private static String formatNumberToDecimal(int num) {
		// Pads to at least two digits, so 5 becomes "05".
		return String.format("%02d", num);
	}

	private static String getFieldTextByConfig(DDExtendFeild fieldConfig) {
		// Label text followed by indexContent, or a single space when text exists but indexContent
		// is empty. So "Price" gives "Price ", "Price" with ":" gives "Price:", and an empty text
		// with ":" gives ":".
		return new StringBuilder().append(TextUtils.isEmpty(fieldConfig.text) ? "" : fieldConfig.text)
				.append((!TextUtils.isEmpty(fieldConfig.text) && TextUtils.isEmpty(fieldConfig.indexContent)) ? " "
						: TextUtils.isEmpty(fieldConfig.indexContent) ? "" : fieldConfig.indexContent)
				.toString();
	}

	/**
	 * Views that are not TextViews are ignored without error.
	 */
	private static void setText(View v, String text) {
		if (v instanceof TextView) {
			((TextView) v).setText(text);
		}
	}

	private static boolean isInValid(String s) {
		// Treats the literal strings "null", "[]" and "{}" as missing data, as well as empty ones.
		return TextUtils.isEmpty(s) || s.length() <= 0 || TextUtils.equals("null", s) || TextUtils.equals("[]", s)
				|| TextUtils.equals("{}", s);
	}
}
