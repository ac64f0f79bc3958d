/*
 * Drives the promotion screen and the package download services in Robolectric against a local
 * PromoServer. The server serves a JSON list of works and the files in a temporary folder. Each
 * test starts with a server set up in startServer, whose address is stored in the "otherfunction"
 * preferences. The tests then check that the screen's lists, pictures and download URLs use that
 * address. Loading runs in the background, so await() alternates between running the main looper
 * and short sleeps until a condition holds. The activity's private pages and a static list of
 * shown picture URIs are reached by reflection.
 */
package com.miridor.otherfunction;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miridor.otherfunction.model.ApkInfo;
import com.miridor.otherfunction.service.DLAService;
import com.velveza.daymatter.core.DownLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import promo.PromoServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promotion screen and the package download, against the replacement promotion server. */
@RunWith(RobolectricTestRunner.class)
public class OtherFunctionActivityTest {
	/**
	 * Three works: two with worksType 1, which the apps page lists, and one with worksType 2,
	 * which the games page lists. Each entry names its own picture and package file.
	 */
	private static final String WORKS = "[{\"id\":7,\"worksType\":1,\"name\":\"天气\",\"size\":\"2.1M\",\"keywords\":\"预报\","
			+ "\"desc\":\"七日预报\",\"pic\":\"7.png\",\"url\":\"7.apk\"},"
			+ "{\"id\":8,\"worksType\":1,\"name\":\"记账\",\"size\":\"1.5M\",\"keywords\":\"收支\",\"desc\":\"d\",\"pic\":\"8.png\",\"url\":\"8.apk\"},"
			+ "{\"id\":9,\"worksType\":2,\"name\":\"象棋\",\"size\":\"5M\",\"keywords\":\"棋类\",\"desc\":\"d\",\"pic\":\"9.png\",\"url\":\"9.apk\"}]";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private File data;
	private PromoServer server;
	private String at;

