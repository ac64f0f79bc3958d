package com.velveza.daymatter.widget;

import com.velveza.daymatter.model.MatterItem;

/** WidgetConfigureWideRecOld's item click listener: binds the widget to the tapped matter. */
class ListItemClickListener extends ConfigureItemClickListener {

	ListItemClickListener(WidgetConfigureWideRecOld screen) {
		super(screen, screen.appWidgetId, MatterItem.TYPE_WIDE, 1);
	}
}
