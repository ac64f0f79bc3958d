package com.velveza.daymatter.ui;

import com.velveza.ui.widget.UcTitleBar;

/**
 * The add screen's title bar: back closes the screen, save saves the matter.
 */
class AddMatterTitleListener implements UcTitleBar.TitleBarListener {
	private final AddMatterRecActivity activity;

	AddMatterTitleListener(AddMatterRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(int index) {
		if (index == UcTitleBar.BUTTON_BACK) {
			activity.finish();
		} else if (index == UcTitleBar.BUTTON_SAVE) {
			activity.saveMatter();
		}
	}
}
