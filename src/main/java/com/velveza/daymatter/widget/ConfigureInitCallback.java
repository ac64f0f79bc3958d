package com.velveza.daymatter.widget;

import android.app.Activity;
import android.content.Intent;

import com.velveza.daymatter.ui.LockPasswordActivity;

/**
 * A configuration screen's init callback: with a password set it asks for it first (request 10000,
 * whose RESULT_OK the screen answers with initViews), else it shows the screen's views at once.
 */
class ConfigureInitCallback implements Runnable {
	/** The screen's hasLockPattern. */
	interface LockCheck {
		boolean hasLockPattern();
	}

	private final Activity screen;
	private final LockCheck lockCheck;
	private final Runnable initViews;

	ConfigureInitCallback(Activity screen, LockCheck lockCheck, Runnable initViews) {
		this.screen = screen;
		this.lockCheck = lockCheck;
		this.initViews = initViews;
	}

	@Override
	public void run() {
		if (lockCheck.hasLockPattern()) {
			Intent intent = new Intent(screen, LockPasswordActivity.class);
			intent.putExtra("IsFromWelActivity", true);
			screen.startActivityForResult(intent, 10000);
		} else {
			initViews.run();
		}
	}
}
