package com.velveza.daymatter.widget;

/** WidgetConfigureRecOld's title bar listener: back leaves, the widget not placed. */
class RecOldTitleBarListener extends ConfigureTitleBarListener {

	RecOldTitleBarListener(WidgetConfigureRecOld screen) {
		super(screen);
	}
}
