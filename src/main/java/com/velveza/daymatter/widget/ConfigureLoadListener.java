package com.velveza.daymatter.widget;

import android.view.View;
import android.widget.ListView;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.adapter.MatterAdapter;
import com.velveza.daymatter.task.BackgroundTask;

import java.util.List;

/** A configuration screen's load listener: lists the loaded matters, or shows the empty layout. */
abstract class ConfigureLoadListener implements BackgroundTask.Callback<List<Matter>> {

	static void show(List<Matter> matters, ListView listView, View emptyLayout, MatterAdapter adapter) {
		adapter.setMatters(matters);
		listView.setAdapter(adapter);
		listView.setVisibility(matters.isEmpty() ? View.GONE : View.VISIBLE);
		emptyLayout.setVisibility(matters.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
