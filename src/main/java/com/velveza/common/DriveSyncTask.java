package com.velveza.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.api.services.drive.Drive;

/**
 * Backs the matters up to Google Drive and tells its callback. Only its frame is here: the Drive
 * flows are issue 14's, which writes the work.
 */
public class DriveSyncTask extends AsyncTask<Void, Void, Void> {
	/** Told when the backup has ended. */
	public interface Callback {
	}

	public DriveSyncTask(Activity activity, Drive drive, Callback callback) {
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
