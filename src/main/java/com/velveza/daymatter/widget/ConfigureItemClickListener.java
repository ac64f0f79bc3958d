/*
 * Turns a tap in a configuration screen's matter list into a bound widget. The tapped matter's id
 * is saved with the widget id, type and version, and the widget is drawn through AppUtils. The
 * screen then closes with RESULT_OK.
 */
package com.velveza.daymatter.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.model.MatterItem;
import com.velveza.daymatter.util.AppUtils;
import com.velveza.daymatter.widget.data.WidgetDataManager;

/**
 * A configuration screen's item click listener: binds the widget to the tapped matter, draws it
 * through its provider and returns RESULT_OK with the widget id.
 */
class ConfigureItemClickListener implements OnItemClickListener {
	private final Activity screen;
	private final int appWidgetId;
	private final int widgetType;
	/**
	 * The subclasses pass 0 for the current screens and 1 for the Old ones.
	 */
	private final int widgetVersion;

	ConfigureItemClickListener(Activity screen, int appWidgetId, int widgetType, int widgetVersion) {
		this.screen = screen;
		this.appWidgetId = appWidgetId;
		this.widgetType = widgetType;
		this.widgetVersion = widgetVersion;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item at the tapped position must be a Matter; any other item fails this
		// cast.
		Matter matter = (Matter) parent.getItemAtPosition(position);
		MatterItem item = new MatterItem(appWidgetId, matter.getId(), widgetType, widgetVersion);
		WidgetDataManager.getInstance(screen).saveWidgetInfo(item);
		AppUtils.updateWidget(screen, item);
		// The result carries the widget id. Without RESULT_OK, the widget host does not place the
		// widget.
		screen.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		screen.finish();
	}
}
