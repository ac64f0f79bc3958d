/*
 * Turns the service's JSON array into HistoryToday items, each made from a year and a title, puts
 * them in a new adapter on the activity's list, and updates the screen's visibility flags.
 */
package com.velveza.daymatter.ui;

import com.sdk.api.request.HistoryTodayRequest;
import com.velveza.daymatter.HistoryToday;
import com.velveza.daymatter.adapter.HistoryTodayAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Fills the "today in history" list with the service's entries and hides the loading bar. */
class SuccessCallback implements HistoryTodayRequest.SuccessListener {
	private final HistoryTodayRecActivity activity;

	SuccessCallback(HistoryTodayRecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONArray entries) {
		List<HistoryToday> items = new ArrayList<HistoryToday>();
		for (int i = 0; i < entries.length(); i++) {
			// optInt and optString give 0 and an empty string when a key is missing, so a partial
			// entry still yields an item.
			JSONObject entry = entries.optJSONObject(i);
			items.add(new HistoryToday(entry.optInt("year"), entry.optString("title")));
		}
		// The list and adapter are stored on the activity, replacing any earlier ones.
		activity.items = items;
		activity.adapter = new HistoryTodayAdapter(activity, items);
		activity.listView.setAdapter(activity.adapter);
		// The second flag is true only when at least one entry arrived.
		activity.updateVisibility(false, !items.isEmpty(), false);
	}
}
