/*
 * Keeps matters and categories in one SQLite database behind a single shared helper opened with
 * the application context. Matters are written through values() and read back through read(), so a
 * new matter column must be added to both and to onCreate. Category ids 0 to 2 are created without
 * a name and take their names from string resources on every read, so a name stored for them in
 * the table is never shown. replaceMatters swaps the whole matter table inside one transaction.
 */
package com.velveza.daymatter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: matters and categories. Categories 0, 1 and 2 are fixed (their names are
 * string resources) and always listed first; the user's categories follow with ids from 3.
 */
public class MatterDao extends SQLiteOpenHelper {
	private static final String DB_NAME = "daymatter.db";
	private static final int DB_VERSION = 1;
	static final String MATTER = "matter";
	static final String CATEGORY = "category";
	/**
	 * Indexed by category id: id 0 takes the first resource, 1 the second and 2 the third. The
	 * array's length, 3, is the first id read as a user category.
	 */
	private static final int[] FIXED_NAMES = { R.string.category_default,
			R.string.category_life, R.string.category_work };

	private static MatterDao instance;
	private final Context context;

	private MatterDao(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public static synchronized MatterDao getInstance(Context context) {
		if (instance == null) {
			// The application context is stored rather than the caller's. It backs the helper and
			// gives getCategories its resource names.
			instance = new MatterDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + MATTER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " title TEXT, date INTEGER, date_type INTEGER, category_id INTEGER,"
				+ " repeat_type INTEGER, top INTEGER, remind_type INTEGER, remind_hour INTEGER,"
				+ " remind_minute INTEGER, remark TEXT, datetime INTEGER)");
		// _id is column 0 and name is column 1, the positions getCategories reads by index.
		db.execSQL("CREATE TABLE " + CATEGORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		// The fixed rows keep ids 0-2 taken; their names come from the resources.
		for (int i = 0; i < FIXED_NAMES.length; i++) {
			ContentValues values = new ContentValues();
			// Only _id is set, so each fixed row's name is NULL. With AUTOINCREMENT, SQLite hands
			// out ids above the largest one used, so the first addCategory gets 3.
			values.put("_id", i);
			db.insert(CATEGORY, null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Every matter for category 0, else the matters of that category. */
	public ArrayList<Matter> getMatters(int categoryId) {
		Cursor c;
		// Category 0 here means every matter, not only those filed under category 0. Both branches
		// order by _id.
		if (categoryId == 0) {
			c = getReadableDatabase().query(MATTER, null, null, null, null, null, "_id");
		} else {
			c = getReadableDatabase().query(MATTER, null, "category_id = ?",
					new String[] { String.valueOf(categoryId) }, null, null, "_id");
		}
		ArrayList<Matter> list = new ArrayList<Matter>();
		try {
			while (c.moveToNext()) {
				list.add(read(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The matter with this id, or null. */
	public Matter getMatter(String id) {
		Cursor c = getReadableDatabase().query(MATTER, null, "_id = ?", new String[] { id },
				null, null, null);
		try {
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	/** Adds the matter and sets its new id on it. */
	public void insert(Matter matter) {
		long rowId = getWritableDatabase().insert(MATTER, null, values(matter));
		matter.setId(String.valueOf(rowId));
	}

	public void update(Matter matter) {
		// values() holds no _id, so the row keeps its id. An id that matches no row updates
		// nothing.
		getWritableDatabase().update(MATTER, values(matter), "_id = ?",
				new String[] { matter.getId() });
	}

	public void delete(Matter matter) {
		getWritableDatabase().delete(MATTER, "_id = ?", new String[] { matter.getId() });
	}

	/**
	 * Replaces every matter by the given ones, keeping their ids, and adds or renames the given
	 * user categories, in one transaction: on a failure nothing changes.
	 */
	public void replaceMatters(List<Matter> matters, List<Category> categories) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Clears every matter before the given ones go in. If any later step throws,
			// endTransaction runs without setTransactionSuccessful and this delete is rolled back
			// too.
			db.delete(MATTER, null, null);
			for (Matter matter : matters) {
				ContentValues values = values(matter);
				// Each matter's own id is written. The id must parse as a long (else
				// NumberFormatException) and be unique in the list (else insertOrThrow throws on
				// the primary key). Either failure aborts the whole replacement.
				values.put("_id", Long.parseLong(matter.getId()));
				db.insertOrThrow(MATTER, null, values);
			}
			for (Category category : categories) {
				ContentValues values = new ContentValues();
				values.put("_id", category.getId());
				values.put("name", category.getName());
				// replace inserts or overwrites the row with this id, and categories missing from
				// the list stay. A name written to ids 0 to 2 is kept in the table but not shown.
				db.replace(CATEGORY, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The fixed categories first, then the user's, by id. */
	public ArrayList<Category> getCategories() {
		ArrayList<Category> list = new ArrayList<Category>();
		Cursor c = getReadableDatabase().query(CATEGORY, null, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				// Example: a row with id 1 shows the second resource name, while a row with id 5
				// shows its name column.
				int id = c.getInt(0);
				list.add(new Category(id, id < FIXED_NAMES.length
						? context.getString(FIXED_NAMES[id]) : c.getString(1)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The category's name, or null when no category has this id. */
	public String getCategoryName(int id) {
		// Rereads the whole table on each call, so fixed ids give the resource names as
		// getCategories builds them.
		for (Category category : getCategories()) {
			if (category.getId() == id) {
				return category.getName();
			}
		}
		return null;
	}

	/** Adds the category and sets its new id on it. */
	public void addCategory(Category category) {
		ContentValues values = new ContentValues();
		values.put("name", category.getName());
		// The long row id is narrowed to int for Category.
		category.setId((int) getWritableDatabase().insert(CATEGORY, null, values));
	}

	public void updateCategory(Category category) {
		ContentValues values = new ContentValues();
		values.put("name", category.getName());
		getWritableDatabase().update(CATEGORY, values, "_id = ?",
				new String[] { String.valueOf(category.getId()) });
	}

	public void deleteCategory(Category category) {
		// Matters whose category_id holds this id are left as they are.
		getWritableDatabase().delete(CATEGORY, "_id = ?",
				new String[] { String.valueOf(category.getId()) });
	}

	/**
	 * Covers every matter column but _id: insert lets SQLite pick the id, update keeps it, and
	 * replaceMatters adds it.
	 */
	private static ContentValues values(Matter m) {
		ContentValues values = new ContentValues();
		values.put("title", m.getTitle());
		values.put("date", m.getDate());
		values.put("date_type", m.getDateType());
		values.put("category_id", m.getCategoryId());
		values.put("repeat_type", m.getRepeatType());
		values.put("top", m.getTop());
		values.put("remind_type", m.getRemindType());
		values.put("remind_hour", m.getRemindHour());
		values.put("remind_minute", m.getRemindMinute());
		values.put("remark", m.getRemark());
		values.put("datetime", m.getDatetime());
		return values;
	}

	private static Matter read(Cursor c) {
		Matter m = new Matter();
		// Matter's id is a string, so the integer _id is read as text here. replaceMatters turns
		// it back with Long.parseLong.
		m.setId(c.getString(c.getColumnIndexOrThrow("_id")));
		m.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
		m.setDate(c.getLong(c.getColumnIndexOrThrow("date")));
		m.setDateType(number(c, "date_type"));
		m.setCategoryId(number(c, "category_id"));
		m.setRepeatType(number(c, "repeat_type"));
		m.setTop(number(c, "top"));
		m.setRemindType(number(c, "remind_type"));
		m.setRemindHour(number(c, "remind_hour"));
		m.setRemindMinute(number(c, "remind_minute"));
		m.setRemark(c.getString(c.getColumnIndexOrThrow("remark")));
		m.setDatetime(c.getLong(c.getColumnIndexOrThrow("datetime")));
		return m;
	}

	private static int number(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}
}
