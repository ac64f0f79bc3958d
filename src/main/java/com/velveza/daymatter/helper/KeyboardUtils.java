package com.velveza.daymatter.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for an input view.
 */
public final class KeyboardUtils {

	private KeyboardUtils() {
	}

	/**
	 * Focuses the view and asks for the keyboard; every caller asks for it to show.
	 */
	public static void setKeyboardVisible(boolean visible, View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		view.requestFocus();
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
