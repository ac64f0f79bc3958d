/*
 * Copies the date picker's solar year, month and day into a calendar shared with the countdown
 * activity, then has the activity recompute both of its results and closes the dialog.
 */
package com.velveza.daymatter.ui;

import android.view.View;

import com.drabetor.widget.picker.DatePicker;
import com.velveza.ui.widget.CustomDialog;

import java.util.Calendar;

/** Takes the picked date as the start date (or the subclass's date) and shows the new results. */
class StartDateConfirmListener implements View.OnClickListener {
	private final CountdownRecActivity activity;
	private final DatePicker picker;
	private final CustomDialog dialog;
	private final Calendar calendar;

	StartDateConfirmListener(CountdownRecActivity activity, DatePicker picker, CustomDialog dialog) {
		// Without an explicit calendar, the picked date replaces the activity's start date.
		this(activity, picker, dialog, activity.startCalendar);
	}

	StartDateConfirmListener(CountdownRecActivity activity, DatePicker picker, CustomDialog dialog,
			Calendar calendar) {
		this.activity = activity;
		this.picker = picker;
		this.dialog = dialog;
		this.calendar = calendar;
	}

	@Override
	public void onClick(View v) {
		// The calendar is the activity's own object, so this set is what the refreshes below read;
		// the time of day is left as it was.
		calendar.set(picker.getYearInSolar(), picker.getMonthInSolar(), picker.getDayOfMonthInSolar());
		activity.refreshDateResult();
		activity.refreshDatesResult();
		dialog.dismiss();
	}
}
