package com.velveza.daymatter.ui;

import com.velveza.ui.widget.CustomDialog;

/** Closes its dialog as StartDateCancelListener does. */
class EndDateCancelListener extends StartDateCancelListener {

	EndDateCancelListener(CountdownRecActivity activity, CustomDialog dialog) {
		super(activity, dialog);
	}
}