	@Before
	public void startServer() throws Exception {
		// The server reads its list from this file, so a test can rewrite it to change what the
		// next load returns.
		data = folder.newFile("works.json");
		Files.write(data.toPath(), WORKS.getBytes("UTF-8"));
		server = new PromoServer(data);
		at = server.start(0);
		// The screen's requests are expected at this address, as the later checks of at +
		// "/upload/..." URIs show.
		app.getSharedPreferences("otherfunction", Context.MODE_PRIVATE).edit().putString("promoServer", at).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// Runs up to 3000 rounds of posted main-thread work, with a 10 ms sleep after each,
		// roughly 30 seconds in all, before the final check fails the test.
		for (int i = 0; i < 3000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	private static ListView shownList(final View page) throws Exception {
		final ListView list = (ListView) page.findViewById(R.id.listview);
		// A list has child rows only once it is shown and laid out with loaded data, so a list
		// with no child yet is not ready.
		await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
		return list;
	}

	private static View page(OtherFunctionActivity activity, String name) throws Exception {
		// The pages are private fields of the activity, found by the name the caller passes.
		Field field = OtherFunctionActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return (View) field.get(activity);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsAppsAndGamesAndFoldsDescriptions() throws Exception {
		// Files in the temporary folder are served under /upload/, so this gives the first entry's
		// pic a file to load.
		Files.write(new File(folder.getRoot(), "7.png").toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
		OtherFunctionActivity activity = Robolectric.buildActivity(OtherFunctionActivity.class).setup().get();
		ListView apps = shownList(page(activity, "apkPageView"));
		// Only the two worksType 1 entries appear on the apps page.
		assertEquals(2, apps.getCount());
		View row = apps.getChildAt(0);
		assertEquals("天气", text(row, R.id.tv_apkname));
		assertEquals("大小：2.1M", text(row, R.id.tv_apksize));
		assertEquals("预报", text(row, R.id.tv_keyword));
		// The loaded picture reaches the fade-in listener.
		final Field shown = Class.forName(OtherFunctionActivity.class.getName() + "$FadeInDisplayListener")
				.getDeclaredField("shownImageUris");
		// The list is static, hence get(null); it gains the URI of each picture the listener has
		// shown.
		shown.setAccessible(true);
		await(() -> ((List<?>) shown.get(null)).contains(at + "/upload/7.png"));
		View desc = row.findViewById(R.id.ll_desc);
		assertEquals(View.GONE, desc.getVisibility());
		// A click on a row toggles its description: the first click shows it with the entry's
		// desc, and the second hides it again.
		apps.performItemClick(row, 0, 0);
		assertEquals(View.VISIBLE, desc.getVisibility());
		assertEquals("七日预报", text(row, R.id.tv_desc));
		apps.performItemClick(row, 0, 0);
		assertEquals(View.GONE, desc.getVisibility());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.otherfunction_pager);
		pager.setCurrentItem(1);
		ListView games = shownList(page(activity, "gamePageView"));
		assertEquals(1, games.getCount());
		assertEquals("象棋", text(games.getChildAt(0), R.id.tv_apkname));

		// With no apps listed, going back to the apps page shows its no-data view.
		Files.write(data.toPath(), "[]".getBytes("UTF-8"));
		// The list file now holds no works, so returning to the apps page loads again and shows
		// the no-data view in place of the list.
		pager.setCurrentItem(0);
		final View noData = page(activity, "apkPageView").findViewById(R.id.ll_noapklistdata);
		await(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, apps.getVisibility());
	}

	@Test
	public void downloadsThePackageAndAsksToInstallIt() throws Exception {
		byte[] apk = new byte[5000];
		// A nonzero last byte lets the byte comparison catch a copy that is cut short or left
		// zero-filled.
		apk[4999] = 42;
		Files.write(new File(folder.getRoot(), "7.apk").toPath(), apk);
		OtherFunctionActivity activity = Robolectric.buildActivity(OtherFunctionActivity.class).setup().get();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DLAService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records a started service, so the test creates and starts DLAService
		// itself from the recorded intent.
		Robolectric.buildService(DLAService.class, started).create().startCommand(0, 1);

		ListView apps = shownList(page(activity, "apkPageView"));
		apps.getChildAt(0).findViewById(R.id.btn_download).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Pressing the download button starts DownLoadService with the package's URL in the "Url"
		// extra.
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
		assertEquals(at + "/upload/7.apk", download.getStringExtra("Url"));

		Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// While the download runs, notification 1000 uses the download progress layout.
		Notification progress = shadowOf(notifications).getNotification(1000);
		assertEquals(R.layout.downloadapk, progress.contentView.getLayoutId());

		// When the download ends, the service opens the installer: a VIEW intent with the package
		// MIME type, pointing at the saved file.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		// Kept in the app's own folder, not in shared storage.
		File saved = new File(app.getExternalFilesDir(null), "App/7.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(saved.getAbsolutePath(), install.getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		// The progress notification is removed once the package is saved.
		assertNull(shadowOf(notifications).getNotification(1000));
		// The server has recorded exactly one download of work 7.
		await(() -> server.count(7) == 1);

		// After its process is killed the system restarts the sticky service with no intent.
		Robolectric.buildService(DownLoadService.class).create().get().onStartCommand(null, 0, 2);
	}

	@Test
	public void refusesAnEleventhDownloadAndFreesFailedSlots() throws Exception {
		// A server that is started and then stopped at once leaves an address with nothing
		// listening, so every download from it fails.
		PromoServer gone = new PromoServer(data);
		String refused = gone.start(0);
		gone.stop();
		Intent failing = new Intent(app, DownLoadService.class).putExtra("Url", refused + "/upload/7.apk");
		DownLoadService service = Robolectric.buildService(DownLoadService.class, failing).create().get();
		// Ten downloads at once fill every slot, each with its own notification.
		for (int i = 0; i < 10; i++) {
			service.onStartCommand(failing, 0, i);
		}
		final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(10, shadowOf(notifications).size());
		// An eleventh download is refused with a toast and adds no notification.
		service.onStartCommand(failing, 0, 10);
		assertEquals("仅最多同时下载10个安装包", ShadowToast.getTextOfLatestToast());
		assertEquals(10, shadowOf(notifications).size());

		// As the failed downloads end, their notifications are removed and their slots freed.
		await(() -> shadowOf(notifications).size() == 0);
		// Clearing the toasts lets the null check below prove that the next start raised none.
		ShadowToast.reset();
		service.onStartCommand(failing, 0, 11);
		// A freed slot accepts the new download and shows one notification.
		assertEquals(1, shadowOf(notifications).size());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
