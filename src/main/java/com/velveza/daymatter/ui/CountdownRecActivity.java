/*
 * A date calculator screen with two independent sections: the day count between a start and an end
 * date, and the dates lying a chosen number of days before and after a base date. Tapping a date
 * button or a day-count button opens a CustomDialog holding a date or number picker, and the pick,
 * confirm and cancel listeners are constructed with this activity plus the picker and dialog they
 * belong to. The displayed values come only from startCalendar, endCalendar, datesCalendar and the
 * texts of the two input buttons; refreshDateResult and refreshDatesResult recompute the display
 * from those, so one of them has to run after that state changes.
 */
package com.velveza.daymatter.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetor.widget.util.DateUtils;
import com.drabetor.widget.picker.DatePicker;
import com.drabetor.widget.picker.NumberPicker;
import com.velveza.daymatter.R;
import com.velveza.daymatter.util.TimeUtils;
import com.velveza.daymatter.util.DateDiffUtils;
import com.velveza.ui.widget.CustomDialog;
import com.velveza.ui.widget.UcTitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CountdownRecActivity extends BaseDateActivity implements View.OnClickListener {

	private static int pickerYearUnused = 0;

	private static int pickerMonthUnused = 0;

	private UcTitleBar titleBar = null;

	/**
	 * Static, so every instance of the activity shares these values and each onCreate overwrites
	 * them; months here are 1-based because they are parsed from the formatted date string, unlike
	 * Calendar.MONTH.
	 */
	static int todayYear = 0;
	static int todayMonth = 0;
	static int todayDay = 0;

	static int startYear = 0;
	static int startMonth = 0;
	static int startDay = 0;

	static int endYear = 0;
	static int endMonth = 0;
	static int endDay = 0;

	private Button startDateButton;
	private Button endDateButton;

	private TextView resultTextView;
	/**
	 * Package-private like datesCalendar and the input buttons, so other classes in this package
	 * can read and change them directly.
	 */
	Calendar startCalendar;
	Calendar endCalendar;

	Calendar datesCalendar;

	private Button datesStartButton;
	private Button beforeDaysResultButton;
	Button beforeDaysInputButton;

	private Button afterDaysResultButton;
	Button afterDaysInputButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_countdown);

		// The string is split on '-' into year, month and day parts, and parseInt drops leading
		// zeros, so a month part of "03" becomes 3.
		String today = TimeUtils.getCurrentDate("yyyy-MM-dd");
		int year = Integer.parseInt(today.split("-")[0]);
		int month = Integer.parseInt(today.split("-")[1]);
		int day = Integer.parseInt(today.split("-")[2]);
		todayYear = year;
		todayMonth = month;
		todayDay = day;

		startYear = year;
		startMonth = month;
		startDay = day;

		endYear = year;
		endMonth = month;
		endDay = day;

		initTitleBar();
		initDateViews();
		initDatesViews();
	}

	private void initTitleBar() {

		titleBar = (UcTitleBar) findViewById(R.id.uc_titlebar_countdown);
		titleBar.setTitleText(getResources().getString(R.string.date_cal));
		titleBar.showButtons(false, true, false, false, false, false, false, false);

		titleBar.setListener(new CountdownTitleBarListener(this));
	}

	private void initDateViews() {
		// Both calendars start at the current time, so the difference is first computed between
		// two moments of the current day.
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		startDateButton = (Button) findViewById(R.id.count_date_start_btn_date);
		endDateButton = (Button) findViewById(R.id.count_date_end_btn_date);
		resultTextView = (TextView) findViewById(R.id.count_date_result_num_date);
		startDateButton.setOnClickListener(this);
		endDateButton.setOnClickListener(this);

		// Fills both date buttons and the result once so the section is not blank before any pick.
		refreshDateResult();
	}

	protected void refreshDateResult() {
		String dateFormat = getString(R.string.matter_calendar_gregorian_date_format);
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		startDateButton.setText(format.format(startCalendar.getTime()));
		endDateButton.setText(format.format(endCalendar.getTime()));

		// The end calendar is passed first and the start second; the count is then shown as text
		// followed by a space and the unit string.
		String datesResult = String.valueOf(DateDiffUtils.daysBetween(endCalendar, startCalendar));
		SpannableString matterDays = new SpannableString(datesResult + " "
				+ getResources().getString(R.string.matter_unit));
		// Only the count is coloured: for a result of "45" the span covers indexes 0 to 2, leaving
		// the space and the unit in the default colour.
		matterDays.setSpan(new ForegroundColorSpan(Color.RED), 0, datesResult.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		resultTextView.setText(matterDays);
	}

	private void initDatesViews() {
		datesCalendar = Calendar.getInstance();
		datesStartButton = (Button) findViewById(R.id.count_date_start_btn_dates);
		beforeDaysResultButton = (Button) findViewById(R.id.count_before_days_result_dates);
		beforeDaysInputButton = (Button) findViewById(R.id.count_before_days_input_dates);
		// Both inputs start at "0", so the before and after dates initially equal the base date.
		beforeDaysInputButton.setText("0");
		afterDaysResultButton = (Button) findViewById(R.id.count_after_days_result_dates);
		afterDaysInputButton = (Button) findViewById(R.id.count_after_days_input_dates);
		afterDaysInputButton.setText("0");
		datesStartButton.setOnClickListener(this);
		beforeDaysInputButton.setOnClickListener(this);
		afterDaysInputButton.setOnClickListener(this);
		refreshDatesResult();
	}

	protected void refreshDatesResult() {
		int before = 0;
		int after = 0;
		String dateFormat = getString(R.string.matter_calendar_gregorian_date_format);
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		datesStartButton.setText(format.format(datesCalendar.getTime()));

		// Text that is not an integer leaves before at 0, so the before date falls back to the
		// base date.
		try {
			before = Integer.parseInt(beforeDaysInputButton.getText().toString());
		} catch (Exception e) {

		}
		// Working on clones keeps datesCalendar unchanged; add rolls across month and year
		// boundaries, so taking 15 days from the 5th of a month whose previous month has 30 days
		// yields the 20th of that previous month.
		Calendar beforeCalendar = (Calendar) datesCalendar.clone();
		beforeCalendar.add(Calendar.DATE, 0 - before);
		beforeDaysResultButton.setText(format.format(beforeCalendar.getTime()));

		// Same fallback for the after count: unparsable text adds nothing.
		try {
			after = Integer.parseInt(afterDaysInputButton.getText().toString());
		} catch (Exception e) {

		}
		Calendar afterCalendar = (Calendar) datesCalendar.clone();
		afterCalendar.add(Calendar.DATE, after);
		afterDaysResultButton.setText(format.format(afterCalendar.getTime()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.count_date_start_btn_date:
			final CustomDialog dialogStartDate = new CustomDialog(CountdownRecActivity.this,
					R.layout.layout_date_picker_dialog, R.style.SyncDialog);
			dialogStartDate.show();
			// Logs the start date with Calendar's 0-based month, so a January date prints month 0.
			System.out.println(startCalendar.get(Calendar.YEAR) + "-" + startCalendar.get(Calendar.MONTH) + "-"
				+ startCalendar.get(Calendar.DAY_OF_MONTH));
			
			int year = startCalendar.get(Calendar.YEAR);
			// solarToLunar is called with day, month and year in that order and a 1-based month,
			// hence the +1, while setDateWithListener below receives Calendar.MONTH unchanged.
			int monthOfYear = startCalendar.get(Calendar.MONTH) + 1;
			int dayOfMonth = startCalendar.get(Calendar.DAY_OF_MONTH);
			int[] lunarDate = DateUtils.solarToLunar(dayOfMonth, monthOfYear, year);
			
			LinearLayout layoutStartDate = (LinearLayout) dialogStartDate.findViewById(R.id.layout_datepicker);
			final DatePicker picker= (DatePicker) dialogStartDate.findViewById(R.id.datePicker);
			// The picker opens on the current start date in solar mode, with the fourth element of
			// the lunar conversion passed alongside and a StartDatePickListener built on this
			// activity.
			picker.setDateWithListener(DatePicker.SOLAR_MODE, startCalendar.get(Calendar.YEAR),startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH),
					lunarDate[3], new StartDatePickListener(this));
			
			View cancelButton = dialogStartDate.findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(new StartDateCancelListener(this, dialogStartDate));
			View sureButton = dialogStartDate.findViewById(R.id.btn_confirm);
			// The confirm listener holds the picker itself, so the picker's state at the moment of
			// pressing is available to it rather than the state when the dialog opened.
			sureButton.setOnClickListener(new StartDateConfirmListener(this, picker, dialogStartDate));
			picker.setCalendarSpinnerVisible(false);

			break;

		// Mirrors the start-date case, but seeded from endCalendar and wired to the End listeners.
		case R.id.count_date_end_btn_date:
			final CustomDialog dialogEndDate = new CustomDialog(CountdownRecActivity.this,
					R.layout.layout_date_picker_dialog, R.style.SyncDialog);
			dialogEndDate.show();

			LinearLayout layoutEndDate = (LinearLayout) dialogEndDate.findViewById(R.id.layout_datepicker);
			int yearEnd = endCalendar.get(Calendar.YEAR);
			int monthOfYearEnd = endCalendar.get(Calendar.MONTH) + 1;
			int dayOfMonthEnd = endCalendar.get(Calendar.DAY_OF_MONTH);
			int[] lunarDateEnd = DateUtils.solarToLunar(dayOfMonthEnd, monthOfYearEnd, yearEnd);
			
			final DatePicker pickerEnd= (DatePicker) dialogEndDate.findViewById(R.id.datePicker);
			pickerEnd.setDateWithListener(DatePicker.SOLAR_MODE, endCalendar.get(Calendar.YEAR),endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH),
					lunarDateEnd[3], new EndDatePickListener(this));
			
			View cancelButtonEnd = dialogEndDate.findViewById(R.id.btn_cancel);
			cancelButtonEnd.setOnClickListener(new EndDateCancelListener(this, dialogEndDate));
			View sureButtonEnd = dialogEndDate.findViewById(R.id.btn_confirm);
			sureButtonEnd.setOnClickListener(new EndDateConfirmListener(this, pickerEnd, dialogEndDate));
			pickerEnd.setCalendarSpinnerVisible(false);
			
			break;

			// Same pattern applied to datesCalendar, using the dates-picker dialog layout.
			case R.id.count_date_start_btn_dates:
				final CustomDialog dialogDatesStartDate = new CustomDialog(CountdownRecActivity.this,
						R.layout.layout_dates_picker_dialog, R.style.SyncDialog);
				dialogDatesStartDate.show();
	
				LinearLayout layoutDates = (LinearLayout) dialogDatesStartDate.findViewById(R.id.layout_datespicker);
				int yearDates = datesCalendar.get(Calendar.YEAR);
				int monthOfYearDates = datesCalendar.get(Calendar.MONTH) + 1;
				int dayOfMonthDates = datesCalendar.get(Calendar.DAY_OF_MONTH);
				int[] lunarDateDates = DateUtils.solarToLunar(dayOfMonthDates, monthOfYearDates, yearDates);
				
				final DatePicker pickerDates = (DatePicker) dialogDatesStartDate.findViewById(R.id.datePicker);
				pickerDates.setDateWithListener(DatePicker.SOLAR_MODE, datesCalendar.get(Calendar.YEAR),datesCalendar.get(Calendar.MONTH), datesCalendar.get(Calendar.DAY_OF_MONTH),
						lunarDateDates[3], new DatesPickListener(this));
				
				View cancelButtonDates = dialogDatesStartDate.findViewById(R.id.btn_cancel);
				cancelButtonDates.setOnClickListener(new DatesCancelListener(this, dialogDatesStartDate));
				View sureButtonDates = dialogDatesStartDate.findViewById(R.id.btn_confirm);
				sureButtonDates.setOnClickListener(new DatesPickConfirmListener(this, pickerDates, dialogDatesStartDate));
				pickerDates.setCalendarSpinnerVisible(false);
				
				break;

			case R.id.count_before_days_input_dates:
				
				// Seeds the picker with the value currently shown on the button; non-numeric text
				// falls back to 0.
				int beforeDays = 0;
				try{
					beforeDays = Integer.parseInt(beforeDaysInputButton.getText().toString());
					
				} catch (Exception e) {
					beforeDays = 0;
				}
				
				final CustomDialog dialogBeforeDays = new CustomDialog(CountdownRecActivity.this,
						R.layout.layout_number_picker_dialog, R.style.SyncDialog);
				dialogBeforeDays.show();
				
				LinearLayout layout = (LinearLayout) dialogBeforeDays.findViewById(R.id.layout_numberpicker);
				
				 // The number picker is created in code rather than taken from the layout, limited
				 // to 0 through 10000 days, and attached to the dialog's container only after its
				 // listeners are wired.
				 NumberPicker pickerBefore = new NumberPicker(this);
				 pickerBefore.setMinValue(0);
				 pickerBefore.setMaxValue(10000);
				 pickerBefore.setValue(beforeDays);
				
				Button sureButtonBeforeDays = (Button) dialogBeforeDays.findViewById(R.id.btn_confirm);
				// The confirm listener holds both the picker and the dialog, so the chosen count
				// is taken from the picker when confirm is pressed.
				sureButtonBeforeDays.setOnClickListener(new BeforeDaysConfirmListener(this, pickerBefore, dialogBeforeDays));
				Button cancelButtonBeforeDays = (Button) dialogBeforeDays.findViewById(R.id.btn_cancel);
				cancelButtonBeforeDays.setOnClickListener(new BeforeDaysCancelListener(this, dialogBeforeDays));
				
				layout.addView(pickerBefore);
				
				break;

			// Same flow as the before-days case, reading its starting value from
			// afterDaysInputButton.
			case R.id.count_after_days_input_dates:
				
				int afterDays = 0;
				try{
					afterDays = Integer.parseInt(afterDaysInputButton.getText().toString());
					
				} catch (Exception e) {
					afterDays = 0;
				}
				
				final CustomDialog dialogAfterDays = new CustomDialog(CountdownRecActivity.this,
						R.layout.layout_number_picker_dialog, R.style.SyncDialog);
				dialogAfterDays.show();
				
				LinearLayout layoutAfter = (LinearLayout) dialogAfterDays.findViewById(R.id.layout_numberpicker);
				
				 NumberPicker pickerAfter = new NumberPicker(this);
				 pickerAfter.setMinValue(0);
				 pickerAfter.setMaxValue(10000);
				 pickerAfter.setValue(afterDays);
				 
				 Button sureButtonAfterDays = (Button) dialogAfterDays.findViewById(R.id.btn_confirm);
				sureButtonAfterDays.setOnClickListener(new AfterDaysConfirmListener(this, pickerAfter, dialogAfterDays));
				Button cancelButtonAfterDays = (Button) dialogAfterDays.findViewById(R.id.btn_cancel);
				cancelButtonAfterDays.setOnClickListener(new AfterDaysCancelListener(this, dialogAfterDays));
				
				layoutAfter.addView(pickerAfter);
				
				break;

			// Clicks from any other view are ignored.
			default :
				break;
		}
	}
}
