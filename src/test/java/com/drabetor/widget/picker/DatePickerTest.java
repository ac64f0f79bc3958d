/*
 * Tests the solar/lunar DatePicker through DatePickerDialog and directly, in Robolectric:
 * switching calendars and back, the day list following each month's length, month names under a
 * range, listener calls for dates set in code, and saved state. Each dialog test opens a dialog
 * with open(), moves its NumberPickers with turn() so their change listeners fire, and reads the
 * shown text with shown(). The picked field holds whatever the last listener call reported.
 */
package com.drabetor.widget.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;

import com.drabetor.widget.R;
import com.velveza.view.datepicker.DatePickerDialog;
import com.velveza.view.datepicker.DatePickerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

	/**
	 * The values from the last listener call, replaced on each call; in the dialog tests this is
	 * {calendarType, year, month, day}, with the date always solar.
	 */
	private int[] picked;
	private Dialog dialog;

	/** Opens the dialog on a solar date (month from 0) as an add screen does. */
	private void open(int type, int year, int month, int day) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new DatePickerDialog(activity, new DatePickerListener() {
			@Override
			public void onDateSet(DatePicker view, int calendarType, int y, int m, int d) {
				picked = new int[] { calendarType, y, m, d };
			}
		}, type, year, month, day);
		// show() builds the dialog's view tree, so picker() can find the NumberPickers only after
		// this call.
		dialog.show();
	}

	private NumberPicker picker(int id) {
		return (NumberPicker) dialog.findViewById(id);
	}

	/** Turns a picker as a user's scroll does: the value changes and its listener is told. */
	private void turn(int id, int value) throws Exception {
		Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class,
				boolean.class);
		set.setAccessible(true);
		// Passing true makes NumberPicker notify its value change listener, which the public
		// setValue does not do, so the DatePicker reacts as it would to a scroll.
		set.invoke(picker(id), value, true);
	}

	private String shown(int id) {
		return shown(picker(id));
	}

	private static String shown(android.view.View parent, int id) {
		return shown((NumberPicker) parent.findViewById(id));
	}

	private static String shown(NumberPicker p) {
		// The displayed values are indexed from the minimum value: with a minimum of 1 and a value
		// of 3, the entry at index 2 is returned.
		return p.getDisplayedValues()[p.getValue() - p.getMinValue()];
	}

	@Test
	public void switchingToLunarAndBackKeepsTheDay() throws Exception {
		open(DatePicker.SOLAR_MODE, 2023, 2, 25);
		turn(R.id.calendar, DatePicker.LUNAR_MODE);
		// 2023-03-25 is the 4th day of the leap 2nd lunar month.
		assertEquals(2023, picker(R.id.year).getValue());
		assertEquals("二月 *", shown(R.id.month));
		assertEquals("初四", shown(R.id.day));
		// Back in solar mode the original March 25 returns, with the month counted from 0.
		turn(R.id.calendar, DatePicker.SOLAR_MODE);
		assertEquals(2, picker(R.id.month).getValue());
		assertEquals(25, picker(R.id.day).getValue());

		turn(R.id.calendar, DatePicker.LUNAR_MODE);
		// Day 5 of the same leap month is chosen; the OK button then reports the lunar mode with
		// the solar date, one day after March 25.
		turn(R.id.day, 5);
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button click reaches the listener through a posted message, so the main
		// looper must run before picked is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[] { DatePicker.LUNAR_MODE, 2023, 2, 26 }, picked);
	}

	@Test
	public void dayListFollowsTheMonthLength() throws Exception {
		open(DatePicker.SOLAR_MODE, 2024, 0, 31);
		// January 31, 2024 moves to February, which has 29 days in 2024, so the day is pulled down
		// from 31 to 29.
		turn(R.id.month, 1);
		assertEquals(29, picker(R.id.day).getMaxValue());
		assertEquals(29, picker(R.id.day).getValue());
		turn(R.id.year, 2023);
		assertEquals(28, picker(R.id.day).getMaxValue());
		turn(R.id.month, 3);
		assertEquals(30, picker(R.id.day).getMaxValue());
		turn(R.id.month, 4);
		assertEquals(31, picker(R.id.day).getMaxValue());

		// Lunar 2023: the 2nd month has 30 days, the leap 2nd month after it 29.
		open(DatePicker.LUNAR_MODE, 2023, 1, 20);
		assertEquals("二月", shown(R.id.month));
		assertEquals(30, picker(R.id.day).getMaxValue());
		// Lunar 2023 has 13 month entries because of its leap month; value 3 is the leap 2nd month
		// that follows the ordinary 2nd month.
		assertEquals(13, picker(R.id.month).getMaxValue());
		turn(R.id.day, 30);
		// Moving from day 30 into the 29-day leap month clamps the day to 29.
		turn(R.id.month, 3);
		assertEquals("二月 *", shown(R.id.month));
		assertEquals(29, picker(R.id.day).getMaxValue());
		assertEquals(29, picker(R.id.day).getValue());
		turn(R.id.year, 2024);
		// Lunar 2024 has no leap month, so the month list drops back to 12 entries.
		assertEquals(12, picker(R.id.month).getMaxValue());
	}

	@Test
	public void lunarMonthNamesStartAtTheLowerMonth() {
		DatePicker p = new DatePicker(Robolectric.buildActivity(Activity.class).setup().get());
		// From solar 2024-06-15, lunar 2024-05-10; lunar 2024 has no leap month.
		p.setRange(true, 15, 5, 2024, 31, 11, 2100);
		p.setDateWithListener(DatePicker.LUNAR_MODE, 2024, 7, 1, 0, null);
		assertEquals("七月", shown(p, R.id.month));
		// From solar 2025-03-15, lunar 2025-02-16; the leap 6th month comes after it.
		p.setRange(true, 15, 2, 2025, 31, 11, 2100);
		p.setDateWithListener(DatePicker.LUNAR_MODE, 2025, 6, 1, 1, null);
		assertEquals("六月 *", shown(p, R.id.month));
	}

	@Test
	public void listenerIsToldOfDatesSetInCode() {
		DatePicker p = new DatePicker(Robolectric.buildActivity(Activity.class).setup().get());
		p.setDateWithListener(DatePicker.SOLAR_MODE, 2023, 0, 1, 0,
				(view, y, m, d, leap, type) -> picked = new int[] { type, y, m, d, leap });
		p.setSolarDate(DatePicker.SOLAR_MODE, 2023, 2, 25, 0);
		// The listener is told even of a date set in code. The trailing 1 is the leap flag: this
		// day falls in lunar 2023's leap 2nd month.
		assertArrayEquals(new int[] { DatePicker.SOLAR_MODE, 2023, 2, 25, 1 }, picked);
		p.setCalendarType(DatePicker.LUNAR_MODE);
		// Switching calendars also notifies the listener, now with the lunar date: the 4th day of
		// the leap 2nd month, as in the first test.
		assertArrayEquals(new int[] { DatePicker.LUNAR_MODE, 2023, 2, 4, 1 }, picked);
	}

	@Test
	public void savedStateKeepsTheDateAndCalendar() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DatePicker before = new DatePicker(activity);
		// Hierarchy state is stored by view id, so both pickers need the same id for the restore
		// to find the saved state.
		before.setId(1);
		before.setDateWithListener(DatePicker.SOLAR_MODE, 2023, 2, 25, 0, null);
		before.setCalendarType(DatePicker.LUNAR_MODE);
		SparseArray<Parcelable> state = new SparseArray<>();
		before.saveHierarchyState(state);

		DatePicker after = new DatePicker(activity);
		after.setId(1);
		after.restoreHierarchyState(state);
		assertEquals(2023, after.getYearInSolar());
		assertEquals(2, after.getMonthInSolar());
		assertEquals(25, after.getDayOfMonthInSolar());
		// The restored picker keeps the lunar mode as well as the date, and shows the same lunar
		// month and day as the first test.
		assertFalse(after.isSolarCalendar());
		assertEquals("二月 *", shown(after, R.id.month));
		assertEquals("初四", shown(after, R.id.day));
	}
}
