/*
 * Builds the rows of the list widget. onDataSetChanged loads the category's events through
 * DaoManager, sorts them and cuts out one page; getViewAt turns each kept event into a row. The
 * page number is read from the widget's stored PageBean on each reload, so a new page shows only
 * after the data is reloaded.
 */
package com.velveza.daymatter.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.bean.PageBean;
import com.velveza.daymatter.bean.ShiJianBeanDao;
import com.velveza.daymatter.db.DaoManager;
import com.velveza.daymatter.ui.rili.rilicustom.YangLiUtils;
import com.velveza.daymatter.utils.ChongfuUtils;
import com.velveza.daymatter.utils.ShiJianUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the list widget (WidgetProviderTwo) with the current page, four events to a page, of its
 * category's events in the category's sort mode. A row's fill-in intent carries its event_id.
 */
public class WidgetSetService extends RemoteViewsService {
	public static final int PAGE_SIZE = 4;

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		// A missing category extra means the all-events list.
		return new PageFactory(getApplicationContext(), intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID),
				intent.getLongExtra("shiJianZhongLeiId", ShiJianUtils.SHIJIAN_SUOYOUSHIJIAN));
	}

	static class PageFactory implements RemoteViewsFactory {
		private final Context context;
		private final int appWidgetId;
		private final long zhongLeiId;
		private List<Matter> page = new ArrayList<Matter>();

		PageFactory(Context context, int appWidgetId, long zhongLeiId) {
			this.context = context;
			this.appWidgetId = appWidgetId;
			this.zhongLeiId = zhongLeiId;
		}

		@Override
		public void onCreate() {
		}

		@Override
		public void onDataSetChanged() {
			DaoManager daoManager = DaoManager.getInstance(context);
			boolean isShowAll = zhongLeiId == ShiJianUtils.SHIJIAN_SUOYOUSHIJIAN;
			List data = isShowAll ? daoManager.getShiJianListForList("shijianzilei")
					: daoManager.getShiJianListForListWhere("shijianzilei",
							ShiJianBeanDao.Properties.ZhongleiId, zhongLeiId);
			// An empty list is not sorted. Custom sort mode (SHIJIAN_ZDY) takes zidingyiSort, and
			// any other mode takes sort.
			if (!data.isEmpty()) {
				data = ShiJianUtils.SHIJIAN_ZDY.equals(ShiJianUtils.getShiJianPaixu(zhongLeiId))
						? ShiJianUtils.zidingyiSort(context, daoManager, data, isShowAll)
						: ShiJianUtils.sort(context, daoManager, data, isShowAll);
			}
			PageBean pageBean = daoManager.getPageBean(appWidgetId);
			// No PageBean means page 1. Example: page 3 gives from = 8, and with 10 events the
			// page is subList(8, 10), two events. Page 4 gives 12, clamped to 10, an empty page.
			// Page 0 gives -4, clamped to 0.
			int from = Math.max(0, ((pageBean == null ? 1 : pageBean.getCurrentPage()) - 1) * PAGE_SIZE);
			// Copies the slice, since subList is only a view over data.
			page = new ArrayList<Matter>(data.subList(Math.min(from, data.size()),
					Math.min(from + PAGE_SIZE, data.size())));
		}

		@Override
		public void onDestroy() {
			page.clear();
		}

		@Override
		public int getCount() {
			return page.size();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			Matter matter = page.get(position);
			int days = ChongfuUtils.shijianDaoshuRiqiChongfu(context, "chongfu_qita", matter);
			RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.item_widget_shijian);
			row.setTextViewText(R.id.tv_item_title,
					YangLiUtils.getEventTypeString(context, matter) + matter.getTitle());
			// A count of 0 shows the today text; any other count shows its absolute value and the
			// days suffix. A negative count takes color_chajian_guoqi, others c4.
			row.setTextViewText(R.id.tv_item_days, days == 0 ? context.getString(R.string.chajian_today)
					: Math.abs(days) + context.getString(R.string.chajian_days));
			row.setTextColor(R.id.tv_item_days, context.getResources().getColor(
					days < 0 ? R.color.color_chajian_guoqi : R.color.c4));
			// A click on the row carries the matter's id as a long under event_id. An id that is
			// not numeric throws here.
			row.setOnClickFillInIntent(R.id.ll_item_shijian,
					new Intent().putExtra("event_id", Long.parseLong(matter.getId())));
			return row;
		}

		@Override
		public RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as item ids, which hasStableIds reports as not stable.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
	}
}
