/*
 * Robolectric tests of the "this day in history" screen. Each test points HistoryTodayRequest at a
 * local JSON file through a system property, which is cleared after every test. It then starts the
 * activity and runs the main looper once. Entries are built relative to today's date, so the
 * filter on month and day can be checked on any day. The checks cover which views are visible, the
 * year and title in each row, clipboard copying on long press, and the error text shown for a file
 * that cannot be read.
 */
package com.velveza.daymatter.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.api.request.HistoryTodayRequest;
import com.velveza.daymatter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryTodayRecActivityTest {

	@After
	public void clearSource() {
		// System properties are global to the JVM, so the source would otherwise leak into later
		// tests.
		System.clearProperty(HistoryTodayRequest.SOURCE);
	}

	/** Points the request at a data file holding the given JSON entries. */
	private static void source(String entries) throws Exception {
		File file = File.createTempFile("history", ".json");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// Each entry ends with a comma. The last comma is dropped and the rest is wrapped as a
		// JSON array, so "{a},{b}," becomes "[{a},{b}]". entries must not be empty, or
		// substring(0, -1) throws.
		out.write(("[" + entries.substring(0, entries.length() - 1) + "]").getBytes("UTF-8"));
		out.close();
		System.setProperty(HistoryTodayRequest.SOURCE, file.getPath());
	}

	private static String entry(int month, int day, int year, String title) {
		// month is 1-based. The title goes in without escaping, so it must not contain a quote.
		return "{\"month\":" + month + ",\"day\":" + day + ",\"year\":" + year + ",\"title\":\"" + title + "\"},";
	}

	private static HistoryTodayRecActivity start() {
		HistoryTodayRecActivity activity = Robolectric.buildActivity(HistoryTodayRecActivity.class).setup().get();
		// Runs the tasks queued on the main looper, where the load's result must arrive before the
		// views are checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void assertShown(HistoryTodayRecActivity a, boolean list, boolean error) {
		// In every case the loading spinner must end up gone.
		assertEquals(View.GONE, a.findViewById(R.id.pb_loading).getVisibility());
		assertEquals(list ? View.VISIBLE : View.GONE, a.findViewById(R.id.matter_list).getVisibility());
		assertEquals(error ? View.VISIBLE : View.GONE, a.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void listsTodaysEntriesOnlyWithYearAndTextAndLongPressCopiesOne() throws Exception {
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		// month % 12 + 1 is always another month (12 becomes 1), and day % 28 + 1 is always
		// another day from 1 to 28 (28 becomes 1, 5 becomes 6). So exactly two entries match
		// today.
		source(entry(month, day, 1969, "Moon landing") + entry(month % 12 + 1, day, 1900, "Other month")
				+ entry(month, day % 28 + 1, 1901, "Other day") + entry(month, day, 1492, "Voyage"));
		HistoryTodayRecActivity activity = start();
		assertShown(activity, true, false);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		String[] shown = new String[2];
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			shown[i] = ((TextView) row.findViewById(R.id.tv_history_year)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_history_title)).getText();
		}
		// The rows keep file order, so 1969 comes before 1492 and they are not sorted by year.
		assertEquals("1969 Moon landing", shown[0]);
		assertEquals("1492 Voyage", shown[1]);

		// Long-pressing row 1 copies its "year title" text.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("1492 Voyage", clipboard.getText().toString());
	}

	@Test
	public void unreadableSourceShowsTheErrorText() throws Exception {
		// The file does not exist, so the request fails and only the empty view shows.
		System.setProperty(HistoryTodayRequest.SOURCE, new File("target/no-such-history.json").getPath());
		HistoryTodayRecActivity activity = start();
		assertShown(activity, false, true);
		assertEquals(activity.getString(R.string.history_today_error),
				((TextView) activity.findViewById(android.R.id.empty)).getText().toString());
	}
}
