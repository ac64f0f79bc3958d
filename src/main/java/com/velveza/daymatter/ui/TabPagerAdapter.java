/*
 * Gives one fragment per title in countdown_tabs: position 0 gets a TO_COME list and every other
 * position a PASSED list, each built with 0 as its first argument.
 */
package com.velveza.daymatter.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velveza.daymatter.R;

/** The countdown screen's pages: every matter still counting down, then those counting up. */
class TabPagerAdapter extends FragmentPagerAdapter {
	private final String[] titles;

	TabPagerAdapter(Context context, Activity activity, FragmentManager fm) {
		super(fm);
		// The page count follows this array's length.
		titles = context.getResources().getStringArray(R.array.countdown_tabs);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet.
		return MatterListFragment.newInstance(0,
				position == 0 ? MatterListFragment.TO_COME : MatterListFragment.PASSED);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
