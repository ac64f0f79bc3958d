/*
 * Lets the user browse folders on external storage, starting under the DayMatter folder, and pick
 * a .csv file whose path is returned to the caller. onCreate reads the start path and an optional
 * suffix filter, then navigateTo calls loadDirectory, which rebuilds the parallel rows and paths
 * lists that onListItemClick indexes by position. Clicking a readable folder records the current
 * list position and navigates into it; clicking a file sets the result and finishes.
 * scrollPositions and parentPath carry state from one load to the next, so moving up a level can
 * restore the earlier list position.
 */
package com.velveza.daymatter.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.daymatter.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class FileManagerActivity extends ListActivity {
	public static final String EXTRA_START_PATH = "START_PATH";
	public static final String EXTRA_FORMAT_FILTER = "FORMAT_FILTER";
	public static final String EXTRA_RESULT_PATH = "RESULT_PATH";
	public static final String EXTRA_SELECTION_MODE = "SELECTION_MODE";
	public static final String EXTRA_CAN_SELECT_DIR = "CAN_SELECT_DIR";

	/**
	 * Full path of the row shown at each list position; it must stay in the same order as rows.
	 */
	private List<String> paths = null;
	/**
	 * Computed once when the class loads; every fallback and the root shortcut row use this value.
	 */
	private static final String ROOT_PATH = Environment
			.getExternalStorageDirectory().getPath() + File.separator + "DayMatter";
	/**
	 * Parent of the last non-root directory loaded; navigateTo uses it as the key to look up a
	 * saved list position.
	 */
	private String parentPath;
	private String currentPath = ROOT_PATH;

	private TextView pathView;
	private String[] formatFilter = null;
	private ArrayList<HashMap<String, Object>> rows;
	/**
	 * Row position clicked, keyed by the directory it was clicked in; written just before entering
	 * a subfolder.
	 */
	private HashMap<String, Integer> scrollPositions = new HashMap<String, Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Preset to cancelled so that leaving with Back returns RESULT_CANCELED; only a file click
		// replaces it.
		setResult(Activity.RESULT_CANCELED, getIntent());
		setContentView(R.layout.activity_file_dialog);
		pathView = (TextView) findViewById(R.id.path);
		formatFilter = getIntent().getStringArrayExtra(EXTRA_FORMAT_FILTER);
		String startPath = getIntent().getStringExtra(EXTRA_START_PATH);

		if (startPath == null) {
			startPath = ROOT_PATH;
		}
		navigateTo(startPath);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("FonPause");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("FonResume");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		System.out.println("FonDestroy");
		super.onDestroy();
	}

	private void navigateTo(String newDir) {
		// A shorter path means moving up, e.g. from .../DayMatter/a/b to .../DayMatter/a.
		boolean refresh = newDir.length() < currentPath.length();
		// Read before loadDirectory replaces parentPath: in the example above parentPath is
		// .../DayMatter/a, the key onListItemClick stored when b was entered, so the list returns
		// to the row for b.
		Integer scrollPosition = scrollPositions.get(parentPath);

		loadDirectory(newDir);

		if (null != scrollPosition && refresh) {
			getListView().setSelection(scrollPosition);
		}
	}

	private void loadDirectory(String dirPath) {
		this.currentPath = dirPath;
		List<String> item = new ArrayList<String>();
		paths = new ArrayList<String>();
		rows = new ArrayList<HashMap<String, Object>>();

		// listFiles returns null when the path is not a readable directory; the listing then falls
		// back to the root, and if that also fails only the toast below is shown.
		File f = new File(currentPath);
		File[] files = f.listFiles();
		if (files == null) {
			currentPath = ROOT_PATH;
			f = new File(currentPath);
			files = f.listFiles();
		}
		pathView.setText(getText(R.string.settings_restore_location) + ": "
				+ currentPath);

		// Outside the root, positions 0 and 1 are shortcuts to the root and to the parent, and
		// paths gets those entries in the same order.
		if (!currentPath.equals(ROOT_PATH)) {
			item.add(ROOT_PATH);
			addRow(ROOT_PATH, R.drawable.folder);
			paths.add(ROOT_PATH);

			item.add("../");
			addRow("../", R.drawable.folder);
			paths.add(f.getParent());
			this.parentPath = f.getParent();
		}

		// TreeMaps keyed by file name keep entries sorted by name; each path map shares its name
		// map's keys, so both yield values in the same order.
		TreeMap<String, String> dirsMap = new TreeMap<String, String>();
		TreeMap<String, String> dirsPathMap = new TreeMap<String, String>();
		TreeMap<String, String> filesMap = new TreeMap<String, String>();
		TreeMap<String, String> filesPathMap = new TreeMap<String, String>();
		if (files == null) {
			Toast.makeText(this, "您未备份数据,请先备份", Toast.LENGTH_SHORT)
					.show();
		} else {
			for (File file : files) {
				if (file.isDirectory()) {
					dirsMap.put(file.getName(), file.getName());
					dirsPathMap.put(file.getName(), file.getPath());
				}
				// Only names ending in lower-case .csv pass; with a filter, the name must also end
				// with one of its suffixes ignoring case, e.g. filter {".CSV"} still keeps
				// data.csv.
				if (file.isFile() && file.getName().endsWith(".csv")) {
					String fileName = file.getName();
					String lowerName = fileName.toLowerCase();
					if (formatFilter != null) {
						boolean contains = false;
						for (int i = 0; i < formatFilter.length; i++) {
							if (lowerName.endsWith(formatFilter[i].toLowerCase())) {
								contains = true;
								break;
							}
						}
						if (contains) {
							filesMap.put(fileName, fileName);
							filesPathMap.put(fileName, file.getPath());
						}
					} else {
						filesMap.put(fileName, fileName);
						filesPathMap.put(fileName, file.getPath());
					}
				}
			}
		}
		// tailMap("") covers every key, so values come in full sorted order; folders precede files
		// in paths, matching the order rows are added below.
		item.addAll(dirsMap.tailMap("").values());
		item.addAll(filesMap.tailMap("").values());
		paths.addAll(dirsPathMap.tailMap("").values());
		paths.addAll(filesPathMap.tailMap("").values());
		// The adapter keeps the rows list itself, so rows added after this point still appear.
		SimpleAdapter fileList = new SimpleAdapter(this, rows,
				R.layout.file_dialog_row, new String[] { ITEM_KEY, ITEM_IMAGE },
				new int[] { R.id.fdrowtext, R.id.fdrowimage });
		for (String dir : dirsMap.tailMap("").values()) {
			addRow(dir, R.drawable.folder);
		}

		for (String file : filesMap.tailMap("").values()) {
			addRow(file, R.drawable.file);
		}

		fileList.notifyDataSetChanged();

		setListAdapter(fileList);

	}

	private static final String ITEM_KEY = "key";
	private static final String ITEM_IMAGE = "image";

	/**
	 * The map keys match the adapter's from-array, binding name to the row text and pic to the row
	 * image.
	 */
	private void addRow(String name, int pic) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put(ITEM_KEY, name);
		item.put(ITEM_IMAGE, pic);
		rows.add(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes paths, which lines up with the rows shown.
		File file = new File(paths.get(position));
		if (file.isDirectory()) {
			// Clicks on unreadable folders are ignored.
			if (file.canRead()) {
				scrollPositions.put(currentPath, position);
				navigateTo(paths.get(position));
			}
		} else {
			// The chosen path goes into the launching intent, which is returned with RESULT_OK.
			getIntent().putExtra(EXTRA_RESULT_PATH, paths.get(position));
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
	}

}
