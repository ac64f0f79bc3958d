package com.velveza.daymatter.widget;

/** WidgetConfigureRec's title bar listener: back leaves, the widget not placed. */
class RecTitleBarListener extends ConfigureTitleBarListener {

	RecTitleBarListener(WidgetConfigureRec screen) {
		super(screen);
	}
}
