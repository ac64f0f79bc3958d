package com.miridor.otherfunction.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.miridor.otherfunction.OtherFunctionActivity;
import com.miridor.otherfunction.model.ApkInfo;
import com.velveza.daymatter.core.DownLoadService;

/**
 * Listens for the promotion screen's download broadcasts and hands each work's package address to
 * DownLoadService.
 */
public class DLAService extends Service {

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ApkInfo info = (ApkInfo) intent.getSerializableExtra("mApkInfo");
			if (info != null) {
				Intent download = new Intent(context, DownLoadService.class);
				download.putExtra("Url", info.getUrl());
				context.startService(download);
			}
		}
	};

	private boolean registered;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The home screen starts this service too, before the promotion screen has made the action.
		if (!registered && OtherFunctionActivity.downloadAction != null) {
			registerReceiver(receiver, new IntentFilter(OtherFunctionActivity.downloadAction));
			registered = true;
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (registered) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
