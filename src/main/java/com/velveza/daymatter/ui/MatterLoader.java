/*
 * Loads one category's matters from MatterDao in the background and runs them through
 * MatterConverter before delivery. The last delivered list is cached, so a restart of the loader
 * redelivers it instead of querying again.
 */
package com.velveza.daymatter.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.core.MatterConverter;
import com.velveza.daymatter.db.MatterDao;

import java.util.List;

/** Loads the converted matters of a category (0: all), as the home list shows them. */
class MatterLoader extends AsyncTaskLoader<List<Matter>> {
	private final int categoryId;
	private List<Matter> matters;

	MatterLoader(Context context, int categoryId) {
		super(context);
		this.categoryId = categoryId;
	}

	@Override
	public List<Matter> loadInBackground() {
		Context context = getContext();
		return MatterConverter.getInstance(context).convert(
				MatterDao.getInstance(context).getMatters(categoryId), context);
	}

	@Override
	public void deliverResult(List<Matter> data) {
		matters = data;
		super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		// The cache is never cleared here, so fresh data needs forceLoad or a content change.
		if (matters != null) {
			deliverResult(matters);
		} else {
			forceLoad();
		}
	}
}
