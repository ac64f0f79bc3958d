package com.velveza.daymatter.ui;

import android.content.Context;

import com.actionbarsherlock.app.ActionBar;

/** The countdown screen's name for MainPageChangeListener: a swipe selects the tab. */
class TabPageChangeListener extends MainPageChangeListener {

	TabPageChangeListener(Context context, ActionBar actionBar) {
		super(context, actionBar);
	}
}
