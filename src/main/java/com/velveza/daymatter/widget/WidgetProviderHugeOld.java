/*
 * App widget provider that always renders the daymatter_appwidget_huge_old layout, showing one
 * stored matter's title in a future or past format, its day count, date text and unit image.
 * onReceive turns date changes, time changes and a custom update action into updateAllWidgets,
 * which collects this provider's widget IDs and calls onUpdate. onUpdate reads each widget's
 * MatterItem from WidgetDataManager and passes it to updateWidget, which fills the layout from the
 * database or with a deleted notice and pushes it. onDeleted removes stored info for removed
 * widgets.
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
import com.velveza.daymatter.util.DateDiffUtils;
import com.velveza.daymatter.ui.HomeRecActivity;
import com.velveza.daymatter.widget.data.WidgetDataManager;

import java.util.Map;

public class WidgetProviderHugeOld extends AppWidgetProvider {
	public static final String appDateChangedAction = "com.velveza.daymatter.DATE_CHANGED";

	private static final String systemDateChangedAction = Intent.ACTION_DATE_CHANGED;
	private static final String systemTimeSetAction = Intent.ACTION_TIME_CHANGED;

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Date changes only trigger a redraw; no daily task runs and super is not called.
		if (systemDateChangedAction.equals(action) || appDateChangedAction.equals(action))
		{
			updateAllWidgets(context);
		}
		else if (systemTimeSetAction.equals(action)){
			// The cache is cleared before redrawing, so the redraw is done only after the clear.
			DateDiffUtils.clearCache(context);
			updateAllWidgets(context);
		} else {
			if ("com.velveza.daymatter.intent.action.widget.update".equals(action)){
				updateAllWidgets(context);
			}
			// Remaining actions, including the custom update, are passed to super.
			super.onReceive(context, intent);
		}
	}
	
	private void updateAllWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// Only this class's widgets are listed; an empty result skips onUpdate.
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context,
						WidgetProviderHugeOld.class));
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
			// Widgets with no stored info are left as they were.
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
		// The layout here does not depend on the widget version, unlike updateWidget in
		// WidgetProvider and WidgetProviderHuge.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.daymatter_appwidget_huge_old);

		String dayMatterId = info.getMatterId();
		// A null ID and a matter no longer in the database both lead to the same deleted notice;
		// no view visibility is changed.
		if (dayMatterId == null) {
			showDeletedTip(context, views);
		} else {
			Matter dayMatter = MatterDao.getInstance(context).getMatter(dayMatterId);
			if (dayMatter == null) {
				showDeletedTip(context, views);
			} else {
				Intent intent = new Intent(context, HomeRecActivity.class);
				intent.putExtra("IsNormalComing", false);
				// The millisecond timestamp as action keeps each intent distinct, so request code
				// 0 does not reuse an earlier PendingIntent's extras.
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
		views.setTextViewText(R.id.tv_matter_title, context.getString(R.string.app_name));
		views.setTextViewText(R.id.tv_matter_date, context.getString(R.string.mattery_widget_matter_be_delete));
		// The days text is blanked and the unit image cleared with resource 0.
		views.setTextViewText(R.id.tv_matter_days, "");

		views.setImageViewResource(R.id.iv_matter_unit, 0);
	}

	private static void showMatter(Context context, RemoteViews views, Matter dayMatter) {
		
		Map<String, Object> daysMap = DateDiffUtils.calculateDiff(dayMatter, null);
		// Days of 0 or more use the future title format, negative days the past one.
		int days = (Integer) daysMap.get("Days");

		//完全显示
		views.setTextViewText(R.id.tv_matter_title, String.format(days >= 0 ? context.getString(R.string.matter_future_format) : context.getString(R.string.matter_past_format), dayMatter.getTitle()));
		views.setTextViewText(R.id.tv_matter_days, "" + Math.abs(days));
		views.setTextViewText(R.id.tv_matter_date, DateDiffUtils.getDateText(context, dayMatter));

		// Only an absolute value above 1 picks days: 7 or -7 gives days, while 1, 0 and -1 give
		// day.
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
