/*
 * Starts OtherFunctionActivity from the home screen when the ads item is tapped.
 */
package com.velveza.daymatter.ui;

import android.content.Intent;
import android.view.View;

import com.miridor.otherfunction.OtherFunctionActivity;

/** The home menu's ads item opens the promotion screen. */
class AdsListener implements View.OnClickListener {
	private final HomeRecActivity activity;

	AdsListener(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, OtherFunctionActivity.class));
	}
}
