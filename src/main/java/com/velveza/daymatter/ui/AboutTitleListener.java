package com.velveza.daymatter.ui;

/** The About screen's title bar: back leaves the screen. */
class AboutTitleListener extends TitleBarActionListener {
	AboutTitleListener(AboutRecActivity activity) {
		super(activity);
	}
}
