/*
 * Builds, in the background, yearly repeating matters from the holidays string array. Each is
 * converted to a solar date, moved to its next occurrence from today and sorted soonest first. The
 * loader keeps the last delivered list, so onStartLoading hands it back at once and loads only
 * when none is held.
 */
package com.velveza.daymatter.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.drabetor.widget.util.DateUtils;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.util.DateDiffUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Loads the holidays of the holidays array ("date type,month,day,title"; date type 0 solar, 1
 * lunar) as yearly matters dated at their next occurrence, the nearest first.
 */
class HolidayLoader extends AsyncTaskLoader<List<Matter>> {
	private List<Matter> holidays;

	HolidayLoader(Context context) {
		super(context);
	}

	@Override
	public List<Matter> loadInBackground() {
		List<Matter> list = new ArrayList<Matter>();
		long today = DateDiffUtils.todayStart();
		// Dated in last year, so that the yearly repeat moves each one to its next occurrence.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		for (String item : getContext().getResources().getStringArray(R.array.holidays)) {
			// The limit of 4 leaves any commas of the title inside f[3], so "0,1,1,New Year, Day"
			// gives the title "New Year, Day".
			String[] f = item.split(",", 4);
			int month = Integer.parseInt(f[1]);
			int day = Integer.parseInt(f[2]);
			Matter holiday = new Matter();
			holiday.setTitle(f[3]);
			holiday.setDateType(Integer.parseInt(f[0]));
			holiday.setRepeatType(3);
			if (holiday.getDateType() == 1) {
				// The lunar month and day are turned into a solar date in last year, and the
				// result is read as day, month and year from s[0], s[1] and s[2].
				int[] s = DateUtils.lunarToSolar(day, month, year, false);
				holiday.setDate(new GregorianCalendar(s[2], s[1] - 1, s[0]).getTimeInMillis());
			} else {
				holiday.setDate(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
			}
			holiday.setDate(DateDiffUtils.nextDate(holiday, today));
			holiday.setDatetime(holiday.getDate());
			list.add(holiday);
		}
		Collections.sort(list, new Comparator<Matter>() {
			@Override
			public int compare(Matter a, Matter b) {
				// Compares explicitly rather than subtracting, since the difference of two long
				// millis narrowed to int could overflow and flip the order.
				return a.getDate() < b.getDate() ? -1 : a.getDate() > b.getDate() ? 1 : 0;
			}
		});
		return list;
	}

	@Override
	public void deliverResult(List<Matter> data) {
		holidays = data;
		super.deliverResult(data);
	}

	@Override
	protected void onStartLoading() {
		if (holidays != null) {
			deliverResult(holidays);
		} else {
			forceLoad();
		}
	}
}
