package com.velveza.daymatter.ui;

import com.velveza.ui.widget.UcTitleBar;

/**
 * The lock screen's title bar. A password is saved as soon as its second entry matches, so back
 * and save both close the screen, keeping what is saved.
 */
class PasswordTitleBarListener implements UcTitleBar.TitleBarListener {
	private final LockPasswordActivity activity;

	PasswordTitleBarListener(LockPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(int index) {
		if (index == UcTitleBar.BUTTON_BACK || index == UcTitleBar.BUTTON_SAVE) {
			activity.finish();
		}
	}
}
