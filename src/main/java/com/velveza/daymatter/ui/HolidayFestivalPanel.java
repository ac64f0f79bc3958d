/*
 * Festival counterpart of HolidayAllPanel: it fills itself with the festival layout, loads through
 * a FestivalLoadTask with a FestivalLoadCallback on a new thread behind a loading dialog, and
 * hands a FestivalDetailCallback to HolidayDetailActivity.requestHolidays. showAddDialog opens the
 * same add dialog layout with festival confirm and cancel listeners. Its static holidays list is
 * separate from HolidayAllPanel's and shared by all festival panels.
 */
package com.velveza.daymatter.ui;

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

public class HolidayFestivalPanel extends LinearLayout {

	ListView listView;
	HolidayAdapter adapter = null;

	/**
	 * Static, so one list is shared by all festival panels and outlives any one of them.
	 */
	public static List<Matter> holidays = null;
	private ProgressBar loadingBar = null;
	/**
	 * Context the panel was built with; the loading dialog and the add dialog are shown on it.
	 */
	Context context = null;

	public HolidayFestivalPanel(Context context) {
		super(context);
		init(context);
	}

	public HolidayFestivalPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflated with no parent, so layout params are set explicitly below to fill the panel.
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.layout_holiday_festival, null);
		listView = (ListView) view.findViewById(R.id.holiday_festival_list);
		loadingBar = (ProgressBar) view.findViewById(R.id.festival_loading);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		addView(view);
	}

	final void showDetails() {
		HolidayDetailActivity.requestHolidays(new FestivalDetailCallback(this));
	}

	public void loadHolidays(Context context) {
		// The dialog uses the panel's own context, while the callback and task get the argument.
		LoadingDialog.show(this.context, getResources()
				.getString(R.string.loading), false);

		FestivalLoadCallback callback = new FestivalLoadCallback(
				this, context);
		FestivalLoadTask task = new FestivalLoadTask(this, context, callback);
		// The load runs on a new background thread.
		new Thread(task).start();

	}

	public void showAddDialog(Matter holiday) {
		CustomDialog customDialog = new CustomDialog(context,
				R.layout.layout_holiday_add_to_dialog, R.style.SyncDialog);
		// Shown before its buttons are looked up, so the listeners attach to views of the dialog
		// on screen.
		customDialog.show();
		View.OnClickListener onClickListener = new FestivalConfirmListener(
				this, holiday, customDialog);
		customDialog.findViewById(R.id.btn_confirm).setOnClickListener(
				onClickListener);
		customDialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new FestivalCancelListener(this, customDialog));
	}
}
