/*
 * Opens the about screen and checks three things. The version row shows the installed package's
 * versionName, tapping the website row starts an ACTION_VIEW intent for the about_web_url string,
 * and clicking the title-bar view tagged 1 finishes the activity.
 */
package com.velveza.daymatter.ui;

import android.content.Intent;
import android.widget.TextView;

import com.velveza.daymatter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutRecActivityTest {

	@Test
	public void showsVersionOpensWebPageAndBackLeaves() throws Exception {
		AboutRecActivity activity = Robolectric.buildActivity(AboutRecActivity.class).setup().get();
		String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		// An empty version string could match an empty view, so the version must be non-empty for
		// the next check to mean anything.
		assertTrue(version.length() > 0);
		assertEquals(version, ((TextView) activity.findViewById(R.id.tv_version_about)).getText().toString());

		activity.findViewById(R.id.layout_appweb_about).performClick();
		Intent web = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(activity.getString(R.string.about_web_url), web.getDataString());

		activity.findViewById(R.id.uc_titlebar).findViewWithTag(1).performClick();
		assertTrue(activity.isFinishing());
	}
}
