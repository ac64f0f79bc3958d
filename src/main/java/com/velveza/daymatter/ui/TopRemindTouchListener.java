package com.velveza.daymatter.ui;

import android.view.MotionEvent;
import android.view.View;

/** Takes a touch on the top remind block for the screen's gestures (the block has no other use). */
class TopRemindTouchListener extends ScrollViewTouchListener {
	TopRemindTouchListener(HomeRecActivity activity) {
		super(activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		super.onTouch(v, event);
		return true;
	}
}
