/*
 * Drives a screen tied to one app widget id that shows a list of matters. onCreate takes the
 * application object and starts a separate Thread with HugeRecOldInitRunnable and a
 * HugeRecOldInitCallback, each given this activity. initViews does the UI setup, and
 * onActivityResult calls it again when request 10000 ends with RESULT_OK. initViews inflates the
 * layout, takes the widget id from the intent and finishes on an invalid one. Otherwise it
 * prepares the title bar, starts a background load of type 0 and sets the list click listener, and
 * the activity keeps a hasMatters flag and a static selection index.
 */
package com.velveza.daymatter.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.daymatter.R;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.adapter.MatterAdapter;
import com.velveza.daymatter.core.MatterApplication;
import com.velveza.daymatter.core.MatterConverter;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.task.BackgroundTask;
import com.velveza.daymatter.util.AppUtils;
import com.velveza.daymatter.ui.BaseActivity;
import com.velveza.ui.widget.UcMenuLine;
import com.velveza.ui.widget.UcTitleBar;

import java.util.List;

public class WidgetConfigureHugeRecOld extends BaseActivity implements
		OnClickListener {
	static boolean sReady = false;

	public static boolean sEnabled = false;

	private MatterApplication app = null;

	boolean hasMatters = false;

	private UcTitleBar titleBar = null;

	private UcMenuLine menuLine = null;

	private LinearLayout topMenuLayout = null;
	private LinearLayout bottomListLayout = null;

	protected View headerView;

	protected View topRemindView;

	protected TextView titleTipView;

	protected TextView titleView;

	protected TextView dateView;

	protected TextView daysView;

	protected ImageView unitView;

	View listTopLine = null;

	ListView listView = null;
	LinearLayout emptyLayout = null;

	MatterAdapter adapter = null;

	private UcTitleBar.TitleBarListener titleBarListener = null;

	static int sSelectedIndex = 0;

	/**
	 * Defaults to 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so if the intent has no
	 * extras it stays invalid and initViews closes the screen.
	 */
	int appWidgetId = 0;

	// 记录所有纪念日
	List<Matter> matters = null;

	private MatterDao matterDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (MatterApplication) getApplication();

		HugeRecOldInitCallback callback = new HugeRecOldInitCallback(this);

		Thread initThread = new Thread(new HugeRecOldInitRunnable(this,
				callback));

		initThread.start();

	}

	final void initViews() {
		// Setting the content view again discards the previous views, so each call, including the
		// one from onActivityResult, rebinds all view fields and listeners from scratch.
		setContentView(R.layout.activity_home_rec);

		topMenuLayout = (LinearLayout) this.findViewById(R.id.layout_top_menu);

		bottomListLayout = (LinearLayout) this
				.findViewById(R.id.layout_bottom_list);

		titleBar = (UcTitleBar) this.findViewById(R.id.uc_titlebar);
		menuLine = (UcMenuLine) this.findViewById(R.id.uc_menu_line);

		topRemindView = this.findViewById(R.id.view_top_remind);
		titleTipView = (TextView) this.findViewById(R.id.tv_matter_title_tip);
		titleView = (TextView) this.findViewById(R.id.tv_matter_title);
		dateView = (TextView) this.findViewById(R.id.tv_matter_date);
		daysView = (TextView) this.findViewById(R.id.tv_matter_days);
		unitView = (ImageView) this.findViewById(R.id.iv_matter_unit);

		listTopLine = this.findViewById(R.id.view_list_top_line);

		listView = (ListView) this.findViewById(android.R.id.list);
		emptyLayout = (LinearLayout) this.findViewById(R.id.layout_nomatter);

		emptyLayout.setOnClickListener(this);
		emptyLayout.setVisibility(View.GONE);
		topRemindView.setVisibility(View.GONE);

		this.app = (MatterApplication) this.getApplication();

		// 传入的小部件 id
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt("appWidgetId",
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// 如果 id 无效，直接 finish Activity
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// finish() does not stop this method, so it returns before the guide, title bar and
			// matter load below.
			finish();
			return;
		}

		// 应用第一次运行引导界面
		if (AppUtils.isFirstRun(this)) {
			AppUtils.showGuide(this);
		}

		initTitleBar();

		// The title bar must already be looked up, since loadMatters calls showButtons on it. The
		// load is queued before initList builds the adapter and zeroes sSelectedIndex.
		loadMatters(0);

		initList();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// A rebuild happens only for RESULT_OK with request code 10000. Any RESULT_CANCELED
		// finishes the activity whatever the request, and other codes fall through to super.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 10000) {
				initViews();
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches rows of matterType through the shared MatterDao and returns the list MatterConverter
	 * builds from them using context c. The local matterDao and matters hide the fields, which are
	 * left untouched. For example, type 0 returning two rows sets hasMatters to true, while type 0
	 * with no rows or type 2 with any count leaves it unchanged.
	 */
	final List<Matter> queryMatters(int matterType, Context c) {

		MatterDao matterDao = MatterDao.getInstance(this);
		List<Matter> matters = matterDao.getMatters(matterType);

		if (matterType == 0 && matters.size() > 0) {
			hasMatters = true;
		}

		MatterConverter converter = MatterConverter.getInstance(this);
		return converter.convert(matters, c);
	}

	private void initTitleBar() {
		titleBar.setTitleText(getResources().getString(R.string.app_name));
		titleBar.showButtons(false, true, false,
				false, false, false,
				false, false);

		titleBarListener = new HugeRecOldTitleBarListener(this);
		titleBar.setListener(titleBarListener);
	}

	private void initList() {
		// 列表项点击事件
		this.listView.setOnItemClickListener(new HugeRecOldItemClickListener(this));

		adapter = new MatterAdapter(this);

		sSelectedIndex = 0;
	}

	private void loadMatters(int matterType) {
		HugeRecOldLoadTask loadTask = new HugeRecOldLoadTask(this, matterType);
		HugeRecOldLoadListener listener = new HugeRecOldLoadListener(this);

		// BackgroundTask receives HugeRecOldLoadTask, the only one given the type, and
		// HugeRecOldLoadListener. The eight showButtons flags repeat those from initTitleBar.
		new BackgroundTask(loadTask, listener).execute();
		titleBar.showButtons(false, true, false,
				false, false, false,
				false, false);
	}

	/**
	 * Looks up "lock.pattern" in the private preferences file "lock_pattern". It is false when the
	 * key is absent or its value is an empty string, and true for anything else.
	 */
	final boolean hasLockPattern() {
		SharedPreferences prefs = this.getSharedPreferences("lock_pattern",
				Context.MODE_PRIVATE);
		String pattern = prefs.getString("lock.pattern", null);
		if (pattern == null || pattern.equals("")) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both HOME and BACK finish the activity, yet the event is still passed on to the
		// superclass, whose return value this method gives back, so the default handling also
		// happens.
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			finish();
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
