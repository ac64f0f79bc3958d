/*
 * Lists the stored categories, the first renamed to the all-events label, for ChoiceActivity's
 * flow. A choice is written to SpUtils as the app-wide setting and saved as a WidgetBean for this
 * widget id. A PageBean then puts the widget on page 1, and the widget is redrawn and its grid
 * data reloaded. names() runs in onCreate and fills categories, so it must run before choose().
 */
package com.velveza.daymatter.ui.chajian;

import android.appwidget.AppWidgetManager;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.R;
import com.velveza.daymatter.bean.PageBean;
import com.velveza.daymatter.bean.WidgetBean;
import com.velveza.daymatter.db.DaoManager;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.receiver.WidgetProviderTwo;
import com.velveza.daymatter.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the list widget's category, when it is placed and from its settings button: stored for
 * the widget and for new widgets, and the widget is redrawn from the category's first page.
 */
public class ShiJianWidgetTwoActivity extends ChoiceActivity {
	/**
	 * Indexed by list position in choose(), which lines up because names() adds the names in this
	 * list's order.
	 */
	private List<Category> categories;

	@Override
	protected int title() {
		return R.string.chajian_choose_category;
	}

	@Override
	protected List<String> names() {
		categories = MatterDao.getInstance(this).getCategories();
		// Category 0 lists every matter.
		categories.get(0).setName(getString(R.string.chajian_all_events));
		List<String> names = new ArrayList<String>();
		for (Category category : categories) {
			names.add(category.getName());
		}
		return names;
	}

	@Override
	protected void choose(int position) {
		Category category = categories.get(position);
		// These SpUtils values are not tied to a widget id, so the latest choice from any widget
		// replaces them.
		SpUtils.getInstance(this).setAppWidgetTwoShiJianZhongLeiId(category.getId());
		SpUtils.getInstance(this).setShiJianZhongLeiName(category.getName());
		// Each choice inserts a record tying this widget id to the category's id and name.
		WidgetBean widgetBean = new WidgetBean();
		widgetBean.setAppWidgetId(appWidgetId);
		widgetBean.setShiJianZhongLeiId(category.getId());
		widgetBean.setZhongLeiName(category.getName());
		DaoManager.getInstance(this).insertData(widgetBean);
		// Starting at page 1 makes the redraw begin at the category's first page.
		PageBean pageBean = new PageBean();
		pageBean.setAppWidgetId(appWidgetId);
		pageBean.setCurrentPage(1);
		DaoManager.getInstance(this).insertData(pageBean);
		WidgetProviderTwo.updateAppWidgetTwo(this, appWidgetId, widgetBean, false, false, false);
		// Redrawing the RemoteViews does not refetch a collection's items, so the grid is told to
		// reload its data.
		AppWidgetManager.getInstance(this).notifyAppWidgetViewDataChanged(appWidgetId,
				WidgetProviderTwo.gridViewResId);
	}
}
