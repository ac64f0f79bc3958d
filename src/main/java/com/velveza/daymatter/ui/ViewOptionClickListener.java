/*
 * Opens the activity's view screen for the chosen matter, passing along its item index.
 */
package com.velveza.daymatter.ui;

import com.velveza.daymatter.Matter;
import com.velveza.ui.widget.CustomDialog;

/** The options dialog's view: opens the matter's view screen. */
class ViewOptionClickListener extends HomeRecActivity.MatterOptionListener {
	/**
	 * Kept here because the base constructor takes only the activity, the matter and the dialog.
	 */
	private final int itemIndex;

	ViewOptionClickListener(HomeRecActivity activity, Matter matter, int itemIndex,
			CustomDialog dialog) {
		super(activity, matter, dialog);
		this.itemIndex = itemIndex;
	}

	@Override
	void onOption() {
		activity.openViewMatter(matter, itemIndex);
	}
}
