package com.velveza.daymatter.widget;

/** WidgetConfigureWideRecOld's title bar listener: back leaves, the widget not placed. */
class WideRecOldTitleBarListener extends ConfigureTitleBarListener {

	WideRecOldTitleBarListener(WidgetConfigureWideRecOld screen) {
		super(screen);
	}
}
