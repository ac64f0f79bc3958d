package com.velveza.daymatter.ui;

import com.velveza.ui.widget.UcTitleBar;

/** The date calculator's title bar: back leaves the screen. */
class CountdownTitleBarListener implements UcTitleBar.TitleBarListener {
	private final CountdownRecActivity activity;

	CountdownTitleBarListener(CountdownRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(int index) {
		if (index == UcTitleBar.BUTTON_BACK) {
			activity.finish();
		}
	}
}
