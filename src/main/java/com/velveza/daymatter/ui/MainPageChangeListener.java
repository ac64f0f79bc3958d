/*
 * Keeps the action bar's tab selection in step with the pager by passing the selected page index
 * straight to setSelectedNavigationItem, so pages and tabs must share indices.
 */
package com.velveza.daymatter.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;

/** A swipe to another page selects that page's tab. */
class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final ActionBar actionBar;

	MainPageChangeListener(Context context, ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void onPageSelected(int position) {
		actionBar.setSelectedNavigationItem(position);
	}
}
