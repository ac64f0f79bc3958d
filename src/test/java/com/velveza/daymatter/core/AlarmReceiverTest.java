package com.velveza.daymatter.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;
import com.velveza.daymatter.util.DateDiffUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	private static Matter matter(MatterDao dao, String title, int repeat, long date) {
		Matter m = new Matter();
		m.setTitle(title);
		m.setRepeatType(repeat);
		m.setDate(date);
		dao.insert(m);
		return m;
	}

	/** The latest day before today with today's day of the month. */
	private static long monthsAgo() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(DateDiffUtils.todayStart());
		int day = c.get(Calendar.DAY_OF_MONTH);
		do {
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, -1);
		} while (c.getActualMaximum(Calendar.DAY_OF_MONTH) < day);
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.getTimeInMillis();
	}

	/** The text of the one notification posted by an alarm now. */
	private static String alarm(Application app, ShadowNotificationManager notes) {
		new AlarmReceiver().onReceive(app, new Intent());
		List<Notification> posted = notes.getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(app.getString(R.string.text_notification_title),
				posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		return posted.get(0).extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void namesTheMatterFallingTodayAndCountsSeveral() throws Exception {
		MatterDaoTest.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		MatterDao dao = MatterDao.getInstance(app);
		ShadowNotificationManager notes = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		long today = DateDiffUtils.todayStart();
		// Not falling today: weekly, monthly and yearly matters from yesterday.
		for (int repeat = 1; repeat <= 3; repeat++) {
			matter(dao, "gym", repeat, today - 24L * 3600 * 1000);
		}
		new AlarmReceiver().onReceive(app, new Intent());
		assertEquals(0, notes.size());

		// A matter with no repeat on its own day.
		Matter once = matter(dao, "once", 0, today);
		assertEquals("今天是「once」", alarm(app, notes));

		// A yearly matter coming round again today (four years back, so a leap day stays one).
		dao.delete(once);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(today);
		c.add(Calendar.YEAR, -4);
		matter(dao, "wed", 3, c.getTimeInMillis());
		assertEquals("今天是「wed」的纪念日", alarm(app, notes));

		// A monthly one as well makes two.
		matter(dao, "pay", 2, monthsAgo());
		assertEquals(app.getString(R.string.app_name), alarm(app, notes));
		assertEquals(2, notes.getAllNotifications().get(0).number);
	}
}
