package com.drabetor.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.drabetor.widget.R;

/**
 * The framework's number picker, with its text field reachable by the id np_numberpicker_input.
 */
public class NumberPicker extends android.widget.NumberPicker {

	/** Shows the plain number. */
	public static final Formatter DEFAULT_FORMATTER = new Formatter() {
		@Override
		public String format(int value) {
			return String.valueOf(value);
		}
	};

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof EditText) {
				getChildAt(i).setId(R.id.np_numberpicker_input);
			}
		}
	}
}
