package com.velveza.daymatter.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.helper.MatterTimeUtils;
import com.velveza.daymatter.model.MatterItem;
import com.velveza.daymatter.widget.WidgetProvider;
import com.velveza.daymatter.widget.WidgetProviderHuge;
import com.velveza.daymatter.widget.WidgetProviderHugeOld;
import com.velveza.daymatter.widget.WidgetProviderOld;
import com.velveza.daymatter.widget.WidgetProviderWide;
import com.velveza.daymatter.widget.WidgetProviderWideOld;

import java.util.Calendar;
import java.util.Locale;

/**
 * App-wide helpers: flags shown once, the app language, the widget redraw broadcasts, the daily
 * date-changed alarm, the daily move of repeating matters, and the reminder notification. All
 * settings live in the default shared preferences.
 */
public class AppUtils {
	/** The app language chosen in the settings ("zh_CN", "en", ...); none means the system's. */
	public static final String KEY_LANGUAGE = "app_language";
	private static final String KEY_FIRST_RUN = "key_first_run";
	private static final String KEY_DAILY_TASK = "key_daily_task";
	private static final String ACTION_WIDGET_UPDATE = "com.velveza.daymatter.intent.action.widget.update";
	private static final String ACTION_EVENTS_CHANGED = "com.velveza.daymatter.ui.shijian.activity.DEL_EVENT_ACTION";
	private static final String ACTION_DATE_CHANGED = "com.velveza.daymatter.DATE_CHANGED";
	private static final int NOTIFICATION_ID = 1;

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** True until markShown is called with the same key. */
	public static boolean isFirstShow(Context context, String key) {
		return !prefs(context).getBoolean(key, false);
	}

	public static void markShown(Context context, String key) {
		prefs(context).edit().putBoolean(key, true).commit();
	}

	public static Locale getAppLocale(Context context) {
		String language = prefs(context).getString(KEY_LANGUAGE, "");
		if (language.length() == 0) {
			return Resources.getSystem().getConfiguration().locale;
		}
		String[] parts = language.split("_");
		return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
	}

	/** Puts the app language into the context's resources. */
	public static void applyAppLocale(Context context) {
		Resources res = context.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = getAppLocale(context);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/** Tells every widget of the app to redraw from the stored matters. */
	public static void notifyMattersChanged(Context context) {
		context.sendBroadcast(new Intent(ACTION_WIDGET_UPDATE).setPackage(context.getPackageName()));
		context.sendBroadcast(new Intent(ACTION_EVENTS_CHANGED).setPackage(context.getPackageName()));
	}

	/** Redraws the one widget through its provider: by its kind, and for version 0 the current one, else the old one. */
	public static void updateWidget(Context context, MatterItem item) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int id = item.getWidgetId();
		int type = item.getWidgetType();
		boolean old = item.getWidgetVersion() != 0;
		if (type == MatterItem.TYPE_WIDE && old) {
			WidgetProviderWideOld.updateAppWidget(context, manager, id, item);
		} else if (type == MatterItem.TYPE_WIDE) {
			WidgetProviderWide.updateAppWidget(context, manager, id, item);
		} else if (type == MatterItem.TYPE_HUGE && old) {
			WidgetProviderHugeOld.updateWidget(context, manager, id, item);
		} else if (type == MatterItem.TYPE_HUGE) {
			WidgetProviderHuge.updateWidget(context, manager, id, item);
		} else if (old) {
			WidgetProviderOld.updateWidget(context, manager, id, item);
		} else {
			WidgetProvider.updateWidget(context, manager, id, item);
		}
	}

	/** Posts the app's notification; count, when above 0, is the number of matters it stands for. */
	public static void showNotification(Context context, String text, String title, int count) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
		if (count > 0) {
			builder.setNumber(count);
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, builder.getNotification());
	}

	public static boolean isFirstRun(Context context) {
		return isFirstShow(context, KEY_FIRST_RUN);
	}

	/** Shows the screen's guide layer (id layout_guide) until it is tapped, once per install. */
	public static void showGuide(Activity activity) {
		markShown(activity, KEY_FIRST_RUN);
		View guide = activity.findViewById(R.id.layout_guide);
		if (guide != null) {
			guide.setVisibility(View.VISIBLE);
			guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
				}
			});
		}
	}

	private static PendingIntent dateChangedIntent(Context context, int flags) {
		Intent intent = new Intent(ACTION_DATE_CHANGED).setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, 0, intent, flags);
	}

	/** True while the daily date-changed alarm is not set. */
	public static boolean needsSetup(Context context) {
		return dateChangedIntent(context, PendingIntent.FLAG_NO_CREATE) == null;
	}

	/** Sets the alarm that sends the app's date-changed broadcast at every midnight. */
	public static void runSetup(Context context) {
		Calendar midnight = Calendar.getInstance();
		midnight.setTimeInMillis(DateDiffUtils.todayStart());
		midnight.add(Calendar.DAY_OF_MONTH, 1);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.setRepeating(AlarmManager.RTC, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				dateChangedIntent(context, 0));
	}

	/** True when the daily task has not run today. */
	public static boolean needsDailyTask(Context context) {
		return !TimeUtils.getCurrentDate("yyyy-MM-dd").equals(
				prefs(context).getString(KEY_DAILY_TASK, null));
	}

	/** Stores each repeating matter whose date has passed at its next occurrence. */
	public static void runDailyTask(Context context) {
		MatterDao dao = MatterDao.getInstance(context);
		for (Matter matter : dao.getMatters(0)) {
			if (matter.getRepeatType() != 0) {
				long next = MatterTimeUtils.computeTime(matter, false);
				if (next != matter.getDate()) {
					matter.setDate(next);
					matter.setDatetime(next);
					dao.update(matter);
				}
			}
		}
		prefs(context).edit().putString(KEY_DAILY_TASK, TimeUtils.getCurrentDate("yyyy-MM-dd"))
				.commit();
	}
}
