/*
 * Runs a screen opened for a given app widget id that lists the user's matters. onCreate only
 * fetches the application and starts a plain Thread running HugeRecInitRunnable with a
 * HugeRecInitCallback, both built with this activity. The view setup lives in initViews, which
 * onActivityResult also re-runs on RESULT_OK for request 10000. initViews inflates the layout and
 * reads the widget id, and it stops on an invalid id. Otherwise it sets up the title bar, queues a
 * background load of type 0 and wires list clicks, and hasMatters and the static sSelectedIndex
 * are shared state.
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

public class WidgetConfigureHugeRec extends BaseActivity implements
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
	 * Starts at 0, the value of AppWidgetManager.INVALID_APPWIDGET_ID, so an intent with no extras
	 * leaves it invalid and initViews finishes the activity.
	 */
	int appWidgetId = 0;

	// 记录所有纪念日
	List<Matter> matters = null;

	private MatterDao matterDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (MatterApplication) getApplication();

		HugeRecInitCallback callback = new HugeRecInitCallback(this);

		Thread initThread = new Thread(new HugeRecInitRunnable(this,
				callback));

		initThread.start();

	}

	final void initViews() {
		// Replaces the whole content view, so a repeat call from onActivityResult rebinds every
		// view field below to new instances that carry none of the old listeners.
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
			// finish() does not end this method, so it returns before the guide, title bar and load
			// below.
			finish();
			return;
		}

		// 应用第一次运行引导界面
		if (AppUtils.isFirstRun(this)) {
			AppUtils.showGuide(this);
		}

		initTitleBar();

		// Runs after titleBar is bound above, because loadMatters calls showButtons on it, and
		// before initList creates the adapter and resets sSelectedIndex.
		loadMatters(0);

		initList();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Only RESULT_OK together with request 10000 rebuilds the screen. RESULT_CANCELED closes
		// the activity for any request code, and other result codes only reach super.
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
	 * Reads rows of the given type from the MatterDao singleton and returns MatterConverter's
	 * conversion of them with context c. The locals hide the fields of the same name, which stay
	 * as they are. For example, type 0 with three rows sets hasMatters to true, while type 1 with
	 * five rows, or type 0 with none, leaves it unchanged.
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

		titleBarListener = new HugeRecTitleBarListener(this);
		titleBar.setListener(titleBarListener);
	}

	private void initList() {
		// 列表项点击事件
		this.listView.setOnItemClickListener(new HugeRecItemClickListener(this));

		adapter = new MatterAdapter(this);

		sSelectedIndex = 0;
	}

	private void loadMatters(int matterType) {
		HugeRecLoadTask loadTask = new HugeRecLoadTask(this, matterType);
		HugeRecLoadListener listener = new HugeRecLoadListener(this);

		// Hands the task, which alone gets the type, and the listener, both built with this
		// activity, to BackgroundTask, then sets the same eight title bar flags as initTitleBar.
		new BackgroundTask(loadTask, listener).execute();
		titleBar.showButtons(false, true, false,
				false, false, false,
				false, false);
	}

	/**
	 * Reads key "lock.pattern" from the private preferences file "lock_pattern". It returns false
	 * when the key is missing or holds an empty string, and true for any other value.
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
		// HOME and BACK both call finish, but the event still goes to the superclass and its
		// result is returned, so the default key handling runs as well.
		if (KeyEvent.KEYCODE_HOME == keyCode) {
			finish();
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
