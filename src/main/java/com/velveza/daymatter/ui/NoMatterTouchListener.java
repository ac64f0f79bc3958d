package com.velveza.daymatter.ui;

/** Hands a touch on the empty layout to the screen's gestures, so a fling opens the menu there too. */
class NoMatterTouchListener extends ScrollViewTouchListener {
	NoMatterTouchListener(HomeRecActivity activity) {
		super(activity);
	}
}
