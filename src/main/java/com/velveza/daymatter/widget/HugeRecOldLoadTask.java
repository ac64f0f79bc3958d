/*
 * Background work for WidgetConfigureHugeRecOld: it returns the screen's queryMatters for the type
 * fixed at construction, and keeps a reference to the screen until it runs.
 */
package com.velveza.daymatter.widget;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.task.BackgroundTask;

import java.util.List;

/** WidgetConfigureHugeRecOld's load task: the matters of the chosen category. */
class HugeRecOldLoadTask implements BackgroundTask.Work<List<Matter>> {
	private final WidgetConfigureHugeRecOld screen;
	private final int type;

	HugeRecOldLoadTask(WidgetConfigureHugeRecOld screen, int type) {
		this.screen = screen;
		this.type = type;
	}

	@Override
	public List<Matter> doWork() {
		return screen.queryMatters(type, screen);
	}
}
