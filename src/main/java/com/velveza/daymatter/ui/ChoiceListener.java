package com.velveza.daymatter.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.velveza.daymatter.utils.MatterUtils;

/**
 * A choice in the add screen's list dialog: type 1 sets the category, 2 the date type, 3 the
 * repeat type. The row shows the chosen name and the dialog closes.
 */
class ChoiceListener implements DialogInterface.OnClickListener {
	private final AddMatterActivity activity;
	private final TextView text;
	private final String[] items;
	private final int type;

	ChoiceListener(AddMatterActivity activity, TextView text, String[] items, int type) {
		this.activity = activity;
		this.text = text;
		this.items = items;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		text.setText(items[which]);
		switch (type) {
		case 1:
			activity.matter.setCategoryId(activity.categories.get(which).getId());
			break;
		case 2:
			activity.matter.setDateType(which);
			activity.summaryText.setText(MatterUtils.getSummary(activity, activity.matter));
			break;
		case 3:
			activity.matter.setRepeatType(which);
			break;
		}
		dialog.dismiss();
	}
}
