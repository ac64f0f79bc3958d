/*
 * Flips the static topEnabled flag, copies it into topSwitchOn and swaps the switch image to
 * match.
 */
package com.velveza.daymatter.ui;

import android.view.View;
import android.widget.ImageView;

import com.velveza.daymatter.R;

/**
 * The add screen's pin row: turns the pin switch on or off.
 */
class TopClickListener implements View.OnClickListener {
	private final AddMatterRecActivity activity;
	private final ImageView topImageView;

	TopClickListener(AddMatterRecActivity activity, ImageView topImageView) {
		this.activity = activity;
		this.topImageView = topImageView;
	}

	@Override
	public void onClick(View v) {
		// The flag is static, so it carries over between listener instances; the matter is not
		// touched here.
		AddMatterRecActivity.topEnabled = !AddMatterRecActivity.topEnabled;
		AddMatterRecActivity.topSwitchOn = AddMatterRecActivity.topEnabled;
		// switch_open is shown when the flag is now on, switch_close when it is off.
		topImageView.setBackgroundDrawable(activity.getResources().getDrawable(
				AddMatterRecActivity.topEnabled ? R.drawable.switch_open : R.drawable.switch_close));
	}
}
