package com.velveza.daymatter.ui;

import com.drabetor.widget.picker.DatePicker;

/**
 * Told each turn of a calculator date picker. The screen keeps nothing while picking: the confirm
 * listeners read the picker, so cancel leaves the screen's dates as they were.
 */
class StartDatePickListener implements DatePicker.OnDateChangedListener {

	StartDatePickListener(CountdownRecActivity activity) {
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth, int isLeap,
			int pickerType) {
	}
}
