/*
 * Backs a list view with an array of Matter objects. Each row shows the title and the days until
 * the date, or since it passed. setData replaces the whole array and refreshes the view.
 */
package com.velveza.daymatter.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.util.DateDiffUtils;

/** Rows of matters: the title and the days to or since the date. */
class MatterListAdapter extends BaseAdapter {
	private final Context context;
	private final Activity activity;
	private Object[] data = new Object[0];

	MatterListAdapter(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	void setData(Object[] data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow a matter across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_matter_list, parent, false);
		}
		Matter matter = (Matter) data[position];
		// The "Days" entry of calculateDiff's map is cast to Integer. Zero or more uses the
		// to-come text, and a negative count shows its negation, so -5 reads as 5 days passed.
		int days = (Integer) DateDiffUtils.calculateDiff(matter, null).get("Days");
		((TextView) view.findViewById(R.id.text_matter_title)).setText(matter.getTitle());
		((TextView) view.findViewById(R.id.text_matter_days)).setText(days >= 0
				? context.getString(R.string.older_days_to_come, days)
				: context.getString(R.string.older_days_passed, -days));
		return view;
	}
}
