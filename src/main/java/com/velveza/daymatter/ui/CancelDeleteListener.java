package com.velveza.daymatter.ui;

import com.velveza.ui.widget.CustomDialog;

/** The delete dialog's cancel: closes it and keeps the matter. */
class CancelDeleteListener extends HomeRecActivity.MatterOptionListener {
	CancelDeleteListener(HomeRecActivity activity, CustomDialog dialog) {
		super(activity, null, dialog);
	}

	@Override
	void onOption() {
	}
}
