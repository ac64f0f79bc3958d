/*
 * Fills the home screen's top remind block from a background load's result: the first matter's
 * title, formatted date and day count, with the tip and colour chosen by whether the date has
 * passed. An empty list hides the block instead.
 */
package com.velveza.daymatter.ui;

import android.view.View;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.adapter.MatterAdapter;
import com.velveza.daymatter.task.BackgroundTask;
import com.velveza.daymatter.util.DateDiffUtils;

import java.util.List;

/** Shows the first of all matters in the home screen's top remind block, or hides the block. */
class LoadCallback implements BackgroundTask.Callback<List<Matter>> {
	private final HomeRecActivity activity;

	LoadCallback(HomeRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(List<Matter> matters) {
		if (matters.isEmpty()) {
			activity.topRemindView.setVisibility(View.GONE);
			return;
		}
		Matter matter = matters.get(0);
		int days = MatterAdapter.days(matter);
		// A negative count means the date is past, so -3 shows the passed tip and "3" in the
		// passed colour, because the number is shown as its absolute value.
		activity.titleTipView.setText(days < 0 ? R.string.home_tip_passed : R.string.home_tip_left);
		activity.titleText.setText(matter.getTitle());
		activity.dateText.setText(DateDiffUtils.formatDate(activity, matter));
		activity.daysText.setText(String.valueOf(Math.abs(days)));
		activity.daysText.setTextColor(activity.getResources().getColor(
				days < 0 ? R.color.home_days_passed : R.color.home_days_left));
		activity.topRemindView.setVisibility(View.VISIBLE);
	}
}
