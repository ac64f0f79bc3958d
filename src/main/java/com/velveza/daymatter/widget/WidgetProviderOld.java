/*
 * App widget provider that always renders the daymatter_appwidget_old layout with a matter's title
 * and its absolute day count. onReceive redraws every widget of this provider on date changes, on
 * time changes after clearing the DateDiffUtils cache, and on a custom update action, and runs the
 * daily task after a date change. updateAllWidgets gathers this class's widget IDs for onUpdate.
 * onUpdate looks up each widget's MatterItem in WidgetDataManager and hands it to updateWidget to
 * fill and push the view. onDeleted removes the stored info of deleted widgets.
 */
package com.velveza.daymatter.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.velveza.daymatter.R;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.model.MatterItem;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.util.AppUtils;
import com.velveza.daymatter.util.DateDiffUtils;
import com.velveza.daymatter.ui.HomeRecActivity;
import com.velveza.daymatter.widget.data.WidgetDataManager;

import java.util.Map;

public class WidgetProviderOld extends AppWidgetProvider
{
	public static final String appDateChangedAction = "com.velveza.daymatter.DATE_CHANGED";

	private static final String systemDateChangedAction = Intent.ACTION_DATE_CHANGED;

	private static final String systemTimeSetAction = Intent.ACTION_TIME_CHANGED;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		// After a date change the widgets are redrawn first and the daily task runs next; the
		// intent is not passed to super.
		if (systemDateChangedAction.equals(action) || appDateChangedAction.equals(action))
		{
			updateAllWidgets(context);
			AppUtils.runDailyTask(context);
		}
		else if (systemTimeSetAction.equals(action)){
			// Clearing the cache precedes the redraw, so the redraw happens only after the clear.
			DateDiffUtils.clearCache(context);
			updateAllWidgets(context);
		} else {
			if ("com.velveza.daymatter.intent.action.widget.update".equals(action)){
				updateAllWidgets(context);
			}
			// Other actions, the custom update included, continue to super for the standard widget
			// callbacks.
			super.onReceive(context, intent);
		}
	}

	private void updateAllWidgets(Context context)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Listing by this class keeps the refresh to this provider's widgets; no IDs means no
		// onUpdate call.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProviderOld.class));
		if (appWidgetIds != null && appWidgetIds.length > 0)
		{
			onUpdate(context, appWidgetManager, appWidgetIds);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{

		// Update each of the widgets with the remote adapter
		final int N = appWidgetIds.length;

		System.out.println("vk onUpdate WidgetProvider context: " + context);

		WidgetDataManager.getInstance(context);

		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		for (int i = 0; i < N; i++)
		{
			int appWidgetId = appWidgetIds[i];
			// Widgets lacking stored info are skipped and keep their last content.
			MatterItem info = WidgetDataManager.getInstance(context).getWidgetInfo(appWidgetId, "widget");

			if (info != null)
			{
				updateWidget(context, appWidgetManager, appWidgetId, info);
			}
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		// When the user deletes the widget, delete the preference associated
		// with it.
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++)
		{
			WidgetDataManager.getInstance(context).removeWidget(appWidgetIds[i]);
		}
	}

	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, MatterItem info)
	{
		// The layout is fixed, whatever widget version info carries.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.daymatter_appwidget_old);

		String dayMatterId = info.getMatterId();

		// A null ID and a matter missing from the database both show the short deleted notice.
		if (dayMatterId == null)
		{
			showDeletedTip(context, views);
		}
		else
		{
			Matter dayMatter = MatterDao.getInstance(context).getMatter(dayMatterId);
			if (dayMatter == null)
			{
				showDeletedTip(context, views);
			}
			else
			{
				Intent intent = new Intent(context, HomeRecActivity.class);
				intent.putExtra("IsNormalComing", false);
				// A timestamp action keeps every intent distinct, so request code 0 with flags 0
				// does not hand back an older PendingIntent.
				intent.setAction(String.valueOf(System.currentTimeMillis()));
				PendingIntent detailPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
				views.setOnClickPendingIntent(R.id.view_top_remind, detailPendingIntent);

				showMatter(context, views, dayMatter);
			}

		}
		// Push update for this widget to the home screen
		appWidgetManager.updateAppWidget(appWidgetId, views);

	}

	private static void showDeletedTip(Context context, RemoteViews views)
	{
		System.out.println("vk WidgetProviderOld showDayMatterDelTip");
		views.setTextViewText(R.id.matter_content, context.getString(R.string.app_name));
		views.setTextViewText(R.id.matter_day_count, context.getString(R.string.mattery_widget_matter_be_delete_short));
	}

	private static void showMatter(Context context, RemoteViews views, Matter dayMatter)
	{
		Map<String, Object> daysMap = DateDiffUtils.calculateDiff(dayMatter, null);
		// The Days entry must be an Integer; a missing one fails on unboxing.
		int days = (Integer) daysMap.get("Days");

		views.setTextViewText(R.id.matter_content, dayMatter.getTitle());
		// The sign is dropped: -12 and 12 both display 12.
		views.setTextViewText(R.id.matter_day_count, "" + Math.abs(days));
	}
}
