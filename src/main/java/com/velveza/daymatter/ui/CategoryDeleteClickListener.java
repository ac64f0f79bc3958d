package com.velveza.daymatter.ui;

import android.view.View;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.R;
import com.velveza.ui.widget.CustomDialog;

/**
 * The category menu's "delete" row: closes the menu and asks in the confirmation dialog; its
 * confirm button deletes the category, its cancel button only closes it.
 */
class CategoryDeleteClickListener implements View.OnClickListener {
	private final CategoryActivity activity;
	private final CustomDialog confirmDialog;
	private final CustomDialog dialog;
	private final Category category;

	CategoryDeleteClickListener(CategoryActivity activity, CustomDialog confirmDialog,
			CustomDialog dialog, Category category) {
		this.activity = activity;
		this.confirmDialog = confirmDialog;
		this.dialog = dialog;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) {
			confirmDialog.dismiss();
			activity.deleteCategory(category);
		} else if (v.getId() == R.id.btn_cancel) {
			confirmDialog.dismiss();
		} else {
			dialog.dismiss();
			confirmDialog.show();
			confirmDialog.findViewById(R.id.btn_confirm).setOnClickListener(this);
			confirmDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
		}
	}
}
