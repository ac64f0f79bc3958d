/*
 * Stores the loaded matters on WidgetConfigureWideRecOld, then fills its list through the shared
 * show, or shows its noMatterLayout when nothing was found.
 */
package com.velveza.daymatter.widget;

import com.velveza.daymatter.Matter;

import java.util.List;

/** WidgetConfigureWideRecOld's load listener: the list, or the empty layout. */
class WideRecOldLoadListener extends ConfigureLoadListener {
	private final WidgetConfigureWideRecOld screen;

	WideRecOldLoadListener(WidgetConfigureWideRecOld screen) {
		this.screen = screen;
	}

	@Override
	public void onResult(List<Matter> matters) {
		screen.matters = matters;
		// This screen names its views noMatterLayout and listAdapter.
		show(matters, screen.listView, screen.noMatterLayout, screen.listAdapter);
	}
}
