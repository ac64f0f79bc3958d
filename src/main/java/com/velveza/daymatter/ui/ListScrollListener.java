package com.velveza.daymatter.ui;

import android.widget.AbsListView;

/** Tells the home screen whether its list is at its top, where a downward fling opens the menu. */
class ListScrollListener implements AbsListView.OnScrollListener {
	private final HomeRecActivity activity;

	ListScrollListener(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		activity.canScroll = firstVisibleItem == 0
				&& (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0);
	}
}
