package com.velveza.daymatter.ui;

import android.view.View;
import android.widget.TextView;

import com.drabetor.widget.picker.DatePicker;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.util.DateDiffUtils;
import com.velveza.daymatter.util.TimeUtils;
import com.velveza.view.datepicker.DatePickerDialog;
import com.velveza.view.datepicker.DatePickerListener;

/**
 * The add screen's date row: opens the date picker, solar or lunar as the matter's date, at the
 * screen's date; the picked solar day is kept as yyyy-MM-dd with the picked date type and shown.
 */
class DateClickListener implements View.OnClickListener, DatePickerListener {
	private final AddMatterRecActivity activity;
	private final TextView dateTextView;

	DateClickListener(AddMatterRecActivity activity, TextView dateTextView) {
		this.activity = activity;
		this.dateTextView = dateTextView;
	}

	@Override
	public void onClick(View v) {
		String[] date = AddMatterRecActivity.dateString.split("-");
		new DatePickerDialog(activity, this, AddMatterRecActivity.dateType,
				Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
				Integer.parseInt(date[2])).show();
	}

	@Override
	public void onDateSet(DatePicker view, int calendarType, int year, int monthOfYear,
			int dayOfMonth) {
		AddMatterRecActivity.dateString = String.format("%04d-%02d-%02d", year, monthOfYear + 1,
				dayOfMonth);
		AddMatterRecActivity.dateType = calendarType;
		Matter picked = new Matter();
		picked.setDate(TimeUtils.parseDate(AddMatterRecActivity.dateString));
		picked.setDateType(calendarType);
		dateTextView.setText(calendarType == DatePicker.SOLAR_MODE ? AddMatterRecActivity.dateString
				: DateDiffUtils.formatDate(activity, picked));
	}
}
