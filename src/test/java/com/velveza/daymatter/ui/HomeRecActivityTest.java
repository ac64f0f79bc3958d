/*
 * Robolectric tests of the home screen. Matters are inserted straight into a freshly reset DAO
 * with dates shifted from today. The list loads off the main thread, so rows() and waitFor run the
 * main looper until the adapter or a given state appears. The tests cover the empty layout, pinned
 * matters listed first with the top block, the category menu's slide and filter, the long-press
 * view/modify/delete dialogs, a widget start with and without a saved password, and back-to-exit.
 * The static listExpanded flag is shared across instances, so it is reset before each test.
 */
package com.velveza.daymatter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeRecActivityTest {
	/**
	 * One day in milliseconds.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private MatterDao dao;

	@Before
	public void setUp() throws Exception {
		MatterDaoTest.resetSingletons();
		dao = MatterDao.getInstance(RuntimeEnvironment.getApplication());
		// The flag is static and would otherwise carry the menu state from an earlier test.
		HomeRecActivity.listExpanded = false;
	}

	static Matter add(MatterDao dao, String title, int daysFromToday, int categoryId, int top) {
		Matter m = new Matter();
		m.setTitle(title);
		// The default date of a new Matter is shifted by whole days, so 3 shows as "Trip 3" and -5
		// as "Birthday -5". The int times long product is computed in long, so it cannot overflow.
		m.setDate(m.getDate() + daysFromToday * DAY);
		m.setCategoryId(categoryId);
		m.setTop(top);
		dao.insert(m);
		return m;
	}

	/** Runs the main looper until the condition holds (background loads deliver there). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 3000 rounds with a 10 ms sleep each. The sleep lets the background load progress
		// between idles, and the whole wait gives up after roughly 30 seconds.
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** The list's rows as "title days". */
	static List<String> rows(final HomeRecActivity home) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is set only once the first load has been delivered.
				return home.matterListView.getAdapter() != null;
			}
		});
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < home.matterAdapter.getCount(); i++) {
			// Each row is built fresh (convertView is null) so its texts can be read.
			View row = home.matterAdapter.getView(i, null, home.matterListView);
			rows.add(((TextView) row.findViewById(R.id.tv_item_title)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_item_days)).getText());
		}
		return rows;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void startsOnTheEmptyLayoutThenListsMattersPinnedFirstWithTheTopBlock() throws Exception {
		ActivityController<HomeRecActivity> controller = Robolectric.buildActivity(HomeRecActivity.class)
				.setup();
		final HomeRecActivity home = controller.get();
		// An empty DAO gives no rows, the empty layout, and a hidden top block.
		assertEquals(List.of(), rows(home));
		assertEquals(View.VISIBLE, home.noMatterLayout.getVisibility());
		assertEquals(View.GONE, home.topRemindView.getVisibility());

		add(dao, "Trip", 3, 1, 0);
		add(dao, "Birthday", -5, 2, 1);
		// Pausing and resuming makes the activity reload the matters added after it started.
		controller.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.matterAdapter.getCount() == 2 && home.topRemindView.getVisibility() == View.VISIBLE;
			}
		});
		// Birthday is pinned (top 1), so it is listed first even though its date is past. Rows
		// show signed days, while the top block shows "已经" with the absolute value, 5.
		assertEquals(List.of("Birthday -5", "Trip 3"), rows(home));
		assertEquals(View.VISIBLE, home.matterListView.getVisibility());
		assertEquals(View.GONE, home.noMatterLayout.getVisibility());
		assertEquals("Birthday", text(home, R.id.tv_matter_title));
		assertEquals("已经", text(home, R.id.tv_matter_title_tip));
		assertEquals("5", text(home, R.id.tv_matter_days));
	}

	@Test
	public void aCategoryOnTheMenuLineListsOnlyItsMatters() throws Exception {
		add(dao, "Trip", 3, 1, 0);
		add(dao, "Exam", 7, 2, 0);
		ActivityController<HomeRecActivity> controller = Robolectric.buildActivity(HomeRecActivity.class).setup();
		HomeRecActivity home = controller.get();
		assertEquals(2, rows(home).size());
		// The title bar's children: buttons 0-2, the title, buttons 3-7; 2 opens the menu.
		home.titleBar.getChildAt(2).performClick();
		assertTrue(HomeRecActivity.listExpanded);
		// With the menu open, the list has slid down, leaving a positive top margin.
		assertTrue(listTop(home) > 0);
		ViewGroup categories = (ViewGroup) home.menuLine.getChildAt(0);
		// Picking this category closes the menu, clears the flag and reloads the list with Exam
		// alone.
		categories.getChildAt(2).performClick();
		assertFalse(HomeRecActivity.listExpanded);
		waitFor(() -> home.matterAdapter.getCount() == 1);
		assertEquals(List.of("Exam 7"), rows(home));
		assertEquals(0, listTop(home));

		// Leaving with the menu open (another item of the menu line) and coming back.
		home.titleBar.getChildAt(2).performClick();
		assertTrue(listTop(home) > 0);
		// Resuming puts the list back at margin 0 even though the menu was left open.
		controller.pause().resume();
		assertEquals(0, listTop(home));
	}

	/** The list's top margin once its slide has ended. */
	private static int listTop(HomeRecActivity home) {
		// One second of looper time lets the slide animation finish before the margin is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View list = home.findViewById(R.id.layout_bottom_list);
		return ((ViewGroup.MarginLayoutParams) list.getLayoutParams()).topMargin;
	}

	@Test
	public void longPressOffersViewModifyAndDeleteWhichAsksFirst() throws Exception {
		Matter trip = add(dao, "Trip", 3, 1, 0);
		add(dao, "Exam", 7, 2, 0);
		final HomeRecActivity home = Robolectric.buildActivity(HomeRecActivity.class).setup().get();
		rows(home);
		ListView list = home.matterListView;

		// Row 0 is Trip, since neither matter is pinned and 3 days comes before 7.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_view).performClick();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(ViewMatterActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(trip.getId(), ((Matter) view.getSerializableExtra("key_matter_data")).getId());
		assertEquals(0, view.getIntExtra("key_matter_index", -1));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_modify).performClick();
		Intent edit = shadowOf(home).getNextStartedActivity();
		assertEquals("com.velveza.daymatter.ui.AddMatterRecActivity", edit.getComponent().getClassName());
		// The modify intent sets key_matter_type to true, which the view intent above does not
		// carry.
		assertTrue(edit.getBooleanExtra("key_matter_type", false));
		assertEquals("Exam", ((Matter) edit.getSerializableExtra("key_matter_data")).getTitle());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.btn_cancel_del).performClick();
		assertFalse(ask.isShowing());
		// Cancel closes the confirm dialog and leaves both matters stored.
		assertEquals(2, dao.getMatters(0).size());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_del).performClick();
		assertEquals(1, dao.getMatters(0).size());
		// The DAO changes at once, but the adapter only catches up after the reload.
		waitFor(() -> home.matterAdapter.getCount() == 1);
		assertEquals(List.of("Exam 7"), rows(home));
		// The top block is then refilled with the remaining matter.
		waitFor(() -> "Exam".equals(text(home, R.id.tv_matter_title)));
	}

	private static Intent fromWidget() {
		return new Intent(RuntimeEnvironment.getApplication(), HomeRecActivity.class)
				.putExtra("IsNormalComing", false);
	}

	@Test
	public void openedFromAWidgetWithoutAPasswordShowsTheList() throws Exception {
		add(dao, "Trip", 3, 1, 0);
		HomeRecActivity home = Robolectric.buildActivity(HomeRecActivity.class, fromWidget()).setup().get();
		// With no saved password, the list is built without any lock step.
		waitFor(() -> home.matterListView != null);
		assertEquals(List.of("Trip 3"), rows(home));
	}

	@Test
	public void openedFromAWidgetWithAPasswordAsksForItFirst() throws Exception {
		add(dao, "Trip", 3, 1, 0);
		// A saved pattern in these prefs makes a widget start ask for the password first.
		RuntimeEnvironment.getApplication().getSharedPreferences("lock_pattern", Context.MODE_PRIVATE).edit()
				.putString("lock.pattern", "1234").commit();
		HomeRecActivity home = Robolectric.buildActivity(HomeRecActivity.class, fromWidget()).setup().get();
		// The lock screen is requested for a result, and the list is not built until that result
		// comes back.
		waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
		assertEquals(null, home.matterListView);
		// A touch before the list exists is ignored.
		assertFalse(home.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		ShadowActivity.IntentForResult lock = shadowOf(home)
				.getNextStartedActivityForResult();
		assertEquals("com.velveza.daymatter.ui.LockPasswordActivity", lock.intent.getComponent().getClassName());
		// The lock screen is started with request code 10000.
		assertEquals(10000, lock.requestCode);
		assertTrue(lock.intent.getBooleanExtra("IsFromWelActivity", false));
		// RESULT_OK from the lock screen lets the home screen build and fill the list.
		shadowOf(home).receiveResult(lock.intent, Activity.RESULT_OK, null);
		assertEquals(List.of("Trip 3"), rows(home));
	}

	@Test
	public void backOnceShowsTheToastAndStaysTwiceExits() throws Exception {
		HomeRecActivity home = Robolectric.buildActivity(HomeRecActivity.class).setup().get();
		// The first back press only shows the toast; the second one finishes the activity.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
