/*
 * Tests all six widget kinds in KINDS, three sizes each in a plain and an Old variant, through
 * their configuration screens and providers. setUp clears MatterDao's singletons and, by
 * reflection, WidgetDataManager's static instance, so widget bindings saved by one test do not
 * reach the next. Screens fill their list after setup returns, so waitForList idles and sleeps
 * until the ListView has an adapter. assertShows checks the texts each size draws; the tests cover
 * placement and the tap into the home screen, a missing widget id, the password gate, and the
 * broadcast-driven redraw, deleted-matter and removed-widget paths.
 */
package com.velveza.daymatter.widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;
import com.velveza.daymatter.model.MatterItem;
import com.velveza.daymatter.ui.HomeRecActivity;
import com.velveza.daymatter.ui.LockPasswordActivity;
import com.velveza.daymatter.widget.data.WidgetDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/** Each kind: its provider, configuration screen, layout, and 0 small, 1 wide, 2 huge. */
	private static final Object[][] KINDS = {
			{ WidgetProvider.class, WidgetConfigureRec.class, R.layout.daymatter_appwidget, 0 },
			{ WidgetProviderOld.class, WidgetConfigureRecOld.class, R.layout.daymatter_appwidget_old, 0 },
			{ WidgetProviderWide.class, WidgetConfigureWideRec.class, R.layout.daymatter_appwidget_wide, 1 },
			{ WidgetProviderWideOld.class, WidgetConfigureWideRecOld.class, R.layout.daymatter_appwidget_wide_old, 1 },
			{ WidgetProviderHuge.class, WidgetConfigureHugeRec.class, R.layout.daymatter_appwidget_huge, 2 },
			{ WidgetProviderHugeOld.class, WidgetConfigureHugeRecOld.class, R.layout.daymatter_appwidget_huge_old, 2 } };

	private Application app;
	private MatterDao dao;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() throws Exception {
		MatterDaoTest.resetSingletons();
		Field field = WidgetDataManager.class.getDeclaredField("instance");
		field.setAccessible(true);
		// Setting the static field to null makes the next getInstance build a new manager.
		field.set(null, null);
		app = RuntimeEnvironment.getApplication();
		dao = MatterDao.getInstance(app);
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	/**
	 * Offsets the date a new Matter carries by days, e.g. 5 puts it five days after that date.
	 */
	private Matter matter(String title, int days) {
		Matter matter = new Matter();
		matter.setTitle(title);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(matter.getDate());
		c.add(Calendar.DAY_OF_MONTH, days);
		matter.setDate(c.getTimeInMillis());
		return matter;
	}

	@SuppressWarnings("unchecked")
	private int createWidget(Object[] kind) {
		// kind[0] is the provider class and kind[2] its layout.
		return widgets.createWidget((Class<? extends AppWidgetProvider>) kind[0], (Integer) kind[2]);
	}

	private String text(int widgetId, int viewId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	/** Asserts what the widget shows: the title with its wording, the day count, and for wide and huge the date and unit. */
	private void assertShows(Object[] kind, int widgetId, Matter matter, String wording, int days) {
		// kind[3] selects the size: 0 small, 1 wide, 2 huge.
		int size = (Integer) kind[3];
		if (size == 0) {
			assertEquals(matter.getTitle(), text(widgetId, R.id.matter_content));
			assertEquals(String.valueOf(days), text(widgetId, R.id.matter_day_count));
			return;
		}
		// Wide and huge draw the title through a format, e.g. matter_future_format applied to
		// "Trip".
		assertEquals(String.format(wording, matter.getTitle()), text(widgetId, R.id.tv_matter_title));
		assertEquals(String.valueOf(days), text(widgetId, R.id.tv_matter_days));
		String date = new SimpleDateFormat("yyyy-MM-dd").format(matter.getDate());
		String shown = text(widgetId, R.id.tv_matter_date);
		if (size == 1) {
			assertEquals(date, shown);
			assertEquals("天", text(widgetId, R.id.iv_matter_unit));
		} else {
			// The huge date is the yyyy-MM-dd date, a space and two more characters: 10 + 1 + 2 =
			// 13.
			assertTrue(shown, shown.startsWith(date + " ") && shown.length() == 13);
			ImageView unit = (ImageView) widgets.getViewFor(widgetId).findViewById(R.id.iv_matter_unit);
			// More than one day expects the days drawable; one day or fewer expects the day
			// drawable.
			assertEquals(days > 1 ? R.drawable.days : R.drawable.day,
					shadowOf(unit.getDrawable()).getCreatedFromResId());
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView waitForList(Activity screen) throws InterruptedException {
		// Tries up to 3000 times with 10 ms sleeps and, unlike a silent timeout, fails with an
		// AssertionError.
		for (int i = 0; i < 3000; i++) {
			idle();
			ListView list = (ListView) screen.findViewById(android.R.id.list);
			if (list != null && list.getAdapter() != null) {
				return list;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the list was not loaded");
	}

	@Test
	public void eachKindIsPlacedThroughItsScreenAndOpensTheHomeScreen() throws Exception {
		Matter trip = matter("Trip", 5);
		Matter exam = matter("Exam", -1);
		dao.insert(exam);
		dao.insert(trip);
		for (Object[] kind : KINDS) {
			int widgetId = createWidget(kind);
			Intent intent = new Intent(app, (Class<?>) kind[1]).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) kind[1], intent).setup().get();
			ListView list = waitForList(screen);
			// Both inserted matters must be listed.
			assertEquals(2, list.getCount());
			// The guide shows on the first opening only.
			assertEquals(kind == KINDS[0] ? View.VISIBLE : View.GONE, screen.findViewById(R.id.layout_guide).getVisibility());
			// Row order is not assumed, so the position of Trip is looked up before tapping.
			int position = ((Matter) list.getItemAtPosition(0)).getTitle().equals("Trip") ? 0 : 1;
			list.performItemClick(null, position, position);

			assertTrue(screen.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
			assertEquals(widgetId, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			// The saved binding under the "widget" key must point at Trip's id.
			assertEquals(trip.getId(), WidgetDataManager.getInstance(app).getWidgetInfo(widgetId, "widget").getMatterId());
			assertShows(kind, widgetId, trip, app.getString(R.string.matter_future_format), 5);

			widgets.getViewFor(widgetId).findViewById(R.id.view_top_remind).performClick();
			Intent opened = shadowOf(app).getNextStartedActivity();
			assertEquals(HomeRecActivity.class.getName(), opened.getComponent().getClassName());
			// Defaulting to true means a missing extra fails, so the extra must be present and
			// false.
			assertFalse(opened.getBooleanExtra("IsNormalComing", true));
		}
	}

	@Test
	public void aScreenOpenedWithoutAWidgetIdCancelsAndWithoutMattersShowsTheEmptyLayout() throws Exception {
		for (Object[] kind : KINDS) {
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) kind[1]).setup().get();
			// Without an id the screen may finish only after its loading, so the loop waits until
			// it is finishing.
			for (int i = 0; i < 3000 && !screen.isFinishing(); i++) {
				idle();
				Thread.sleep(10);
			}
			assertTrue(screen.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
			// Widget id 7 was never created, and with an empty store the screen shows its
			// no-matter layout.
			Intent intent = new Intent(app, (Class<?>) kind[1]).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
			screen = Robolectric.buildActivity((Class<? extends Activity>) kind[1], intent).setup().get();
			waitForList(screen);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_nomatter).getVisibility());
		}
	}

	@Test
	public void withAPasswordSetTheScreenAsksForItBeforeListing() throws Exception {
		// A stored lock pattern makes the screen ask for the password before loading anything.
		app.getSharedPreferences("lock_pattern", 0).edit().putString("lock.pattern", "1234").commit();
		Intent intent = new Intent(app, WidgetConfigureRec.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
		Activity screen = Robolectric.buildActivity(WidgetConfigureRec.class, intent).setup().get();
		ShadowActivity.IntentForResult asked = null;
		for (int i = 0; i < 3000 && asked == null; i++) {
			Thread.sleep(10);
			idle();
			asked = shadowOf(screen).getNextStartedActivityForResult();
		}
		assertEquals(LockPasswordActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(10000, asked.requestCode);
		assertTrue(asked.intent.getBooleanExtra("IsFromWelActivity", false));
		// Until the password screen answers, no list exists at all.
		assertNull(screen.findViewById(android.R.id.list));
		// A RESULT_OK answer with no data is enough for the screen to go on and load its list.
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
		waitForList(screen);
	}

	@Test
	public void broadcastsRedrawWithTheNewDateDeletedMattersShowTheTipRemovedWidgetsAreForgotten() throws Exception {
		// actions[i] pairs with KINDS[i], so each kind is driven by a different broadcast; the two
		// app-specific actions are each used twice.
		String[] actions = { "com.velveza.daymatter.DATE_CHANGED", "com.velveza.daymatter.intent.action.widget.update",
				Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_CHANGED, "com.velveza.daymatter.DATE_CHANGED",
				"com.velveza.daymatter.intent.action.widget.update" };
		for (int i = 0; i < KINDS.length; i++) {
			Object[] kind = KINDS[i];
			Matter matter = matter("Party", 1);
			dao.insert(matter);
			int widgetId = createWidget(kind);
			// Saves the binding directly instead of going through the configuration screen; the
			// third argument is 1, 3 or 4 by size and the fourth alternates 0 and 1 across kinds.
			WidgetDataManager.getInstance(app).saveWidgetInfo(new MatterItem(widgetId, matter.getId(), new int[] { 1, 3, 4 }[(Integer) kind[3]], i % 2));

			Matter moved = matter("Party", -3);
			// Keeping the id makes update replace the stored matter, now three days earlier
			// instead of one later.
			moved.setId(matter.getId());
			dao.update(moved);
			// setPackage limits delivery to this app's own receivers.
			app.sendBroadcast(new Intent(actions[i]).setPackage(app.getPackageName()));
			idle();
			assertShows(kind, widgetId, moved, app.getString(R.string.matter_past_format), 3);

			dao.delete(moved);
			app.sendBroadcast(new Intent(actions[i]).setPackage(app.getPackageName()));
			idle();
			boolean small = (Integer) kind[3] == 0;
			// After deletion the title slot shows the app name and the day or date slot shows the
			// deleted message, the short wording for the small size.
			assertEquals(app.getString(R.string.app_name), text(widgetId, small ? R.id.matter_content : R.id.tv_matter_title));
			assertEquals(app.getString(small ? R.string.mattery_widget_matter_be_delete_short
					: R.string.mattery_widget_matter_be_delete), text(widgetId, small ? R.id.matter_day_count : R.id.tv_matter_date));

			// The delete broadcast goes straight to the widget's provider, which must then drop
			// the saved binding.
			widgets.getAppWidgetProviderFor(widgetId).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
			assertNull(WidgetDataManager.getInstance(app).getWidgetInfo(widgetId, "widget"));
		}
	}
}
