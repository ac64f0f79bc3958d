/*
 * Shows matters as list rows: setMatters replaces the list and refreshes the view, and getView
 * fills each row's title, formatted date and signed day count, coloured by whether the date has
 * passed.
 */
package com.velveza.daymatter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.util.DateDiffUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a matter list: each converted matter's title, date and signed days (to it, or,
 * negative, since it).
 */
public class MatterAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Starts empty so getCount works before setMatters is first called.
	 */
	private List<Matter> matters = new ArrayList<Matter>();

	public MatterAdapter(Context context) {
		this.context = context;
	}

	/** Signed days from today to the matter's date (negative when it has passed). */
	public static int days(Matter matter) {
		// Unboxes the "Days" entry of the map calculateDiff returns for the matter when given null
		// as its second argument.
		return (Integer) DateDiffUtils.calculateDiff(matter, null).get("Days");
	}

	public void setMatters(List<Matter> matters) {
		// Keeps the caller's list itself, so later changes to it appear only after another notify.
		this.matters = matters;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return matters.size();
	}

	@Override
	public Matter getItem(int position) {
		return matters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_matter_item, parent, false);
		}
		Matter matter = getItem(position);
		// Computed once per row and used for both the text and the colour.
		int days = days(matter);
		((TextView) view.findViewById(R.id.tv_item_title)).setText(matter.getTitle());
		((TextView) view.findViewById(R.id.tv_item_date)).setText(DateDiffUtils.formatDate(context,
				matter));
		TextView daysView = (TextView) view.findViewById(R.id.tv_item_days);
		daysView.setText(String.valueOf(days));
		// Zero counts as not passed: 0 gets home_days_left, while -3 gets home_days_passed.
		daysView.setTextColor(context.getResources().getColor(
				days < 0 ? R.color.home_days_passed : R.color.home_days_left));
		return view;
	}
}
