/*
 * Round-trips matters and categories through MatterConverter's CSV backup, restores the older
 * column layout through restoreLegacy, checks that bad input leaves the database as it was, and
 * checks convert's ordering and record keeping. Each test starts from fresh DAO and converter
 * singletons, so no rows carry over between tests. Comparisons use rows(), a text dump of every
 * stored field, so any field that a restore drops or alters shows up as a mismatch.
 */
package com.velveza.daymatter.core;

import android.app.Application;
import android.os.Environment;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;
import com.velveza.daymatter.util.AppUtils;
import com.velveza.daymatter.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatterConverterTest {
	private Application app;
	private MatterDao dao;
	private MatterConverter converter;

	@Before
	public void setUp() throws Exception {
		MatterDaoTest.resetSingletons();
		app = RuntimeEnvironment.getApplication();
		dao = MatterDao.getInstance(app);
		converter = MatterConverter.getInstance(app);
	}

	/**
	 * Writes the text as UTF-8 to DayMatter/<name> under external storage, creating the folder
	 * first, and returns the path so a test can hand its own CSV straight to restore.
	 */
	private static String file(String name, String text) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DayMatter/" + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file.getPath();
	}

	/**
	 * Joins one matter's eleven fields with '|' in a fixed order; the legacy test's expected
	 * string follows this order.
	 */
	private static String row(Matter m) {
		return m.getId() + "|" + m.getTitle() + "|" + m.getDate() + "|" + m.getDateType() + "|"
				+ m.getCategoryId() + "|" + m.getRepeatType() + "|" + m.getTop() + "|"
				+ m.getRemindType() + "|" + m.getRemindHour() + "|" + m.getRemindMinute() + "|" + m.getRemark();
	}

	private String rows() {
		StringBuilder all = new StringBuilder();
		for (Matter m : dao.getMatters(0)) {
			all.append(row(m)).append('\n');
		}
		return all.toString();
	}

	@Test
	public void aWrittenBackupRestoresTheSameMattersAndCategories() throws Exception {
		// The category name, title and remark carry commas, quotes, a newline and a CRLF, so the
		// round trip passes only if backup quotes these fields and restore reads them back intact.
		Category trip = new Category(0, "trip, \"far\"");
		dao.addCategory(trip);
		Matter a = new Matter();
		a.setTitle("a, \"quoted\"\nsecond line");
		a.setRemark("note,\r\nmore");
		a.setCategoryId(trip.getId());
		dao.insert(a);
		Matter b = new Matter();
		b.setTitle("lunar");
		b.setDate(TimeUtils.parseDate("2023-03-22"));
		b.setDateType(1);
		b.setRepeatType(3);
		b.setTop(1);
		b.setRemindType(1);
		b.setRemindHour(8);
		b.setRemindMinute(30);
		dao.insert(b);
		String before = rows();

		String path = new File(Environment.getExternalStorageDirectory(), "DayMatter/backup.csv").getPath();
		assertTrue(converter.backup(path));
		// After the backup the database is changed three ways: a matter and its category are
		// removed and an extra empty matter is added. rows() matching afterwards shows that
		// restore replaces the whole contents rather than merging into them.
		dao.delete(a);
		dao.deleteCategory(trip);
		dao.insert(new Matter());

		assertTrue(converter.restore(path));
		assertEquals(before, rows());
		assertEquals("trip, \"far\"", dao.getCategoryName(trip.getId()));
		// The widgets are told to redraw.
		assertEquals("com.velveza.daymatter.intent.action.widget.update",
				shadowOf(app).getBroadcastIntents().get(0).getAction());
		// The broadcast is addressed to the app's own package.
		assertEquals(app.getPackageName(), shadowOf(app).getBroadcastIntents().get(0).getPackage());
	}

	@Test
	public void aLegacyBackupRestoresWithoutReminders() throws Exception {
		String path = file("old.csv", "id,name,date,calendar_type,category_id,category,repeat_type,pinned,remark\n"
				+ "4,Birthday,1990-05-01,0,1,,3,1,\"x,y\"\n7,Exam,2030-01-02,0,0,,0,0,\n");
		// restore refuses the legacy header (name, calendar_type, pinned, no reminder columns), so
		// the reader must match the file's layout.
		assertFalse(converter.restore(path));
		assertTrue(converter.restoreLegacy(path));
		List<Matter> list = dao.getMatters(0);
		assertEquals(2, list.size());
		// calendar_type maps to date type 0, category_id to 1, repeat_type to 3 and pinned to top
		// 1. The three reminder fields come out as 0 because the file has none, and the quoted
		// remark keeps its comma.
		assertEquals("4|Birthday|" + TimeUtils.parseDate("1990-05-01") + "|0|1|3|1|0|0|0|x,y", row(list.get(0)));
		assertEquals("Exam", dao.getMatter("7").getTitle());
	}

	@Test
	public void aMalformedOrMissingFileReturnsFalseAndChangesNothing() throws Exception {
		Matter kept = new Matter();
		kept.setTitle("kept");
		dao.insert(kept);
		String before = rows();
		String header = "id,title,date,date_type,category_id,category,repeat_type,top,remind_type,remind_hour,remind_minute,remark\n";
		// The cases are a wrong header, a valid row followed by an impossible date (February 30),
		// and a row cut short after five fields. The second case checks that the valid first row
		// is not kept when a later row fails.
		String[] bad = { "not,a,backup\n",
				header + "1,ok,2024-01-01,0,0,,0,0,0,0,0,\n2,bad date,2024-02-30,0,0,,0,0,0,0,0,\n",
				header + "1,short row,2024-01-01,0,0\n" };
		for (int i = 0; i < bad.length; i++) {
			String path = file("bad" + i + ".csv", bad[i]);
			assertFalse(bad[i], converter.restore(path));
			assertFalse(bad[i], converter.restoreLegacy(path));
			assertEquals(before, rows());
		}
		assertFalse(converter.restore(new File(Environment.getExternalStorageDirectory(), "none.csv").getPath()));
		assertEquals(before, rows());
	}

	@Test
	public void convertMovesPassedRepeatsPinsFirstAndKeepsRecords() {
		Calendar c = Calendar.getInstance();
		// Three days back is before today, so the weekly matter has a passed occurrence to move
		// and the non-repeating one stays in the past.
		c.add(Calendar.DAY_OF_MONTH, -3);
		Matter weekly = new Matter();
		weekly.setDate(c.getTimeInMillis());
		weekly.setRepeatType(1);
		dao.insert(weekly);
		Matter past = new Matter();
		past.setDate(c.getTimeInMillis());
		dao.insert(past);
		Matter pinned = new Matter();
		pinned.setTop(1);
		dao.insert(pinned);

		List<Matter> list = converter.convert(dao.getMatters(0), app);
		// The pinned matter comes first, then the moved weekly matter, then the passed one.
		assertEquals(pinned.getId(), list.get(0).getId());
		assertEquals(weekly.getId(), list.get(1).getId());
		assertEquals(past.getId(), list.get(2).getId());

		AppUtils.runDailyTask(app);
		// The daily task stores the date that convert computed, and afterwards it reports that no
		// further run is needed.
		assertEquals(list.get(1).getDate(), dao.getMatter(weekly.getId()).getDate());
		assertFalse(AppUtils.needsDailyTask(app));

		dao.delete(past);
		// The converter's record of a matter outlives the matter's deletion and goes only when
		// removeRecord is called.
		assertNotNull(converter.findRecord(past.getId()));
		converter.removeRecord(past.getId());
		assertNull(converter.findRecord(past.getId()));
	}
}
