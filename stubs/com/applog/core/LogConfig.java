// Stand-in for the outside logging library's configuration (com.applog.core). Holds the folder
// that log files go to; nothing else of that library is used.
package com.applog.core;

public final class LogConfig {
	private static String logDir;

	private LogConfig() {
	}

	public static void setLogDir(String dir) {
		logDir = dir;
	}

	public static String getLogDir() {
		return logDir;
	}
}
