/*
 * Tests the three older widget configuration screens with their providers. Opened without a widget
 * id, each screen finishes with RESULT_CANCELED; opened for a widget created through the shadow
 * AppWidgetManager, a tapped row returns RESULT_OK with the id and draws that matter's title, and
 * a second tap rebinds the widget to the other matter. After a rename and an ACTION_DATE_CHANGED
 * broadcast, all three widgets must show the new title. screens, providers, layouts and titles are
 * parallel arrays indexed by kind.
 */
package com.velveza.daymatter.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.ui.AddMatterActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureTest {

	@Test
	public void eachOlderKindBindsTheTappedMatterAndKeepsItAfterADateChange() throws Exception {
		MatterDao dao = AddMatterActivityTest.reset();
		Context app = RuntimeEnvironment.getApplication();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		Class<?>[] screens = { WidgetConfigure.class, WidgetConfigureWide.class, WidgetConfigureHuge.class };
		Class<?>[] providers = { WidgetProvider.class, WidgetProviderWide.class, WidgetProviderHuge.class };
		int[] layouts = { R.layout.daymatter_appwidget, R.layout.daymatter_appwidget_wide,
				R.layout.daymatter_appwidget_huge };
		// The small layout draws the title in matter_content; wide and huge draw it in
		// tv_matter_title.
		int[] titles = { R.id.matter_content, R.id.tv_matter_title, R.id.tv_matter_title };
		int[] ids = new int[3];
		Matter m = new Matter();
		m.setTitle("trip");
		// Inserted in this order so list positions 0 and 1 are trip and run, which the title check
		// relies on.
		dao.insert(m);
		Matter n = new Matter();
		n.setTitle("run");
		dao.insert(n);
		for (int i = 0; i < 3; i++) {
			Class<Activity> screen = (Class<Activity>) screens[i];
			Activity none = Robolectric.buildActivity(screen).setup().get();
			assertTrue(none.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());

			ids[i] = shadowOf(widgets).createWidget((Class<? extends AppWidgetProvider>) providers[i], layouts[i]);
			// The second pick rebinds the widget to another matter.
			for (int pick = 0; pick < 2; pick++) {
				// "appWidgetId" is the value of AppWidgetManager.EXTRA_APPWIDGET_ID, the key the
				// screen reads.
				Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("appWidgetId", ids[i]))
						.setup().get();
				((ListView) a.findViewById(R.id.eventlist)).performItemClick(null, pick, pick);
				assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
				assertEquals(ids[i], shadowOf(a).getResultIntent().getIntExtra("appWidgetId", 0));
				// contains rather than equals, because wide and huge wrap the title in wording.
				assertTrue(title(widgets, ids[i], titles[i]).contains(pick == 0 ? "trip" : "run"));
			}
		}
		// Each widget now shows run from the last pick, so after the broadcast it must redraw from
		// the store to show walk.
		n.setTitle("walk");
		dao.update(n);
		app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
		// Idling delivers the broadcast and runs the redraw before the titles are read.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 3; i++) {
			assertTrue(title(widgets, ids[i], titles[i]).contains("walk"));
		}
	}

	private static String title(AppWidgetManager widgets, int id, int view) {
		return ((TextView) shadowOf(widgets).getViewFor(id).findViewById(view)).getText().toString();
	}
}
