/*
 * Robolectric tests for the main tabbed screen, its menu and CSV export, the language setting, the
 * countdown tabs and the holiday list, each starting from a newly fetched MatterDao. add stores a
 * matter dated a whole number of days from the start of today, and rows renders each adapter
 * position into "title|days" text so assertions compare exactly what the screen draws. page idles
 * the main looper so the pager's fragments are attached, then finds one by the tag format
 * FragmentPagerAdapter gives its fragments. waitFor covers work that completes later, polling with
 * real sleeps while idling the main looper.
 */
package com.velveza.daymatter.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.drabetor.widget.util.DateUtils;
import com.velveza.daymatter.Category;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;
import com.velveza.daymatter.util.AppUtils;
import com.velveza.daymatter.util.DateDiffUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	private Application app;
	private MatterDao dao;

	@Before
	public void setUp() throws Exception {
		// Runs before getInstance so the reset takes effect before this test's DAO is fetched.
		MatterDaoTest.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		dao = MatterDao.getInstance(app);
	}

	/**
	 * Builds the date from today's start plus daysFromToday, e.g. -3 gives midnight three days
	 * ago; Calendar.add rolls across month and year ends.
	 */
	private Matter add(String title, int categoryId, int daysFromToday) {
		Matter m = new Matter();
		m.setTitle(title);
		m.setCategoryId(categoryId);
		// Starting at today's start rather than now keeps the shown day counts whole and
		// independent of the time the test runs.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(DateDiffUtils.todayStart());
		c.add(Calendar.DAY_OF_MONTH, daysFromToday);
		m.setDate(c.getTimeInMillis());
		dao.insert(m);
		return m;
	}

	/** The rows of a list as "title|days". */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a new row for every position, so this
			// works even though the ListView has laid out no children.
			android.view.View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.text_matter_title)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.text_matter_days)).getText());
		}
		return rows;
	}

	private static ListView page(BaseActivity activity, int position) {
		// Pending fragment transactions from the pager run only when the main looper idles;
		// without this the tag lookup can return null.
		shadowOf(Looper.getMainLooper()).idle();
		return ((MatterListFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.view_pager + ":" + position)).getListView();
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// At most 3000 rounds of 10 ms, about 30 seconds; on timeout it returns quietly and the
		// caller's next assertion reports the failure.
		for (int i = 0; i < 3000 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void mainHasATabPerCategoryMovedByTabOrSwipeAndATapOpensTheMatter() {
		// Added before the activity is built so the tabs created at setup include it; the test
		// expects it as the fourth tab.
		dao.addCategory(new Category(0, "旅行"));
		add("a", 0, 1);
		add("b", 1, 5);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActionBar bar = activity.getSupportActionBar();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		assertEquals(4, bar.getTabCount());
		assertEquals("旅行", bar.getTabAt(3).getText());
		// Checks both directions of the link: selecting a tab moves the pager, and moving the
		// pager selects the matching tab.
		bar.selectTab(bar.getTabAt(1));
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(3);
		assertEquals(3, bar.getSelectedNavigationIndex());

		// Page 0 lists both matters whatever their category, while page 1 lists only b, the matter
		// with category 1.
		assertEquals(List.of("a|还有 1 天", "b|还有 5 天"), rows(page(activity, 0)));
		ListView list = page(activity, 1);
		assertEquals(List.of("b|还有 5 天"), rows(list));
		// The click passes a freshly rendered row; the expected result is a ViewMatterActivity
		// intent carrying the tapped matter as a serializable extra.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.velveza.daymatter.ui.ViewMatterActivity", view.getComponent().getClassName());
		assertEquals("b", ((Matter) view.getSerializableExtra("key_matter_data")).getTitle());
	}

	@Test
	public void mainMenuOpensEachScreenAndExportsACsv() throws Exception {
		add("a", 1, -3);
		add("b", 0, 7);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// items and screens are parallel: items[i] must start screens[i], and
		// getNextStartedActivity consumes each intent so the next pass sees only its own.
		int[] items = { R.id.menu_settings, R.id.menu_add, R.id.menu_countdown, R.id.menu_holiday };
		String[] screens = { "SettingsActivity", "AddMatterActivity", "CountdownActivity", "HolidayActivity" };
		for (int i = 0; i < items.length; i++) {
			shadowOf(activity).clickMenuItem(items[i]);
			assertEquals("com.velveza.daymatter.ui." + screens[i],
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// The export's toast arrives later, so the count is taken first and the test waits for it
		// to rise instead of reading the toast at once.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(activity).clickMenuItem(R.id.menu_export);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// Exactly one file is expected in the DayMatter folder, and the toast must name its full
		// path.
		File[] files = new File(Environment.getExternalStorageDirectory(), "DayMatter").listFiles();
		assertEquals(1, files.length);
		assertEquals("已导出到 " + files[0].getPath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void languageChosenInSettingsIsStoredAndAppliedByMain() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListPreference language = (ListPreference) settings.findPreference(AppUtils.KEY_LANGUAGE);
		// Opens the language preference by clicking its row, using the preference's order as the
		// list position.
		settings.getPreferenceScreen().onItemClick(null, null, language.getOrder(), 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(3);
		// The choice posts the dialog's dismissal on its view, which runs no posts here.
		dialog.dismiss();
		// Runs the dismissal and anything else the choice posted before the stored locale is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new Locale("en"), AppUtils.getAppLocale(app));

		// Built after the choice so the new activity has to pick up the stored locale when it is
		// created.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(new Locale("en"), main.getResources().getConfiguration().locale);
	}

	@Test
	public void countdownTabsListTheMattersToComeAndThePassedWithTheirDays() {
		add("soon", 1, 5);
		add("past", 2, -3);
		add("today", 0, 0);
		CountdownActivity activity = Robolectric.buildActivity(CountdownActivity.class).setup().get();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(2, bar.getTabCount());
		// Tab 0 holds today's and upcoming matters, today counting as zero days left; tab 1 holds
		// only the passed one, counted in days since.
		assertEquals(List.of("soon|还有 5 天", "today|还有 0 天"), rows(page(activity, 0)));
		bar.selectTab(bar.getTabAt(1));
		assertEquals(List.of("past|已经 3 天"), rows(page(activity, 1)));
	}

	@Test
	public void holidaysShowTheDaysToTheirNextDateALunarOneAtItsSolarDate() throws Exception {
		HolidayActivity activity = Robolectric.buildActivity(HolidayActivity.class).setup().get();
		// The holiday list fills in after setup returns, so the test waits until the activity's
		// holidays list is non-empty.
		waitFor(() -> !activity.holidays.isEmpty());
		long today = DateDiffUtils.todayStart();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(today);
		int[] lunar = DateUtils.solarToLunar(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR));
		// Mid-Autumn is lunar month 8, day 15 of the current lunar year; the returned array is
		// read as day, month, year below.
		int[] s = DateUtils.lunarToSolar(15, 8, lunar[2], false);
		Calendar midAutumn = Calendar.getInstance();
		midAutumn.clear();
		midAutumn.set(s[2], s[1] - 1, s[0]);
		// If this lunar year's date has already passed, the next one comes from the following
		// lunar year.
		if (midAutumn.getTimeInMillis() < today) {
			s = DateUtils.lunarToSolar(15, 8, lunar[2] + 1, false);
			// The earlier clear left the time fields at zero, so overwriting year, month and day
			// keeps the value at midnight.
			midAutumn.set(s[2], s[1] - 1, s[0]);
		}
		Calendar christmas = Calendar.getInstance();
		christmas.clear();
		// Calendar months count from 0, so 11 is December; a Christmas already passed this year
		// moves to next year.
		christmas.set(c.get(Calendar.YEAR), 11, 25);
		if (christmas.getTimeInMillis() < today) {
			christmas.add(Calendar.YEAR, 1);
		}
		List<String> rows = rows((ListView) activity.findViewById(R.id.holidayList));
		assertEquals(19, rows.size());
		// rows.toString() is the failure message, so a mismatch prints the whole rendered list.
		assertTrue(rows.toString(), rows.contains("中秋节|还有 " + DateDiffUtils.daysBetween(midAutumn, c) + " 天"));
		assertTrue(rows.toString(), rows.contains("圣诞节|还有 " + DateDiffUtils.daysBetween(christmas, c) + " 天"));
		// Beyond the shown count, the lunar holiday's stored date must equal the computed solar
		// date.
		for (Matter holiday : activity.holidays) {
			if (holiday.getTitle().equals("中秋节")) {
				assertEquals(midAutumn.getTimeInMillis(), holiday.getDate());
			}
		}
	}
}
