/*
 * A panel that fills itself with the all-holidays layout and drives loading, viewing and adding
 * holidays. loadHolidays shows a loading dialog and runs an AllLoadTask with an AllLoadCallback on
 * a new thread; showDetails hands an AllDetailCallback to HolidayDetailActivity.requestHolidays.
 * showAddDialog opens a dialog whose confirm and cancel buttons get listeners holding this panel
 * and the dialog. The static holidays list is shared by every instance.
 */
package com.velveza.daymatter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.adapter.HolidayAdapter;
import com.velveza.ui.widget.CustomDialog;
import com.velveza.ui.widget.LoadingDialog;

import java.util.List;

public class HolidayAllPanel extends LinearLayout
{

    /**
     * Package-visible, as is adapter, so code in this package can fill the list.
     */
    ListView listView;
    HolidayAdapter adapter = null;

    /**
     * Static, so one list is shared by all panels of this class and outlives any one of them.
     */
    public static List<Matter> holidays = null;
    private ProgressBar loadingBar = null;

    /**
     * The context this panel was created with. loadHolidays and showAddDialog show their dialogs
     * on it.
     */
    public Context context = null;

    /**
     * Both constructors end in init, so the layout is built however the panel is created.
     */
    public HolidayAllPanel(Context context)
    {
        super(context);
        init(context);
    }

    public HolidayAllPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        // Inflated with no parent, so the layout params are set explicitly below; MATCH_PARENT
        // makes the content fill the panel.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.layout_holiday_all, null);
        listView = (ListView) view.findViewById(R.id.holiday_all_list);
        loadingBar = (ProgressBar) view.findViewById(R.id.all_loading);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    final void showDetails()
    {
        HolidayDetailActivity.requestHolidays(new AllDetailCallback(this));
    }

    @SuppressLint("HandlerLeak")
    public void loadHolidays(Context context)
    {

        // The dialog uses the panel's context, while the callback and task get the context
        // argument. The load runs on a new background thread.
        LoadingDialog.show(this.context, getResources().getString(
                R.string.loading), false);
        // Callback and task get the same context argument, and the task is handed the callback.
        AllLoadCallback callback = new AllLoadCallback(this, context);
        AllLoadTask task = new AllLoadTask(this, context, callback);
        new Thread(task).start();
    }

    public void showAddDialog(Matter holiday)
    {
        CustomDialog customDialog = new CustomDialog(context,
                R.layout.layout_holiday_add_to_dialog, R.style.SyncDialog);
        // Shown first, then the buttons are looked up, so the listeners attach to views of the
        // dialog on screen.
        customDialog.show();
        // The confirm listener carries the holiday chosen for adding.
        View.OnClickListener onClickListener = new AllConfirmListener(this, holiday,
                customDialog);
        customDialog.findViewById(R.id.btn_confirm).setOnClickListener(
                onClickListener);
        customDialog.findViewById(R.id.btn_cancel).setOnClickListener(
                new AllCancelListener(this, customDialog));
    }

}
