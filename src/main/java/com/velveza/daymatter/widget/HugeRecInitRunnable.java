/*
 * Hands WidgetConfigureHugeRec and its init callback to the shared InitRunnable constructor.
 */
package com.velveza.daymatter.widget;

import com.velveza.daymatter.ui.InitRunnable;

/** WidgetConfigureHugeRec's init runnable. */
class HugeRecInitRunnable extends InitRunnable {

	HugeRecInitRunnable(WidgetConfigureHugeRec screen, HugeRecInitCallback callback) {
		super(screen, callback);
	}
}
