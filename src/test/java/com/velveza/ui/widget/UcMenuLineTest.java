package com.velveza.ui.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UcMenuLineTest {

	@Test
	public void listsTheCategoriesAndReportsTheClickedOnesId() throws Exception {
		MatterDaoTest.resetSingletons();
		Context context = RuntimeEnvironment.getApplication();
		MatterDao dao = MatterDao.getInstance(context);
		UcMenuLine line = new UcMenuLine(context);
		final List<Integer> clicked = new ArrayList<>();
		line.setCategoryClickListener(new UcMenuLine.OnCategoryClickListener() {
			public void onCategoryClick(int categoryId) {
				clicked.add(categoryId);
			}
		});
		// A category added since is listed after reset().
		Category trip = new Category(0, "Trip");
		dao.addCategory(trip);
		ViewGroup items = (ViewGroup) line.getChildAt(0);
		assertEquals(3, items.getChildCount());
		line.reset();
		List<Category> categories = dao.getCategories();
		assertEquals(categories.size(), items.getChildCount());
		for (int i = 0; i < categories.size(); i++) {
			assertEquals(categories.get(i).getName(),
					((TextView) items.getChildAt(i)).getText().toString());
		}
		items.getChildAt(3).performClick();
		items.getChildAt(1).performClick();
		assertEquals(List.of(trip.getId(), 1), clicked);
	}
}
