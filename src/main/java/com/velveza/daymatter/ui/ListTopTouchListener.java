package com.velveza.daymatter.ui;

/** Takes a touch on the strip above the home list for the screen's gestures. */
class ListTopTouchListener extends TopRemindTouchListener {
	ListTopTouchListener(HomeRecActivity activity) {
		super(activity);
	}
}
