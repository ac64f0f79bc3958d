package com.velveza.daymatter.util;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	@Test
	public void setupArmsTheMidnightDateChangeOnceAndFlagsShowOnce() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(AppUtils.needsSetup(app));
		AppUtils.runSetup(app);
		assertFalse(AppUtils.needsSetup(app));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar midnight = Calendar.getInstance();
		midnight.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(1, DateDiffUtils.daysBetween(midnight, Calendar.getInstance()));
		assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) + midnight.get(Calendar.MINUTE));
		assertEquals("com.velveza.daymatter.DATE_CHANGED",
				shadowOf(alarm.operation).getSavedIntent().getAction());

		assertTrue(AppUtils.isFirstShow(app, "key_changelog_v_1_3_5"));
		AppUtils.markShown(app, "key_changelog_v_1_3_5");
		assertFalse(AppUtils.isFirstShow(app, "key_changelog_v_1_3_5"));
		assertTrue(AppUtils.isFirstRun(app));

		assertEquals(app.getResources().getConfiguration().locale, AppUtils.getAppLocale(app));
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(AppUtils.KEY_LANGUAGE, "zh_TW").commit();
		AppUtils.applyAppLocale(app);
		assertEquals(Locale.TAIWAN, app.getResources().getConfiguration().locale);
	}
}
