package com.velveza.daymatter.widget;

/** WidgetConfigureWideRec's init callback: asks for the password first when one is set. */
class WideRecInitCallback extends ConfigureInitCallback {

	WideRecInitCallback(WidgetConfigureWideRec screen) {
		super(screen, screen::hasLockPattern, screen::initViews);
	}
}
