package com.velveza.daymatter.ui;

import android.app.Activity;
import android.content.Context;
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
		View[] lines = { activity.passLine1, activity.passLine2, activity.passLine3, activity.passLine4 };
		View[] dots = { activity.passDot1, activity.passDot2, activity.passDot3, activity.passDot4 };
		for (int i = 0; i < lines.length; i++) {
			lines[i].setVisibility(i < s.length() ? View.GONE : View.VISIBLE);
			dots[i].setVisibility(i < s.length() ? View.VISIBLE : View.GONE);
		}
		if (s.length() < lines.length) {
			return;
		}
		String input = s.toString();
		int tip;
		if (activity.hasSavedPassword) {
			if (!input.equals(activity.savedPassword)) {
				tip = R.string.lock_wrong_password;
			} else if (activity.isFromWelcome) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				return;
			} else {
				activity.hasSavedPassword = false;
				tip = R.string.lock_input_new;
			}
		} else if (!activity.isConfirming) {
			activity.newPassword = input;
			activity.isConfirming = true;
			tip = R.string.lock_input_again;
		} else {
			activity.confirmPassword = input;
			activity.isConfirming = false;
			if (activity.confirmPassword.equals(activity.newPassword)) {
				activity.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE).edit()
						.putString("lock.pattern", input).commit();
				activity.app.setPassword(input);
				Toast.makeText(activity, R.string.lock_saved, Toast.LENGTH_SHORT).show();
				activity.finish();
				return;
			}
			tip = R.string.lock_mismatch;
		}
		activity.titleTipText.setText(tip);
		activity.resetDots();
	}
}
