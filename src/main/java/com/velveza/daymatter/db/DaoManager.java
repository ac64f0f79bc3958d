package com.velveza.daymatter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.bean.PageBean;
import com.velveza.daymatter.bean.WidgetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The event widgets' store. Their events are the program's matters and their event categories the
 * program's categories, read through MatterDao; their own rows (WidgetBean, PageBean) live in two
 * tables beside the program's, in the same database.
 */
public class DaoManager {
	/** The table names the widgets pass: the events and the event categories. */
	private static final String EVENTS = "shijianzilei";
	private static final String WIDGET = "event_widget";
	private static final String PAGE = "event_widget_page";

	private static DaoManager instance;
	private final MatterDao dao;

	private DaoManager(Context context) {
		dao = MatterDao.getInstance(context);
		SQLiteDatabase db = dao.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + WIDGET + " (app_widget_id INTEGER PRIMARY KEY,"
				+ " category_id INTEGER, category_name TEXT, event_id INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + PAGE + " (app_widget_id INTEGER PRIMARY KEY,"
				+ " current_page INTEGER, total_page INTEGER)");
	}

	public static synchronized DaoManager getInstance(Context context) {
		if (instance == null) {
			instance = new DaoManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Every event. */
	public List<Matter> getShiJianListForList(String table) {
		return dao.getMatters(0);
	}

	/** The events whose column holds the value. */
	public List<Matter> getShiJianListForListWhere(String table, String column, long value) {
		List<Matter> list = new ArrayList<Matter>();
		Cursor c = dao.getReadableDatabase().query(MatterDao.MATTER, new String[] { "_id" },
				column + " = ?", new String[] { String.valueOf(value) }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				list.add(dao.getMatter(c.getString(0)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The event (a Matter) or, for any other table, the event category (a Category) with this id, or null. */
	public Object getShiJianListForOne(String table, long id) {
		if (EVENTS.equals(table)) {
			return dao.getMatter(String.valueOf(id));
		}
		String name = dao.getCategoryName((int) id);
		return name == null ? null : new Category((int) id, name);
	}

	public WidgetBean getWidgetBeanById(int appWidgetId) {
		Cursor c = query(WIDGET, appWidgetId);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			WidgetBean bean = new WidgetBean();
			bean.setAppWidgetId(appWidgetId);
			bean.setShiJianZhongLeiId(c.getLong(c.getColumnIndexOrThrow("category_id")));
			bean.setZhongLeiName(c.getString(c.getColumnIndexOrThrow("category_name")));
			bean.setShiJianId(c.getLong(c.getColumnIndexOrThrow("event_id")));
			return bean;
		} finally {
			c.close();
		}
	}

	/** Stores the widget's row, replacing the one it had. */
	public void insertData(WidgetBean bean) {
		ContentValues values = new ContentValues();
		values.put("app_widget_id", bean.getAppWidgetId());
		values.put("category_id", bean.getShiJianZhongLeiId());
		values.put("category_name", bean.getZhongLeiName());
		values.put("event_id", bean.getShiJianId());
		dao.getWritableDatabase().replace(WIDGET, null, values);
	}

	public void updateDataBean(WidgetBean bean) {
		insertData(bean);
	}

	/** Removes the widget's rows: its WidgetBean and its page position. */
	public void delWidgetBean(int appWidgetId) {
		dao.getWritableDatabase().delete(WIDGET, "app_widget_id = ?",
				new String[] { String.valueOf(appWidgetId) });
		dao.getWritableDatabase().delete(PAGE, "app_widget_id = ?",
				new String[] { String.valueOf(appWidgetId) });
	}

	public PageBean getPageBean(int appWidgetId) {
		Cursor c = query(PAGE, appWidgetId);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			PageBean bean = new PageBean();
			bean.setAppWidgetId(appWidgetId);
			bean.setCurrentPage(c.getInt(c.getColumnIndexOrThrow("current_page")));
			bean.setTotalPage(c.getInt(c.getColumnIndexOrThrow("total_page")));
			return bean;
		} finally {
			c.close();
		}
	}

	/** Stores the widget's page position, replacing the one it had. */
	public void insertData(PageBean bean) {
		ContentValues values = new ContentValues();
		values.put("app_widget_id", bean.getAppWidgetId());
		values.put("current_page", bean.getCurrentPage());
		values.put("total_page", bean.getTotalPage());
		dao.getWritableDatabase().replace(PAGE, null, values);
	}

	private Cursor query(String table, int appWidgetId) {
		return dao.getReadableDatabase().query(table, null, "app_widget_id = ?",
				new String[] { String.valueOf(appWidgetId) }, null, null, null);
	}
}
