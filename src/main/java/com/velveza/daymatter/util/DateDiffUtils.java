package com.velveza.daymatter.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.drabetor.widget.util.DateUtils;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.core.AlarmReceiver;
import com.velveza.daymatter.helper.MatterTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Days to and since a matter's date. Repeat types: 0 none, 1 weekly, 2 monthly, 3 yearly; a
 * repeating matter whose date has passed counts to its next occurrence (a lunar one by the lunar
 * calendar).
 */
public class DateDiffUtils {
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** The cached start of today and of tomorrow; cleared when the clock or time zone is set. */
	private static long cachedToday = -1;
	private static long cachedTomorrow = -1;

	/**
	 * "Days": signed days from today (or the given day) to the matter's date or next occurrence;
	 * "Date": that date. A null today means the current day.
	 */
	public static Map<String, Object> calculateDiff(Matter matter, Calendar today) {
		long start = today == null ? todayStart() : dayStart(today.getTimeInMillis());
		long date = nextDate(matter, start);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Days", epochDay(date) - epochDay(start));
		map.put("Date", date);
		return map;
	}

	/** Calendar days from start to end, times of day ignored. */
	public static int daysBetween(Calendar end, Calendar start) {
		return epochDay(end.getTimeInMillis()) - epochDay(start.getTimeInMillis());
	}

	/** Solar: "yyyy-MM-dd" and the two-character weekday (13 characters). Lunar: the lunar date. */
	public static String formatDate(Context context, Matter matter) {
		return format(context, matter.getDate(), matter.getDateType());
	}

	/** The date the matter counts to (its next occurrence when it repeats), as formatDate writes it. */
	public static String getDateText(Context context, Matter matter) {
		return format(context, nextDate(matter, todayStart()), matter.getDateType());
	}

	/**
	 * The solar day year-month-day: "Date" written in the pattern and "IsLeapYear", for date type 0
	 * a leap year, for date type 1 the day falling in a lunar leap month.
	 */
	public static Map<String, Object> getDateInfo(Context context, int dateType, int year,
			int month, int day, String pattern) {
		Map<String, Object> map = new HashMap<String, Object>();
		boolean leap = dateType == 0 ? new GregorianCalendar().isLeapYear(year)
				: DateUtils.solarToLunar(day, month, year)[3] == 1;
		map.put("IsLeapYear", leap);
		map.put("Date", new SimpleDateFormat(pattern).format(
				new GregorianCalendar(year, month - 1, day).getTime()));
		return map;
	}

	/**
	 * Sets the alarm that reaches AlarmReceiver at the matter's reminder time on the day it counts
	 * to; one alarm per matter, a later call replacing it.
	 */
	public static void scheduleRemind(Context context, Matter matter) {
		PendingIntent intent = PendingIntent.getBroadcast(context, Integer.parseInt(matter.getId()),
				new Intent(context, AlarmReceiver.class), 0);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, MatterTimeUtils.computeTime(matter, true), intent);
	}

	/** Forgets the cached day, after the clock or the time zone was set. */
	public static void clearCache(Context context) {
		cachedToday = -1;
	}

	/** The start of the current day. */
	public static long todayStart() {
		long now = System.currentTimeMillis();
		if (cachedToday < 0 || now < cachedToday || now >= cachedTomorrow) {
			cachedToday = dayStart(now);
			Calendar c = calendar(cachedToday);
			c.add(Calendar.DAY_OF_MONTH, 1);
			cachedTomorrow = c.getTimeInMillis();
		}
		return cachedToday;
	}

	/**
	 * The day the matter counts to from the day starting at today: its own date, unless it
	 * repeats and that date is before today; then its first occurrence on or after today.
	 */
	public static long nextDate(Matter matter, long today) {
		long date = dayStart(matter.getDate());
		int repeat = matter.getRepeatType();
		if (repeat == 0 || date >= today) {
			return date;
		}
		Calendar c = calendar(date);
		if (repeat == 1) {
			int weeks = (epochDay(today) - epochDay(date) + 6) / 7;
			c.add(Calendar.DAY_OF_MONTH, weeks * 7);
			return c.getTimeInMillis();
		}
		Calendar t = calendar(today);
		if (matter.getDateType() == 1) {
			return nextLunar(lunar(c), lunar(t), repeat == 2, today);
		}
		int day = c.get(Calendar.DAY_OF_MONTH);
		int month = repeat == 2 ? t.get(Calendar.MONTH) : c.get(Calendar.MONTH);
		for (int year = t.get(Calendar.YEAR); ; ) {
			long next = solar(year, month, day);
			if (next >= today) {
				return next;
			}
			if (repeat == 2 && month < 11) {
				month++;
			} else {
				month = repeat == 2 ? 0 : month;
				year++;
			}
		}
	}

	/** The lunar date's occurrences month by month (monthly) or year by year, from today's. */
	private static long nextLunar(int[] date, int[] today, boolean monthly, long todayStart) {
		int year = today[2];
		int month = monthly ? today[1] : date[1];
		boolean leap = monthly ? today[3] == 1 : date[3] == 1;
		while (true) {
			// A leap month the year doesn't have counts as the ordinary month.
			boolean isLeap = leap && DateUtils.getLeapMonth(year) == month;
			int days = isLeap ? DateUtils.getLeapMonthDays(year)
					: DateUtils.getLunarMonthDays(month, year);
			int[] s = DateUtils.lunarToSolar(Math.min(date[0], days), month, year, isLeap);
			long next = solar(s[2], s[1] - 1, s[0]);
			if (next >= todayStart) {
				return next;
			}
			if (!monthly) {
				year++;
			} else if (!isLeap && DateUtils.getLeapMonth(year) == month) {
				leap = true;
			} else {
				leap = false;
				month = month % 12 + 1;
				year += month == 1 ? 1 : 0;
			}
		}
	}

	private static String format(Context context, long date, int dateType) {
		Calendar c = calendar(date);
		if (dateType == 1) {
			int[] l = lunar(c);
			String month = context.getResources().getStringArray(
					R.array.date_picker_lunar_month)[l[1] - 1];
			return context.getString(R.string.lunar_date_format, l[2],
					(l[3] == 1 ? context.getString(R.string.lunar_leap) : "") + month,
					context.getResources().getStringArray(R.array.date_picker_lunar_day)[l[0] - 1]);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " "
				+ context.getResources().getStringArray(R.array.matter_week)[
						c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static int[] lunar(Calendar c) {
		return DateUtils.solarToLunar(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR));
	}

	/** The local start of the solar day; a day past the month's end falls back to its last. */
	private static long solar(int year, int month0, int day) {
		Calendar c = new GregorianCalendar(year, month0, 1);
		c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return c.getTimeInMillis();
	}

	private static Calendar calendar(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c;
	}

	private static long dayStart(long time) {
		Calendar c = calendar(time);
		return solar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	/** Days since 1970-01-01 of the local day holding the time. */
	private static int epochDay(long time) {
		Calendar c = calendar(time);
		Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return (int) Math.floor(utc.getTimeInMillis() / (double) DAY_MILLIS);
	}
}
