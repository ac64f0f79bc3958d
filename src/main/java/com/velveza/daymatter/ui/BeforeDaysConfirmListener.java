/*
 * Confirm button of a countdown days picker: it copies the picked number into a days button,
 * refreshes the result and closes the dialog.
 */
package com.velveza.daymatter.ui;

import android.view.View;
import android.widget.Button;

import com.drabetor.widget.picker.NumberPicker;
import com.velveza.ui.widget.CustomDialog;

/** Takes the picked number as the days before (or the subclass's days) and shows the new result. */
class BeforeDaysConfirmListener implements View.OnClickListener {
	private final CountdownRecActivity activity;
	private final NumberPicker picker;
	private final CustomDialog dialog;
	private final Button daysButton;

	/**
	 * The three-argument form writes into beforeDaysInputButton. AfterDaysConfirmListener passes
	 * afterDaysInputButton through the four-argument form.
	 */
	BeforeDaysConfirmListener(CountdownRecActivity activity, NumberPicker picker, CustomDialog dialog) {
		this(activity, picker, dialog, activity.beforeDaysInputButton);
	}

	BeforeDaysConfirmListener(CountdownRecActivity activity, NumberPicker picker, CustomDialog dialog,
			Button daysButton) {
		this.activity = activity;
		this.picker = picker;
		this.dialog = dialog;
		this.daysButton = daysButton;
	}

	@Override
	public void onClick(View v) {
		daysButton.setText(String.valueOf(picker.getValue()));
		activity.refreshDatesResult();
		dialog.dismiss();
	}
}
