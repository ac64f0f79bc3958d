/*
 * Robolectric tests of the four-digit lock screen. Digits are appended to its hidden field one at
 * a time, and the state is read from the tip text, the dot and line views, the saved prefs value
 * and whether the activity is finishing. A new password must be typed twice the same way. Changing
 * a saved password first needs the old one. Starting the launcher with a saved password asks for
 * it through a for-result start, and only the right password leads on to the home list.
 */
package com.velveza.daymatter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velveza.daymatter.R;
import com.velveza.daymatter.core.MatterApplication;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LockPasswordActivityTest {

	private final MatterApplication app = (MatterApplication) RuntimeEnvironment.getApplication();

	/** As a saved password stands at start-up: in the prefs and, once the init task ran, in label. */
	private void savePassword(String password) throws Exception {
		// The busy wait has no time limit and returns only once MatterApplication reports that its
		// init has run. Only then is the password set on the application object.
		app.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE).edit().putString("lock.pattern", password).commit();
		while (!MatterApplication.isInitialized()) {
			Thread.sleep(10);
		}
		app.setPassword(password);
	}

	private String saved() {
		// Returns null while no password is saved.
		return app.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE).getString("lock.pattern", null);
	}

	private static LockPasswordActivity start(boolean fromWelcome) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockPasswordActivity.class)
				.putExtra("IsFromWelActivity", fromWelcome);
		return Robolectric.buildActivity(LockPasswordActivity.class, intent).setup().get();
	}

	private static void type(Activity activity, String digits) {
		EditText input = (EditText) activity.findViewById(R.id.edit_password);
		// Appending one digit at a time lets the screen react to each keystroke as it would to
		// typing.
		for (char c : digits.toCharArray()) {
			input.append(String.valueOf(c));
		}
	}

	private static String tip(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_title_tip)).getText().toString();
	}

	@Test
	public void aPasswordEnteredTwiceIsSavedAndADifferingSecondEntrySavesNothing() {
		LockPasswordActivity activity = start(false);
		type(activity, "19");
		// After two digits the second position shows a dot. Deleting a digit turns it back into a
		// line.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pass2_dian).getVisibility());
		activity.findViewById(R.id.edit_password).dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals(View.GONE, activity.findViewById(R.id.pass2_dian).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pass2_xian).getVisibility());
		// "1" plus "234" completes a first entry of four digits. The screen then asks for it again
		// and clears the dots.
		type(activity, "234");
		assertEquals(activity.getString(R.string.lock_input_again), tip(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.pass1_dian).getVisibility());

		type(activity, "5678");
		// A second entry that differs saves nothing and keeps the screen open.
		assertEquals(activity.getString(R.string.lock_mismatch), tip(activity));
		assertNull(saved());
		assertFalse(activity.isFinishing());

		// After the mismatch, the next four digits start over as a first entry, so eight digits
		// make a fresh matching pair.
		type(activity, "12341234");
		assertEquals("1234", saved());
		assertEquals("1234", app.getPassword());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changingAPasswordNeedsTheOldOneFirst() throws Exception {
		savePassword("1234");
		LockPasswordActivity activity = start(false);
		assertEquals(activity.getString(R.string.input_old_psw), tip(activity));
		// A wrong old password only changes the tip. The eight digits that follow are still
		// checked as old passwords, so nothing is saved.
		type(activity, "4321");
		assertEquals(activity.getString(R.string.lock_wrong_password), tip(activity));
		type(activity, "43214321");
		assertEquals("1234", saved());

		// The right old password moves on to asking for the new one, which is then typed twice.
		type(activity, "1234");
		assertEquals(activity.getString(R.string.lock_input_new), tip(activity));
		type(activity, "43214321");
		assertEquals("4321", saved());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theLauncherAsksForASavedPasswordAndOnlyTheRightOneOpensTheList() throws Exception {
		MatterDaoTest.resetSingletons();
		HomeRecActivityTest.add(MatterDao.getInstance(app), "Trip", 3, 1, 0);
		savePassword("1234");
		// The launcher class is taken from the package's launch intent rather than named here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		HomeRecActivityTest.waitFor(() -> Shadows.shadowOf(launcher).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult asked = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
		LockPasswordActivity activity = Robolectric.buildActivity(LockPasswordActivity.class, asked.intent)
				.setup().get();
		// A wrong password keeps the lock screen open.
		type(activity, "0000");
		assertFalse(activity.isFinishing());
		type(activity, "1234");
		assertTrue(activity.isFinishing());
		// The lock screen's result code is passed back to the launcher, which then finishes and
		// starts the home screen.
		Shadows.shadowOf(launcher).receiveResult(asked.intent, Shadows.shadowOf(activity).getResultCode(), null);
		assertTrue(launcher.isFinishing());
		Intent open = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(HomeRecActivity.class.getName(), open.getComponent().getClassName());
		HomeRecActivity home = Robolectric.buildActivity(HomeRecActivity.class, open).setup().get();
		// The home screen started this way shows the matter added at the start of the test.
		assertEquals(List.of("Trip 3"), HomeRecActivityTest.rows(home));
	}
}
