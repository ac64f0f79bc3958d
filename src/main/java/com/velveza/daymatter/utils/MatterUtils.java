package com.velveza.daymatter.utils;

import android.content.Context;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.util.DateDiffUtils;

/**
 * A matter's state on the current day, and its date as the add screens sum it up.
 */
public class MatterUtils {
	/** The matter's own date is today. */
	public static final int STATE_TODAY = 0;
	/** Its date has passed and today is one of its later occurrences (an anniversary). */
	public static final int STATE_AGAIN_TODAY = 1;
	/** Its day is not today. */
	public static final int STATE_OTHER = 2;

	public static int getState(Matter matter) {
		if ((Integer) DateDiffUtils.calculateDiff(matter, null).get("Days") != 0) {
			return STATE_OTHER;
		}
		return matter.getDate() < DateDiffUtils.todayStart() ? STATE_AGAIN_TODAY : STATE_TODAY;
	}

	/** The date the matter counts to, solar with its weekday or lunar. */
	public static String getSummary(Context context, Matter matter) {
		return DateDiffUtils.getDateText(context, matter);
	}
}
