/*
 * Process-wide application object holding the screen size, an integer value and a password string
 * for other components. On creation it runs FunctionInitializer, records the screen size, sets the
 * log directory, and, unless the static flag is set, starts an AppInitCacheTask on a new thread.
 */
package com.velveza.daymatter.core;

import android.app.Application;
import android.util.DisplayMetrics;

import com.applog.core.LogConfig;
import com.miridor.otherfunction.FunctionInitializer;

public class MatterApplication extends Application {
	/**
	 * Static, so it holds for the whole process; onCreate skips the background task when it is
	 * true.
	 */
	static boolean initialized = false;

	public int screenHeight = 0;
	public int screenWidth = 0;

	public int primaryValue = 0;

	public String password = "";

	public int getPrimaryValue() {
		return primaryValue;
	}

	public void setPrimaryValue(int primaryValue) {
		this.primaryValue = primaryValue;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FunctionInitializer.init(this.getApplicationContext());
		initScreenSize();
		LogConfig.setLogDir("/mnt/sdcard/DayMatter/Log/");
		if (!initialized) {
			new Thread(new AppInitCacheTask(this)).start();
		}
	}

	/**
	 * Reads pixel size from the current display metrics, so the values match the orientation at
	 * app creation.
	 */
	private void initScreenSize() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		this.setScreenWidth(dm.widthPixels);
		this.setScreenHeight(dm.heightPixels);
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * True when two millisecond timestamps differ by more than 2000 in either direction, e.g. 5000
	 * and 2500 differ by 2500, giving true, while 5000 and 3000 differ by exactly 2000, giving
	 * false.
	 */
	public static boolean exceedsTimeThreshold(long current, long prev) {
		// 相差超过2秒
		int SEC_THREAD = 2;
		return Math.abs(current - prev) > (1000L * SEC_THREAD);
	}
}
