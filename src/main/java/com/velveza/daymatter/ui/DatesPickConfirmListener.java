package com.velveza.daymatter.ui;

import com.drabetor.widget.picker.DatePicker;
import com.velveza.ui.widget.CustomDialog;

/** Takes the picked date as the base date. */
class DatesPickConfirmListener extends StartDateConfirmListener {

	DatesPickConfirmListener(CountdownRecActivity activity, DatePicker picker, CustomDialog dialog) {
		super(activity, picker, dialog, activity.datesCalendar);
	}
}
