package com.velveza.daymatter.ui;

import com.drabetor.widget.picker.NumberPicker;
import com.velveza.ui.widget.CustomDialog;

/** Takes the picked number as the days after the base date. */
class AfterDaysConfirmListener extends BeforeDaysConfirmListener {

	AfterDaysConfirmListener(CountdownRecActivity activity, NumberPicker picker, CustomDialog dialog) {
		super(activity, picker, dialog, activity.afterDaysInputButton);
	}
}
