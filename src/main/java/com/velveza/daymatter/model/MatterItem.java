package com.velveza.daymatter.model;

/**
 * A home-screen widget bound to a matter: the widget's id, the matter's id, the widget's kind and
 * its layout version (0 the current layout, else the old one).
 */
public class MatterItem {
	public static final int TYPE_SMALL = 1;
	public static final int TYPE_WIDE = 3;
	public static final int TYPE_HUGE = 4;

	private final int widgetId;
	private String matterId;
	private final int widgetType;
	private final int widgetVersion;

	public MatterItem(int widgetId, String matterId, int widgetType, int widgetVersion) {
		this.widgetId = widgetId;
		this.matterId = matterId;
		this.widgetType = widgetType;
		this.widgetVersion = widgetVersion;
	}

	public int getWidgetId() {
		return widgetId;
	}

	public String getMatterId() {
		return matterId;
	}

	public void setMatterId(String matterId) {
		this.matterId = matterId;
	}

	public int getWidgetType() {
		return widgetType;
	}

	public int getWidgetVersion() {
		return widgetVersion;
	}
}
