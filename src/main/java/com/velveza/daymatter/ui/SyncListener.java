package com.velveza.daymatter.ui;

import android.view.View;

/**
 * The home menu's sync item. The backup and restore flows it offers (DESIGN §4) are issue 14's;
 * until they are written it does nothing.
 */
class SyncListener implements View.OnClickListener {
	SyncListener(HomeRecActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
