package com.velveza.daymatter.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.velveza.daymatter.R;

/**
 * Shows a dot for each digit entered and a line for each empty position. Four digits complete a
 * stage: a saved password is entered first (opened from the welcome flow, a correct one returns
 * RESULT_OK); then the new password, then the same again, and a match saves it. A wrong or
 * differing entry says so and starts the stage over.
 */
class PasswordTextWatcher implements TextWatcher {
	private final LockPasswordActivity activity;

	PasswordTextWatcher(LockPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		LockPasswordActivity a = activity;
		View[] lines = { a.passLine1, a.passLine2, a.passLine3, a.passLine4 };
		View[] dots = { a.passDot1, a.passDot2, a.passDot3, a.passDot4 };
		for (int i = 0; i < lines.length; i++) {
			lines[i].setVisibility(i < s.length() ? View.GONE : View.VISIBLE);
			dots[i].setVisibility(i < s.length() ? View.VISIBLE : View.GONE);
		}
		if (s.length() < lines.length) {
			return;
		}
		String input = s.toString();
		int tip;
		if (a.hasSavedPassword) {
			if (!input.equals(a.savedPassword)) {
				tip = R.string.lock_wrong_password;
			} else if (a.isFromWelcome) {
				a.setResult(Activity.RESULT_OK);
				a.finish();
				return;
			} else {
				a.hasSavedPassword = false;
				tip = R.string.lock_input_new;
			}
		} else if (!a.isConfirming) {
			a.newPassword = input;
			a.isConfirming = true;
			tip = R.string.lock_input_again;
		} else {
			a.confirmPassword = input;
			a.isConfirming = false;
			if (a.confirmPassword.equals(a.newPassword)) {
				a.getSharedPreferences("lock_pattern", 0).edit()
						.putString("lock.pattern", input).commit();
				a.app.setPassword(input);
				Toast.makeText(a, R.string.lock_saved, Toast.LENGTH_SHORT).show();
				a.finish();
				return;
			}
			tip = R.string.lock_mismatch;
		}
		a.titleTipText.setText(tip);
		a.resetDots();
	}
}
