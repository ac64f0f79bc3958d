package com.velveza.daymatter.ui;

import android.app.Activity;

import com.velveza.daymatter.core.MatterApplication;

/** Waits, off the UI thread, until the application is initialised, then runs the callback on it. */
public class InitRunnable implements Runnable {
	private final Activity activity;
	private final Runnable callback;

	public InitRunnable(Activity activity, Runnable callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		while (!MatterApplication.isInitialized()) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		activity.runOnUiThread(callback);
	}
}
