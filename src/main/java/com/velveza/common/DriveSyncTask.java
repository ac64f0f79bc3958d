package com.velveza.common;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.velveza.daymatter.core.MatterConverter;

import java.io.IOException;
import java.util.List;

/**
 * Backs the matters up to Google Drive: writes them as the app's CSV backup and uploads it under
 * one fixed name, replacing the backup uploaded before. Tells its callback whether that worked.
 */
public class DriveSyncTask extends AsyncTask<Void, Void, Boolean> {
	/** The backup's name on Drive. */
	static final String BACKUP_NAME = "DayMatter_backup.csv";

	/** Told when the backup has ended, on the UI thread. */
	public interface Callback {
		void onSyncEnd(boolean succeeded);
	}

	private final Activity activity;
	private final Drive drive;
	private final Callback callback;

	public DriveSyncTask(Activity activity, Drive drive, Callback callback) {
		this.activity = activity;
		this.drive = drive;
		this.callback = callback;
	}

	/**
	 * Google Drive's root address, or the server that the "driveServer" setting (preferences
	 * "sync") names.
	 */
	public static String getRootUrl(Context context) {
		return context.getSharedPreferences("sync", Context.MODE_PRIVATE).getString("driveServer",
				Drive.DEFAULT_ROOT_URL);
	}

	/** The id of the backup on Drive, null when there is none. */
	static String findBackup(Drive drive) throws IOException {
		List<File> files = drive.files().list()
				.setQ("name = '" + BACKUP_NAME + "' and trashed = false").execute().getFiles();
		return files == null || files.isEmpty() ? null : files.get(0).getId();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		java.io.File backup = new java.io.File(activity.getCacheDir(), BACKUP_NAME);
		if (!MatterConverter.getInstance(activity).backup(backup.getPath())) {
			return false;
		}
		try {
			File metadata = new File().setName(BACKUP_NAME);
			FileContent content = new FileContent("text/csv", backup);
			String id = findBackup(drive);
			AbstractGoogleClientRequest<File> upload = id == null
					? drive.files().create(metadata.setMimeType("text/csv"), content)
					: drive.files().update(id, metadata, content);
			// One request with the metadata and the content.
			upload.getMediaHttpUploader().setDirectUploadEnabled(true);
			upload.execute();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			backup.delete();
		}
	}

	@Override
	protected void onPostExecute(Boolean succeeded) {
		callback.onSyncEnd(succeeded);
	}
}
