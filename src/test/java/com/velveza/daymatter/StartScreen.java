/*
 * Starts one screen in Robolectric and reports what it shows. It resolves a screen class name and
 * can point the promotion screen at a local PromoServer. It lays the window out at 480 by 800,
 * prints the text of each visible TextView and saves a drawing of the window as a PNG file. When
 * following the launcher, it waits for the screen the launcher starts and shows that screen
 * instead.
 */
package com.velveza.daymatter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/**
 * The start harness: starts the screen named by -Dscreen (a class name, relative to the package or
 * full; default: the manifest's launcher, followed to the screen it starts), prints the texts it
 * shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Test
	public void startsAndShows() throws Exception {
		String name = System.getProperty("screen");
		boolean follow = name == null || name.isEmpty();
		if (follow) {
			name = launcher();
		}
		// A bare class name is taken as a screen under ui: Foo becomes ui.Foo, then
		// com.velveza.daymatter.ui.Foo.
		if (!name.contains(".")) {
			name = "ui." + name;
		}
		if (name.startsWith("ui.") || name.startsWith("widget.")) {
			name = "com.velveza.daymatter." + name;
		}
		String promo = System.getProperty("promo");
		// The -Dpromo property names the JSON data file that the server lists.
		if (promo != null) {
			// The promotion screen's server: the replacement, serving the given data file.
			String at = new promo.PromoServer(new File(promo)).start(0);
			RuntimeEnvironment.getApplication().getSharedPreferences("otherfunction", 0).edit()
					.putString("promoServer", at).commit();
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(cls).setup().get();
		// Only when following the launcher: up to 1500 rounds with a 20 ms sleep each, about 30
		// seconds, until the launcher starts another activity.
		for (int i = 0; follow && i < 1500 && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) {
			// Lets the launcher's wait for the app's init end.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Intent next = follow ? Shadows.shadowOf(activity).getNextStartedActivity() : null;
		if (next != null) {
			name = next.getComponent().getClassName();
			// The next screen is built with the launcher's intent, so it receives the same extras.
			activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
		}
		// Waits about 2 seconds so the promotion list can load.
		for (int i = 0; promo != null && i < 100; i++) {
			// Lets the list's background load arrive.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		// An exact 480 by 800 measure and layout give the views their sizes, which the text walk
		// and the drawing both depend on.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + name + " shows:\n" + texts);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode set on this class makes this call draw real pixels into the
		// bitmap.
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
		assertTrue(png.length() > 0);
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is invisible or gone is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.append("  ").append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private static String launcher() throws Exception {
		String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8");
		// Matches the first activity tag whose name attribute comes first and whose first intent
		// filter begins with the MAIN action; other attribute orders do not match.
		Matcher m = Pattern.compile("<activity android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
				+ "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
		if (!m.find()) {
			throw new IllegalStateException("no launcher in the manifest");
		}
		String name = m.group(1);
		// A name that begins with a dot is relative to the app package.
		return name.startsWith(".") ? "com.velveza.daymatter" + name : name;
	}
}
