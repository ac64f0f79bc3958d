/*
 * Lists holidays loaded in the background. onCreate attaches a MatterListAdapter and starts loader
 * 0, and onCreateLoader supplies a HolidayLoader. onLoadFinished passes the loader's result to
 * setHolidays, which stores it and hands the adapter an array copy.
 */
package com.velveza.daymatter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.umeng.fb.FeedbackAgent;

import java.util.Collections;
import java.util.List;

public class HolidayActivity extends BaseActivity implements LoaderCallbacks {

    private ListView holidayList;
    private MatterListAdapter holidayAdapter;

    /**
     * Starts as an empty list so holidays is never null, before or after a load.
     */
    protected List<Matter> holidays = Collections.emptyList();

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new HolidayLoader(this);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Unchecked cast. HolidayLoader must deliver a List<Matter>.
        setHolidays(loader, (List<Matter>) data);
    }

    public void setHolidays(Loader loader, List<Matter> data) {
        // A null result is stored as an empty list, so the adapter receives an empty array.
        if (data == null) {
            holidays = Collections.emptyList();
        } else {
            this.holidays = data;
        }
        holidayAdapter.setData(holidays.toArray());
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_holiday);
        holidayList = (ListView) findViewById(R.id.holidayList);
        holidayAdapter = new MatterListAdapter(this, this);
        holidayList.setAdapter(holidayAdapter);
        // The loader starts only after holidayAdapter exists, since setHolidays writes to it when
        // data arrives.
        getSupportLoaderManager().initLoader(0, null, this);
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
            // The menu opens settings or feedback; up navigation closes the screen.
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.menu_feedback:
                FeedbackAgent.open(this);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
