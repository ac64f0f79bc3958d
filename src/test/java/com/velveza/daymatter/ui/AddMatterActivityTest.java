/*
 * Drives AddMatterActivity through its name field, date dialog, choice dialogs and menu, then
 * reads back what MatterDao stored. Each test starts from fresh DAO, converter and widget-data
 * singletons, so no rows or widget bindings carry over. The edit test binds a widget to a matter
 * first, to check that saving a change redraws that widget.
 */
package com.velveza.daymatter.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetor.widget.picker.DatePicker;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;
import com.velveza.daymatter.model.MatterItem;
import com.velveza.daymatter.util.DateDiffUtils;
import com.velveza.daymatter.widget.WidgetProvider;
import com.velveza.daymatter.widget.data.WidgetDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddMatterActivityTest {
	private Context app;
	private MatterDao dao;

	/**
	 * Clears the DAO and converter singletons and the widget data manager, then returns a DAO
	 * bound to the current test's application.
	 */
	public static MatterDao reset() throws Exception {
		MatterDaoTest.resetSingletons();
		ReflectionHelpers.setStaticField(WidgetDataManager.class, "instance", null);
		return MatterDao.getInstance(RuntimeEnvironment.getApplication());
	}

	@Before
	public void setUp() throws Exception {
		dao = reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Given a matter, the two extras put the screen in edit mode for it. The name is typed after
	 * setup, so it overrides whatever the screen filled in.
	 */
	private static AddMatterActivity open(Matter edited, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMatterActivity.class);
		if (edited != null) {
			intent.putExtra("key_matter_type", true).putExtra("key_matter_data", edited);
		}
		AddMatterActivity a = Robolectric.buildActivity(AddMatterActivity.class, intent).setup().get();
		((EditText) a.findViewById(R.id.edit_add_name)).setText(name);
		return a;
	}

	private static String text(AddMatterActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The button's handler may post work, so the main looper is idled before the caller checks the
	 * result.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns midnight today shifted by the given days, the same value the screen stores for a
	 * picked day.
	 */
	private static Calendar day(int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(DateDiffUtils.todayStart());
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	/** Picks the day in the date dialog, the picker in solar or lunar mode. */
	private static void pickDate(AddMatterActivity a, int days, int mode) {
		a.findViewById(R.id.ll_add_date).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The picker is a private field of the dialog. The date is always set in solar mode first
		// and the calendar type switched afterwards, so both modes start from the same solar day.
		DatePicker picker = ReflectionHelpers.getField(dialog, "picker");
		Calendar c = day(days);
		picker.setDateWithListener(DatePicker.SOLAR_MODE, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), 0, null);
		picker.setCalendarType(mode);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private static void choose(AddMatterActivity a, int row, int item) {
		a.findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void addSavesEveryFieldAsAMatterTheHomeScreenLists() throws Exception {
		AddMatterActivity a = open(null, " trip ");
		pickDate(a, 20, DatePicker.SOLAR_MODE);
		// Category item 2, calendar item 1 and repeat item 3 are stored as category 2, date type 1
		// and repeat 3; tapping the pin row sets top to 1.
		choose(a, R.id.ll_add_category, 2);
		choose(a, R.id.ll_add_calendar_type, 1);
		choose(a, R.id.ll_add_repeat, 3);
		a.findViewById(R.id.ll_add_pin).performClick();
		assertEquals(app.getString(R.string.category_work) + " 农历 每年", text(a, R.id.text_add_category)
				+ " " + text(a, R.id.text_add_calendar_type) + " " + text(a, R.id.text_add_repeat));
		assertEquals(DateDiffUtils.getDateText(app, a.matter), text(a, R.id.text_add_date));
		shadowOf(a).clickMenuItem(R.id.menu_add_accept);

		Matter m = dao.getMatters(0).get(0);
		// The name's leading and trailing spaces are trimmed before saving.
		assertEquals("trip " + day(20).getTimeInMillis() + " 1 2 3 1", m.getTitle() + " " + m.getDate() + " "
				+ m.getDateType() + " " + m.getCategoryId() + " " + m.getRepeatType() + " " + m.getTop());
		assertTrue(a.isFinishing());
		// The home list shows the saved matter as its title followed by its 20 days.
		assertEquals(List.of("trip 20"),
				HomeRecActivityTest.rows(Robolectric.buildActivity(HomeRecActivity.class).setup().get()));
	}

	@Test
	public void anEmptyNameIsRefusedAndNothingSaved() {
		AddMatterActivity a = open(null, "  ");
		shadowOf(a).clickMenuItem(R.id.menu_add_accept);
		// A name of only spaces counts as empty.
		assertEquals(app.getString(R.string.toast_verify_name), ShadowToast.getTextOfLatestToast());
		assertEquals(0, dao.getMatters(0).size());
		assertFalse(a.isFinishing());
	}

	@Test
	public void editUpdatesTheRowAndRedrawsTheWidgetBoundToIt() {
		Matter m = new Matter();
		m.setTitle("moon");
		dao.insert(m);
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int id = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.daymatter_appwidget);
		WidgetDataManager.getInstance(app).saveWidgetInfo(new MatterItem(id, m.getId(), 1, 0));

		AddMatterActivity a = open(m, "moon2");
		// Picking in lunar mode switches the date type to lunar even though no calendar row was
		// chosen.
		pickDate(a, 5, DatePicker.LUNAR_MODE);
		assertEquals("农历", text(a, R.id.text_add_calendar_type));
		shadowOf(a).clickMenuItem(R.id.menu_add_accept);
		List<Matter> all = dao.getMatters(0);
		Matter s = all.get(0);
		// The edit keeps the id and leaves a single row, so it updates the matter rather than
		// inserting a new one.
		assertEquals(m.getId() + " moon2 " + day(5).getTimeInMillis() + " 1 1",
				s.getId() + " " + s.getTitle() + " " + s.getDate() + " " + s.getDateType() + " " + all.size());
		// The widget bound to the matter shows the new title, so saving redraws the widgets tied
		// to the edited matter.
		assertEquals("moon2", ((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.matter_content))
				.getText().toString());
	}

	@Test
	public void theCancelItemAsksConfirmingLeavesCancellingStays() {
		AddMatterActivity a = open(null, "x");
		shadowOf(a).clickMenuItem(R.id.menu_add_cancel);
		// The negative button keeps the screen open; the positive one closes it without saving.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		shadowOf(a).clickMenuItem(R.id.menu_add_cancel);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals(0, dao.getMatters(0).size());
	}
}
