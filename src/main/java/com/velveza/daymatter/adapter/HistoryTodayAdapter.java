/*
 * Binds a list of HistoryToday events to list rows, one row per item, filling the year and title
 * text views of the item_history_today layout.
 */
package com.velveza.daymatter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velveza.daymatter.HistoryToday;
import com.velveza.daymatter.R;

import java.util.List;

/**
 * The "today in history" rows: the year and the event's text.
 */
public class HistoryTodayAdapter extends BaseAdapter {
	private final Context context;
	private final List<HistoryToday> items;

	public HistoryTodayAdapter(Context context, List<HistoryToday> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public HistoryToday getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled one; a reused row still shows old
		// values until they are set again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history_today, parent, false);
		}
		// The year is turned into text first, because passing the int straight to setText would be
		// taken as a string resource id.
		HistoryToday item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_history_year)).setText(String.valueOf(item.getYear()));
		((TextView) convertView.findViewById(R.id.tv_history_title)).setText(item.getTitle());
		return convertView;
	}
}
