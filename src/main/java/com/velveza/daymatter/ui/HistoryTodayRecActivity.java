/*
 * Shows a list of historical events for today, fetched by a HistoryTodayRequest, with a loading
 * bar while the request runs. onCreate binds the views and the long-press listener, starts the
 * request and then sets up the title bar; the success and error callbacks are each built with this
 * activity. updateVisibility switches the list container, loading bar and empty view, and the
 * long-press listener reads items at the moment of the press.
 */
package com.velveza.daymatter.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.daymatter.HistoryToday;
import com.velveza.daymatter.R;
import com.velveza.daymatter.adapter.HistoryTodayAdapter;
import com.velveza.ui.widget.UcTitleBar;
import com.sdk.api.request.HistoryTodayRequest;

import java.util.Collections;
import java.util.List;

public class HistoryTodayRecActivity extends BaseActivity
{

    HistoryTodayAdapter adapter = null;
    private UcTitleBar titleBar = null;
    /**
     * Starts as an immutable empty list; the long-press listener indexes it by row position, so it
     * must hold entries in the same order as the list rows.
     */
    List<HistoryToday> items = Collections.emptyList();
    protected ListView listView;
    protected ProgressBar loadingBar;
    protected TextView emptyView;
    protected View matterList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_today_rec);
        titleBar = (UcTitleBar) findViewById(R.id.uc_titlebar);
        matterList = findViewById(R.id.matter_list);
        listView = (ListView) findViewById(android.R.id.list);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        emptyView = (TextView) findViewById(android.R.id.empty);
        // Attached before loading starts, so it is in place whenever rows appear.
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        loadHistory();
        initTitleBar();
    }

    private void initTitleBar()
    {
        titleBar.setTitleText(getResources().getString(R.string.today_history));
        // Of the eight button flags only the second is set.
        titleBar.showButtons(false, true, false, false, false, false, false, false);
        titleBar.setListener(new TitleBarActionListener(this));
    }

    private void loadHistory()
    {
        // Both callbacks hold this activity, which is where they can reach items and
        // updateVisibility.
        SuccessCallback callback = new SuccessCallback(this);
        ErrorCallback errorCallback = new ErrorCallback(this);
        new HistoryTodayRequest(callback, errorCallback).start();
        // Right after the request starts, only the loading bar is visible.
        updateVisibility(true, false, false);
    }

    /**
     * Each flag drives one view on its own, so several can show at once; all false hides all
     * three.
     */
    final void updateVisibility(boolean loading, boolean hasItems, boolean error)
    {
        matterList.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    /** A long press on an entry copies its year and text. */
    static class ItemLongClickListener implements AdapterView.OnItemLongClickListener
    {
        /**
         * Kept to read items and get the clipboard service at the moment of the press.
         */
        private final HistoryTodayRecActivity activity;

        ItemLongClickListener(HistoryTodayRecActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The copied text is the year, one space, then the title.
            HistoryToday item = activity.items.get(position);
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setText(item.getYear() + " " + item.getTitle());
            Toast.makeText(activity, R.string.history_today_copied, Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
