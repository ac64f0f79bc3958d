/*
 * Redraws every placed WidgetProviderThree widget from its stored WidgetBean, then stops.
 */
package com.velveza.daymatter.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.velveza.daymatter.bean.WidgetBean;
import com.velveza.daymatter.db.DaoManager;
import com.velveza.daymatter.receiver.WidgetProviderThree;

/** The single-event widget's per-minute refresh: redraws each of its widgets that has a row. */
public class AutoRefreshService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		for (int id : AppWidgetManager.getInstance(this).getAppWidgetIds(
				new ComponentName(this, WidgetProviderThree.class))) {
			// A widget with no stored row is skipped and keeps its current look.
			WidgetBean widgetBean = DaoManager.getInstance(this).getWidgetBeanById(id);
			if (widgetBean != null) {
				WidgetProviderThree.updateAppWidgetThree(this, id, widgetBean, false);
			}
		}
		// stopSelf(startId) stops only if no later start has arrived. START_NOT_STICKY keeps the
		// system from restarting the service after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
