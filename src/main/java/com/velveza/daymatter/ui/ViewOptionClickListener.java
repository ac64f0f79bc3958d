package com.velveza.daymatter.ui;

import android.view.View;

import com.velveza.daymatter.Matter;
import com.velveza.ui.widget.CustomDialog;

/** The options dialog's view: opens the matter's view screen. */
class ViewOptionClickListener implements View.OnClickListener {
	private final HomeRecActivity activity;
	private final Matter matter;
	private final int itemIndex;
	private final CustomDialog dialog;

	ViewOptionClickListener(HomeRecActivity activity, Matter matter, int itemIndex,
			CustomDialog dialog) {
		this.activity = activity;
		this.matter = matter;
		this.itemIndex = itemIndex;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.openViewMatter(matter, itemIndex);
	}
}
