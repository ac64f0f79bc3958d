package com.velveza.daymatter.ui;

import java.util.TimerTask;

/** Ends the home screen's pending exit once the time for the second press has passed. */
class ExitTask extends TimerTask {
	ExitTask(HomeRecActivity activity) {
	}

	@Override
	public void run() {
		HomeRecActivity.exitPending = false;
	}
}
