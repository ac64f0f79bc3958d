/*
 * Hands WidgetConfigureHugeRecOld and its init callback to the shared InitRunnable constructor.
 */
package com.velveza.daymatter.widget;

import com.velveza.daymatter.ui.InitRunnable;

/** WidgetConfigureHugeRecOld's init runnable. */
class HugeRecOldInitRunnable extends InitRunnable {

	HugeRecOldInitRunnable(WidgetConfigureHugeRecOld screen, HugeRecOldInitCallback callback) {
		super(screen, callback);
	}
}
