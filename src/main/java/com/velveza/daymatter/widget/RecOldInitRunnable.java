/*
 * Hands WidgetConfigureRecOld and its init callback to the shared InitRunnable constructor.
 */
package com.velveza.daymatter.widget;

import com.velveza.daymatter.ui.InitRunnable;

/** WidgetConfigureRecOld's init runnable. */
class RecOldInitRunnable extends InitRunnable {

	RecOldInitRunnable(WidgetConfigureRecOld screen, RecOldInitCallback callback) {
		super(screen, callback);
	}
}
