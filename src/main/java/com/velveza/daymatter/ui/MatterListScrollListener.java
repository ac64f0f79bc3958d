package com.velveza.daymatter.ui;

/** The home list's scroll listener once the screen is set up (see ListScrollListener). */
class MatterListScrollListener extends ListScrollListener {
	MatterListScrollListener(HomeRecActivity activity) {
		super(activity);
	}
}
