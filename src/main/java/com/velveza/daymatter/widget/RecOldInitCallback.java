package com.velveza.daymatter.widget;

/** WidgetConfigureRecOld's init callback: asks for the password first when one is set. */
class RecOldInitCallback extends ConfigureInitCallback {

	RecOldInitCallback(WidgetConfigureRecOld screen) {
		super(screen, screen::hasLockPattern, screen::initViews);
	}
}
