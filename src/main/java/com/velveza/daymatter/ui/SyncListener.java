package com.velveza.daymatter.ui;

import android.content.Intent;
import android.view.View;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.DriveScopes;
import com.velveza.daymatter.R;
import com.velveza.ui.widget.CustomDialog;

import java.util.Collections;

/**
 * The home menu's sync item: offers restoring from a backup file, restoring from Google Drive and
 * backing up to Google Drive. The home screen's onActivityResult carries each one out (requests
 * 1000, 2000 and 3000); the Drive ones first pick an account.
 */
class SyncListener implements View.OnClickListener {
	private final HomeRecActivity activity;

	SyncListener(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CustomDialog dialog = new CustomDialog(activity, R.layout.layout_sync_dialog,
				R.style.SyncDialog);
		dialog.show();
		dialog.findViewById(R.id.layout_restore_file).setOnClickListener(
				new ChoiceListener(activity, dialog, 1000));
		dialog.findViewById(R.id.layout_restore_drive).setOnClickListener(
				new ChoiceListener(activity, dialog, 2000));
		dialog.findViewById(R.id.layout_backup_drive).setOnClickListener(
				new ChoiceListener(activity, dialog, 3000));
	}

	/** One of the dialog's choices: starts the file picker or the account chooser. */
	static class ChoiceListener implements View.OnClickListener {
		private final HomeRecActivity activity;
		private final CustomDialog dialog;
		private final int requestCode;

		ChoiceListener(HomeRecActivity activity, CustomDialog dialog, int requestCode) {
			this.activity = activity;
			this.dialog = dialog;
			this.requestCode = requestCode;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			if (requestCode == 1000) {
				activity.startActivityForResult(new Intent(activity, FileManagerActivity.class),
						requestCode);
				return;
			}
			activity.credential = GoogleAccountCredential.usingOAuth2(activity,
					Collections.singleton(DriveScopes.DRIVE_FILE));
			activity.startActivityForResult(activity.credential.newChooseAccountIntent(),
					requestCode);
		}
	}
}
