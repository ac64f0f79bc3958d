package com.velveza.daymatter.ui;

import android.os.AsyncTask;

import com.velveza.daymatter.Matter;

import java.util.List;

/** Loads every matter again and shows them on the view screen (its refresh item). */
class LoadMattersTask extends AsyncTask<Void, Void, List<Matter>> {
	private final ViewMatterActivity activity;

	LoadMattersTask(ViewMatterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<Matter> doInBackground(Void... params) {
		return new MatterLoader(activity, 0).loadInBackground();
	}

	@Override
	protected void onPostExecute(List<Matter> matters) {
		activity.showMatters(null, matters);
	}
}
