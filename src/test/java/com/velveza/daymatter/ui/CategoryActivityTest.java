/*
 * Robolectric tests of the category screen. Each test resets the shared DAO, adds one category
 * named "旅行", opens the activity, and then drives it the way a user would: through the list's
 * adapter, its long-press listener and the dialogs that Robolectric records. The helpers feed each
 * other, since longPress returns the menu dialog that click then acts on, and click returns
 * whatever dialog the press opened next. shown() compares the adapter's row count with the DAO's
 * count, so every list check also proves that the screen agrees with storage.
 */
package com.velveza.daymatter.ui;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;
import com.velveza.ui.widget.UcTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

	private MatterDao dao;
	private CategoryActivity activity;

	@Before
	public void setUp() throws Exception {
		// The first test expects only the three fixed names plus "旅行", so nothing stored by an
		// earlier test may survive this reset.
		MatterDaoTest.resetSingletons();
		dao = MatterDao.getInstance(RuntimeEnvironment.getApplication());
		dao.addCategory(new Category(0, "旅行"));
		// setup() runs create, start and resume, so the category added above is already stored
		// when the list is first filled.
		activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
	}

	private List<String> shown() {
		ListView list = (ListView) activity.findViewById(R.id.view_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Category) list.getAdapter().getItem(i)).getName());
		}
		assertEquals(names.size(), dao.getCategories().size());
		return names;
	}

	/**
	 * The listener is called directly with a null row view. When no dialog has been shown in this
	 * test, getLatestDialog returns null, and longPressOnAFixedCategoryOpensNothing relies on
	 * that.
	 */
	private Dialog longPress(int position) {
		ListView list = (ListView) activity.findViewById(R.id.view_list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position,
				list.getAdapter().getItemId(position));
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * If the click opened no new dialog, the result is still the dialog that was passed in.
	 */
	private static Dialog click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void listsFixedCategoriesFirstAndAddsRenamesAndDeletes() {
		assertEquals(Arrays.asList("默认", "生活", "工作", "旅行"), shown());

		activity.findViewById(R.id.uc_titlebar).findViewWithTag(UcTitleBar.BUTTON_ADD).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.passwd_edit)).setText("读书");
		click(edit, R.id.btn_confirm);
		assertFalse(edit.isShowing());
		assertEquals(Arrays.asList("默认", "生活", "工作", "旅行", "读书"), shown());

		// Position 4 is the category added just above; its modify item opens an edit dialog
		// already holding the current name.
		Dialog rename = click(longPress(4), R.id.layout_modify);
		EditText field = (EditText) rename.findViewById(R.id.passwd_edit);
		assertEquals("读书", field.getText().toString());
		field.setText("学习");
		click(rename, R.id.btn_confirm);
		assertEquals("学习", dao.getCategories().get(4).getName());

		// Position 3 is "旅行". Cancel must keep all five rows, and confirm then removes only that
		// row.
		click(click(longPress(3), R.id.layout_delete), R.id.btn_cancel);
		assertEquals(5, shown().size());
		click(click(longPress(3), R.id.layout_delete), R.id.btn_confirm);
		assertEquals(Arrays.asList("默认", "生活", "工作", "学习"), shown());
	}

	@Test
	public void longPressOnAFixedCategoryOpensNothing() {
		// Positions 0 to 2 hold the three fixed categories.
		for (int i = 0; i < 3; i++) {
			assertNull(longPress(i));
		}
	}
}
