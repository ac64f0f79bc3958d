package com.velveza.daymatter.widget;

import android.app.Activity;

import com.velveza.ui.widget.UcTitleBar;

/** A configuration screen's title bar listener: back leaves it, the widget not placed. */
class ConfigureTitleBarListener implements UcTitleBar.TitleBarListener {
	private final Activity screen;

	ConfigureTitleBarListener(Activity screen) {
		this.screen = screen;
	}

	@Override
	public void onButtonClick(int index) {
		if (index == UcTitleBar.BUTTON_BACK) {
			screen.finish();
		}
	}
}
