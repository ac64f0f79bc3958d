package com.velveza.daymatter.widget;

import com.velveza.daymatter.model.MatterItem;

/** WidgetConfigureRec's item click listener: binds the widget to the tapped matter. */
class RecItemClickListener extends ConfigureItemClickListener {

	RecItemClickListener(WidgetConfigureRec screen) {
		super(screen, screen.appWidgetId, MatterItem.TYPE_SMALL, 0);
	}
}
