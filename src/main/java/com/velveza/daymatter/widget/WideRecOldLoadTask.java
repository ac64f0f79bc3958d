/*
 * Background work for WidgetConfigureWideRecOld: it returns the screen's loadMatters, not
 * queryMatters, for the type fixed at construction, and keeps the screen until it runs.
 */
package com.velveza.daymatter.widget;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.task.BackgroundTask;

import java.util.List;

/** WidgetConfigureWideRecOld's load task: the matters of the chosen category. */
class WideRecOldLoadTask implements BackgroundTask.Work<List<Matter>> {
	private final WidgetConfigureWideRecOld screen;
	private final int type;

	WideRecOldLoadTask(WidgetConfigureWideRecOld screen, int type) {
		this.screen = screen;
		this.type = type;
	}

	@Override
	public List<Matter> doWork() {
		return screen.loadMatters(type, screen);
	}
}
