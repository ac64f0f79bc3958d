/*
 * Robolectric tests of the CSV backup file picker. Each test first deletes the picker's folder,
 * whose path is read from a private static field. It then builds the folder's contents on disk and
 * starts the activity, either at that folder or at a start path given as an intent extra. Rows are
 * read back from the adapter's map items, and clicks go through Robolectric's list shadow. The
 * last step of the first test checks the result code, the returned path and that the activity
 * finishes.
 */
package com.velveza.daymatter.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.daymatter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			@SuppressWarnings("unchecked")
			java.util.Map<String, Object> row = (java.util.Map<String, Object>) list.getAdapter().getItem(i);
			// Each adapter item is a map whose "key" entry holds the row's shown text.
			names.add((String) row.get("key"));
		}
		return names;
	}

	/** The picker's folder, fixed when its class first loads (external storage's DayMatter). */
	static File backupFolder() throws Exception {
		// ROOT_PATH is static, so get is called with null and no instance is needed.
		Field field = FileManagerActivity.class.getDeclaredField("ROOT_PATH");
		field.setAccessible(true);
		return new File((String) field.get(null));
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		// Children go first because File.delete fails on a directory that is not empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	@Test
	public void listsCsvBackupsSortedEntersFoldersAndReturnsThePickedPath() throws Exception {
		File root = backupFolder();
		delete(root);
		File sub = new File(root, "old");
		// mkdirs also creates the root that was just deleted.
		assertTrue(sub.mkdirs());
		new File(root, "b.csv").createNewFile();
		new File(root, "a.csv").createNewFile();
		new File(root, "notes.txt").createNewFile();
		new File(sub, "c.csv").createNewFile();

		FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
		ListView list = activity.getListView();
		// notes.txt is left out because it is not a .csv file. The folder comes first, and a.csv
		// sorts before b.csv even though it was created second.
		assertEquals(List.of("old", "a.csv", "b.csv"), rows(list));

		// Entering a folder (started there) shows the root and "../" rows, then its own files.
		Intent intent = new Intent().putExtra(FileManagerActivity.EXTRA_START_PATH, sub.getPath());
		activity = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
		list = activity.getListView();
		assertEquals(List.of(root.getPath(), "../", "c.csv"), rows(list));
		// "../" goes back up.
		Shadows.shadowOf(list).performItemClick(1);
		assertEquals(List.of("old", "a.csv", "b.csv"), rows(list));

		// A tap on a file returns its path.
		Shadows.shadowOf(list).performItemClick(1);
		ShadowActivity shadow = Shadows.shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(new File(root, "a.csv").getPath(),
				shadow.getResultIntent().getStringExtra(FileManagerActivity.EXTRA_RESULT_PATH));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutTheBackupFolderShowsTheEmptyMessage() throws Exception {
		// With the folder gone, the adapter is empty and the empty view shows its message.
		delete(backupFolder());
		FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
		assertEquals(0, activity.getListView().getAdapter().getCount());
		TextView empty = (TextView) activity.findViewById(android.R.id.empty);
		assertEquals(activity.getString(R.string.file_list_empty), empty.getText().toString());
		assertEquals(android.view.View.VISIBLE, empty.getVisibility());
	}
}
