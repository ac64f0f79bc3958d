package com.velveza.daymatter.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velveza.daymatter.R;

/** The About screen's web item: opens the app's web page in a browser. */
class AboutWebClickListener implements View.OnClickListener {
	private final AboutRecActivity activity;

	AboutWebClickListener(AboutRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.about_web_url))));
	}
}
