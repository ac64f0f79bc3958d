package com.velveza.daymatter.widget;

/** WidgetConfigureWideRecOld's title bar listener: back leaves, the widget not placed. */
class TitleBarListener extends ConfigureTitleBarListener {

	TitleBarListener(WidgetConfigureWideRecOld screen) {
		super(screen);
	}
}
