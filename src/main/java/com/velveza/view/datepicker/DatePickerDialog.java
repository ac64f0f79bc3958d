package com.velveza.view.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drabetor.widget.picker.DatePicker;

/** A dialog holding a solar or lunar DatePicker that reports the picked date on OK. */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final DatePicker picker;
	private final DatePickerListener listener;

	/**
	 * @param calendarType
	 *            DatePicker.SOLAR_MODE or LUNAR_MODE: how the date is shown
	 * @param year
	 *            the solar date, month from 0
	 */
	public DatePickerDialog(Context context, DatePickerListener listener, int calendarType, int year,
			int month, int day) {
		super(context);
		this.listener = listener;
		picker = new DatePicker(context);
		picker.setDateWithListener(DatePicker.SOLAR_MODE, year, month, day, 0, null);
		picker.setCalendarType(calendarType);
		setView(picker);
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onDateSet(picker, picker.isSolarCalendar() ? DatePicker.SOLAR_MODE : DatePicker.LUNAR_MODE,
					picker.getYearInSolar(), picker.getMonthInSolar(), picker.getDayOfMonthInSolar());
		}
	}
}
