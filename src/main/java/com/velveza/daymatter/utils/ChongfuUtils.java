package com.velveza.daymatter.utils;

import android.content.Context;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.util.DateDiffUtils;

/** Days to an event's date, counted as the program counts them. */
public class ChongfuUtils {
	/** Signed days from today to the event's date or, when it repeats, its next occurrence. */
	public static int shijianDaoshuRiqiChongfu(Context context, String key, Matter matter) {
		return (Integer) DateDiffUtils.calculateDiff(matter, null).get("Days");
	}
}
