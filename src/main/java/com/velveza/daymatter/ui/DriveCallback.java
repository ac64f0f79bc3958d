package com.velveza.daymatter.ui;

import com.velveza.common.DriveSyncTask;

/** Told the end of the home screen's Drive backup. Only its frame is here (issue 14 writes it). */
class DriveCallback implements DriveSyncTask.Callback {
	DriveCallback(HomeRecActivity activity) {
	}
}
