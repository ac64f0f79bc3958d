/*
 * Hands WidgetConfigureRec and its init callback to the shared InitRunnable constructor.
 */
package com.velveza.daymatter.widget;

import com.velveza.daymatter.ui.InitRunnable;

/** WidgetConfigureRec's init runnable. */
class RecInitRunnable extends InitRunnable {

	RecInitRunnable(WidgetConfigureRec screen, RecInitCallback callback) {
		super(screen, callback);
	}
}
