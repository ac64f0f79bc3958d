/*
 * Receives the end of a DriveSyncTask and shows a long toast: the backup-success text when
 * succeeded is true, the backup-failed text otherwise.
 */
package com.velveza.daymatter.ui;

import android.widget.Toast;

import com.velveza.common.DriveSyncTask;
import com.velveza.daymatter.R;

/** Tells how the home screen's Drive backup ended. */
class DriveCallback implements DriveSyncTask.Callback {
	private final HomeRecActivity activity;

	DriveCallback(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSyncEnd(boolean succeeded) {
		Toast.makeText(activity, succeeded ? R.string.sync_backup_success
				: R.string.sync_backup_failed, Toast.LENGTH_LONG).show();
	}
}
