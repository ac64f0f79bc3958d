package com.drabetor.widget.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The Chinese lunar calendar from 1900 to 2100. Months run from 1 to 12 in both calendars; the
 * converted dates are ordered day, month, year (and the leap flag, 1 or 0, for a lunar date).
 */
public class DateUtils {

	/** What getLeapMonth returns for a year without a leap month (DatePicker tests for it). */
	public static final int NO_LEAP_MONTH = 0x80000000;

	private static final int MIN_YEAR = 1900;
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * One entry a lunar year from 1900: bits 0-3 the leap month (0 for none), bits 15 down to 4
	 * months 1 to 12 having 30 days (else 29), bit 16 the leap month having 30 days.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
			0x0d520 };

	/** Lunar 1900-01-01 fell on 1900-01-31. */
	private static final long BASE_DAY = epochDay(1900, 1, 31);

	private static long epochDay(int year, int month, int day) {
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(year, month - 1, day);
		return c.getTimeInMillis() / DAY_MILLIS;
	}

	/** The leap month (1-12) of a lunar year, or NO_LEAP_MONTH. */
	public static int getLeapMonth(int year) {
		int month = LUNAR_INFO[year - MIN_YEAR] & 0xf;
		return month == 0 ? NO_LEAP_MONTH : month;
	}

	/** The days of a lunar year's leap month, 0 when it has none. */
	public static int getLeapMonthDays(int year) {
		if (getLeapMonth(year) == NO_LEAP_MONTH) {
			return 0;
		}
		return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	/** The days of the ordinary lunar month (1-12) of a lunar year. */
	public static int getLunarMonthDays(int month, int year) {
		return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int getLunarYearDays(int year) {
		int days = getLeapMonthDays(year);
		for (int month = 1; month <= 12; month++) {
			days += getLunarMonthDays(month, year);
		}
		return days;
	}

	/** The days of a solar month (1-12). */
	public static int getSolarMonthDays(int month, int year) {
		if (month == 2) {
			boolean leapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
			return leapYear ? 29 : 28;
		}
		return month == 4 || month == 6 || month == 9 || month == 11 ? 30 : 31;
	}

	/** Returns {lunar day, lunar month, lunar year, leap flag}. */
	public static int[] solarToLunar(int day, int month, int year) {
		int offset = (int) (epochDay(year, month, day) - BASE_DAY);
		int lunarYear = MIN_YEAR;
		while (offset >= getLunarYearDays(lunarYear)) {
			offset -= getLunarYearDays(lunarYear);
			lunarYear++;
		}
		int leapMonth = getLeapMonth(lunarYear);
		int lunarMonth = 1;
		int leap = 0;
		while (true) {
			int days = leap == 1 ? getLeapMonthDays(lunarYear) : getLunarMonthDays(lunarMonth, lunarYear);
			if (offset < days) {
				break;
			}
			offset -= days;
			if (leap == 0 && lunarMonth == leapMonth) {
				leap = 1;
			} else {
				leap = 0;
				lunarMonth++;
			}
		}
		return new int[] { offset + 1, lunarMonth, lunarYear, leap };
	}

	/** Returns {solar day, solar month, solar year}; leap counts only in the year's leap month. */
	public static int[] lunarToSolar(int day, int month, int year, boolean leap) {
		long offset = day - 1;
		for (int y = MIN_YEAR; y < year; y++) {
			offset += getLunarYearDays(y);
		}
		int leapMonth = getLeapMonth(year);
		for (int m = 1; m < month; m++) {
			offset += getLunarMonthDays(m, year);
		}
		if (leapMonth != NO_LEAP_MONTH && (leapMonth < month || (leap && leapMonth == month))) {
			offset += leapMonth < month ? getLeapMonthDays(year) : getLunarMonthDays(month, year);
		}
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis((BASE_DAY + offset) * DAY_MILLIS);
		return new int[] { c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) };
	}
}
