package com.velveza.daymatter.ui;

import com.velveza.daymatter.helper.AnimationHelper;

/** Keeps the home screen's gestures off while the list slides. */
class AnimationCallback implements AnimationHelper.AnimationListener {
	private final HomeRecActivity activity;

	AnimationCallback(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart() {
		activity.isTouchEnabled = false;
	}

	@Override
	public void onAnimationEnd() {
		activity.isTouchEnabled = true;
	}
}
