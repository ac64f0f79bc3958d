package com.velveza.daymatter.ui.rili.rilicustom;

import android.content.Context;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;

/** The calendar type of an event's date. */
public class YangLiUtils {
	/** The title's prefix: "[农历]" for a lunar event, nothing for a solar one. */
	public static String getEventTypeString(Context context, Matter matter) {
		return matter.getDateType() == 1 ? "[" + context.getResources().getStringArray(
				R.array.date_picker_calendar)[1] + "]" : "";
	}
}
