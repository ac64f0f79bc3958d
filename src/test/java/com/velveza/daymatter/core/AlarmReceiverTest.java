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

	@Test
	public void postsTheNameForOneMatchTheCountForSeveralAndNothingForNone() throws Exception {
		MatterDaoTest.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		MatterDao dao = MatterDao.getInstance(app);
		ShadowNotificationManager notes = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		long today = DateDiffUtils.todayStart();
		// Not matching: no repeat, a weekly matter not due today, a monthly one on its first day.
		matter(dao, "once", 0, today);
		matter(dao, "week", 1, today - 24L * 3600 * 1000);
		matter(dao, "month", 2, today);
		new AlarmReceiver().onReceive(app, new Intent());
		assertEquals(0, notes.size());

		// A weekly matter on its own day.
		matter(dao, "gym", 1, today);
		new AlarmReceiver().onReceive(app, new Intent());
		List<Notification> posted = notes.getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(app.getString(R.string.text_notification_title),
				posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("今天是「gym」", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

		// A monthly matter coming round again today makes two.
		matter(dao, "pay", 2, monthsAgo());
		new AlarmReceiver().onReceive(app, new Intent());
		posted = notes.getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(2, posted.get(0).number);
		assertEquals(app.getString(R.string.app_name),
				posted.get(0).extras.getString(Notification.EXTRA_TEXT));
	}
}
