/*
 * Keeps every placed widget of the older wide style showing one stored matter's title, signed day
 * difference and date. onReceive maps date changes, clock changes and an app-defined update action
 * onto updateWidgets, which finds this provider's widget ids and runs onUpdate. Each id is
 * resolved to a MatterItem through WidgetDataManager and rendered by updateAppWidget, which reads
 * the Matter from MatterDao. onDeleted removes the widget's stored entry.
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
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.model.MatterItem;
import com.velveza.daymatter.ui.HomeRecActivity;
import com.velveza.daymatter.util.DateDiffUtils;
import com.velveza.daymatter.widget.data.WidgetDataManager;

public class WidgetProviderWideOld extends AppWidgetProvider {
	
	private static final String SYSTEM_TIME_SET = "android.intent.action.TIME_SET"; 
	private static final String SYSTEM_DATE_CHANGED = Intent.ACTION_DATE_CHANGED;
	public static final String APP_DATE_CHANGED = "com.velveza.daymatter.DATE_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) 
    {
		String action = intent.getAction();
		
		
		// These two actions redraw every widget of this provider without calling super.
		if (SYSTEM_DATE_CHANGED.equals(action) || APP_DATE_CHANGED.equals(action))
		{
			updateWidgets(context);
		}
		else if (SYSTEM_TIME_SET.equals(action))// When system time and date change will be cleared the diff time
		{
			// Clearing the cache first makes the following redraw compute day differences against
			// the changed clock.
			DateDiffUtils.clearCache(context);
			updateWidgets(context);
		}
		else
		{
			if ("com.velveza.daymatter.intent.action.widget.update".equals(action)) 
			{
				updateWidgets(context);
			}

			// Standard widget broadcasts reach onUpdate and onDeleted only through this call; the
			// custom update action redraws and then also arrives here.
			super.onReceive(context, intent);
		}
    }
    
     private void updateWidgets(Context context)
     {
	          AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	          // The lookup is keyed on this class, so widgets of WidgetProviderWide are not
	          // touched.
	          int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProviderWideOld.class));
	          if(appWidgetIds == null || appWidgetIds.length <= 0)
	        	  return;
	          onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
	 }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
    {
		final int N = appWidgetIds.length;
		System.out.println("vk onUpdate WidgetProvider context: " + context);
            
		WidgetDataManager.getInstance(context);
		
        for (int i = 0; i < N; i++)
        {
            int appWidgetId = appWidgetIds[i];
            
            // Ids without a saved entry return null and are skipped, leaving that widget's last
            // content in place.
            MatterItem matterItem = WidgetDataManager.getInstance(context).getWidgetInfo(appWidgetId, "widget");
            if(matterItem != null)
            	updateAppWidget(context, appWidgetManager, appWidgetId, matterItem);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) 
    {
		final int N = appWidgetIds.length;

		for (int i = 0; i < N; i++)
		{
		    WidgetDataManager.getInstance(context).removeWidget(appWidgetIds[i]);
		}
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, MatterItem matterItem) 
    {
    	// This provider always uses the old wide layout, whatever widget version the item records.
    	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.daymatter_appwidget_wide_old);
    	String matterId = matterItem.getMatterId();
    	// A missing id and a matter no longer in MatterDao both lead to the same deleted notice.
    	if(matterId == null)
    		showDeleteTip(context, views);    		
    	else
    	{
    		MatterDao dao = MatterDao.getInstance(context);     	
    		Matter matter = dao.getMatter(matterId);
    		if(matter == null)     		
    			showDeleteTip(context, views);
    		else
    		{
    			// Tapping the widget opens the home screen
				Intent openHomeIntent = new Intent(context, HomeRecActivity.class);
				openHomeIntent.putExtra("IsNormalComing", false);
				// The time-based action keeps each intent distinct, so request code 0 does not
				// reuse an earlier PendingIntent.
				openHomeIntent.setAction(String.valueOf(System.currentTimeMillis()));
				views.setOnClickPendingIntent(R.id.view_top_remind, PendingIntent.getActivity(context, 0, openHomeIntent, 0));
				
				showMatterInfo(context, views, matter);    			
    		}
    	}

        // Tell the AppWidgetManager to perform an update on the current app widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
    
   private static void showDeleteTip(Context context,  RemoteViews views)
   {
	   System.out.println("vk WidgetProviderWideOld showDayMatterDelTip");

       views.setTextViewText(R.id.tv_matter_title, context.getString(R.string.app_name)); 
       views.setTextViewText(R.id.tv_matter_date, context.getString(R.string.mattery_widget_matter_be_delete)); 
       // Only the day count is blanked here; this layout gets no unit or divider changes.
       views.setTextViewText(R.id.tv_matter_days, ""); 
   }
   
   private static void showMatterInfo(Context context,  RemoteViews views, Matter matter)
   {
		// Negative diffs pick the past format and show their absolute value, so -3 reads 3; 0 and
		// above use the future format.
		int diff = (Integer) DateDiffUtils.calculateDiff(matter, null).get("Days");   	
 	
		views.setTextViewText(R.id.tv_matter_title, String.format(
	            (diff >= 0 ? context.getString(R.string.matter_future_format) : context.getString(R.string.matter_past_format)),
	            matter.getTitle()));
		views.setTextViewText(R.id.tv_matter_days, String.valueOf(Math.abs(diff))); 

		String dateString = DateDiffUtils.formatDate(context, matter);
		// Date type 0 drops the final three characters of the formatted date; every other type
		// shows the full string.
		if(matter.getDateType() == 0)
			views.setTextViewText(R.id.tv_matter_date, dateString.substring(0, dateString.length() - 3));
		else	
			views.setTextViewText(R.id.tv_matter_date, dateString);
   }
    
}
