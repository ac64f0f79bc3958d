package com.velveza.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.api.services.drive.Drive;
import com.velveza.daymatter.R;
import com.velveza.daymatter.core.MatterConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Finds the app's backup on Google Drive (the one {@link DriveSyncTask} uploads), downloads it
 * and restores its matters, then says whether that worked or that there is no backup.
 */
public class RetrieveFilesTask extends AsyncTask<Void, Void, Integer> {
	private final Activity activity;
	private final Drive drive;

	public RetrieveFilesTask(Activity activity, Drive drive) {
		this.activity = activity;
		this.drive = drive;
	}

	/** The string telling the outcome. */
	@Override
	protected Integer doInBackground(Void... params) {
		File backup = new File(activity.getCacheDir(), "drive_" + DriveSyncTask.BACKUP_NAME);
		try {
			String id = DriveSyncTask.findBackup(drive);
			if (id == null) {
				return R.string.sync_drive_no_backup;
			}
			OutputStream out = new FileOutputStream(backup);
			try {
				drive.files().get(id).executeMediaAndDownloadTo(out);
			} finally {
				out.close();
			}
			return MatterConverter.getInstance(activity).restore(backup.getPath())
					? R.string.settings_restore_success : R.string.settings_restore_failed;
		} catch (IOException e) {
			return R.string.settings_restore_failed;
		} finally {
			backup.delete();
		}
	}

	@Override
	protected void onPostExecute(Integer message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
