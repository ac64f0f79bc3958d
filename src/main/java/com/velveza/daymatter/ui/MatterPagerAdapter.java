/*
 * Feeds a FragmentStatePagerAdapter with one PageFragment per matter. Each page gets its Matter
 * serialized into its arguments and reads it back in onCreateView. setMatters swaps the list,
 * treating null as empty, and because getItemPosition always answers POSITION_NONE, every page is
 * rebuilt from the new list.
 */
package com.velveza.daymatter.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.adapter.MatterAdapter;
import com.velveza.daymatter.util.DateDiffUtils;

import java.util.Collections;
import java.util.List;

/** The view screen's pages: one a matter, with its title, signed days, date and remark. */
class MatterPagerAdapter extends FragmentStatePagerAdapter {
	private List<Matter> matters = Collections.emptyList();

	MatterPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
	}

	void setMatters(List<Matter> matters) {
		// Null becomes an empty list, so getCount returns 0 rather than throwing.
		this.matters = matters == null ? Collections.<Matter> emptyList() : matters;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return matters.size();
	}

	@Override
	public Fragment getItem(int position) {
		PageFragment page = new PageFragment();
		Bundle args = new Bundle();
		// The matter travels in the arguments as a Serializable, so the fragment manager can
		// restore the page without the adapter's list.
		args.putSerializable("key_matter_data", matters.get(position));
		page.setArguments(args);
		return page;
	}

	/** Pages are made again on every change, so they show the matters as they are now. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/** One matter's page. */
	public static class PageFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.layout_matter_page, container, false);
			Matter matter = (Matter) getArguments().getSerializable("key_matter_data");
			int days = MatterAdapter.days(matter);
			((TextView) view.findViewById(R.id.tv_page_title)).setText(matter.getTitle());
			TextView daysView = (TextView) view.findViewById(R.id.tv_page_days);
			// Unlike the home block, the sign is kept: -3 is shown as "-3" in the passed colour,
			// and 0 or more shows in the left colour.
			daysView.setText(String.valueOf(days));
			daysView.setTextColor(getResources().getColor(
					days < 0 ? R.color.home_days_passed : R.color.home_days_left));
			((TextView) view.findViewById(R.id.tv_page_date)).setText(DateDiffUtils.formatDate(
					getActivity(), matter));
			((TextView) view.findViewById(R.id.tv_page_remark)).setText(matter.getRemark());
			return view;
		}
	}
}
