/*
 * Shows the repeat options in a single-choice dialog, stores the picked index in
 * AddMatterRecActivity's static repeatIndex and puts that option's label in the row.
 */
package com.velveza.daymatter.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velveza.daymatter.R;

/**
 * The add screen's repeat row: a choice of matter_repeat; the choice is the repeat type saved.
 */
class RepeatClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private final AddMatterRecActivity activity;
	private final TextView repeatTextView;

	RepeatClickListener(AddMatterRecActivity activity, TextView repeatTextView) {
		this.activity = activity;
		this.repeatTextView = repeatTextView;
	}

	@Override
	public void onClick(View v) {
		// The static index, not the matter, is preselected, so the last pick reappears each time
		// the dialog opens.
		new AlertDialog.Builder(activity).setTitle(R.string.add_matter_repeat)
				.setSingleChoiceItems(activity.repeatOptions, AddMatterRecActivity.repeatIndex, this)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the shared index changes here; the matter itself is not written.
		AddMatterRecActivity.repeatIndex = which;
		repeatTextView.setText(activity.repeatOptions[which]);
		dialog.dismiss();
	}
}
