package com.velveza.daymatter.widget;

/** WidgetConfigureHugeRecOld's init callback: asks for the password first when one is set. */
class HugeRecOldInitCallback extends ConfigureInitCallback {

	HugeRecOldInitCallback(WidgetConfigureHugeRecOld screen) {
		super(screen, screen::hasLockPattern, screen::initViews);
	}
}
