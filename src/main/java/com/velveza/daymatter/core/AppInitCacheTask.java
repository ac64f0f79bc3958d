package com.velveza.daymatter.core;

import android.content.SharedPreferences;

/**
 * Loads the saved lock password into the application, then marks the application as
 * initialized. Screens opened from a widget wait for that flag before they check the lock.
 */
class AppInitCacheTask implements Runnable {
	private final MatterApplication application;

	AppInitCacheTask(MatterApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		SharedPreferences sp = application.getSharedPreferences("lock_pattern", 0);
		String pattern = sp.getString("lock.pattern", null);
		application.setPassword(pattern == null ? "" : pattern);
		MatterApplication.initialized = true;
	}
}
