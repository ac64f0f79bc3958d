/*
 * Turns the edit dialog's text into a category change. The trimmed name either builds a new
 * Category for the activity's addCategory, or renames the given category and hands it to
 * updateCategory.
 */
package com.velveza.daymatter.ui;

import android.view.View;
import android.widget.EditText;

import com.velveza.daymatter.Category;
import com.velveza.ui.widget.CustomDialog;

/**
 * The edit dialog's confirm button: a new category (obj null) is added, or obj is renamed.
 */
class CategoryEditConfirmListener implements View.OnClickListener {
	private final CategoryActivity activity;
	private final EditText categoryView;
	private final Category obj;
	private final CustomDialog dialog;

	CategoryEditConfirmListener(CategoryActivity activity, EditText categoryView, Category obj,
			CustomDialog dialog) {
		this.activity = activity;
		this.categoryView = categoryView;
		this.obj = obj;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String name = categoryView.getText().toString().trim();
		// The name is read before the dialog closes. An empty trimmed name is passed on as it is,
		// with no check.
		dialog.dismiss();
		if (obj == null) {
			Category category = new Category();
			category.setName(name);
			activity.addCategory(category);
		} else {
			obj.setName(name);
			activity.updateCategory(obj);
		}
	}
}
