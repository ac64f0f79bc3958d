package com.velveza.view.datepicker;

import com.drabetor.widget.picker.DatePicker;

/** Told the date picked in a DatePickerDialog. */
public interface DatePickerListener {

	/**
	 * @param calendarType
	 *            DatePicker.SOLAR_MODE or LUNAR_MODE, as the picker showed it when confirmed
	 * @param year
	 *            the solar year; monthOfYear (from 0) and dayOfMonth likewise solar. The lunar
	 *            date is in view.getDate().
	 */
	void onDateSet(DatePicker view, int calendarType, int year, int monthOfYear, int dayOfMonth);
}
