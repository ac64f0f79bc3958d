package com.velveza.daymatter.utils;

import android.content.Context;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.core.MatterConverter;
import com.velveza.daymatter.db.DaoManager;
import com.velveza.daymatter.util.DateDiffUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The event widgets' event lists: the all-events category, the sort modes and their sorts. */
public class ShiJianUtils {
	/** The category id that stands for every event. */
	public static final int SHIJIAN_SUOYOUSHIJIAN = 0;
	/** Sort modes: nearest date first, farthest first, the program's own order. */
	public static final String SHIJIAN_SX = "sx";
	public static final String SHIJIAN_JX = "jx";
	public static final String SHIJIAN_ZDY = "zdy";
	/** The key prefix of the custom dialog's last option (show passed events), per category. */
	public static final String SHIJIAN_DIALOG_ZDY_LAST_IV = "shijian_dialog_zdy_last_iv";
	private static final String KEY_PAIXU = "shijian_paixu";

	/** The category's sort mode; the program's own order when none is stored. */
	public static String getShiJianPaixu(long zhongLeiId) {
		SpUtils sp = SpUtils.instance;
		return sp == null ? SHIJIAN_ZDY : sp.prefs.getString(KEY_PAIXU + zhongLeiId, SHIJIAN_ZDY);
	}

	/** The stored dialog flag of this key. */
	public static boolean getShiJianDialogSeleced(String key) {
		SpUtils sp = SpUtils.instance;
		return sp != null && sp.prefs.getBoolean(key, false);
	}

	/** The events by the days to their dates, in the list's category's mode (SX nearest first, JX reversed). */
	public static List sort(final Context context, DaoManager daoManager, List data, boolean isShowAll) {
		List<Matter> list = new ArrayList<Matter>(data);
		long zhongLeiId = isShowAll ? SHIJIAN_SUOYOUSHIJIAN : list.get(0).getCategoryId();
		final int sign = SHIJIAN_JX.equals(getShiJianPaixu(zhongLeiId)) ? -1 : 1;
		Collections.sort(list, new Comparator<Matter>() {
			@Override
			public int compare(Matter a, Matter b) {
				return sign * Integer.compare(ChongfuUtils.shijianDaoshuRiqiChongfu(context, "", a),
						ChongfuUtils.shijianDaoshuRiqiChongfu(context, "", b));
			}
		});
		return list;
	}

	/** The events in the program's own list order. */
	public static List zidingyiSort(Context context, DaoManager daoManager, List data, boolean isShowAll) {
		return MatterConverter.getInstance(context).convert(data, context);
	}

	/** Shows a repeating event on the date it counts to: today plus its days. */
	public static void setChongfuDate(Matter matter, int days) {
		if (matter.getRepeatType() != 0) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(DateDiffUtils.todayStart());
			c.add(Calendar.DAY_OF_MONTH, days);
			matter.setDate(c.getTimeInMillis());
		}
	}
}
