package com.velveza.daymatter.ui;

import com.velveza.ui.widget.UcTitleBar;

/**
 * The category screen's title bar: back closes the screen, add opens the edit dialog for a new
 * category.
 */
class CategoryTitleBarListener implements UcTitleBar.TitleBarListener {
	private final CategoryActivity activity;

	CategoryTitleBarListener(CategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(int index) {
		if (index == UcTitleBar.BUTTON_BACK) {
			activity.finish();
		} else if (index == UcTitleBar.BUTTON_ADD) {
			activity.showEditDialog(null);
		}
	}
}
