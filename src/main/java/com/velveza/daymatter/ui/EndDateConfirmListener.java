package com.velveza.daymatter.ui;

import com.drabetor.widget.picker.DatePicker;
import com.velveza.ui.widget.CustomDialog;

/** Takes the picked date as the end date. */
class EndDateConfirmListener extends StartDateConfirmListener {

	EndDateConfirmListener(CountdownRecActivity activity, DatePicker picker, CustomDialog dialog) {
		super(activity, picker, dialog, activity.endCalendar);
	}
}
