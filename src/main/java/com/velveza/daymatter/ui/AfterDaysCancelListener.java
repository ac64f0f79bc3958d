package com.velveza.daymatter.ui;

import com.velveza.ui.widget.CustomDialog;

/** Closes its dialog as StartDateCancelListener does. */
class AfterDaysCancelListener extends StartDateCancelListener {

	AfterDaysCancelListener(CountdownRecActivity activity, CustomDialog dialog) {
		super(activity, dialog);
	}
}
