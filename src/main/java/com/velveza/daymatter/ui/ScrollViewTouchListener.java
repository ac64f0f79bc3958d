package com.velveza.daymatter.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a touch on the home screen's menu to the screen's gestures (a fling slides the list) and
 * lets the view handle it too.
 */
class ScrollViewTouchListener implements View.OnTouchListener {
	private final HomeRecActivity activity;

	ScrollViewTouchListener(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
