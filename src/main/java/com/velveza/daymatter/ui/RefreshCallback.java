package com.velveza.daymatter.ui;

import android.view.View;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.task.BackgroundTask;

import java.util.List;

/** Lists the loaded matters on the home screen, or shows the empty layout when there are none. */
class RefreshCallback implements BackgroundTask.Callback<List<Matter>> {
	private final HomeRecActivity activity;

	RefreshCallback(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(List<Matter> matters) {
		activity.matterAdapter.setMatters(matters);
		if (activity.matterListView.getAdapter() != activity.matterAdapter) {
			activity.matterListView.setAdapter(activity.matterAdapter);
		}
		boolean empty = matters.isEmpty();
		activity.matterListView.setVisibility(empty ? View.GONE : View.VISIBLE);
		activity.noMatterLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
