package com.velveza.daymatter.widget;

/** WidgetConfigureHugeRec's title bar listener: back leaves, the widget not placed. */
class HugeRecTitleBarListener extends ConfigureTitleBarListener {

	HugeRecTitleBarListener(WidgetConfigureHugeRec screen) {
		super(screen);
	}
}
