package com.drabetor.widget.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

	/** Solar {d, m, y} and lunar {d, m, y, leap} of the same days, as published calendars give them. */
	private static final int[][][] SAME_DAYS = {
			{ { 21, 1, 2023 }, { 30, 12, 2022, 0 } }, // last day of the lunar year
			{ { 22, 1, 2023 }, { 1, 1, 2023, 0 } }, // spring festival
			{ { 20, 3, 2023 }, { 29, 2, 2023, 0 } },
			{ { 22, 3, 2023 }, { 1, 2, 2023, 1 } }, // leap 2nd month starts
			{ { 19, 4, 2023 }, { 29, 2, 2023, 1 } },
			{ { 20, 4, 2023 }, { 1, 3, 2023, 0 } },
			{ { 29, 9, 2023 }, { 15, 8, 2023, 0 } },
			{ { 31, 12, 2023 }, { 19, 11, 2023, 0 } }, // solar year boundary
			{ { 1, 1, 2024 }, { 20, 11, 2023, 0 } },
			{ { 5, 2, 2000 }, { 1, 1, 2000, 0 } },
			{ { 31, 1, 1900 }, { 1, 1, 1900, 0 } } };

	@Test
	public void convertsKnownDatesBothWays() {
		for (int[][] pair : SAME_DAYS) {
			int[] solar = pair[0];
			int[] lunar = pair[1];
			assertArrayEquals(lunar, DateUtils.solarToLunar(solar[0], solar[1], solar[2]));
			assertArrayEquals(solar, DateUtils.lunarToSolar(lunar[0], lunar[1], lunar[2], lunar[3] == 1));
		}
		// A leap flag on a month that is not the year's leap month is the ordinary month.
		assertArrayEquals(new int[] { 20, 4, 2023 }, DateUtils.lunarToSolar(1, 3, 2023, true));
	}

	@Test
	public void lunarNewYears() {
		int[][] newYears = { { 16, 2, 2018 }, { 17, 2, 2026 }, { 6, 2, 2027 }, { 13, 2, 2029 }, { 3, 2, 2030 } };
		for (int[] solar : newYears) {
			assertArrayEquals(solar, DateUtils.lunarToSolar(1, 1, solar[2], false));
		}
		assertEquals(6, DateUtils.getLeapMonth(1987));
	}
}
