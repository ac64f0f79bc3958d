package com.velveza.daymatter.ui;

import android.view.View;

import com.umeng.fb.FeedbackAgent;

/** The About screen's feedback item: opens the feedback service. */
class AboutFeedbackClickListener implements View.OnClickListener {
	private final AboutRecActivity activity;

	AboutFeedbackClickListener(AboutRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FeedbackAgent.open(activity);
	}
}
