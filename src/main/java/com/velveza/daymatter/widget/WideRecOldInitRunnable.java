/*
 * Hands WidgetConfigureWideRecOld and its init callback to the shared InitRunnable constructor.
 */
package com.velveza.daymatter.widget;

import com.velveza.daymatter.ui.InitRunnable;

/** WidgetConfigureWideRecOld's init runnable. */
class WideRecOldInitRunnable extends InitRunnable {

	WideRecOldInitRunnable(WidgetConfigureWideRecOld screen, WideRecOldInitCallback callback) {
		super(screen, callback);
	}
}
