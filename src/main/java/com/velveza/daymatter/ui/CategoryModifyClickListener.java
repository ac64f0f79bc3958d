package com.velveza.daymatter.ui;

import android.view.View;

import com.velveza.daymatter.Category;
import com.velveza.ui.widget.CustomDialog;

/** The category menu's "modify" row: closes the menu and opens the edit dialog for the category. */
class CategoryModifyClickListener implements View.OnClickListener {
	private final CategoryActivity activity;
	private final Category category;
	private final CustomDialog dialog;

	CategoryModifyClickListener(CategoryActivity activity, Category category, CustomDialog dialog) {
		this.activity = activity;
		this.category = category;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.showEditDialog(category);
	}
}
