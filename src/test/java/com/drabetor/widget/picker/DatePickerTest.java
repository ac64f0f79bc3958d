package com.drabetor.widget.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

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
		set.invoke(picker(id), value, true);
	}

	private String shown(int id) {
		NumberPicker p = picker(id);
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
		turn(R.id.calendar, DatePicker.SOLAR_MODE);
		assertEquals(2, picker(R.id.month).getValue());
		assertEquals(25, picker(R.id.day).getValue());

		turn(R.id.calendar, DatePicker.LUNAR_MODE);
		turn(R.id.day, 5);
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[] { DatePicker.LUNAR_MODE, 2023, 2, 26 }, picked);
	}

	@Test
	public void dayListFollowsTheMonthLength() throws Exception {
		open(DatePicker.SOLAR_MODE, 2024, 0, 31);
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
		assertEquals(13, picker(R.id.month).getMaxValue());
		turn(R.id.day, 30);
		turn(R.id.month, 3);
		assertEquals("二月 *", shown(R.id.month));
		assertEquals(29, picker(R.id.day).getMaxValue());
		assertEquals(29, picker(R.id.day).getValue());
		turn(R.id.year, 2024);
		assertEquals(12, picker(R.id.month).getMaxValue());
	}
}
