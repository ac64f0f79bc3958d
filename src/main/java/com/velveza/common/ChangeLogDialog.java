/*
 * Builds an alert dialog from the changelog title and text resources, with a single OK button.
 */
package com.velveza.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velveza.daymatter.R;

/**
 * The "what's new" dialog shown once after an update.
 */
public class ChangeLogDialog extends AlertDialog {

	public ChangeLogDialog(Context context) {
		super(context);
		setTitle(R.string.changelog_title);
		setMessage(context.getString(R.string.changelog_text));
		// A null listener leaves the button to just dismiss the dialog, and the cast picks the
		// overload that takes a click listener.
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
				(DialogInterface.OnClickListener) null);
	}
}
