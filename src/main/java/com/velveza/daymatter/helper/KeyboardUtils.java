package com.velveza.daymatter.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for an input view.
 */
public final class KeyboardUtils {

	private KeyboardUtils() {
	}

	/**
	 * Showing focuses the view; on a screen still being created (its window not focused yet) the
	 * keyboard comes up once the window is shown.
	 */
	public static void setKeyboardVisible(boolean visible, View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (visible) {
			view.requestFocus();
			if (context instanceof Activity) {
				((Activity) context).getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
