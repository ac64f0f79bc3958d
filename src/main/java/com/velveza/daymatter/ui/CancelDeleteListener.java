package com.velveza.daymatter.ui;

import android.view.View;

import com.velveza.ui.widget.CustomDialog;

/** The delete dialog's cancel: closes it and keeps the matter. */
class CancelDeleteListener implements View.OnClickListener {
	private final CustomDialog dialog;

	CancelDeleteListener(HomeRecActivity activity, CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
