/*
 * Backs a screen started for an app widget id that lists matters. Unlike the sibling screens it
 * extends Activity directly and has no key handling of its own. onCreate stores the application
 * and starts a Thread running RecInitRunnable with a RecInitCallback built on this activity.
 * initViews does the view setup and is run again when request 10000 returns RESULT_OK. It inflates
 * the layout and reads the widget id, and it finishes on an invalid one. Otherwise it configures
 * the title bar, queues a load of type 0 and installs the list click listener.
 */
package com.velveza.daymatter.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.velveza.ui.widget.UcMenuLine;
import com.velveza.ui.widget.UcTitleBar;

import java.util.List;

public class WidgetConfigureRec extends Activity implements OnClickListener {
	static boolean sReady = false;

	public static boolean sEnabled = false;

	private MatterApplication app = null;
	private MatterDao matterDao;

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
	 * Initial value 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so without extras the check in
	 * initViews sees an invalid id and finishes.
	 */
	int appWidgetId = 0;

	// 所有纪念日
	List<Matter> matters = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (MatterApplication) getApplication();

		RecInitCallback callback = new RecInitCallback(this);

		Thread initThread = new Thread(new RecInitRunnable(this,
				callback));

		initThread.start();

	}

	final void initViews() {
		// Each call swaps in a fresh layout, so after a rebuild from onActivityResult all view
		// fields point at new views and earlier listeners no longer apply.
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

		// 由于这里是一个 Activity, 该语句用于接收 Intent 传递来的数据
		// Load the appwidget Id out of the bundle
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt("appWidgetId",
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If widget Id is invalid, finish this activity immediately
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// finish() does not return, so initViews returns here for this instance.
			finish();
			return;
		}

		// 应用第一次运行引导界面
		if (AppUtils.isFirstRun(this)) {
			AppUtils.showGuide(this);
		}

		initTitleBar();

		// titleBar has been bound above, which loadMatters needs for its showButtons call. The
		// load is queued before initList creates the adapter and resets the index.
		loadMatters(0);

		initList();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Only RESULT_OK with request 10000 rebuilds the views. RESULT_CANCELED finishes the
		// activity for any request, and other codes go straight to super.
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
	 * Returns MatterConverter's conversion, with context c, of the rows of matterType from the
	 * MatterDao singleton. The locals hide the same-named fields, which this method leaves
	 * unchanged. For example, three rows of type 0 set hasMatters to true, while an empty type 0
	 * result or any type 1 result leaves it unchanged.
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
		// Of the eight flags only the second is true, and loadMatters sets the same combination
		// again.
		titleBar.showButtons(false, true, false,
				false, false, false,
				false, false);

		titleBarListener = new RecTitleBarListener(this);
		titleBar.setListener(titleBarListener);
	}

	private void initList() {
		// 列表项点击事件
		this.listView.setOnItemClickListener(new RecItemClickListener(this));

		adapter = new MatterAdapter(this);

		// The index is static, so resetting it here affects every instance of this class, and a
		// rebuild also starts from 0.
		sSelectedIndex = 0;
	}

	private void loadMatters(int type) {
		RecLoadTask task = new RecLoadTask(this, type);

		RecLoadListener listener = new RecLoadListener(this);

		// The type reaches only RecLoadTask, and RecLoadListener is built with this activity. Both
		// are run through BackgroundTask.
		new BackgroundTask(task, listener).execute();
		titleBar.showButtons(false, true, false,
				false, false, false,
				false, false);
	}

	/**
	 * True only when private preferences "lock_pattern" hold a non-empty string under
	 * "lock.pattern", and false for a missing key or an empty value.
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

}
