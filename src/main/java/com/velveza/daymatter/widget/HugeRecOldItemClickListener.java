package com.velveza.daymatter.widget;

import com.velveza.daymatter.model.MatterItem;

/** WidgetConfigureHugeRecOld's item click listener: binds the widget to the tapped matter. */
class HugeRecOldItemClickListener extends ConfigureItemClickListener {

	HugeRecOldItemClickListener(WidgetConfigureHugeRecOld screen) {
		super(screen, screen.appWidgetId, MatterItem.TYPE_HUGE, 1);
	}
}
