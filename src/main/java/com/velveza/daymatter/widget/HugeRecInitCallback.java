package com.velveza.daymatter.widget;

/** WidgetConfigureHugeRec's init callback: asks for the password first when one is set. */
class HugeRecInitCallback extends ConfigureInitCallback {

	HugeRecInitCallback(WidgetConfigureHugeRec screen) {
		super(screen, screen::hasLockPattern, screen::initViews);
	}
}
