package com.velveza.daymatter.widget;

import com.velveza.daymatter.model.MatterItem;

/** WidgetConfigureWideRec's item click listener: binds the widget to the tapped matter. */
class WideRecItemClickListener extends ConfigureItemClickListener {

	WideRecItemClickListener(WidgetConfigureWideRec screen) {
		super(screen, screen.appWidgetId, MatterItem.TYPE_WIDE, 0);
	}
}
