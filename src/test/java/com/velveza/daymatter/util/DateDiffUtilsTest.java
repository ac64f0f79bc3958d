package com.velveza.daymatter.util;

import android.content.Context;

import com.velveza.daymatter.Matter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateDiffUtilsTest {

	private static Matter matter(int year, int month, int day, int dateType, int repeatType) {
		Matter m = new Matter();
		m.setDate(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
		m.setDateType(dateType);
		m.setRepeatType(repeatType);
		return m;
	}

	private static Matter inDays(int days, int repeatType) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return matter(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0, repeatType);
	}

	private static int days(Matter m, Calendar today) {
		return (Integer) DateDiffUtils.calculateDiff(m, today).get("Days");
	}

	@Test
	public void daysFromTodayAreSignedAndAYearlyMatterCountsToItsNextOccurrence() {
		assertEquals(0, days(inDays(0, 0), null));
		assertEquals(10, days(inDays(10, 0), null));
		assertEquals(-10, days(inDays(-10, 0), null));
		assertEquals(0, days(inDays(0, 3), null));

		// Born yesterday three years ago: counts to yesterday's date next year.
		Calendar born = Calendar.getInstance();
		born.add(Calendar.DAY_OF_MONTH, -1);
		Calendar next = (Calendar) born.clone();
		next.add(Calendar.YEAR, 1);
		born.add(Calendar.YEAR, -3);
		Matter yearly = matter(born.get(Calendar.YEAR), born.get(Calendar.MONTH) + 1,
				born.get(Calendar.DAY_OF_MONTH), 0, 3);
		assertEquals(DateDiffUtils.daysBetween(next, Calendar.getInstance()), days(yearly, null));
	}

	/** Days, the matter (date, date type, repeat type) and the day counted from. */
	private static final int[][] NEXT = {
			{ 5, 2023, 1, 1, 0, 1, 2023, 1, 10 }, // weekly: Sunday the 1st, next on the 15th
			{ 18, 2023, 1, 31, 0, 2, 2023, 2, 10 }, // monthly: the 31st falls back to the 28th
			{ 1, 2022, 12, 11, 0, 2, 2023, 12, 10 },
			{ 18, 2020, 2, 29, 0, 3, 2023, 2, 10 }, // yearly: 29 February is the 28th
			{ 22, 2020, 1, 1, 0, 3, 2023, 12, 10 }, // the next year's
			{ -1, 2023, 12, 9, 0, 0, 2023, 12, 10 }, // not repeating: counts since
			// Lunar 2-15 of 2000 (2000-03-20): 2023's (03-06) passed by 04-10, so 2024-03-24.
			{ 349, 2000, 3, 20, 1, 3, 2023, 4, 10 },
			// Leap 2nd month 1st (2023-03-22): 2024 has no leap 2nd month, so its 2nd month, 03-10.
			{ 69, 2023, 3, 22, 1, 3, 2024, 1, 1 },
			// Monthly from the leap month: the 1st of the 3rd month, 2023-04-20.
			{ 10, 2023, 3, 22, 1, 2, 2023, 4, 10 },
			// Lunar 12-30 of 2022 (2023-01-21); that month of 2024 has 29 days: 2025-01-28.
			{ 8, 2023, 1, 21, 1, 3, 2025, 1, 20 } };

	@Test
	public void repeatingAndLunarMattersCountToTheirNextOccurrence() {
		for (int[] t : NEXT) {
			Matter m = matter(t[1], t[2], t[3], t[4], t[5]);
			assertEquals(java.util.Arrays.toString(t), t[0],
					days(m, new GregorianCalendar(t[6], t[7] - 1, t[8], 15, 30)));
		}
	}

	@Test
	public void datesAreWrittenAsTheScreensCutThem() {
		Context context = RuntimeEnvironment.getApplication();
		String solar = DateDiffUtils.formatDate(context, matter(2024, 5, 1, 0, 0));
		assertEquals(13, solar.length());
		assertTrue(solar.startsWith("2024-05-01 "));
		String lunar = DateDiffUtils.formatDate(context, matter(2023, 3, 22, 1, 0));
		assertTrue(lunar, lunar.contains("2023") && lunar.contains(context.getString(com.velveza.daymatter.R.string.lunar_leap)));

		assertTrue((Boolean) DateDiffUtils.getDateInfo(context, 0, 2024, 2, 1, "yyyy-MM-dd").get("IsLeapYear"));
		assertFalse((Boolean) DateDiffUtils.getDateInfo(context, 0, 2023, 2, 1, "yyyy-MM-dd").get("IsLeapYear"));
		assertTrue((Boolean) DateDiffUtils.getDateInfo(context, 1, 2023, 4, 1, "yyyy-MM-dd").get("IsLeapYear"));
	}
}
