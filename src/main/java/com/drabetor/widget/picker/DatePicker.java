/*
 * Date widget that shows a calendar-type spinner and day, month and year NumberPickers, and keeps
 * one selected date in both solar and lunar form. Every picker change goes through
 * DateValueListener. It hides the keyboard and updates the date in the active calendar through
 * updateDateFromPicker or onLunarPickerChanged, each of which converts to the other calendar with
 * DateUtils. It then calls refresh, which redraws the pickers with updatePickers and reports
 * through notifyDateChanged. setRange stores solar limits and their lunar equivalents, which bound
 * the lunar pickers in the first and last lunar years. Saved state keeps only the solar date and
 * the mode.
 */
package com.drabetor.widget.picker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetor.widget.R;
import com.drabetor.widget.util.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends FrameLayout {
	/**
	 * Pattern that parseDate expects, for example 02/29/2024.
	 */
	private static final String DATE_PATTERN = "MM/dd/yyyy";
	/**
	 * Hard limits that setRange clamps every requested year range to; the constructor also uses
	 * them as defaults for the start and end year attributes.
	 */
	private static final int MIN_YEAR = 1901;
	private static final int MAX_YEAR = 2100;
	/**
	 * Default range bounds; months are zero-based as in java.util.Calendar, so 0 is January and 11
	 * is December.
	 */
	private static final int MIN_MONTH = 0;
	private static final int MAX_MONTH = 11;
	private static final int MIN_DAY = 1;
	private static final int MAX_DAY = 31;
	private static final boolean DEFAULT_ENABLED = true;
	/**
	 * Values of calendarPicker; also the type argument of setDateInternal and the pickerType
	 * passed to OnDateChangedListener.
	 */
	public static final int SOLAR_MODE = 0;
	public static final int LUNAR_MODE = 1;

	private static final String TAG = DatePicker.class.getSimpleName();

	/**
	 * Created with the default locale when the view is built and read by parseDate.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN);

	private final NumberPicker dayPicker;
	private final EditText dayInput;
	private final NumberPicker monthPicker;
	private final EditText monthInput;
	private final NumberPicker yearPicker;
	private final EditText yearInput;
	/**
	 * Package-private so DateValueListener can tell a calendar switch apart from a date change.
	 */
	final NumberPicker calendarPicker;

	private final LinearLayout pickersLayout;
	private Calendar calendar;

	private Locale currentLocale;
	private OnDateChangedListener dateListener;
	private Context context;

	/**
	 * True while the pickers show the solar form; changed by the listener, setCalendarType,
	 * setDateInternal and onRestoreInstanceState.
	 */
	boolean solarCalendar = true;

	/**
	 * Guards the extra pass in updatePickers: when it is true and the lunar year is at a bound,
	 * updatePickers replays the picker values and calls refresh with it set to false, so the
	 * nested call takes the else branch, sets it back to true and stops.
	 */
	private boolean spinnersSynced;
	/**
	 * Holds both calendar forms at once; getDate hands out this same object, so callers see later
	 * changes.
	 */
	DateInfo selectedDate;
	private String[] solarMonthNames;
	private String[] lunarDayNames;
	private String[] lunarMonthNames;
	private String[] calendarNames;

	/**
	 * Lunar equivalents of the solar bounds, filled by setRange; the leap fields copy index 3 of
	 * the DateUtils result and are compared with selectedDate.leapMonth.
	 */
	private int minLunarYear;
	private int minLunarMonth;
	private int minLunarDay;
	private int minLunarLeap;
	private int maxLunarYear;
	private int maxLunarMonth;
	private int maxLunarDay;
	private int maxLunarLeap;

	/**
	 * Solar bounds from setRange, with zero-based months.
	 */
	private int minYear;
	private int minMonth;
	private int minDay;
	private int maxYear;
	private int maxMonth;
	private int maxDay;

	OnDateTextListener textCallback;

	/**
	 * Inner class holding one date in both calendars: solarMonth is zero-based, lunar fields are
	 * as DateUtils returns them, and leapMonth is 1 when the lunar month is the repeated leap
	 * month and 0 otherwise.
	 */
	public class DateInfo {

		public static final int SOLAR_TYPE = 0;
		public static final int LUNAR_TYPE = 1;

		public int solarDay;
		public int solarMonth;
		public int solarYear;
		public boolean solar = false;

		public int lunarDay;
		public int lunarMonth;
		public int lunarYear;

		public int leapMonth;

		@Override
		public String toString() {
			// The solar month is printed plus one to undo its zero base.
			return "公历: " + selectedDate.solarYear + "-" + (selectedDate.solarMonth + 1) + "-"
					+ selectedDate.solarDay + " , 农历 : " + selectedDate.lunarYear + "-" + selectedDate.lunarMonth
					+ "-" + selectedDate.lunarDay + " ,isLeep: " + leapMonth;
		}
	}

	/**
	 * Chains to the three-argument constructor with the datePickerStyle theme attribute.
	 */
	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.datePickerStyle);
	}

	/**
	 * Order matters here: setCurrentLocale must load the name arrays before the calendar and month
	 * pickers use them, and setRange must set minYear and maxYear before the year picker reads
	 * them.
	 */
	public DatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		spinnersSynced = true;
		selectedDate = new DateInfo();
		this.context = context;
		setCurrentLocale(Locale.getDefault());

		TypedArray attributesArray = context
				.obtainStyledAttributes(attrs, R.styleable.DatePicker, defStyle, 0);
		// Styleable index 0 is the layout, 1 the start year and 2 the end year; all are read
		// before recycle.
		int startYear = attributesArray.getInt(1, MIN_YEAR);
		int endYear = attributesArray.getInt(2, MAX_YEAR);
		System.out.println("startYear: " + startYear + " , endYear: " + endYear);
		// The range runs from January 1 of the start year to December 31 of the end year, with
		// both years clamped to 1901..2100.
		setRange(true, MIN_DAY, MIN_MONTH, startYear, MAX_DAY, MAX_MONTH, endYear);
		int layoutResourceId = attributesArray.getResourceId(0, R.layout.date_picker);
		attributesArray.recycle();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without attaching, then added with MATCH_PARENT centered parameters so the
		// picker layout fills this frame.
		View dateView = inflater.inflate(layoutResourceId, this, false);
		dateView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER));
		addView(dateView);

        // One listener instance serves all four pickers and tells them apart by identity.
        final DateValueListener valueListener = new DateValueListener(this);

		// The lookups below work because dateView is already a child of this view.
		pickersLayout = (LinearLayout) findViewById(R.id.pickers);

		// calendar picker
		calendarPicker = (NumberPicker) findViewById(R.id.calendar);
		calendarPicker.setMinValue(SOLAR_MODE);
		calendarPicker.setMaxValue(LUNAR_MODE);
		calendarPicker.setDisplayedValues(calendarNames);
		calendarPicker.setOnValueChangedListener(valueListener);

		// day
		dayPicker = (NumberPicker) findViewById(R.id.day);
		dayPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
		dayPicker.setOnLongPressUpdateInterval(100);
		dayPicker.setOnValueChangedListener(valueListener);
		// These inner text fields are what hideKeyboard checks for an active input.
		dayInput = (EditText) dayPicker.findViewById(R.id.np_numberpicker_input);

		// month
		monthPicker = (NumberPicker) findViewById(R.id.month);
		monthPicker.setMinValue(0);
		// Picker values 0..11 match the zero-based solarMonth directly.
		monthPicker.setMaxValue(solarMonthNames.length - 1);
		monthPicker.setDisplayedValues(solarMonthNames);
		monthPicker.setOnLongPressUpdateInterval(200);
		monthPicker.setOnValueChangedListener(valueListener);
		monthInput = (EditText) monthPicker.findViewById(R.id.np_numberpicker_input);

		// year
		yearPicker = (NumberPicker) findViewById(R.id.year);
		yearPicker.setMinValue(minYear);
		yearPicker.setMaxValue(maxYear);
		yearPicker.setOnLongPressUpdateInterval(100);
		yearPicker.setOnValueChangedListener(valueListener);
		// Years do not wrap, so scrolling past the last year cannot jump to the first.
		yearPicker.setWrapSelectorWheel(false);
		yearInput = (EditText) yearPicker.findViewById(R.id.np_numberpicker_input);

		setSpinnersShown(true);

		solarCalendar = true;

		Calendar.getInstance();

		// Needs all four pickers assigned, since it re-adds them to pickersLayout.
		reorderPickers();

		AccessibilityManager am = (AccessibilityManager) context
				.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (am.isEnabled()) {
			onAccessibilityEnabled();
		}

	}

	/**
	 * DateUtils takes a one-based month, so solarMonth 0 (January) is passed as 1; the result is
	 * read as day, month, year, leap flag.
	 */
	private void solarToLunar() {
		int[] lunarDate = DateUtils.solarToLunar(selectedDate.solarDay, selectedDate.solarMonth + 1,
				selectedDate.solarYear);
		selectedDate.lunarDay = lunarDate[0];
		selectedDate.lunarMonth = lunarDate[1];
		selectedDate.lunarYear = lunarDate[2];
		selectedDate.leapMonth = lunarDate[3];
		System.out.println("--公历: " + selectedDate.solarYear + "-" + (selectedDate.solarMonth + 1) + "-"
				+ selectedDate.solarDay + " , 农历 : " + selectedDate.lunarYear + "-"
				+ selectedDate.lunarMonth + "-" + selectedDate.lunarDay);
	}

	/**
	 * The leap flag is passed as a boolean, and the returned one-based month is stored minus one,
	 * so a returned 3 becomes solarMonth 2.
	 */
	private void lunarToSolar() {
		int[] _solarDate = DateUtils.lunarToSolar(selectedDate.lunarDay, selectedDate.lunarMonth,
				selectedDate.lunarYear, selectedDate.leapMonth != 0);
		System.out.println("_solarDate: " + _solarDate);
		selectedDate.solarDay = _solarDate[0];
		selectedDate.solarMonth = _solarDate[1]-1;
		selectedDate.solarYear = _solarDate[2];

		System.out.println("公历: " + selectedDate.solarYear + "-" + (selectedDate.solarMonth + 1) + "-"
				+ selectedDate.solarDay + " , 农历 : " + selectedDate.lunarYear + "-"
				+ selectedDate.lunarMonth + "-" + selectedDate.lunarDay + " ,mDateSelected.isLeap: "
				+ selectedDate.leapMonth);

	}

	/**
	 * Stores the changed field, clamps the day to the new month's length and then recomputes the
	 * lunar form.
	 */
	private void updateDateFromPicker(NumberPicker picker, int oldVal, int newVal) {
		if (picker.equals(dayPicker)) {
			selectedDate.solarDay = newVal;
		} else if (picker.equals(monthPicker)) {
			selectedDate.solarMonth = newVal;
		} else if (picker.equals(yearPicker)) {
			selectedDate.solarYear = newVal;
		}
		// The day is set to 1 before the month so that, when today's day number is larger than the
		// target month's length, the lenient Calendar does not roll into the next month and report
		// that month's length.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, selectedDate.solarYear);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, selectedDate.solarMonth);
		int lastMonthDaysCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Example: January 31, 2023 with the month moved to February gives a maximum of 28, so the
		// day becomes 28.
		if (selectedDate.solarDay > lastMonthDaysCount) {
			selectedDate.solarDay = lastMonthDaysCount;
		}
		solarToLunar();

	}

	/**
	 * Applies a lunar picker change: the day is kept inside the bound day when the date is in the
	 * first or last lunar month; month values are mapped back to a month number plus leap flag; a
	 * new year resets the leap flag; then the day is clamped and the solar form recomputed.
	 */
	final void onLunarPickerChanged(NumberPicker picker, int oldVal, int newVal) {
		if (picker.equals(dayPicker)) {
			selectedDate.lunarDay = newVal;
			if (selectedDate.lunarYear == minLunarYear && selectedDate.lunarMonth == minLunarMonth
					&& selectedDate.leapMonth == minLunarLeap) {
				if (selectedDate.lunarDay < minLunarDay) {
					selectedDate.lunarDay = minLunarDay;
				}
			} else if (selectedDate.lunarYear == maxLunarYear && selectedDate.lunarMonth == maxLunarMonth
					&& selectedDate.leapMonth == maxLunarLeap) {
				System.out.println("maxLunarDay: " + maxLunarDay);
				if (selectedDate.lunarDay > maxLunarDay) {
					selectedDate.lunarDay = maxLunarDay;
				}
			}
		} else if (picker.equals(monthPicker)) {
			// Picker values in a leap year include a slot for the leap month right after its base
			// month. With leap month 4: value 5 is leap month 4, value 6 is month 5 and value 3 is
			// month 3.
			int leapMonth = DateUtils.getLeapMonth(selectedDate.lunarYear);
			if (leapMonth != DateUtils.NO_LEAP_MONTH) {
				if (newVal == leapMonth + 1) {
					selectedDate.leapMonth = 1;
					selectedDate.lunarMonth = newVal - 1;
				} else {
					if (newVal > leapMonth + 1) {
						selectedDate.leapMonth = 0;
						selectedDate.lunarMonth = newVal - 1;
					} else {
						selectedDate.leapMonth = 0;
						selectedDate.lunarMonth = newVal;
					}
				}
			} else {
				selectedDate.leapMonth = 0;
				selectedDate.lunarMonth = newVal;
			}
		} else if (picker.equals(yearPicker)) {
			selectedDate.lunarYear = newVal;
			// After a year change the date is marked as being in the leap month whenever its month
			// number equals the new year's leap month.
			int runMonth = DateUtils.getLeapMonth(selectedDate.lunarYear);
			if (selectedDate.lunarMonth == runMonth) {
				selectedDate.leapMonth = 1;
			} else {
				selectedDate.leapMonth = 0;
			}
		}

		int lastMonthDaysCount = -1;
		if (DateUtils.getLeapMonth(selectedDate.lunarYear) != DateUtils.NO_LEAP_MONTH) {
		}
		// The leap month has its own length, so the day limit comes from getLeapMonthDays while
		// the flag is set.
		if (selectedDate.leapMonth != 0) {
			lastMonthDaysCount = DateUtils.getLeapMonthDays(selectedDate.lunarYear);
		} else {
			lastMonthDaysCount = DateUtils.getLunarMonthDays(selectedDate.lunarMonth, selectedDate.lunarYear);
		}
		// Example: day 30 moved into a 29-day month becomes 29.
		if (selectedDate.lunarDay > lastMonthDaysCount) {
			selectedDate.lunarDay = lastMonthDaysCount;
		}

		lunarToSolar();

	}
	
    /**
     * Redraws before reporting, so listeners see pickers already matching the date; updatePickers
     * may itself call refresh once more at a lunar year bound.
     */
    public void refresh(){
    	updatePickers();
    	notifyDateChanged();
    }

    /**
     * Restores the full 1901..2100 range; the pickers keep their old limits until updatePickers
     * runs, for example through refresh.
     */
    public void resetRange(){
    	setRange(true, MIN_DAY, MIN_MONTH, MIN_YEAR, MAX_DAY, MAX_MONTH, MAX_YEAR);
    }
    /**
     * Only the years are clamped, so 2150 becomes 2100 while months and days are stored as given;
     * each bound is then converted to lunar with its month made one-based.
     */
    public void setRange(boolean resetCalenderType, int minDay,int minMonth,int minYear,int maxDay,int maxMonth,int maxYear){
    	if(minYear<MIN_YEAR){
    		minYear = MIN_YEAR;
    	}
    	this.minYear = minYear;
    	this.minMonth = minMonth;
    	this.minDay = minDay;
    	
    	if(maxYear>MAX_YEAR){
    		maxYear = MAX_YEAR;
    	}
    	this.maxYear = maxYear;
    	this.maxMonth = maxMonth;
    	this.maxDay = maxDay;
        
    	int[] minLunarDate = DateUtils.solarToLunar(this.minDay,
    			this.minMonth + 1, this.minYear);
    	int[] maxLunarDate = DateUtils.solarToLunar(this.maxDay,
    			this.maxMonth + 1, this.maxYear);
    	System.out.println("maxSolarYear: "+this.maxYear+" , maxSolarMonth : "+this.maxMonth+",maxSolarDay:  "+this.maxDay);    		
    	this.minLunarYear = minLunarDate[2];
    	this.minLunarMonth = minLunarDate[1];
    	this.minLunarDay = minLunarDate[0];
    	this.minLunarLeap = minLunarDate[3];
    	
    	this.maxLunarYear = maxLunarDate[2];
    	this.maxLunarMonth = maxLunarDate[1];
    	this.maxLunarDay = maxLunarDate[0];
    	this.maxLunarLeap = maxLunarDate[3];
    }

	/**
	 * Returns the live object that later picker changes keep updating.
	 */
	public DateInfo getDate() {
		return selectedDate;
	}
	public boolean isSolarCalendar(){
		return solarCalendar;
	}
	public int getYearInLunar() {
		return selectedDate.lunarYear;
	}

	public int getMonthInLunar() {
		return selectedDate.lunarMonth;
	}

	public int getDayOfMonthInLunar() {
		return selectedDate.lunarDay;
	}

	public int getYearInSolar() {
		return selectedDate.solarYear;
	}

	public int getMonthInSolar() {
		return selectedDate.solarMonth;
	}

	public int getDayOfMonthInSolar() {
		return selectedDate.solarDay;
	}

	/**
	 * Returns the leap flag as an int, 1 for the leap month and 0 otherwise.
	 */
	public int isLeapMonth() {
		return selectedDate.leapMonth;
	}

	public void setCalendarSpinnerVisible(boolean visible) {
		if (null != calendarPicker) {
			calendarPicker.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Sets whether this widget is enabled.
	 * 
	 * @param enabled
	 *            True if this widget is enabled.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// mEnabled caches the state so a repeated call does nothing; otherwise the change is
		// passed to all four pickers.
		if (mEnabled == enabled) {
			return;
		}
		super.setEnabled(enabled);
		dayPicker.setEnabled(enabled);
		monthPicker.setEnabled(enabled);
		yearPicker.setEnabled(enabled);
		calendarPicker.setEnabled(enabled);
		mEnabled = enabled;
	}

	/**
	 * @return True if this widget is enabled.
	 */
	@Override
	public boolean isEnabled() {
		return mEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		// From API 14 on, only this view populates the event and it counts as handled; older
		// versions use the default dispatch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			onPopulateAccessibilityEvent(event);
		} else {
			return super.dispatchPopulateAccessibilityEvent(event);
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(event);
	}

	/**
	 * Gets whether the spinners are shown.
	 * 
	 * @return True if the spinners are shown.
	 */
	public boolean getSpinnersShown() {
		// isShown is also false when any ancestor is hidden, not only when pickersLayout is GONE.
		return pickersLayout.isShown();
	}

	/**
	 * Sets whether the spinners are shown.
	 * 
	 * @param shown
	 *            Whether the spinners are shown.
	 */
	public void setSpinnersShown(boolean shown) {
		// Hides the calendar picker too, since reorderPickers puts all four pickers inside
		// pickersLayout.
		pickersLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/**
	 * Starts true; read and written by setEnabled and isEnabled.
	 */
	private boolean mEnabled = DEFAULT_ENABLED;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setCurrentLocale(newConfig.locale);
	}

	/**
	 * Sets the current locale.
	 * 
	 * @param locale
	 *            The current locale.
	 */
	private void setCurrentLocale(Locale locale) {
		// On the first call currentLocale is null, so the arrays are loaded; later calls reload
		// them only for a different locale, from the resources of the current configuration.
		if (locale.equals(currentLocale)) {
			return;
		}
		currentLocale = locale;

		solarMonthNames = getResources().getStringArray(R.array.date_picker_solar_month);
		lunarDayNames = getResources().getStringArray(R.array.date_picker_lunar_day);
		lunarMonthNames = getResources().getStringArray(R.array.date_picker_lunar_month);
		calendarNames = getResources().getStringArray(R.array.date_picker_calendar);
	}

	/**
	 * Copies only the instant into a new Calendar for the given locale; a null calendar yields one
	 * set to the current time.
	 */
	private Calendar copyCalendar(Calendar calendar, Locale locale) {
		Calendar newCalendar;
		if (null == calendar) {
			newCalendar = Calendar.getInstance(locale);
		} else {
			long time = calendar.getTimeInMillis();
			newCalendar = Calendar.getInstance(locale);
			newCalendar.setTimeInMillis(time);
		}
		return newCalendar;

	}

	/**
	 * Reorders the pickers according to the date format for the current locale.
	 */
	private void reorderPickers() {
		// The calendar picker comes first, then the others in the system date order; for the order
		// d, M, y this gives calendar, day, month, year, and the year field gets the Done action.
		// Any other order character throws IllegalArgumentException.
		pickersLayout.removeAllViews();
		pickersLayout.addView(calendarPicker);
		char[] dateFieldsOrder = android.text.format.DateFormat.getDateFormatOrder(getContext());
		int count = dateFieldsOrder.length;
		for (int i = 0; i < count; ++i) {

			switch (dateFieldsOrder[i]) {
			case 'M':
				pickersLayout.addView(monthPicker);
				setImeOption(monthPicker, count, i);
				break;
			case 'd':
				pickersLayout.addView(dayPicker);
				setImeOption(dayPicker, count, i);
				break;
			case 'y':
				pickersLayout.addView(yearPicker);
				setImeOption(yearPicker, count, i);
				break;
			default:
				throw new IllegalArgumentException();
			}
		}
	}

	/**
	 * Switches between the solar ({@link #SOLAR_MODE}) and the lunar calendar
	 * and refreshes the pickers.
	 * 
	 * @param type
	 *            The calendar type.
	 */
	public void setCalendarType(int type) {
		// Every value other than SOLAR_MODE selects lunar; no conversion is needed because
		// selectedDate already holds both forms.
		if(type==SOLAR_MODE){
			solarCalendar = true;
		}else{
			solarCalendar = false;
		}
		refresh();
	}
	/**
	 * The type argument is not read: the date is taken as solar with a zero-based month, the lunar
	 * form is derived from it, and the pickers switch to solar mode.
	 */
	public void setSolarDate(int type,int year, int month, int dayOfMonth, int leap) {
		if (!isValidDate(year, month, dayOfMonth)) {
			return;
		}
		setDateInternal(SOLAR_MODE,year, month, dayOfMonth, leap);
		updatePickers();
		notifyDateChanged();
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		// Only this view's own state is restored; the child pickers are redrawn from it.
		dispatchThawSelfOnly(container);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Only the solar date and the mode are saved; the lunar form and leap flag are rebuilt
		// from the solar date on restore.
		return new SavedState(super.onSaveInstanceState(), selectedDate.solarYear, selectedDate.solarMonth,
				selectedDate.solarDay, solarCalendar ? SOLAR_MODE : LUNAR_MODE);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// setDateInternal forces solar mode, so the saved mode must be applied after it.
		setDateInternal(SOLAR_MODE, ss.year, ss.month, ss.day, 0);
		solarCalendar = ss.lunarFlag == SOLAR_MODE;
		// Restoring redraws the pickers but does not notify the listener.
		updatePickers();
	}

	/**
	 * Sets the date in the given calendar type, updates the spinners and
	 * stores the date change listener.
	 * 
	 * @param type
	 *            {@link #SOLAR_MODE} or {@link #LUNAR_MODE}.
	 * @param year
	 *            The year.
	 * @param month
	 *            The month.
	 * @param dayOfMonth
	 *            The day of the month.
	 * @param leap
	 *            Whether the month is a leap month.
	 * @param onDateChangedListener
	 *            The date change listener, can be null.
	 */
	public void setDateWithListener(int type,int year, int month, int dayOfMonth, int leap,
			OnDateChangedListener onDateChangedListener) {
		// The listener is stored after updatePickers, so a report from updatePickers's own refresh
		// at a lunar bound goes to the previous listener, if any.
		setDateInternal(type,year, month, dayOfMonth, leap);
		updatePickers();
		this.dateListener = onDateChangedListener;
	}

	/**
	 * isLeap carries selectedDate.leapMonth and pickerType is SOLAR_MODE or LUNAR_MODE.
	 */
	public interface OnDateChangedListener {

		/**
		 * Called upon a date change.
		 * 
		 * @param view
		 *            The view associated with this listener.
		 * @param year
		 *            The year that was set.
		 * @param monthOfYear
		 *            The month that was set <strong>starting from zero</strong>
		 *            .
		 * @param dayOfMonth
		 *            The day of the month that was set.
		 */
		void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth, int isLeap,
				int pickerType);
	}

	public interface OnDateTextListener {

		/**
		 * Called upon a date change.
		 * 
		 * @param text
		 *            The date text.
		 */
		void onDateText(String text);

	}

	/**
	 * Applies a picker's change to the selected date, then refresh redraws the pickers and reports
	 * the date.
	 */
	static class DateValueListener implements android.widget.NumberPicker.OnValueChangeListener {
		/**
		 * Explicit reference to the widget, since this nested class is static.
		 */
		private final DatePicker datePicker;

		DateValueListener(DatePicker datePicker) {
			this.datePicker = datePicker;
		}

		@Override
		public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
			DatePicker p = datePicker;
			// Clears focus from any field being typed into before the pickers are reprogrammed.
			p.hideKeyboard();
			if (picker == p.calendarPicker) {
				// A calendar switch only flips the mode; refresh then redraws the stored date in
				// the other calendar.
				p.solarCalendar = newVal == SOLAR_MODE;
			} else if (p.solarCalendar) {
				p.updateDateFromPicker((NumberPicker) picker, oldVal, newVal);
			} else {
				p.onLunarPickerChanged((NumberPicker) picker, oldVal, newVal);
			}
			p.refresh();
		}
	}

	/**
	 * Parcel order is year, month, day, mode after the superclass state, and the Parcel
	 * constructor reads in that same order.
	 */
	static class SavedState extends View.BaseSavedState {

		private final int year;
		private final int month;
		private final int day;
		/**
		 * Holds SOLAR_MODE or LUNAR_MODE.
		 */
		private final int lunarFlag;

		private SavedState(Parcelable superState, int year, int month, int day, int flag) {
			super(superState);
			this.year = year;
			this.month = month;
			this.day = day;
			this.lunarFlag = flag;
		}

		/**
		 * Constructor called from {@link #CREATOR}
		 */
		SavedState(Parcel in) {
			super(in);
			year = in.readInt();
			month = in.readInt();
			day = in.readInt();
			lunarFlag = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(year);
			dest.writeInt(month);
			dest.writeInt(day);
			dest.writeInt(lunarFlag);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}

	public Calendar getCalendarDate() {
		return null;
	}

	/**
	 * Returns false and logs when the text does not match MM/dd/yyyy, leaving outDate unchanged.
	 * Because SimpleDateFormat is lenient by default, 13/01/2024 is accepted as January 1, 2025.
	 */
	private boolean parseDate(String date, Calendar outDate) {
		try {
			outDate.setTime(dateFormat.parse(date));
			return true;
		} catch (ParseException e) {
			Log.w(TAG, "Date: " + date + " not in format: " + DATE_PATTERN);
			return false;
		}
	}

	private boolean isValidDate(int year, int month, int day) {
		return true;
	}

	/**
	 * Sets the mode from type, stores the date in that calendar and derives the other form. leap
	 * is stored first so lunarToSolar can read it; in the solar case solarToLunar replaces it with
	 * the DateUtils result.
	 */
	private void setDateInternal(int type,int year, int month, int day, int leap) {
		if (null == selectedDate) {
			selectedDate = new DateInfo();
		}
		solarCalendar = type==SOLAR_MODE;
		selectedDate.solar = type==SOLAR_MODE;
		selectedDate.leapMonth = leap;
		if (type==SOLAR_MODE) {
			selectedDate.solarDay = day;
			selectedDate.solarMonth = month;
			selectedDate.solarYear = year;
			solarToLunar();
		} else {
			selectedDate.lunarDay = day;
			selectedDate.lunarMonth = month;
			selectedDate.lunarYear = year;
			lunarToSolar();
		}

	}

	/**
	 * Reprograms the ranges and name arrays of all pickers for the active calendar and then sets
	 * their values. In the lunar first or last year the month and day ranges are narrowed to the
	 * stored bounds.
	 */
	private void updatePickers() {
		int year_l;
		int month_l;
		int day_l;
		int leap_l;

		int _year;
		int _month;
		int _day;

		if (solarCalendar) {

			_day = selectedDate.solarDay;
			_month = selectedDate.solarMonth;
			_year = selectedDate.solarYear;
			// Name arrays are cleared first so the new ranges are applied to pickers with no name
			// array attached.
			dayPicker.setDisplayedValues(null);
			monthPicker.setDisplayedValues(null);
			yearPicker.setDisplayedValues(null);

			// day
			dayPicker.setMinValue(1);
			// getSolarMonthDays takes a one-based month, so the zero-based month is raised by one.
			dayPicker.setMaxValue(DateUtils.getSolarMonthDays(_month + 1, _year));
			dayPicker.setWrapSelectorWheel(true);
			dayPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);

			// month

			monthPicker.setMinValue(0);
			monthPicker.setMaxValue(solarMonthNames.length - 1);
			monthPicker.setDisplayedValues(solarMonthNames);
			monthPicker.setWrapSelectorWheel(true);
			// year

			yearPicker.setMinValue(minYear);
			yearPicker.setMaxValue(maxYear);
			yearPicker.setWrapSelectorWheel(false);

			calendarPicker.setValue(SOLAR_MODE);
		} else {
			year_l = selectedDate.lunarYear;
			month_l = selectedDate.lunarMonth;
			day_l = selectedDate.lunarDay;
			leap_l = selectedDate.leapMonth;

			calendarPicker.setValue(LUNAR_MODE);
			int leapMonth = DateUtils.getLeapMonth(year_l);
			int monthDayCount;
			boolean hasLeapL = leapMonth != DateUtils.NO_LEAP_MONTH;
			// The day count comes from the leap month's length when the date is in the leap month.
			if (leap_l != 0) {
				monthDayCount = DateUtils.getLeapMonthDays(year_l);
			} else {
				monthDayCount = DateUtils.getLunarMonthDays(month_l, year_l);
			}

			dayPicker.setDisplayedValues(null);
			monthPicker.setDisplayedValues(null);

			// set range
			dayPicker.setMinValue(1);
			dayPicker.setMaxValue(monthDayCount);
			dayPicker.setDisplayedValues(lunarDayNames);

			// Month values run 1..12, or 1..13 in a leap year, where the extra value is the leap
			// entry.
			monthPicker.setMinValue(1);
			int monthMax = 12;

			// These arrays are rebuilt on each call, because the month array is shifted in place
			// below.
			String[] _lunarDayName = getResources().getStringArray(R.array.date_picker_lunar_day);
			String[] _lunarMonthName = getResources().getStringArray(R.array.date_picker_lunar_month);

			if (hasLeapL) {
				// The leap label index (leapMonth + 12) % 13 equals leapMonth - 1 for leap months
				// 1..12, so leap month 4 takes the fourth month's name plus a marker.
				monthMax = 13;
				// 闰月处理
				String _s = _lunarMonthName[((leapMonth + 12) % 13)] + " *";
				// Shifts months leapMonth..11 up by one to make room for the leap entry, so the
				// array must hold at least 13 entries. Example: leapMonth = 4 gives values 1-4 for
				// months 1-4, value 5 for leap month 4 and values 6-13 for months 5-12.
				for (int i = 11; i >= leapMonth; i--) {
					_lunarMonthName[i + 1] = _lunarMonthName[i];

				}
				_lunarMonthName[leapMonth] = _s;
				// Turns the stored month into its picker value: with leap month 4, leap month 4
				// becomes 5, month 6 becomes 7 and month 3 stays 3.
				if (selectedDate.leapMonth == 1 && month_l == leapMonth) {
					month_l++;
				} else {
					if (selectedDate.leapMonth == 0 && month_l > leapMonth) {
						month_l++;
					}
				}
			}

			// Both wheels wrap unless a bound below stops them.
			boolean dayWrap = true;
			boolean monthWrap = true;
			String[] _monthName;
			if (year_l == minLunarYear) {
				boolean dayLimit = false;
				// The day limit applies only when the selected month and leap flag both match
				// those of the minimum bound.
				boolean monthLimit = minLunarLeap == 1 ? (leap_l == 1 && minLunarMonth == this.selectedDate.lunarMonth)
						: (leap_l == 0 && minLunarMonth == this.selectedDate.lunarMonth);

				if (monthLimit) {
					dayLimit = true;
				}
				System.out.println("minMonthSelected: " + dayLimit);

				String[] _dayArray = null;
				if (dayLimit) {
					dayPicker.setMinValue(minLunarDay);

					// Names start at the minimum day: with minLunarDay 10 and a 30-day month this
					// gives 21 names, from index 9 to 29.
					_dayArray = new String[monthDayCount - minLunarDay + 1];
					int k = 0;
					for (int i = minLunarDay - 1; i < monthDayCount; i++) {
						_dayArray[k] = _lunarDayName[i];
						k++;
					}
					if (minLunarDay > 1) {
						dayWrap = false; // 1号不能左滑切换
					}
				}
				if (null == _dayArray) {
					_dayArray = _lunarDayName;
				}
				_monthName = null;
				if (leapMonth < minLunarMonth) {
					// leapMonth < minLunarMonth: 闰月在最小选择的月份之前
					if (hasLeapL) {
						// With a leap month before the minimum month every later value moves up by
						// one. Example: leap month 2 and minimum month 5 give a minimum value of 6
						// and 8 names starting at index 5.
						monthPicker.setMinValue(minLunarMonth + 1);
						_monthName = new String[monthMax - minLunarMonth];
						int k = 0;
						for (int i = minLunarMonth; i < monthMax; i++) {
							_monthName[k] = _lunarMonthName[i];
							k++;
						}
					} else {
						monthPicker.setMinValue(minLunarMonth);
					}
				} else {
					// minLunarMonth <= leapMonth

					monthPicker.setMinValue(minLunarMonth);
				}

				if (null == _monthName) {
					// Otherwise the minimum is the lower month, so the names start there too.
					_monthName = Arrays.copyOfRange(_lunarMonthName, minLunarMonth - 1, monthMax);
				}
				// A minimum above the first month stops the month wheel from wrapping.
				if (minLunarMonth > 1) {
					monthWrap = false;
				}
				_lunarDayName = _dayArray;
			} else if (year_l == maxLunarYear) {
				// The day limit here checks only the month number, not the leap flag; a maximum
				// day shorter than the month stops day wrapping.
				if (year_l == maxLunarYear && selectedDate.lunarMonth == maxLunarMonth) {
					dayPicker.setMaxValue(maxLunarDay);
					if (maxLunarDay < monthDayCount)
						dayWrap = false;
				}

				int userDefinedMonthMax = maxLunarMonth;
				String[] _monthNames = null;
				// When the leap month comes at or before the maximum month, the maximum value
				// grows by one. Example: leap month 4 and maximum month 6 give a maximum value of
				// 7 and the first 7 names.
				if (leapMonth <= userDefinedMonthMax) {
					if (hasLeapL) {
						userDefinedMonthMax += 1;
						monthPicker.setMaxValue(userDefinedMonthMax);
						_monthNames = new String[userDefinedMonthMax];
						int k = 0;
						for (int i = 0; i < userDefinedMonthMax; i++) {
							_monthNames[k] = _lunarMonthName[i];
							k++;
						}
					} else {
						monthPicker.setMaxValue(userDefinedMonthMax);
					}
				} else {
					monthPicker.setMaxValue(userDefinedMonthMax);
				}

				// The month wheel wraps only when the maximum covers every month of the year.
				if (userDefinedMonthMax >= monthMax) {
					monthWrap = true;
				} else {
					monthWrap = false;
				}
				// Carries the narrowed maximum into the shared setMaxValue call below.
				monthMax = userDefinedMonthMax;
				if (null == _monthNames) {
					_monthNames = _lunarMonthName;
				}
				_monthName = _monthNames;
			} else {
				_monthName = _lunarMonthName;
			}
			dayPicker.setDisplayedValues(_lunarDayName);
			monthPicker.setDisplayedValues(_monthName);
			monthPicker.setMaxValue(monthMax);
			dayPicker.setWrapSelectorWheel(dayWrap);
			monthPicker.setWrapSelectorWheel(monthWrap);
			// The year range is the lunar years of the bounds, which can differ from the solar
			// years near January and February.
			yearPicker.setMinValue(minLunarYear);
			yearPicker.setMaxValue(maxLunarYear);
			yearPicker.setWrapSelectorWheel(false);
			_year = year_l;
			_month = month_l;
			_day = day_l;
		}
		// Values are set only after every range is in place, year first so the month and day
		// ranges already belong to that year.
		yearPicker.setValue(_year);
		monthPicker.setValue(_month);
		dayPicker.setValue(_day);
		// At a lunar year bound the values the pickers now hold are replayed through
		// onLunarPickerChanged, as if the user had moved year, month and day, so selectedDate
		// matches the narrowed ranges; refresh then runs once more with spinnersSynced false.
		if ((!solarCalendar)
				&& ((_year == minLunarYear) || (_year == maxLunarYear))&&spinnersSynced) {
			int _y = yearPicker.getValue();
			int _m = monthPicker.getValue();
			int _d = dayPicker.getValue();

			onLunarPickerChanged(yearPicker, 0, _y);
			onLunarPickerChanged(monthPicker, 0, _m);
			onLunarPickerChanged(dayPicker, 0, _d);
			spinnersSynced = false;
			refresh();
		} else {

			spinnersSynced = true;
			System.out.println("mDaySpinner.max: " + dayPicker.getMaxValue());
		}
	}

	/**
	 * Tells the stored listener the date in the form setDateWithListener takes (solar months from
	 * 0, lunar months from 1).
	 */
	private void notifyDateChanged() {
		// The accessibility event is sent even when no listener is set.
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
		DateInfo d = selectedDate;
		if (dateListener == null) {
			return;
		}
		if (solarCalendar) {
			// The date is reported in the same form setDateWithListener accepts for the active
			// mode.
			dateListener.onDateChanged(this, d.solarYear, d.solarMonth, d.solarDay, d.leapMonth, SOLAR_MODE);
		} else {
			dateListener.onDateChanged(this, d.lunarYear, d.lunarMonth, d.lunarDay, d.leapMonth, LUNAR_MODE);
		}
	}

	/**
	 * Every field but the last gets Next; with three fields, index 2 gets Done.
	 */
	private void setImeOption(NumberPicker picker, int pickerCount, int index) {
		int imeOption;
		if (index < pickerCount - 1) {
			imeOption = EditorInfo.IME_ACTION_NEXT;
		} else {
			imeOption = EditorInfo.IME_ACTION_DONE;
		}
		TextView input = (TextView) picker.findViewById(R.id.np_numberpicker_input);
		input.setImeOptions(imeOption);
	}

	private void onAccessibilityEnabled() {
	}

	/**
	 * Checks the year, month and day inputs in that order; the first active one loses focus and
	 * the soft keyboard for this view's window is hidden, so at most one field is handled per
	 * call.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			if (imm.isActive(yearInput)) {
				yearInput.clearFocus();
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			} else {
				if (imm.isActive(monthInput)) {
					monthInput.clearFocus();
					imm.hideSoftInputFromWindow(getWindowToken(), 0);
				} else {
					if (imm.isActive(dayInput)) {
						dayInput.clearFocus();
						imm.hideSoftInputFromWindow(getWindowToken(), 0);
					}
				}
			}
		}
	}
}
