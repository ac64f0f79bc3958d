/*
 * App widget provider that redraws its home-screen widgets, each showing one stored matter's title
 * and day count. onReceive turns date changes, time changes and a custom update action into a full
 * refresh through updateAllWidgets, which collects this provider's widget IDs and runs onUpdate.
 * onUpdate looks up each widget's MatterItem in WidgetDataManager and passes it to updateWidget.
 * updateWidget picks a layout by widget version, fills it from the database or with a deleted
 * notice, and pushes it. onDeleted drops the stored info for removed widgets.
 */
package com.velveza.daymatter.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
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

public class WidgetProvider extends AppWidgetProvider {
	public static final String appDateChangedAction = "com.velveza.daymatter.DATE_CHANGED";

	private static final String systemDateChangedAction = Intent.ACTION_DATE_CHANGED;
	private static final String systemTimeSetAction = Intent.ACTION_TIME_CHANGED;

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// A system or app date change redraws the widgets and then runs the daily task; this
		// branch does not forward the intent to super.
		if (systemDateChangedAction.equals(action) || appDateChangedAction.equals(action)){
			updateAllWidgets(context);
			AppUtils.runDailyTask(context);
		} else if (systemTimeSetAction.equals(action)){
			// The DateDiffUtils cache is cleared before the redraw, so the redraw runs only after
			// the clear.
			DateDiffUtils.clearCache(context);
			updateAllWidgets(context);
		} else {
			if ("com.velveza.daymatter.intent.action.widget.update".equals(action)){
				updateAllWidgets(context);
			}
			// Every other action, the custom update included, reaches super, which dispatches the
			// standard widget broadcasts to onUpdate, onDeleted and the other callbacks.
			super.onReceive(context, intent);
		}
	}

	private void updateAllWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Only widgets bound to this provider class are listed; with none, onUpdate is skipped.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			onUpdate(context, appWidgetManager, appWidgetIds);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		final int N = appWidgetIds.length;

		System.out.println("vk onUpdate WidgetProvider context: " + context);

		WidgetDataManager.getInstance(context);

		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			// Widgets with no stored info are skipped and keep whatever they last showed.
			MatterItem info = WidgetDataManager.getInstance(context).getWidgetInfo(appWidgetId, "widget");

			if (info != null) {
				updateWidget(context, appWidgetManager, appWidgetId, info);
			}
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			WidgetDataManager.getInstance(context).removeWidget(appWidgetIds[i]);
		}
	}

	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, MatterItem info) {
		String dayMatterId = info.getMatterId();

		// Version 0 selects daymatter_appwidget; any other version, 1 or 2 alike, selects
		// daymatter_appwidget_old.
		RemoteViews views;
		//判斷Widget是否新版
		if(info.getWidgetVersion() == 0){
			views = new RemoteViews(context.getPackageName(), R.layout.daymatter_appwidget);
		} else {
			views = new RemoteViews(context.getPackageName(), R.layout.daymatter_appwidget_old);
		}

		System.out.println("vk WidgetProvider updateAppWidget dayMatterId: " + dayMatterId);

		// A null matter ID shows the deleted notice and hides the divider; a matter ID that no
		// longer loads shows the same notice but leaves the divider as the layout has it.
		if (dayMatterId == null) {
			showDeletedTip(context, views);

			views.setViewVisibility(R.id.divider, View.INVISIBLE);
		} else {
			Matter dayMatter = MatterDao.getInstance(context).getMatter(dayMatterId);
			System.out.println("vk WidgetProvider updateAppWidget dayMatterId2: " + dayMatterId);
			if (dayMatter == null) {
				showDeletedTip(context, views);
			} else {
				Intent intent = new Intent(context, HomeRecActivity.class);
				intent.putExtra("IsNormalComing", false);
				// Using the current time as the action makes each intent differ from earlier ones,
				// so the PendingIntent with request code 0 and flags 0 is not matched to one
				// created before with older extras.
				intent.setAction(String.valueOf(System.currentTimeMillis()));
				PendingIntent detailPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
				views.setOnClickPendingIntent(R.id.view_top_remind, detailPendingIntent);

				showMatter(context, views, dayMatter);
			}
		}

		// Push update for this widget to the home screen
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	
	private static void showDeletedTip(Context context, RemoteViews views) {
		System.out.println("vk WidgetProvider showDayMatterDelTip");
		views.setTextViewText(R.id.matter_content, context.getString(R.string.app_name));
		views.setTextViewText(R.id.matter_day_count, context.getString(R.string.mattery_widget_matter_be_delete_short));
	}

	private static void showMatter(Context context, RemoteViews views, Matter dayMatter) {
		Map<String, Object> daysMap = DateDiffUtils.calculateDiff(dayMatter, null);
		// calculateDiff gets null as its second argument, and its map must hold an Integer under
		// Days; a missing entry fails on unboxing.
		int days = (Integer) daysMap.get("Days");
		
		//完全显示
		views.setTextViewText(R.id.matter_content, dayMatter.getTitle());
		// Only the magnitude is shown: a matter 5 days ahead and one 5 days past both show 5.
		views.setTextViewText(R.id.matter_day_count, "" + Math.abs(days));
	}
}
