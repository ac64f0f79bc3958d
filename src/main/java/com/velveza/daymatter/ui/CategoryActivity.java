/*
 * Shows the stored categories in a list and lets the user add, rename or delete them through
 * custom dialogs. onCreate wires the title bar, fetches the MatterDao instance and builds the
 * adapter from its category list. A long click on an editable row opens a modify/delete dialog
 * whose listeners are handed this activity, which offers showEditDialog, updateCategory,
 * deleteCategory and addCategory. Each of the three write methods goes through the DAO first and
 * then rebuilds the adapter from a fresh query, so the list reflects the stored rows rather than
 * being patched in place.
 */
package com.velveza.daymatter.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.daymatter.R;
import com.velveza.daymatter.Category;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.ui.widget.CustomDialog;
import com.velveza.ui.widget.UcTitleBar;

import java.util.List;

public class CategoryActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

	private UcTitleBar titleBar = null;

	private ListView listView;

	private CategoryAdapter adapter;

	private MatterDao categoryDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);

		initTitleBar();

		// The DAO must be set before initList runs, because initList queries it for the rows.
		categoryDao = MatterDao.getInstance(this);

		listView = (ListView) findViewById(R.id.view_list);
		initList();

	}

	private void initList() {
		// Called from onCreate and after every write; each call creates a new adapter over a new
		// query result and registers the long-click listener again.
		adapter = new CategoryAdapter(this, R.layout.category_list_item, R.id.cat_name, categoryDao.getCategories());
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
	}

	private void initTitleBar() {

		titleBar = (UcTitleBar) findViewById(R.id.uc_titlebar);
		titleBar.setTitleText(getResources().getString(R.string.add_category));
		titleBar.showButtons(false, true, false, true, false, false, false, false);

		titleBar.setListener(new CategoryTitleBarListener(this));
	}


	/**
	 * Renders each row by putting the category's getName() into the view identified by textViewId,
	 * instead of relying on ArrayAdapter's default toString-based text.
	 */
	class CategoryAdapter extends ArrayAdapter<Category> {

		private LayoutInflater inflater;
		private int layoutResId;
		private int textViewId = 0;

		public CategoryAdapter(Context context, int layoutResId, int textViewId, List<Category> data) {
			super(context, layoutResId, textViewId, data);
			this.layoutResId = layoutResId;
			this.textViewId = textViewId;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return bindView(position, convertView, parent, layoutResId);
		}

		private View bindView(int position, View convertView, ViewGroup parent, int layoutResId) {
			// A recycled row view is reused as-is, so only a null convertView costs an inflation;
			// attachToRoot is false because the ListView adds the row itself.
			if (convertView == null) {
				convertView = inflater.inflate(layoutResId, parent, false);
			}

			TextView textView = (TextView) convertView.findViewById(textViewId);
			textView.setText(getItem(position).getName());

			return convertView;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// ArrayAdapter reports an item's position as its id, so id here equals the list position
		// and the check below compares against positions 0, 1 and 2.
		final Category category = adapter.getItem(position);
		// the first three categories cannot be modified or deleted
		if (id > 2) {
			// The confirmation dialog is only built here, not shown; the delete listener receives
			// it together with the action dialog and the category.
			final CustomDialog confirmDialog = new CustomDialog(this,
					R.layout.layout_add_category_dialog_sort, R.style.SyncDialog);
			final CustomDialog dialog = new CustomDialog(this,
					R.layout.layout_add_category_dialog, R.style.SyncDialog);
			dialog.show();

			dialog.findViewById(R.id.layout_modify).setOnClickListener(new CategoryModifyClickListener(this, category, dialog));
			dialog.findViewById(R.id.layout_delete).setOnClickListener(new CategoryDeleteClickListener(this, confirmDialog, dialog, category));
		}
		return false;
	}

	protected void updateCategory(final Category category) {
		categoryDao.updateCategory(category);
		// Change notification is switched off before clear so the ListView is not redrawn with an
		// empty list; initList then installs a new adapter loaded with the updated rows.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		initList();
	}

	protected void deleteCategory(final Category category) {
		categoryDao.deleteCategory(category);
		adapter.setNotifyOnChange(false);
		adapter.clear();
		initList();
	}

	final void showEditDialog(Category obj) {
		final CustomDialog dialog = new CustomDialog(this,
				R.layout.alert_dialog_text_entry, R.style.SyncDialog);
		dialog.show();

		final EditText categoryView = (EditText) dialog.findViewById(R.id.passwd_edit);
		// obj is null or nameless when a new category is being added, and the field then starts
		// empty; otherwise the current name is filled in with the cursor placed after its last
		// character.
		if (obj != null && !TextUtils.isEmpty(obj.getName())) {
			categoryView.setText(obj.getName());
			categoryView.setSelection(obj.getName().length());
		}

		View confirmButton = dialog.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new CategoryEditConfirmListener(this, categoryView, obj, dialog));

		View cancelButton = dialog.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new CategoryEditCancelListener(this, dialog));
	}

	final void addCategory(Category category) {
		categoryDao.addCategory(category);
		adapter.setNotifyOnChange(false);
		adapter.clear();
		initList();
	}
}
