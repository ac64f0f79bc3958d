/*
 * Countdown screen with action-bar tabs backed by a ViewPager. onCreate sets the titles and calls
 * setupTabs, which attaches a TabPagerAdapter and adds one tab per adapter page. The two sides are
 * linked in both directions: selecting a tab moves the pager in onTabSelected, and page changes go
 * to TabPageChangeListener along with the action bar. The menu opens settings, feedback or a
 * new-matter form, or closes the screen.
 */
package com.velveza.daymatter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.velveza.daymatter.R;
import com.umeng.fb.FeedbackAgent;

public class CountdownActivity extends BaseActivity implements TabListener {

    private TabPagerAdapter pagerAdapter;
    private ViewPager pager;
    String subtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_countdown);
        subtitle = getString(R.string.text_countdown_title);
        // setupTabs runs after setContentView because it looks up view_pager in this layout.
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_base_fb, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.menu_feedback:
                FeedbackAgent.open(this);
                break;
            case R.id.menu_add:
                // No key_matter_type extra is set, so AddMatterActivity opens in add mode.
                startActivity(new Intent(this, AddMatterActivity.class));
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupTabs() {

        final ActionBar actionBar = getSupportActionBar();
        // Tab navigation is switched on before any tab is added.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // The adapter is given this activity in both of its first two arguments.
        pagerAdapter = new TabPagerAdapter(this, this, getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new TabPageChangeListener(this, actionBar));

        // Tab i gets the adapter's title for page i, so tab positions equal page indexes, which
        // onTabSelected relies on.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i))
                    .setTabListener(this));
        }
    }

    @Override
    public void onTabReselected(Tab arg0, FragmentTransaction arg1) {
        // Not used

    }

    @Override
    public void onTabSelected(Tab tab, FragmentTransaction arg1) {
        // When the tab is selected, switch to the
        // corresponding page in the ViewPager.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(Tab arg0, FragmentTransaction arg1) {
        // Not used
    }
}
