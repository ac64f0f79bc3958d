/*
 * Robolectric tests for the home screen's sync dialog: restoring from a picked backup file, and
 * backing up to and restoring from a local DriveServer. setUp fetches a new DAO, resets the static
 * listExpanded flag, starts the server and stores the address start(0) returns under driveServer
 * in the sync preferences, and registers a com.google account; tearDown stops the server. choose
 * opens the dialog through menuLine's second child and clicks one choice, returning the screen it
 * starts for a result; pickAccount answers that account picker and waits for a given toast.
 */
package com.velveza.daymatter.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.core.MatterConverter;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import drive.DriveServer;

import static com.velveza.daymatter.ui.HomeRecActivityTest.add;
import static com.velveza.daymatter.ui.HomeRecActivityTest.rows;
import static com.velveza.daymatter.ui.HomeRecActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's sync item: restore from a backup file, back up to and restore from Drive. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private MatterDao dao;
	private DriveServer server;

	@Before
	public void setUp() throws Exception {
		MatterDaoTest.resetSingletons();
		dao = MatterDao.getInstance(app);
		// Being static, the flag is not reset by building a new activity, so each test sets it to
		// the same starting state.
		HomeRecActivity.listExpanded = false;
		server = new DriveServer();
		app.getSharedPreferences("sync", Context.MODE_PRIVATE).edit().putString("driveServer", server.start(0)).commit();
		// The account must exist in the shadow AccountManager for the name returned from the
		// picker to resolve.
		shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Picks the sync dialog's choice and returns the screen started for a result. */
	private static ShadowActivity.IntentForResult choose(HomeRecActivity home, int choice) {
		// Index 1 of menuLine is the sync item that opens the dialog.
		home.menuLine.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return shadowOf(home).getNextStartedActivityForResult();
	}

	private void pickAccount(HomeRecActivity home, int choice, int requestCode, String toast) throws Exception {
		// Two backups in a row show the same toast text, so clearing toasts keeps waitFor from
		// matching the previous step's toast.
		ShadowToast.reset();
		ShadowActivity.IntentForResult picker = choose(home, choice);
		assertEquals(requestCode, picker.requestCode);
		// Answers as the account picker would, with RESULT_OK and the chosen account name.
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private List<String> titles() {
		List<String> titles = new ArrayList<>();
		// Titles come in the order getMatters(0) returns them, which the list assertions depend
		// on.
		for (Matter m : dao.getMatters(0)) {
			titles.add(m.getTitle());
		}
		return titles;
	}

	@Test
	public void aPickedBackupFileRestoresItsMattersAndABadOneChangesNothing() throws Exception {
		add(dao, "Trip", 3, 1, 0);
		String dir = Environment.getExternalStorageDirectory() + "/DayMatter/";
		// A real backup is written, then a CSV with only id and title columns, then the store is
		// emptied so a successful restore has a visible effect.
		MatterConverter.getInstance(app).backup(dir + "backup.csv");
		Files.write(new File(dir + "bad.csv").toPath(), "id,title\n1,x\n".getBytes());
		dao.replaceMatters(new ArrayList<Matter>(), new ArrayList<Category>());
		ActivityController<HomeRecActivity> controller = Robolectric.buildActivity(HomeRecActivity.class).setup();
		HomeRecActivity home = controller.get();
		assertEquals(List.of(), rows(home));

		ShadowActivity.IntentForResult picker = choose(home, R.id.layout_restore_file);
		assertEquals(FileManagerActivity.class.getName(), picker.intent.getComponent().getClassName());
		// Request codes tell the flows apart: 1000 for a file restore, 2000 for a Drive restore
		// and 3000 for a Drive backup, as pickAccount's callers expect.
		assertEquals(1000, picker.requestCode);
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(FileManagerActivity.EXTRA_RESULT_PATH, dir + "backup.csv"));
		// Read without waiting, so the file restore has finished by the time receiveResult
		// returns.
		assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming makes the home screen reload its list; the new row may arrive
		// later, hence the wait.
		controller.pause().resume();
		waitFor(() -> home.matterAdapter.getCount() == 1);
		assertEquals(List.of("Trip 3"), rows(home));

		picker = choose(home, R.id.layout_restore_file);
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(FileManagerActivity.EXTRA_RESULT_PATH, dir + "bad.csv"));
		// The failed restore must leave the store untouched: Trip stays the only matter.
		assertEquals("恢复失败", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Trip"), titles());
	}

	@Test
	public void backupsToDriveReplaceEachOtherAndRestoreIntoAnEmptyApp() throws Exception {
		HomeRecActivity home = Robolectric.buildActivity(HomeRecActivity.class).setup().get();
		// With nothing yet on the server, a restore reports that no backup exists.
		pickAccount(home, R.id.layout_restore_drive, 2000, "Google Drive 上没有备份");

		add(dao, "Trip", 3, 1, 0);
		pickAccount(home, R.id.layout_backup_drive, 3000, "已备份到 Google Drive");
		add(dao, "Exam", 7, 2, 1);
		pickAccount(home, R.id.layout_backup_drive, 3000, "已备份到 Google Drive");
		// After two backups only one file exists, so the second replaced the first.
		assertEquals(List.of("DayMatter_backup.csv"), server.names());

		dao.replaceMatters(new ArrayList<Matter>(), new ArrayList<Category>());
		pickAccount(home, R.id.layout_restore_drive, 2000, "恢复成功");
		// Restoring into the emptied store brings back both matters in insertion order.
		assertEquals(List.of("Trip", "Exam"), titles());

		// With the server stopped the backup cannot reach it and must report failure.
		server.stop();
		pickAccount(home, R.id.layout_backup_drive, 3000, "备份失败");
	}
}
