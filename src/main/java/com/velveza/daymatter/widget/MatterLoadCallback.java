package com.velveza.daymatter.widget;

/** WidgetConfigureWideRecOld's init callback: asks for the password first when one is set. */
class MatterLoadCallback extends ConfigureInitCallback {

	MatterLoadCallback(WidgetConfigureWideRecOld screen) {
		super(screen, screen::hasLockPattern, screen::initViews);
	}
}
