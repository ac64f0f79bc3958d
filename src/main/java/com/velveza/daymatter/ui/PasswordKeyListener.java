/*
 * Removes the last character of the activity's passwordInput on each delete key-down, and does
 * nothing when the field is empty.
 */
package com.velveza.daymatter.ui;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

/** The delete key removes the last digit entered. */
class PasswordKeyListener implements View.OnKeyListener {
	private final LockPasswordActivity activity;

	PasswordKeyListener(LockPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_DEL) {
			return false;
		}
		Editable text = activity.passwordInput.getText();
		if (event.getAction() == KeyEvent.ACTION_DOWN && text.length() > 0) {
			text.delete(text.length() - 1, text.length());
		}
		// Both the down and the up of delete are consumed, so the field does not delete a second
		// character itself.
		return true;
	}
}
