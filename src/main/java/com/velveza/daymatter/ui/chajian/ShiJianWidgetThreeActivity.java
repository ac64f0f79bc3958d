package com.velveza.daymatter.ui.chajian;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.bean.WidgetBean;
import com.velveza.daymatter.db.DaoManager;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.receiver.WidgetProviderThree;
import com.velveza.daymatter.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the single-event widget's matter, when it is placed and from its deleted panel: stored
 * for the widget and for new widgets, and the widget is redrawn.
 */
public class ShiJianWidgetThreeActivity extends ChoiceActivity {
	private List<Matter> matters;

	@Override
	protected int title() {
		return R.string.chajian_choose_event;
	}

	@Override
	protected List<String> names() {
		matters = MatterDao.getInstance(this).getMatters(0);
		List<String> names = new ArrayList<String>();
		for (Matter matter : matters) {
			names.add(matter.getTitle());
		}
		return names;
	}

	@Override
	protected void choose(int position) {
		long shiJianId = Long.parseLong(matters.get(position).getId());
		SpUtils.getInstance(this).setAppWidgetThreeShiJianId(shiJianId);
		WidgetBean widgetBean = new WidgetBean();
		widgetBean.setAppWidgetId(appWidgetId);
		widgetBean.setShiJianId(shiJianId);
		DaoManager.getInstance(this).insertData(widgetBean);
		WidgetProviderThree.updateAppWidgetThree(this, appWidgetId, widgetBean, false);
	}
}
