package com.velveza.daymatter.ui;

import java.util.GregorianCalendar;

import com.drabetor.widget.picker.DatePicker;
import com.velveza.daymatter.utils.MatterUtils;
import com.velveza.view.datepicker.DatePickerListener;

/** The picked day becomes the matter's date, the picker's calendar its date type; the summary and the calendar row show it. */
class DateSetListener implements DatePickerListener {
	private final AddMatterActivity activity;

	DateSetListener(AddMatterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int calendarType, int year, int monthOfYear, int dayOfMonth) {
		activity.matter.setDate(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTimeInMillis());
		activity.matter.setDateType(calendarType);
		activity.calendarTypeText.setText(activity.calendarTypeNames[calendarType]);
		activity.summaryText.setText(MatterUtils.getSummary(activity, activity.matter));
	}
}
