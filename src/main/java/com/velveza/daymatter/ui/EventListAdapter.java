package com.velveza.daymatter.ui;

import android.app.Activity;

/** The matters a widget configuration screen offers, in the older list's rows. */
public class EventListAdapter extends MatterListAdapter {

	public EventListAdapter(Activity activity) {
		super(activity, activity);
	}

	public void setItems(Object[] items) {
		setData(items);
	}
}
