package com.velveza.daymatter.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.velveza.daymatter.R;
import com.velveza.daymatter.core.MatterConverter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes every matter as a CSV backup into the DayMatter folder of the external storage (where
 * the restore file list looks) and toasts the file's path, or the failure.
 */
class ExportTask extends AsyncTask<String, Void, String> {
	private final Context context;

	ExportTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected String doInBackground(String... params) {
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator
				+ "DayMatter" + File.separator + "DayMatter_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".csv";
		return MatterConverter.getInstance(context).backup(path) ? path : null;
	}

	@Override
	protected void onPostExecute(String path) {
		Toast.makeText(context, path == null ? context.getString(R.string.older_export_failed)
				: context.getString(R.string.older_export_done, path), Toast.LENGTH_LONG).show();
	}
}
