/*
 * Stores the loaded matters on WidgetConfigureRec, then fills its list through the shared show, or
 * shows its empty layout when nothing was found.
 */
package com.velveza.daymatter.widget;

import com.velveza.daymatter.Matter;

import java.util.List;

/** WidgetConfigureRec's load listener: the list, or the empty layout. */
class RecLoadListener extends ConfigureLoadListener {
	private final WidgetConfigureRec screen;

	RecLoadListener(WidgetConfigureRec screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(List<Matter> matters) {
		screen.matters = matters;
		show(matters, screen.listView, screen.emptyLayout, screen.adapter);
	}
}
