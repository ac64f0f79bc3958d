package com.velveza.daymatter.db;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatterDaoTest {

	/** The app's singletons outlive a test (one class loader); each test starts them afresh. */
	public static void resetSingletons() throws Exception {
		for (String name : new String[] { "com.velveza.daymatter.db.MatterDao",
				"com.velveza.daymatter.core.MatterConverter" }) {
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	static Matter matter(String title, int categoryId) {
		Matter m = new Matter();
		m.setTitle(title);
		m.setCategoryId(categoryId);
		return m;
	}

	private MatterDao dao;

	@Before
	public void setUp() throws Exception {
		resetSingletons();
		dao = MatterDao.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void mattersAreSavedReadChangedAndDeletedAndListedByCategory() {
		Matter a = matter("a", 0);
		Matter b = matter("b", 1);
		a.setRemark(null);
		dao.insert(a);
		dao.insert(b);

		Matter read = dao.getMatter(b.getId());
		assertEquals("b", read.getTitle());
		assertEquals(1, read.getCategoryId());
		assertEquals(b.getDate(), read.getDate());
		assertEquals("", dao.getMatter(a.getId()).getRemark());

		read.setTitle("b2");
		read.setRepeatType(3);
		read.setTop(1);
		read.setRemindType(2);
		read.setRemindHour(9);
		read.setRemindMinute(5);
		dao.update(read);
		Matter again = dao.getMatter(b.getId());
		assertEquals("b2", again.getTitle());
		assertEquals(3, again.getRepeatType());
		assertEquals(1, again.getTop());
		assertEquals(9, again.getRemindHour());
		assertEquals(5, again.getRemindMinute());

		assertEquals(2, dao.getMatters(0).size());
		assertEquals(1, dao.getMatters(1).size());
		assertEquals("b2", dao.getMatters(1).get(0).getTitle());
		assertEquals(0, dao.getMatters(2).size());

		dao.delete(a);
		assertNull(dao.getMatter(a.getId()));
		assertEquals(1, dao.getMatters(0).size());
	}

	@Test
	public void fixedCategoriesStayFirstAndUserCategoriesFollow() {
		Category trip = new Category(0, "trip");
		dao.addCategory(trip);
		Category sport = new Category(0, "sport");
		dao.addCategory(sport);
		List<Category> list = dao.getCategories();
		assertEquals(5, list.size());
		String[] fixed = { RuntimeEnvironment.getApplication().getString(R.string.category_default),
				RuntimeEnvironment.getApplication().getString(R.string.category_life),
				RuntimeEnvironment.getApplication().getString(R.string.category_work) };
		for (int i = 0; i < 3; i++) {
			assertEquals(i, list.get(i).getId());
			assertEquals(fixed[i], list.get(i).getName());
		}
		assertTrue(trip.getId() > 2);
		assertEquals(trip.getId(), list.get(3).getId());
		assertEquals("sport", list.get(4).getName());

		trip.setName("travel");
		dao.updateCategory(trip);
		assertEquals("travel", dao.getCategoryName(trip.getId()));
		dao.deleteCategory(trip);
		assertNull(dao.getCategoryName(trip.getId()));
		// A deleted id is not handed out again.
		Category next = new Category(0, "next");
		dao.addCategory(next);
		assertTrue(next.getId() > sport.getId());
		assertEquals(fixed[1], dao.getCategoryName(1));
	}
}
