/*
 * Robolectric tests of the date calculator screen, set by clicking its buttons and turning the
 * pickers inside the dialogs they open. pickDate and pickDays click a button, take the dialog
 * Robolectric last recorded, set its pickers through turn() so their change listeners fire, and
 * close it with a chosen button. The tests then read the shown dates, the signed day count and its
 * red span, and the dates a given number of days before and after a start date.
 */
package com.velveza.daymatter.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drabetor.widget.picker.DatePicker;
import com.drabetor.widget.picker.NumberPicker;
import com.velveza.daymatter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class CountdownRecActivityTest {

	private CountdownRecActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(CountdownRecActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Turns a picker as a user's scroll does: the value changes and its listener is told. */
	private static void turn(android.widget.NumberPicker picker, int value) throws Exception {
		// setValue does not call the OnValueChangedListener, so the hidden setter is reached by
		// reflection with its notify flag set to true.
		Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class,
				boolean.class);
		set.setAccessible(true);
		set.invoke(picker, value, true);
	}

	/** Clicks a date button, turns the dialog's picker to the date (month from 0), ends with a button. */
	private void pickDate(int buttonId, int year, int month, int day, int endButton) throws Exception {
		activity.findViewById(buttonId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.datePicker);
		// The library's own NumberPicker ids are used, and the cast compiles only because that
		// picker extends android.widget.NumberPicker.
		turn((NumberPicker) picker.findViewById(com.drabetor.widget.R.id.year), year);
		turn((NumberPicker) picker.findViewById(com.drabetor.widget.R.id.month), month);
		turn((NumberPicker) picker.findViewById(com.drabetor.widget.R.id.day), day);
		dialog.findViewById(endButton).performClick();
	}

	private void pickDays(int buttonId, int days) throws Exception {
		activity.findViewById(buttonId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup holder = (ViewGroup) dialog.findViewById(R.id.layout_numberpicker);
		// The days picker is taken as the holder's first child.
		turn((NumberPicker) holder.getChildAt(0), days);
		dialog.findViewById(R.id.btn_confirm).performClick();
	}

	@Test
	public void countsSignedDaysBetweenTwoPickedDates() throws Exception {
		// Month 11 is December. From 2023-12-25 to 2024-03-01 there are 7 days to Jan 1, then 31
		// for January and 29 for leap-year February: 67 in all.
		pickDate(R.id.count_date_start_btn_date, 2023, 11, 25, R.id.btn_confirm);
		pickDate(R.id.count_date_end_btn_date, 2024, 2, 1, R.id.btn_confirm);
		assertEquals("2023-12-25", text(R.id.count_date_start_btn_date));
		assertEquals("2024-03-01", text(R.id.count_date_end_btn_date));
		assertEquals("67 天", text(R.id.count_date_result_num_date));

		// The new start, 2024-03-11, lies 10 days after the end, so the count turns negative.
		pickDate(R.id.count_date_start_btn_date, 2024, 2, 11, R.id.btn_confirm);
		TextView result = (TextView) activity.findViewById(R.id.count_date_result_num_date);
		assertEquals("-10 天", result.getText().toString());
		Spanned shown = (Spanned) result.getText();
		// The span covers characters 0 to 3, which is "-10" alone and not " 天". 0xFFFF0000 is
		// opaque red.
		ForegroundColorSpan red = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xFFFF0000, red.getForegroundColor());
		assertEquals(0, shown.getSpanStart(red));
		assertEquals(3, shown.getSpanEnd(red));

		// Cancel keeps both dates and the count.
		pickDate(R.id.count_date_end_btn_date, 2030, 0, 1, R.id.btn_cancel);
		pickDate(R.id.count_date_start_btn_date, 2030, 0, 1, R.id.btn_cancel);
		assertEquals("2024-03-11", text(R.id.count_date_start_btn_date));
		assertEquals("2024-03-01", text(R.id.count_date_end_btn_date));
		assertEquals("-10 天", text(R.id.count_date_result_num_date));
	}

	@Test
	public void datesBeforeAndAfterCrossMonthAndYear() throws Exception {
		// Thirty days before Dec 30 is Nov 30. Sixty-one days after it is Dec 31 (1), then Jan 31
		// (32), then Feb 29 (61), so the 2024 leap day is reached.
		pickDate(R.id.count_date_start_btn_dates, 2023, 11, 30, R.id.btn_confirm);
		pickDays(R.id.count_before_days_input_dates, 30);
		pickDays(R.id.count_after_days_input_dates, 61);
		assertEquals("2023-12-30", text(R.id.count_date_start_btn_dates));
		assertEquals("30", text(R.id.count_before_days_input_dates));
		assertEquals("2023-11-30", text(R.id.count_before_days_result_dates));
		assertEquals("61", text(R.id.count_after_days_input_dates));
		assertEquals("2024-02-29", text(R.id.count_after_days_result_dates));
	}
}
