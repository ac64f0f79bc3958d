/*
 * Drives two event widgets through Robolectric's widget manager: a paged category list and a
 * single-matter view. Each test places a widget, picks its content in the choice activity, clicks
 * its buttons and reads the views the provider last drew. The list rows come from
 * WidgetSetService's factory, built directly with the widget id and category. Several checks reach
 * Robolectric and RemoteViews internals by reflection. Others idle the main looper so that
 * broadcasts sent by clicks and data changes are handled before the assertions run.
 */
package com.velveza.daymatter.receiver;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.DaoManager;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.db.MatterDaoTest;
import com.velveza.daymatter.service.AutoRefreshService;
import com.velveza.daymatter.service.WidgetSetService;
import com.velveza.daymatter.ui.chajian.ShiJianWidgetThreeActivity;
import com.velveza.daymatter.ui.chajian.ShiJianWidgetTwoActivity;
import com.velveza.daymatter.ui.shijian.activity.XiangQingListActivity;
import com.velveza.daymatter.util.AppUtils;
import com.velveza.daymatter.utils.ShiJianUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventWidgetsTest {
	private Application app;
	private MatterDao dao;
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() throws Exception {
		// Besides the DAO and converter, the DaoManager and SpUtils singletons are cleared too, so
		// each test's widget store and preferences belong to its own fresh application.
		MatterDaoTest.resetSingletons();
		for (String name : new String[] { "com.velveza.daymatter.db.DaoManager",
				"com.velveza.daymatter.utils.SpUtils" }) {
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		dao = MatterDao.getInstance(app);
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	/**
	 * Offsets the date by the given days from the date a new Matter starts with, then stores the
	 * matter; category and repeat pass straight through.
	 */
	private Matter matter(String title, int category, int days, int repeat) {
		Matter m = new Matter();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(m.getDate());
		c.add(Calendar.DAY_OF_MONTH, days);
		m.setDate(c.getTimeInMillis());
		m.setTitle(title);
		m.setCategoryId(category);
		m.setRepeatType(repeat);
		dao.insert(m);
		return m;
	}

	/** Opens the choice screen for the widget and picks the row at the position. */
	private void choose(Class<? extends Activity> screen, int widgetId, int position) {
		// The widget id goes in as an extra, as a launcher sends it. The list is the first child
		// of the content view, and the click passes position as both position and id.
		Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
		((ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
				.performItemClick(null, position, position);
		// The choice screen must end with RESULT_OK and hand back the same widget id.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(widgetId, shadowOf(activity).getResultIntent()
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	private View view(int widgetId, int viewId) {
		// Reads from the view tree Robolectric built from the provider's latest RemoteViews for
		// that widget.
		return widgets.getViewFor(widgetId).findViewById(viewId);
	}

	private String text(int widgetId, int viewId) {
		return ((TextView) view(widgetId, viewId)).getText().toString();
	}

	private void idle() {
		// Runs queued main-looper work, including broadcasts sent by clicks and data changes, so
		// the redraw lands before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int widgetId, int viewId) {
		view(widgetId, viewId).performClick();
		idle();
	}

	private Intent nextStarted(Class<?> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The list service's rows for the widget's category and page. */
	private RemoteViewsFactory rows(int widgetId, long category) {
		// The extras carry the widget id and category under the keys shown. onDataSetChanged is
		// called first, as a widget host would, before any count or row is read.
		RemoteViewsFactory factory = Robolectric.setupService(WidgetSetService.class).onGetViewFactory(
				new Intent().putExtra("appWidgetId", widgetId).putExtra("shiJianZhongLeiId", category));
		factory.onDataSetChanged();
		return factory;
	}

	private String titles(int widgetId, long category) {
		RemoteViewsFactory factory = rows(widgetId, category);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < factory.getCount(); i++) {
			// Inflates each row's RemoteViews to read its title; the titles are space-joined in
			// list order.
			View row = factory.getViewAt(i).apply(app, null);
			titles.append(((TextView) row.findViewById(R.id.tv_item_title)).getText()).append(' ');
		}
		return titles.toString().trim();
	}

	/** The row's fill-in intent (RemoteViews keeps it in its click action). */
	private static Intent fillIn(RemoteViews row) throws Exception {
		// RemoteViews has no public getter for click actions, so the helper searches the private
		// action list for the SetOnClickResponse entry and reads its fill-in intent. It returns
		// null when the row has no click action.
		Field actions = RemoteViews.class.getDeclaredField("mActions");
		actions.setAccessible(true);
		for (Object action : (List<?>) actions.get(row)) {
			if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
				Field response = action.getClass().getDeclaredField("mResponse");
				response.setAccessible(true);
				Object value = response.get(action);
				Field intent = value.getClass().getDeclaredField("mFillIntent");
				intent.setAccessible(true);
				return (Intent) intent.get(value);
			}
		}
		return null;
	}

	/** The view the widget's last update bound the list service to, or 0. */
	private int boundList(int widgetId) throws Exception {
		// The shadow keeps per-widget info holding the last RemoteViews sent. Its
		// SetRemoteViewsAdapterIntent action stores, in a superclass field, the id of the view the
		// service was bound to.
		Field infos = ShadowAppWidgetManager.class.getDeclaredField("widgetInfos");
		infos.setAccessible(true);
		Object info = ((Map<?, ?>) infos.get(widgets)).get(widgetId);
		Field views = info.getClass().getDeclaredField("lastRemoteViews");
		views.setAccessible(true);
		Field actions = RemoteViews.class.getDeclaredField("mActions");
		actions.setAccessible(true);
		for (Object action : (List<?>) actions.get(views.get(info))) {
			if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) {
				Field id = action.getClass().getSuperclass().getDeclaredField("mViewId");
				id.setAccessible(true);
				return (Integer) id.get(action);
			}
		}
		return 0;
	}

	@Test
	public void listWidgetPagesTheChosenCategoryAndOpensARowsMatter() throws Exception {
		// Six life matters in category 1 plus one work matter in category 2 make seven in all. At
		// four rows a page, that is two pages for all events, and the six life matters also fill
		// two pages.
		for (int i = 1; i <= 6; i++) {
			matter("life" + i, 1, i, 0);
		}
		Matter work = matter("work", 2, 1, 0);
		int id = widgets.createWidget(WidgetProviderTwo.class, R.layout.view_appwidget_info_two);
		// Placed, it is drawn at once with the default category, all events.
		assertEquals("1 / 2", text(id, R.id.tv_currentAndTotalPage2));
		choose(ShiJianWidgetTwoActivity.class, id, 1);
		assertEquals("Life", text(id, R.id.tv_shiJianType2));
		assertEquals("1 / 2", text(id, R.id.tv_currentAndTotalPage2));
		assertEquals("life1 life2 life3 life4", titles(id, 1));

		// Page two holds the fifth and sixth life matters. Pressing right on the last page stays
		// put, and so does pressing left on the first.
		click(id, R.id.iv_right2);
		assertEquals("2 / 2", text(id, R.id.tv_currentAndTotalPage2));
		assertEquals("life5 life6", titles(id, 1));
		click(id, R.id.iv_right2);
		assertEquals("2 / 2", text(id, R.id.tv_currentAndTotalPage2));
		click(id, R.id.iv_left2);
		click(id, R.id.iv_left2);
		assertEquals("1 / 2", text(id, R.id.tv_currentAndTotalPage2));
		assertEquals("life1 life2 life3 life4", titles(id, 1));
		// The first user category (id 3) shows its own name.
		dao.addCategory(new Category(0, "Travel"));
		// Position 3 picks the new category, which follows all events and the earlier categories
		// in the choice list.
		choose(ShiJianWidgetTwoActivity.class, id, 3);
		assertEquals("Travel", text(id, R.id.tv_shiJianType2));
		// With no events the (hidden) list is still the one bound, ready for events added later.
		assertEquals(R.id.gv_shijian2, boundList(id));

		// The settings button opens the category screen; its first row is all events.
		click(id, R.id.iv_chaJianSet2);
		Intent settings = nextStarted(ShiJianWidgetTwoActivity.class);
		// Reopening the chooser with the id taken from the settings intent shows that the button
		// passes the widget's own id.
		choose(ShiJianWidgetTwoActivity.class,
				settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1), 0);
		assertEquals("All events", text(id, R.id.tv_shiJianType2));
		click(id, R.id.iv_right2);
		// The second page of all seven holds items five to seven: the last two life matters and
		// the work matter.
		assertEquals("life5 life6 work", titles(id, 0));

		// A row's tap sends the list's template with the row's fill-in intent.
		PendingIntent template = (PendingIntent) view(id, R.id.gv_shijian2).getTag();
		// Row 2 of page two is the work matter. Sending the template with that row's fill-in
		// intent does what a tap on the row does.
		template.send(app, 0, fillIn(rows(id, 0).getViewAt(2)));
		idle();
		Intent details = nextStarted(XiangQingListActivity.class);
		assertEquals(Long.parseLong(work.getId()), details.getLongExtra("event_id", 0));
		// The details open on that matter, the last of all.
		ViewPager pager = (ViewPager) Robolectric.buildActivity(XiangQingListActivity.class, details)
				.setup().get().findViewById(R.id.viewPager);
		// Once loading finishes, the pager moves to index 6, the seventh and last matter. The loop
		// polls for up to about 30 seconds (3000 × 10 ms) before asserting.
		for (int i = 0; i < 3000 && pager.getCurrentItem() != 6; i++) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(6, pager.getCurrentItem());
	}

	@Test
	public void listWidgetRedrawsOnDeletionAndDateChangeAndForgetsARemovedWidget() {
		Matter[] matters = new Matter[5];
		for (int i = 0; i < 5; i++) {
			// Five matters at days 0 to 4 make two pages: four, then one.
			matters[i] = matter("m" + i, 1, i, 0);
		}
		int id = widgets.createWidget(WidgetProviderTwo.class, R.layout.view_appwidget_info_two);
		choose(ShiJianWidgetTwoActivity.class, id, 0);
		click(id, R.id.iv_right2);
		assertEquals("2 / 2", text(id, R.id.tv_currentAndTotalPage2));

		// Deleting from the last page moves the widget to the new last page.
		dao.delete(matters[0]);
		AppUtils.notifyMattersChanged(app);
		idle();
		assertEquals("1 / 1", text(id, R.id.tv_currentAndTotalPage2));

		dao.insert(matters[0]);
		// The app's own date-changed broadcast, sent to its package, makes the widget redraw. With
		// five matters again there are two pages, and the first page stays current.
		app.sendBroadcast(new Intent("com.velveza.daymatter.DATE_CHANGED").setPackage(app.getPackageName()));
		idle();
		assertEquals("1 / 2", text(id, R.id.tv_currentAndTotalPage2));

		// Deleting the widget also removes its stored settings.
		new WidgetProviderTwo().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		assertNull(DaoManager.getInstance(app).getWidgetBeanById(id));
	}

	@Test
	public void singleWidgetShowsItsMatterTodayPassedOrDeleted() {
		Matter soon = matter("soon", 1, 5, 0);
		Matter today = matter("today", 1, 0, 0);
		Matter passed = matter("passed", 1, -3, 0);
		// soon, today and passed are inserted in that order, and the choice positions 0, 1 and 2
		// below pick them.
		int id = widgets.createWidget(WidgetProviderThree.class, R.layout.view_appwidget_info_three);
		choose(ShiJianWidgetThreeActivity.class, id, 0);
		assertEquals(View.VISIBLE, view(id, R.id.rl_chanJianThree2).getVisibility());
		assertEquals("soon", text(id, R.id.tv_shiJianTitle2));
		// Five days ahead shows as 5.
		assertEquals("5", text(id, R.id.tv_shiJianNub2));
		click(id, R.id.view_appwidget_three);
		assertEquals(Long.parseLong(soon.getId()),
				nextStarted(XiangQingListActivity.class).getLongExtra("event_id", 0));

		// The per-minute refresh redraws from the stored matter.
		soon.setTitle("renamed");
		dao.update(soon);
		// A single start command of the refresh service redraws the widget from the database,
		// picking up the new title without any broadcast.
		Robolectric.buildService(AutoRefreshService.class).create().startCommand(0, 1);
		assertEquals("renamed", text(id, R.id.tv_shiJianTitle2));

		choose(ShiJianWidgetThreeActivity.class, id, 1);
		// A matter falling today shows the today label in place of the day count.
		assertEquals(View.VISIBLE, view(id, R.id.tv_today2).getVisibility());
		assertEquals(View.GONE, view(id, R.id.ll_daysNumber2).getVisibility());

		// A passed matter that doesn't repeat shows the deleted panel, which opens the choice.
		choose(ShiJianWidgetThreeActivity.class, id, 2);
		assertEquals(View.GONE, view(id, R.id.rl_shiJian2).getVisibility());
		assertEquals(View.VISIBLE, view(id, R.id.tv_del2).getVisibility());
		click(id, R.id.view_appwidget_three);
		assertEquals(id, nextStarted(ShiJianWidgetThreeActivity.class)
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		// With the dialog's show-passed flag it is shown, in the passed colour.
		app.getSharedPreferences("event_widget", 0).edit()
				.putBoolean(ShiJianUtils.SHIJIAN_DIALOG_ZDY_LAST_IV + "0", true).commit();
		AppUtils.notifyMattersChanged(app);
		idle();
		assertEquals("3", text(id, R.id.tv_shiJianNub2));
		assertEquals(app.getResources().getColor(R.color.color_chajian_guoqi2),
				((TextView) view(id, R.id.tv_shiJianNub2)).getCurrentTextColor());
		assertEquals(Long.parseLong(passed.getId()),
				DaoManager.getInstance(app).getWidgetBeanById(id).getShiJianId());
	}
}
