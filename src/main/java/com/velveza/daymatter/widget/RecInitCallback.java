package com.velveza.daymatter.widget;

/** WidgetConfigureRec's init callback: asks for the password first when one is set. */
class RecInitCallback extends ConfigureInitCallback {

	RecInitCallback(WidgetConfigureRec screen) {
		super(screen, screen::hasLockPattern, screen::initViews);
	}
}
