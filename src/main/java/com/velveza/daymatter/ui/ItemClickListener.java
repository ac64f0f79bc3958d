package com.velveza.daymatter.ui;

import android.view.View;
import android.widget.AdapterView;

import com.velveza.daymatter.Matter;

/** A tap on a matter of the home list opens its view screen. */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final HomeRecActivity activity;

	ItemClickListener(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openViewMatter((Matter) parent.getItemAtPosition(position), position);
	}
}
