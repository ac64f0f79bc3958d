/*
 * Ends the add screen with finish() whatever button index the dialog reports, so any unsaved edits
 * of the matter are dropped.
 */
package com.velveza.daymatter.ui;

import android.content.DialogInterface;

/** Leaves the add screen without saving. */
class ConfirmListener implements DialogInterface.OnClickListener {
	private final AddMatterActivity activity;

	ConfirmListener(AddMatterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
