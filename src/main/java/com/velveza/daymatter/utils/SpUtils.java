package com.velveza.daymatter.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The event widgets' settings: the widget style, the category and the event chosen for a new
 * widget, the category's name, and the flag that the events' file is out of date.
 */
public class SpUtils {
	private static final String KEY_STYLE = "style_position";
	private static final String KEY_TWO_CATEGORY = "app_widget_two_category_id";
	private static final String KEY_CATEGORY_NAME = "category_name";
	private static final String KEY_THREE_EVENT = "app_widget_three_event_id";
	private static final String KEY_OUT_TIME = "out_time_file";

	/** Also read by ShiJianUtils' static members; null before the first getInstance. */
	static SpUtils instance;
	final SharedPreferences prefs;

	private SpUtils(Context context) {
		prefs = context.getSharedPreferences("event_widget", Context.MODE_PRIVATE);
	}

	public static synchronized SpUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SpUtils(context.getApplicationContext());
		}
		return instance;
	}

	/** The widgets' style, 0 to 5. */
	public int getStylePosition() {
		return prefs.getInt(KEY_STYLE, 0);
	}

	public long getAppWidgetTwoShiJianZhongLeiId() {
		return prefs.getLong(KEY_TWO_CATEGORY, ShiJianUtils.SHIJIAN_SUOYOUSHIJIAN);
	}

	public void setAppWidgetTwoShiJianZhongLeiId(long id) {
		prefs.edit().putLong(KEY_TWO_CATEGORY, id).commit();
	}

	public String getShiJianZhongLeiName() {
		return prefs.getString(KEY_CATEGORY_NAME, "");
	}

	public void setShiJianZhongLeiName(String name) {
		prefs.edit().putString(KEY_CATEGORY_NAME, name).commit();
	}

	public long getAppWidgetThreeShiJianId() {
		return prefs.getLong(KEY_THREE_EVENT, 0);
	}

	public void setAppWidgetThreeShiJianId(long id) {
		prefs.edit().putLong(KEY_THREE_EVENT, id).commit();
	}

	/** True while the events' file is out of date: the list widget then shows its first page. */
	public boolean getOutTimeFile() {
		return prefs.getBoolean(KEY_OUT_TIME, false);
	}
}
