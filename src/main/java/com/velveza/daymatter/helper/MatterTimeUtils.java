package com.velveza.daymatter.helper;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.util.DateDiffUtils;

import java.util.Calendar;

public class MatterTimeUtils {

	/**
	 * The day the matter counts to: its date, or for a repeating matter whose date has passed its
	 * next occurrence from today. With withRemindTime the result carries the matter's reminder
	 * hour and minute, else it is the day's start.
	 */
	public static long computeTime(Matter matter, boolean withRemindTime) {
		long time = DateDiffUtils.nextDate(matter, DateDiffUtils.todayStart());
		if (withRemindTime) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			c.set(Calendar.HOUR_OF_DAY, matter.getRemindHour());
			c.set(Calendar.MINUTE, matter.getRemindMinute());
			time = c.getTimeInMillis();
		}
		return time;
	}
}
