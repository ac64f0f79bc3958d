/*
 * Home screen that, on create, sets the title, checks the app locale and builds ViewPager tabs
 * from a MainPagerAdapter. It then may show a changelog once, and starts the Umeng update check
 * and feedback reply notices. Tabs and pages stay in step: onTabSelected moves the pager, and page
 * changes go to MainPageChangeListener with the action bar. The options menu launches settings,
 * feedback, the add form, the countdown and holiday screens, or an export task.
 */
package com.velveza.daymatter.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.velveza.common.ChangeLogDialog;
import com.velveza.daymatter.R;
import com.velveza.daymatter.util.AppUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Locale;

public class MainActivity extends BaseActivity implements TabListener {

    private MainPagerAdapter pagerAdapter;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The title is set before checkLocale, from the resources current at that moment.
        getSupportActionBar().setTitle(R.string.app_name);
        // Order: checkLocale, then setupTabs, then checkChangelog, then the two Umeng calls; the
        // locale check comes before any tab title or changelog text is read.
        checkLocale();
        setupTabs();
        checkChangelog();
        UmengUpdateAgent.update(this);
        // Reply notices from the feedback agent are set to show in the notification bar.
        FeedbackAgent.enableReplyNotices(this, com.umeng.fb.NotificationType.NotificationBar);
    }

    /**
     * 检测更新日志
     */
    private void checkChangelog() {
        // The dialog shows when isFirstShow returns true for this key, and markShown is then called with
        // the same key. Changing the key string changes which flag is tested.
        if (AppUtils.isFirstShow(MainActivity.this, "key_changelog_v_1_3_5")) {
            new ChangeLogDialog(MainActivity.this).show();
            AppUtils.markShown(MainActivity.this, "key_changelog_v_1_3_5");
        }
    }

    /**
     * 检测语言
     */
    private void checkLocale() {
        // Check locale and apply if change
        Configuration config = getResources().getConfiguration();
        Locale locale = AppUtils.getAppLocale(MainActivity.this);
        // applyAppLocale runs only when the configured locale differs from the one AppUtils reports.
        // config.locale must be non-null for equals.
        if (!config.locale.equals(locale)) {
            AppUtils.applyAppLocale(MainActivity.this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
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
                // Started without extras, so AddMatterActivity runs in add mode.
                startActivity(new Intent(this, AddMatterActivity.class));
                break;
            case R.id.menu_countdown:
                startActivity(new Intent(this, CountdownActivity.class));
                break;
            case R.id.menu_holiday:
                startActivity(new Intent(this, HolidayActivity.class));
                break;
            case R.id.menu_export:
                startExport();
                break;
            // Other ids fall through to the superclass.
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupTabs() {

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // The adapter is given this activity in both of its first two arguments, plus the support
        // fragment manager.
        pagerAdapter = new MainPagerAdapter(this, this, getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new MainPageChangeListener(this, actionBar));

        // One tab per adapter page, titled from getPageTitle, so tab position i selects page i in
        // onTabSelected.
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

    private void startExport() {
        // ExportTask is built with this activity and executed with an empty String array; each
        // menu tap starts a new task.
        new ExportTask(this).execute(new String[0]);
    }

}
