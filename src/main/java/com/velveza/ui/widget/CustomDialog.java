package com.velveza.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing a layout in a style (the screens use {@code R.style.SyncDialog}); the caller
 * finds the layout's views with {@code findViewById} and wires them.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layoutId, int styleId) {
		super(context, styleId);
		setContentView(layoutId);
	}
}
