package com.velveza.daymatter.ui;

import android.content.DialogInterface;

/** Stays on the add screen: only the question closes. */
class CancelListener implements DialogInterface.OnClickListener {

	CancelListener(AddMatterActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
