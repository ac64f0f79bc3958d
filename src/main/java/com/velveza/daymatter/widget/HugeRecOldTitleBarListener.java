package com.velveza.daymatter.widget;

/** WidgetConfigureHugeRecOld's title bar listener: back leaves, the widget not placed. */
class HugeRecOldTitleBarListener extends ConfigureTitleBarListener {

	HugeRecOldTitleBarListener(WidgetConfigureHugeRecOld screen) {
		super(screen);
	}
}
