// Stand-in for the outside logging library's logger (com.frame.app.log): an error goes to the
// Android log and is appended, with its time, to error.log in LogConfig's log folder.
package com.frame.app.log;

import android.util.Log;

import com.applog.core.LogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger {
	private static final String TAG = "Logger";

	private Logger() {
	}

	public static synchronized void e(String message) {
		Log.e(TAG, message);
		String dir = LogConfig.getLogDir();
		if (dir == null) {
			return;
		}
		File folder = new File(dir);
		folder.mkdirs();
		try {
			FileWriter writer = new FileWriter(new File(folder, "error.log"), true);
			try {
				writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " "
						+ message + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot write the log: " + e.getMessage());
		}
	}
}
