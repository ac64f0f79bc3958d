package com.velveza.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.api.services.drive.Drive;

/**
 * Lists the app's backups on Google Drive to restore one. Only its frame is here: the Drive flows
 * are issue 14's, which writes the work.
 */
public class RetrieveFilesTask extends AsyncTask<Void, Void, Void> {
	public RetrieveFilesTask(Activity activity, Drive drive) {
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
