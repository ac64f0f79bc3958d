/*
 * Exercises AddMatterRecActivity through its title field, its date, category, repeat and reminder
 * dialogs, and its title-bar save button. The tests check the stored Matter, the widget-update
 * broadcast, deletion, and the reminder alarm scheduled with AlarmReceiver. Dialogs are found
 * through Robolectric's latest-dialog records, and the main looper is idled after each OK. The
 * date picker inside the dialog is found by walking the dialog's view tree.
 */
package com.velveza.daymatter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetor.widget.picker.DatePicker;
import com.drabetor.widget.util.DateUtils;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.core.AlarmReceiver;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;
import com.velveza.daymatter.util.DateDiffUtils;
import com.velveza.daymatter.util.TimeUtils;
import com.velveza.ui.widget.UcTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddMatterRecActivityTest {
	/**
	 * Action of the broadcast that tells the widgets to redraw; adding a matter must send it.
	 */
	private static final String WIDGET_UPDATE = "com.velveza.daymatter.intent.action.widget.update";

	private Application app;
	private MatterDao dao;

	@Before
	public void setUp() throws Exception {
		MatterDaoTest.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		dao = MatterDao.getInstance(app);
	}

	private static AddMatterRecActivity open(Matter edited) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMatterRecActivity.class);
		if (edited != null) {
			intent.putExtra("key_matter_type", true).putExtra("key_matter_data", edited);
		}
		return Robolectric.buildActivity(AddMatterRecActivity.class, intent).setup().get();
	}

	/** The start of today moved by days, as yyyy-MM-dd. */
	private static String day(int days) {
		// Moves the current time by the given days; only the date part is formatted, so the time
		// of day does not matter.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static void click(AddMatterRecActivity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(AddMatterRecActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void save(AddMatterRecActivity a) {
		((UcTitleBar) a.findViewById(R.id.uc_titlebar)).findViewWithTag(UcTitleBar.BUTTON_SAVE)
				.performClick();
	}

	/** Presses a dialog's OK; its listener runs from the main looper. */
	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Depth-first search that returns the first view of the type, checking the root itself first;
	 * null if none is found.
	 */
	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks a solar day in the date row's picker dialog. */
	private static void pickDate(AddMatterRecActivity a, String date) {
		click(a, R.id.layout_items_date);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String[] d = date.split("-");
		// The string's month is 1-based and the picker's is 0-based, hence the minus one. The date
		// is set directly on the picker, and the dialog's OK then applies it.
		find(dialog.getWindow().getDecorView(), DatePicker.class).setDateWithListener(
				DatePicker.SOLAR_MODE, Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1,
				Integer.parseInt(d[2]), 0, null);
		ok(dialog);
	}

	@Test
	public void addSavesTheFieldsTellsTheWidgetsAndCloses() {
		AddMatterRecActivity a = open(null);
		((EditText) a.findViewById(R.id.et_title)).setText("trip");
		String date = day(20);
		pickDate(a, date);
		assertEquals(date, text(a, R.id.tv_detail_title_date));
		click(a, R.id.layout_items_category);
		// Category item 2 and repeat item 3 are stored as category 2 and repeat 3; tapping the top
		// row sets top to 1.
		choose(2);
		click(a, R.id.layout_items_repeat);
		choose(3);
		click(a, R.id.layout_items_top);
		assertEquals(app.getString(R.string.category_work), text(a, R.id.tv_title_category));
		assertEquals("每年", text(a, R.id.tv_detail_title_repeat));
		save(a);

		List<Matter> saved = dao.getMatters(0);
		assertEquals(1, saved.size());
		Matter m = saved.get(0);
		assertEquals("trip", m.getTitle());
		assertEquals(TimeUtils.parseDate(date), m.getDate());
		// A date picked in solar mode keeps date type 0.
		assertEquals(0, m.getDateType());
		assertEquals(2, m.getCategoryId());
		assertEquals(3, m.getRepeatType());
		assertEquals(1, m.getTop());
		boolean told = false;
		// Any broadcast with the update action counts; other broadcasts may be sent as well.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			told |= WIDGET_UPDATE.equals(i.getAction());
		}
		assertTrue(told);
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEmptyTitleShowsTheHintAndSavesNothing() {
		AddMatterRecActivity a = open(null);
		save(a);
		assertEquals(app.getString(R.string.matter_title_hint), ShadowToast.getTextOfLatestToast());
		assertEquals(0, dao.getMatters(0).size());
		assertFalse(a.isFinishing());
	}

	@Test
	public void editShowsTheMatterSavesToItsRowAndDeleteRemovesIt() {
		Matter m = new Matter();
		m.setTitle("moon");
		m.setDate(TimeUtils.parseDate("2023-04-20"));
		m.setDateType(1);
		m.setCategoryId(1);
		m.setRepeatType(2);
		m.setRemindType(1);
		m.setRemindHour(9);
		m.setRemindMinute(5);
		m.setRemark("note");
		dao.insert(m);

		AddMatterRecActivity a = open(m);
		assertEquals("moon", text(a, R.id.et_title));
		// Date type 1, category 1 and repeat 2 show as the life category and 每月. Remind type 1 at
		// 9:05 shows with the hour and minute zero-padded.
		assertEquals(DateDiffUtils.formatDate(app, m), text(a, R.id.tv_detail_title_date));
		assertEquals(app.getString(R.string.category_life), text(a, R.id.tv_title_category));
		assertEquals("每月", text(a, R.id.tv_detail_title_repeat));
		assertEquals("当天提醒 09:05", text(a, R.id.tv_detail_title_remind));
		assertEquals("note", text(a, R.id.et_remark));
		// The lunar date is read from solarToLunar's (day, month, year, leap).
		int[] lunar = DateUtils.solarToLunar(20, 4, 2023);
		// For a matter stored with date type 1, the screen works out the lunar parts from the
		// solar date 2023-04-20.
		assertEquals(lunar[2], a.lunarYear);
		assertEquals(lunar[1], a.lunarMonth);
		assertEquals(lunar[0], a.lunarDay);

		((EditText) a.findViewById(R.id.et_title)).setText("moon2");
		save(a);
		List<Matter> saved = dao.getMatters(0);
		assertEquals(1, saved.size());
		// Saving in edit mode writes to the same id and keeps the date type and category the
		// screen was opened with.
		assertEquals(m.getId(), saved.get(0).getId());
		assertEquals("moon2", saved.get(0).getTitle());
		assertEquals(1, saved.get(0).getDateType());
		assertEquals(1, saved.get(0).getCategoryId());

		a = open(saved.get(0));
		click(a, R.id.btn_delete);
		// The delete button asks first, and the row goes only after OK.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, dao.getMatters(0).size());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aPassedRepeatingMatterIsStoredAtItsNextOccurrenceWithItsReminderAlarm() {
		AddMatterRecActivity a = open(null);
		((EditText) a.findViewById(R.id.et_title)).setText("gym");
		// With a date ten days back and a weekly repeat, the next occurrence is 14 days later,
		// four days from now, and that is the date stored.
		pickDate(a, day(-10));
		click(a, R.id.layout_items_repeat);
		choose(1);
		click(a, R.id.layout_items_remind);
		// Reminder item 1 opens a time dialog, where 9:30 is set and confirmed.
		choose(1);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		ok(time);
		assertEquals("当天提醒 09:30", text(a, R.id.tv_detail_title_remind));
		save(a);

		Matter m = dao.getMatters(0).get(0);
		long next = TimeUtils.parseDate(day(4));
		assertEquals(next, m.getDate());
		assertEquals(1, m.getRemindType());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm fires at the stored day's start plus 9 h 30 min (570 minutes, 34,200,000 ms),
		// and its pending intent targets AlarmReceiver.
		assertEquals(next + (9 * 60 + 30) * 60000L, alarm.triggerAtTime);
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
