/*
 * Displays loaded matters as swipeable pages with a circle indicator. The support loader delivers
 * the list, and showMatters hands it to the pager adapter and jumps to the matter named in the
 * launching intent. Page selections keep currentIndex in step, so the edit action knows which
 * matter to open. The menu handles up navigation, a refresh that runs a LoadMattersTask, and
 * editing.
 */
package com.velveza.daymatter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.Collections;
import java.util.List;

public class ViewMatterActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<List<Matter>>, ViewPager.OnPageChangeListener {
	/**
	 * Starts as an empty list so it is never null before the loader delivers; showMatters replaces
	 * it with whatever the loader returns.
	 */
	protected List<Matter> matters = Collections.emptyList();
	private ViewPager viewPager;
	private MatterPagerAdapter pagerAdapter;
	private PageIndicator pageIndicator;
	/**
	 * Index of the page on screen, written by onPageSelected and showMatters and read by
	 * editCurrentMatter.
	 */
	int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_viewpager);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.day_events);

		pagerAdapter = new MatterPagerAdapter(this, getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
		pageIndicator.setViewPager(viewPager);
		// Page changes are observed through the indicator, which forwards them to this activity's
		// onPageSelected.
		pageIndicator.setOnPageChangeListener(this);

		viewPager.setCurrentItem(currentIndex);
		pageIndicator.setCurrentItem(currentIndex);
		// Loader id 0 with no arguments; its result arrives in onLoadFinished, which calls
		// showMatters.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void onResume() {
		// refresh the pages every time we become visible
		pagerAdapter.notifyDataSetChanged();
		super.onResume();
	}

	private void loadMatters() {
		new LoadMattersTask(this).execute();
	}

	// opens the currently shown matter for editing and closes this screen
	public void editCurrentMatter() {
		// Requires the loader to have delivered a list that covers currentIndex; with the initial
		// empty list, get(0) throws.
		Matter matterItem = matters.get(currentIndex);
		Intent intent = new Intent(this, AddMatterActivity.class);
		intent.putExtra("key_matter_type", true);
		intent.putExtra("key_matter_data", matterItem);
		// Calling finish() means leaving the editor does not return to this screen.
		startActivity(intent);
		finish();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
	}

	/** Shows the loaded matters and selects the one passed in the intent */
	public void showMatters(Loader<List<Matter>> loader,
			List<Matter> data) {
		matters = data;
		// set data in the adapter and let it re-create pages as necessary
		pagerAdapter.setMatters(data);

		Matter passedMatter = (Matter) getIntent().getSerializableExtra(
				"key_matter_data");
		int passedIndex = getIntent().getIntExtra("key_matter_index",
				0);
		// Without data or a passed matter the adapter still gets the new list, but the selected
		// page is left unchanged.
		if (data == null || passedMatter == null)
			return;

		// The search starts at the passed index, so a matter sitting earlier is not found: with
		// passed index 3 and the matter at 1, no page is selected.
		for (int i = passedIndex; i < data.size(); i++) {
			if (data.get(i).getId().equals(passedMatter.getId())) {
				currentIndex = i;
				viewPager.setCurrentItem(currentIndex);
				pageIndicator.setCurrentItem(currentIndex);
				break;
			}
		}

	}

	@Override
	public void onLoadFinished(Loader<List<Matter>> loader, List<Matter> data) {
		showMatters(loader, data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	@Override
	public Loader<List<Matter>> onCreateLoader(int id, Bundle args) {
		// Ignores id and args and builds a MatterLoader with second argument 0.
		return new MatterLoader(this, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.view_matters_actions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_refresh:
			loadMatters();
			break;
		case R.id.menu_edit:
			editCurrentMatter();
		}
		// Every item, including those handled above, is also passed to the superclass, whose
		// result is returned.
		return super.onOptionsItemSelected(item);
	}
}
