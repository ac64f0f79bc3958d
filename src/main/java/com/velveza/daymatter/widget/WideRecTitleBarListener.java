package com.velveza.daymatter.widget;

/** WidgetConfigureWideRec's title bar listener: back leaves, the widget not placed. */
class WideRecTitleBarListener extends ConfigureTitleBarListener {

	WideRecTitleBarListener(WidgetConfigureWideRec screen) {
		super(screen);
	}
}
