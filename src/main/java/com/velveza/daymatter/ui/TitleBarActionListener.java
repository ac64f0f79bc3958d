package com.velveza.daymatter.ui;

import android.app.Activity;

import com.velveza.ui.widget.UcTitleBar;

/** The "today in history" title bar (and, through AboutTitleListener, the About one): back leaves the screen. */
class TitleBarActionListener implements UcTitleBar.TitleBarListener {
	private final Activity activity;

	TitleBarActionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(int index) {
		if (index == UcTitleBar.BUTTON_BACK) {
			activity.finish();
		}
	}
}
