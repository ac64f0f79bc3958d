/*
 * Tests that tapping the second matter on the home screen opens ViewMatterActivity paging over all
 * three matters at the tapped one, that paging moves its current index, and that the edit menu
 * item starts AddMatterActivity for the current page's matter and finishes the viewer. item fakes
 * a MenuItem with a dynamic proxy so onOptionsItemSelected can be called directly, and text reads
 * a TextView from a page view.
 */
package com.velveza.daymatter.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import static com.velveza.daymatter.ui.HomeRecActivityTest.add;
import static com.velveza.daymatter.ui.HomeRecActivityTest.rows;
import static com.velveza.daymatter.ui.HomeRecActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewMatterActivityTest {

	private static MenuItem item(final int id) {
		return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(),
				new Class<?>[] { MenuItem.class }, (proxy, method, args) -> {
					// Every method except getItemId returns null, so calling one that returns a
					// primitive would throw when the null is unboxed.
					return method.getName().equals("getItemId") ? id : null;
				});
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void aTapOpensTheMatterThenPagingMovesOnAndEditOpensTheAddScreen() throws Exception {
		MatterDaoTest.resetSingletons();
		MatterDao dao = MatterDao.getInstance(RuntimeEnvironment.getApplication());
		add(dao, "Trip", 3, 1, 0);
		Matter exam = add(dao, "Exam", -2, 2, 0);
		Matter party = add(dao, "Party", 9, 2, 0);
		// The remark is set after insertion and saved with update, so the page has to show the
		// stored value.
		exam.setRemark("Room 4");
		dao.update(exam);
		HomeRecActivity home = Robolectric.buildActivity(HomeRecActivity.class).setup().get();
		rows(home);
		home.matterListView.performItemClick(null, 1, 1);
		Intent open = shadowOf(home).getNextStartedActivity();

		final ViewMatterActivity view = Robolectric.buildActivity(ViewMatterActivity.class, open)
				.setup().get();
		final ViewPager pager = (ViewPager) view.findViewById(R.id.viewPager);
		// Waits for the adapter to hold all three matters and for the pager to settle on the
		// tapped position.
		waitFor(() -> pager.getAdapter().getCount() == 3 && pager.getCurrentItem() == 1);
		// Opened on the tapped matter (the second of all matters); its page shows it.
		assertEquals(1, view.currentIndex);
		java.util.List<String> pages = new java.util.ArrayList<>();
		// The pager's children are only the pages it currently holds, in no fixed order, so the
		// test checks membership rather than an index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(text(pager.getChildAt(i), R.id.tv_page_title) + " "
					+ text(pager.getChildAt(i), R.id.tv_page_days) + " "
					+ text(pager.getChildAt(i), R.id.tv_page_remark));
		}
		assertTrue(pages.toString(), pages.contains("Exam -2 Room 4"));

		pager.setCurrentItem(2);
		// Asserted right after setCurrentItem, so the index follows the page change without
		// waiting.
		assertEquals(2, view.currentIndex);
		view.onOptionsItemSelected(item(R.id.menu_edit));
		Intent edit = shadowOf(view).getNextStartedActivity();
		assertEquals("com.velveza.daymatter.ui.AddMatterActivity", edit.getComponent().getClassName());
		// The edit intent carries key_matter_type set to true, and the matter is compared by id.
		assertTrue(edit.getBooleanExtra("key_matter_type", false));
		assertEquals(party.getId(), ((Matter) edit.getSerializableExtra("key_matter_data")).getId());
		assertTrue(view.isFinishing());
	}
}
