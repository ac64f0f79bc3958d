/*
 * Hands WidgetConfigureWideRec and its init callback to the shared InitRunnable constructor.
 */
package com.velveza.daymatter.widget;

import com.velveza.daymatter.ui.InitRunnable;

/** WidgetConfigureWideRec's init runnable. */
class WideRecInitRunnable extends InitRunnable {

	WideRecInitRunnable(WidgetConfigureWideRec screen, WideRecInitCallback callback) {
		super(screen, callback);
	}
}
