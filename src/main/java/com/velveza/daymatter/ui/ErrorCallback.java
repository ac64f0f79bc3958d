package com.velveza.daymatter.ui;

import com.sdk.api.request.HistoryTodayRequest;

/** The "today in history" service failed: hides the loading bar and shows the error text. */
class ErrorCallback implements HistoryTodayRequest.ErrorListener {
	private final HistoryTodayRecActivity activity;

	ErrorCallback(HistoryTodayRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) {
		activity.updateVisibility(false, false, true);
	}
}
