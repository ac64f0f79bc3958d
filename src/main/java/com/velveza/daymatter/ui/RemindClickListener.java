/*
 * Lets the user pick a reminder option from a single-choice dialog and, for any option but the
 * first, a 24-hour time. The view click opens the list, the list click either finishes at once
 * (index 0) or opens the time picker, and onTimeSet completes the choice. The matter and
 * AddMatterRecActivity's static remindIndex and remindText hold the result, so the list click must
 * run before onTimeSet.
 */
package com.velveza.daymatter.ui;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velveza.daymatter.R;

/**
 * The add screen's remind row: a choice of matter_remind, then for a reminder its time; sets the
 * matter's remind type, hour and minute and shows them.
 */
class RemindClickListener implements View.OnClickListener, DialogInterface.OnClickListener,
		TimePickerDialog.OnTimeSetListener {
	private final AddMatterRecActivity activity;
	private final TextView remindTextView;

	RemindClickListener(AddMatterRecActivity activity, TextView remindTextView) {
		this.activity = activity;
		this.remindTextView = remindTextView;
	}

	@Override
	public void onClick(View v) {
		// The matter's current remind type is preselected, so the type also serves as an index
		// into remindOptions.
		new AlertDialog.Builder(activity).setTitle(R.string.add_matter_remind)
				.setSingleChoiceItems(activity.remindOptions, activity.matter.getRemindType(), this)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Kept statically because onTimeSet gets only the time and must recover which option
		// opened the picker.
		AddMatterRecActivity.remindIndex = which;
		// Option 0 needs no time: type 0 is set directly and the stored hour and minute stay as
		// they were.
		if (which == 0) {
			activity.matter.setRemindType(0);
			show(activity.remindOptions[0]);
		} else {
			// Opens on the matter's stored time. Cancelling it leaves the matter's type unchanged
			// while remindIndex already holds the new choice.
			new TimePickerDialog(activity, this, activity.matter.getRemindHour(),
					activity.matter.getRemindMinute(), true).show();
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.matter.setRemindType(AddMatterRecActivity.remindIndex);
		activity.matter.setRemindHour(hourOfDay);
		activity.matter.setRemindMinute(minute);
		// For example, hour 7 and minute 5 give the option's label followed by " 07:05".
		show(String.format("%s %02d:%02d", activity.remindOptions[AddMatterRecActivity.remindIndex],
				hourOfDay, minute));
	}

	private void show(String text) {
		AddMatterRecActivity.remindText = text;
		remindTextView.setText(text);
	}
}
