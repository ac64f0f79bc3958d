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
	private CustomDialog dialog;

	SyncListener(HomeRecActivity activity) {
		this.activity = activity;
	}

	/** The sync item shows the choices; a choice starts the file picker or the account chooser. */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_restore_file) {
			dialog.dismiss();
			activity.startActivityForResult(new Intent(activity, FileManagerActivity.class), 1000);
		} else if (id == R.id.layout_restore_drive || id == R.id.layout_backup_drive) {
			dialog.dismiss();
			activity.credential = GoogleAccountCredential.usingOAuth2(activity,
					Collections.singleton(DriveScopes.DRIVE_FILE));
			activity.startActivityForResult(activity.credential.newChooseAccountIntent(),
					id == R.id.layout_restore_drive ? 2000 : 3000);
		} else {
			dialog = new CustomDialog(activity, R.layout.layout_sync_dialog, R.style.SyncDialog);
			dialog.show();
			dialog.findViewById(R.id.layout_restore_file).setOnClickListener(this);
			dialog.findViewById(R.id.layout_restore_drive).setOnClickListener(this);
			dialog.findViewById(R.id.layout_backup_drive).setOnClickListener(this);
		}
	}
}
