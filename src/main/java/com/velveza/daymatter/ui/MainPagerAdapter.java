/*
 * Supplies one MatterListFragment per category to a FragmentPagerAdapter, each showing all of that
 * category's matters and titled with the category name.
 */
package com.velveza.daymatter.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.db.MatterDao;

import java.util.List;

/** The main screen's pages: one per category, each listing that category's matters. */
class MainPagerAdapter extends FragmentPagerAdapter {
	private final List<Category> categories;

	MainPagerAdapter(Context context, Activity activity, FragmentManager fm) {
		super(fm);
		// Categories are read once here, so later additions or renames are not seen until a new
		// adapter is built.
		categories = MatterDao.getInstance(context).getCategories();
	}

	@Override
	public Fragment getItem(int position) {
		return MatterListFragment.newInstance(categories.get(position).getId(),
				MatterListFragment.ALL);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categories.get(position).getName();
	}
}
