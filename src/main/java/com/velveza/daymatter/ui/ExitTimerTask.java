package com.velveza.daymatter.ui;

import java.util.TimerTask;

/** Forgets the home screen's first back press, so a later press shows the toast again. */
class ExitTimerTask extends TimerTask {
	private final HomeRecActivity activity;

	ExitTimerTask(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressedOnce = false;
	}
}
