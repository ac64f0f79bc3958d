/*
 * App widget provider for the larger widget layouts, showing one stored matter with a future or
 * past title, its day count, its date text and a day or days unit image. onReceive maps date
 * changes, time changes and a custom update action to updateAllWidgets, which gathers this
 * provider's widget IDs and calls onUpdate. onUpdate fetches each widget's MatterItem from
 * WidgetDataManager and hands it to updateWidget. updateWidget picks a layout by widget version,
 * fills it from the database or with a deleted notice, and pushes it. onDeleted removes the stored
 * info of deleted widgets.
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
import com.velveza.daymatter.util.DateDiffUtils;
import com.velveza.daymatter.ui.HomeRecActivity;
import com.velveza.daymatter.widget.data.WidgetDataManager;

import java.util.Map;

public class WidgetProviderHuge extends AppWidgetProvider {
	public static final String appDateChangedAction = "com.velveza.daymatter.DATE_CHANGED";

	private static final String systemDateChangedAction = Intent.ACTION_DATE_CHANGED;
	private static final String systemTimeSetAction = Intent.ACTION_TIME_CHANGED;

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		System.out.println("vk WidgetProviderHuge action: " + action);
		// Date changes only redraw here; no daily task runs, and the intent does not reach super.
		if (systemDateChangedAction.equals(action) || appDateChangedAction.equals(action))
		{
			updateAllWidgets(context);
		}
		else if (systemTimeSetAction.equals(action)){
			// Clearing the DateDiffUtils cache comes before the redraw, so the redraw is performed
			// after the clear.
			DateDiffUtils.clearCache(context);
			updateAllWidgets(context);
		} else {
			if ("com.velveza.daymatter.intent.action.widget.update".equals(action)){
				updateAllWidgets(context);
			}
			// Other actions, the custom update included, go on to super for the standard widget
			// callbacks.
			super.onReceive(context, intent);
		}
	}
	
	private void updateAllWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// IDs are listed for this class only, so widgets of the other providers are untouched.
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context,
						WidgetProviderHuge.class));
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			onUpdate(context, appWidgetManager, appWidgetIds);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// Update each of the widgets with the remote adapter
		final int N = appWidgetIds.length;
		
		System.out.println("vk onUpdate WidgetProvider context: " + context);

		WidgetDataManager.getInstance(context);

		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			// A widget without stored info is skipped and keeps its last content.
			MatterItem info = WidgetDataManager.getInstance(context).getWidgetInfo(appWidgetId, "widget");

			if (info != null) {
				updateWidget(context, appWidgetManager, appWidgetId, info);
			}
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// When the user deletes the widget, delete the preference associated
		// with it.
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			WidgetDataManager.getInstance(context).removeWidget(appWidgetIds[i]);
		}
	}

	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, MatterItem info) {
		String dayMatterId = info.getMatterId();

		// Version 0 takes daymatter_appwidget_huge; any other value takes
		// daymatter_appwidget_huge_old.
		RemoteViews views;
		//判斷Widget是否新版
		if(info.getWidgetVersion() == 0){
			views = new RemoteViews(context.getPackageName(), R.layout.daymatter_appwidget_huge);
		} else {
			views = new RemoteViews(context.getPackageName(), R.layout.daymatter_appwidget_huge_old);
		}

		// With no matter ID the divider and unit image are also hidden; a matter missing from the
		// database only gets the notice.
		if (dayMatterId == null) {
			showDeletedTip(context, views);
			views.setViewVisibility(R.id.divider, View.INVISIBLE);
			views.setViewVisibility(R.id.iv_matter_unit, View.INVISIBLE);
			
		} else {
			Matter dayMatter = MatterDao.getInstance(context).getMatter(dayMatterId);
			if (dayMatter == null) {
				showDeletedTip(context, views);
			} else {
				Intent intent = new Intent(context, HomeRecActivity.class);
				intent.putExtra("IsNormalComing", false);
				// The time-based action keeps this intent distinct from ones built earlier, so
				// request code 0 does not make it match a previously issued PendingIntent.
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
		System.out.println("vk WidgetProviderHuge showDayMatterDelTip");
		views.setTextViewText(R.id.tv_matter_title, context.getString(R.string.app_name));
		views.setTextViewText(R.id.tv_matter_date, context.getString(R.string.mattery_widget_matter_be_delete));
		// The days text is emptied and the unit image cleared with resource 0, so nothing from an
		// earlier matter remains.
		views.setTextViewText(R.id.tv_matter_days, "");

		views.setImageViewResource(R.id.iv_matter_unit, 0);
	}

	private static void showMatter(Context context, RemoteViews views, Matter dayMatter) {
		Map<String, Object> daysMap = DateDiffUtils.calculateDiff(dayMatter, null);
		// A difference of 0 or more picks the future title format and a negative one the past
		// format; the matter title fills the chosen format.
		int days = (Integer) daysMap.get("Days");

		//完全显示
		views.setTextViewText(R.id.tv_matter_title, String.format(days >= 0 ? context.getString(R.string.matter_future_format) : context.getString(R.string.matter_past_format), dayMatter.getTitle()));
		views.setTextViewText(R.id.tv_matter_days, "" + Math.abs(days));
		views.setTextViewText(R.id.tv_matter_date, DateDiffUtils.getDateText(context, dayMatter));

		// Absolute values above 1 use the days image, while 0, 1 and -1 use day; for example -3
		// gives days and -1 gives day.
		if (Math.abs(days) > 1)
		{
			views.setImageViewResource(R.id.iv_matter_unit, R.drawable.days);
		}
		else
		{
			views.setImageViewResource(R.id.iv_matter_unit, R.drawable.day);
		}
	}
}
