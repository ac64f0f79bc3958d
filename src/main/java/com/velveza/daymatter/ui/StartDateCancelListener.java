package com.velveza.daymatter.ui;

import android.view.View;

import com.velveza.ui.widget.CustomDialog;

/** Closes a calculator dialog and keeps what the screen shows. */
class StartDateCancelListener implements View.OnClickListener {
	private final CustomDialog dialog;

	StartDateCancelListener(CountdownRecActivity activity, CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
