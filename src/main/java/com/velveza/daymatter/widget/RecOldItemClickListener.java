package com.velveza.daymatter.widget;

import com.velveza.daymatter.model.MatterItem;

/** WidgetConfigureRecOld's item click listener: binds the widget to the tapped matter. */
class RecOldItemClickListener extends ConfigureItemClickListener {

	RecOldItemClickListener(WidgetConfigureRecOld screen) {
		super(screen, screen.appWidgetId, MatterItem.TYPE_SMALL, 1);
	}
}
