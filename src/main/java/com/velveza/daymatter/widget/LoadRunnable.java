package com.velveza.daymatter.widget;

import com.velveza.daymatter.ui.InitRunnable;

/** WidgetConfigureWideRecOld's init runnable. */
class LoadRunnable extends InitRunnable {

	LoadRunnable(WidgetConfigureWideRecOld screen, MatterLoadCallback callback) {
		super(screen, callback);
	}
}
