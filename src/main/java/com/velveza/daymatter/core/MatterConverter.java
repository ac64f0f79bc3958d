package com.velveza.daymatter.core;

import android.content.Context;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.MatterRecord;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.helper.MatterTimeUtils;
import com.velveza.daymatter.util.AppUtils;
import com.velveza.daymatter.util.DateDiffUtils;
import com.velveza.daymatter.util.TimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the stored matters into what the lists show, keeps a record per matter id, and writes and
 * reads the CSV backup (UTF-8, a header row, then one row a matter; dates as yyyy-MM-dd).
 */
public class MatterConverter {
	/** The backup the app writes. */
	private static final String[] COLUMNS = { "id", "title", "date", "date_type", "category_id",
			"category", "repeat_type", "top", "remind_type", "remind_hour", "remind_minute", "remark" };
	/** The older backup: the same without the reminder columns, under the older names. */
	private static final String[] LEGACY_COLUMNS = { "id", "name", "date", "calendar_type",
			"category_id", "category", "repeat_type", "pinned", "remark" };

	private static MatterConverter instance;

	private final Context context;
	private final MatterDao dao;
	private final Map<String, MatterRecord> records = Collections
			.synchronizedMap(new HashMap<String, MatterRecord>());

	private MatterConverter(Context context) {
		this.context = context;
		dao = MatterDao.getInstance(context);
	}

	public static synchronized MatterConverter getInstance(Context context) {
		if (instance == null) {
			instance = new MatterConverter(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The matters as the lists show them: a repeating matter whose date has passed moves to its
	 * next occurrence, and pinned matters come first (otherwise the order stays).
	 */
	public List<Matter> convert(List<Matter> matters, Context context) {
		List<Matter> list = new ArrayList<Matter>();
		for (Matter matter : matters) {
			MatterRecord record = keep(matter);
			if (matter.getRepeatType() != 0) {
				matter.setDate(record.date);
			}
			list.add(matter);
		}
		Collections.sort(list, new Comparator<Matter>() {
			@Override
			public int compare(Matter a, Matter b) {
				return (b.getTop() == 1 ? 1 : 0) - (a.getTop() == 1 ? 1 : 0);
			}
		});
		return list;
	}

	/** The record kept for the matter, brought up to date when the matter is stored. */
	public MatterRecord findRecord(String id) {
		Matter matter = id == null ? null : dao.getMatter(id);
		if (matter != null) {
			keep(matter);
		}
		return records.get(id);
	}

	public void removeRecord(String id) {
		records.remove(id);
	}

	private MatterRecord keep(Matter matter) {
		Map<String, Object> diff = DateDiffUtils.calculateDiff(matter, null);
		MatterRecord record = new MatterRecord(matter.getId(), (Long) diff.get("Date"));
		records.put(matter.getId(), record);
		return record;
	}

	/** Writes every matter as a CSV backup to path; false when the file can't be written. */
	public boolean backup(String path) {
		Map<Integer, String> names = new HashMap<Integer, String>();
		for (Category category : dao.getCategories()) {
			names.put(category.getId(), category.getName());
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		StringBuilder csv = new StringBuilder();
		appendRow(csv, COLUMNS);
		for (Matter m : dao.getMatters(0)) {
			String name = names.get(m.getCategoryId());
			appendRow(csv, new String[] { m.getId(), m.getTitle(), format.format(m.getDate()),
					"" + m.getDateType(), "" + m.getCategoryId(), name == null ? "" : name,
					"" + m.getRepeatType(), "" + m.getTop(), "" + m.getRemindType(),
					"" + m.getRemindHour(), "" + m.getRemindMinute(), m.getRemark() });
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				writer.write(csv.toString());
			} finally {
				writer.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Replaces the matters by those of a backup the app wrote; false, changing nothing, on a bad file. */
	public boolean restore(String path) {
		return restore(path, COLUMNS);
	}

	/** Same for the older backup layout, which has no reminder columns. */
	public boolean restoreLegacy(String path) {
		return restore(path, LEGACY_COLUMNS);
	}

	private boolean restore(String path, String[] columns) {
		List<Matter> matters = new ArrayList<Matter>();
		Map<Integer, Category> categories = new LinkedHashMap<Integer, Category>();
		try {
			List<String[]> rows = readCsv(new File(path));
			if (rows.isEmpty() || !Arrays.equals(rows.get(0), columns)) {
				return false;
			}
			for (String[] row : rows.subList(1, rows.size())) {
				if (row.length == 1 && row[0].length() == 0) {
					continue;
				}
				if (row.length != columns.length) {
					return false;
				}
				Matter m = new Matter();
				m.setId(String.valueOf(Long.parseLong(row[0])));
				m.setTitle(row[1]);
				m.setDate(TimeUtils.parseDate(row[2]));
				m.setDateType(Integer.parseInt(row[3]));
				m.setCategoryId(Integer.parseInt(row[4]));
				if (m.getCategoryId() > 2) {
					categories.put(m.getCategoryId(), new Category(m.getCategoryId(), row[5]));
				}
				m.setRepeatType(Integer.parseInt(row[6]));
				m.setTop(Integer.parseInt(row[7]));
				if (columns == COLUMNS) {
					m.setRemindType(Integer.parseInt(row[8]));
					m.setRemindHour(Integer.parseInt(row[9]));
					m.setRemindMinute(Integer.parseInt(row[10]));
				}
				m.setRemark(row[columns.length - 1]);
				m.setDatetime(MatterTimeUtils.computeTime(m, false));
				matters.add(m);
			}
			dao.replaceMatters(matters, new ArrayList<Category>(categories.values()));
		} catch (IOException e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		}
		records.clear();
		AppUtils.notifyMattersChanged(context);
		return true;
	}

	private static void appendRow(StringBuilder csv, String[] fields) {
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i] == null ? "" : fields[i];
			if (i > 0) {
				csv.append(',');
			}
			if (field.indexOf(',') >= 0 || field.indexOf('"') >= 0 || field.indexOf('\n') >= 0
					|| field.indexOf('\r') >= 0) {
				csv.append('"').append(field.replace("\"", "\"\"")).append('"');
			} else {
				csv.append(field);
			}
		}
		csv.append("\r\n");
	}

	/** The rows of a CSV file: quoted fields may hold commas, quotes ("") and line breaks. */
	private static List<String[]> readCsv(File file) throws IOException {
		StringBuilder text = new StringBuilder();
		Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			char[] buffer = new char[4096];
			for (int n; (n = reader.read(buffer)) > 0; ) {
				text.append(buffer, 0, n);
			}
		} finally {
			reader.close();
		}
		List<String[]> rows = new ArrayList<String[]>();
		List<String> row = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char ch = text.charAt(i);
			if (quoted) {
				if (ch != '"') {
					field.append(ch);
				} else if (i + 1 < length && text.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else {
					quoted = false;
				}
			} else if (ch == '"') {
				quoted = true;
			} else if (ch == ',') {
				row.add(field.toString());
				field.setLength(0);
			} else if (ch == '\n' || ch == '\r') {
				if (ch == '\r' && i + 1 < length && text.charAt(i + 1) == '\n') {
					i++;
				}
				row.add(field.toString());
				field.setLength(0);
				rows.add(row.toArray(new String[row.size()]));
				row.clear();
			} else {
				field.append(ch);
			}
		}
		if (quoted) {
			throw new IOException("unclosed quote");
		}
		if (field.length() > 0 || !row.isEmpty()) {
			row.add(field.toString());
			rows.add(row.toArray(new String[row.size()]));
		}
		return rows;
	}
}
