package com.velveza.daymatter.widget;

/** WidgetConfigureWideRecOld's init callback: asks for the password first when one is set. */
class WideRecOldInitCallback extends ConfigureInitCallback {

	WideRecOldInitCallback(WidgetConfigureWideRecOld screen) {
		super(screen, screen::hasLockPattern, screen::initViews);
	}
}
