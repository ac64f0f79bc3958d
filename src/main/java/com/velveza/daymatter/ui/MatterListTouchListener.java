package com.velveza.daymatter.ui;

/** Hands a touch on the home list to the screen's gestures; the list still scrolls and clicks. */
class MatterListTouchListener extends ScrollViewTouchListener {
	MatterListTouchListener(HomeRecActivity activity) {
		super(activity);
	}
}
