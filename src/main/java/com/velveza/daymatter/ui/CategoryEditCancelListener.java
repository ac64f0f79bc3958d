package com.velveza.daymatter.ui;

import android.view.View;

import com.velveza.ui.widget.CustomDialog;

/** The edit dialog's cancel button: closes the dialog, changing nothing. */
class CategoryEditCancelListener implements View.OnClickListener {
	private final CustomDialog dialog;

	CategoryEditCancelListener(CategoryActivity activity, CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
