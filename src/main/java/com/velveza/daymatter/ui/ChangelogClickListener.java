package com.velveza.daymatter.ui;

import android.view.View;

/** A tap on the home screen's guide layer closes it. */
class ChangelogClickListener implements View.OnClickListener {
	private final HomeRecActivity activity;

	ChangelogClickListener(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.guideLayout.setVisibility(View.GONE);
	}
}
