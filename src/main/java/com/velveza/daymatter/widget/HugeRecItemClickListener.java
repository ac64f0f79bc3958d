package com.velveza.daymatter.widget;

import com.velveza.daymatter.model.MatterItem;

/** WidgetConfigureHugeRec's item click listener: binds the widget to the tapped matter. */
class HugeRecItemClickListener extends ConfigureItemClickListener {

	HugeRecItemClickListener(WidgetConfigureHugeRec screen) {
		super(screen, screen.appWidgetId, MatterItem.TYPE_HUGE, 0);
	}
}
