/*
 * Activity for one app widget, identified by the widget ID in its launching intent. onCreate only
 * starts a runnable on a new thread, paired with a callback. initViews does the view work: it
 * binds the views, finishes at once when no valid widget ID arrived, then sets up the title bar,
 * starts an asynchronous load and prepares the list listener and adapter. onActivityResult re-runs
 * initViews when request 10000 returns OK and closes the screen on cancel. loadMatters reads and
 * converts matters for a type and records whether any exist.
 */
package com.velveza.daymatter.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

public class WidgetConfigureWideRecOld extends BaseActivity implements View.OnClickListener
{
	static boolean		isLoaded	= false;
	
	private MatterDao matterDatabase;

	private MatterApplication	application	= null;

	/**
	 * Set to true by loadMatters when a type-0 load returns at least one matter; nothing shown
	 * here sets it back to false.
	 */
	boolean				hasMatters	= false;

	private UcTitleBar			titleBar			= null;
    /** 标题选择栏 */
    private UcMenuLine menuLine = null;
	private LinearLayout		topMenuLayout		= null;									// 顶部菜单区
	private LinearLayout		bottomListLayout	= null;									// 底部列表区
	View						topListLine			= null;
	ListView					listView			= null;									// 列表视图
	LinearLayout				noMatterLayout		= null;
	MatterAdapter			listAdapter			= null;									// 列表Adapter
	/**
	 * Static, so the value is shared by every instance of this activity; initList resets it to 0.
	 */
	static int					selectedIndex		= 0;

	public static boolean		isActive			= false;

	/** 标题栏Listener */
	private UcTitleBar.TitleBarListener	titleBarListener	= null;

	/** App Widget ID */
	int							appWidgetId			= 0;

	List<Matter> matters = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        application = (MatterApplication) getApplication();

        // The callback is built first because the runnable takes it in its constructor; the thread
        // is started without being kept, so it cannot be joined or interrupted from here.
        WideRecOldInitCallback callback = new WideRecOldInitCallback(this);
        WideRecOldInitRunnable runnable = new WideRecOldInitRunnable(this, callback);
        new Thread(runnable).start();
	}
    
	/**
	 * 初始化Views
	 */
	final void initViews()
	{
		// setContentView must come before every findViewById below, or each lookup returns null.
		setContentView(R.layout.activity_home_rec);

		topMenuLayout = (LinearLayout) findViewById(R.id.layout_top_menu);
		bottomListLayout = (LinearLayout) findViewById(R.id.layout_bottom_list);

		titleBar = (UcTitleBar) findViewById(R.id.uc_titlebar);
		menuLine = (UcMenuLine) findViewById(R.id.uc_menu_line);
		
		topRemindView = findViewById(R.id.view_top_remind);
		matterTitleTipView = (TextView)findViewById(R.id.tv_matter_title_tip);
		matterTitleView = (TextView)findViewById(R.id.tv_matter_title);
		matterDateView = (TextView)findViewById(R.id.tv_matter_date);
		matterDaysView = (TextView)findViewById(R.id.tv_matter_days);
		unitImageView = (ImageView)findViewById(R.id.iv_matter_unit);
		
		
		topListLine = findViewById(R.id.view_list_top_line);
		listView = (ListView) findViewById(android.R.id.list);
		noMatterLayout = (LinearLayout) findViewById(R.id.layout_nomatter);
		noMatterLayout.setOnClickListener(this);
		// The no-matter panel and the top reminder view both start hidden.
		noMatterLayout.setVisibility(View.GONE);
		
		topRemindView.setVisibility(View.GONE);

		application = (MatterApplication) getApplication();

		// 获取app widget id
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// Without the extra the default is INVALID_APPWIDGET_ID; without any extras the field
			// keeps its initial 0, which equals INVALID_APPWIDGET_ID, so both cases reach finish()
			// below.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// finish() only asks for the activity to close, so this call returns before the title bar,
		// data refresh and list setup below.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			finish();
			return;
		}

		// The daily task runs only when needsDailyTask reports it as due for this context.
		if(AppUtils.needsDailyTask(this)){
			AppUtils.runDailyTask(this);
		}
		// 初始化TitleBar
		initTitleBar();
		// 加载并刷新列表数据
		refreshData(0);

		// 初始化列表
		initList();
	}

	/**
	 * 回调接口
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 10000 with RESULT_OK rebuilds the screen; any other OK request is
		// ignored, a cancel closes the activity, and every result still reaches super.
		if (resultCode == RESULT_OK)
		{
			if(requestCode == 10000){
				initViews();
			}
		}
		else if (resultCode == RESULT_CANCELED)
		{
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 读取数据
	 */
	final List<Matter> loadMatters(int type, Context context)
	{
		// Matters are read through MatterDao.getInstance on each call.
		List<Matter> tempMatters = MatterDao.getInstance(this).getMatters(type);

		// Only type 0 can set hasMatters: a type-0 load of two matters sets it to true, while an
		// empty load leaves it as it was.
		if (type == 0 && tempMatters.size() > 0)
		{
			hasMatters = true;
		}

		// The raw list goes through MatterConverter with the caller's context, and the converted
		// list is what the caller receives.
		return MatterConverter.getInstance(this).convert(tempMatters, context);
	}

	/**
	 * 初始化TitleBar
	 */
	private void initTitleBar()
	{
		titleBar.setTitleText(getResources().getString(R.string.app_name));
		// Of the eight button flags only the second is true, so a single button is shown.
		titleBar.showButtons(false, true, false, false, false, false,false, false);

		// 标题栏Listener
		titleBarListener = new WideRecOldTitleBarListener(this);
		titleBar.setListener(titleBarListener);
	}

	/**
	 * 初始化列表
	 */
	private void initList()
	{
		// 设置列表事件
		listView.setOnItemClickListener(new ListItemClickListener(this));
		// 构建Adapter
		listAdapter = new MatterAdapter(this);
		selectedIndex = 0;
	}

	/**
	 * 刷新数据
	 */
	private void refreshData(int type)
	{
		WideRecOldLoadTask loadTask = new WideRecOldLoadTask(this, type);
		WideRecOldLoadListener listener = new WideRecOldLoadListener(this);
		// The task runs asynchronously. The load task receives the requested type, so the
		// result can be matched to the list it was loaded for.
		new BackgroundTask(loadTask, listener).execute();

		// Reapplies the same button flags as initTitleBar; it runs right after execute, without
		// waiting for the load.
		titleBar.showButtons(false,  true, false, false, false, false, false,false);
	}

	/**
	 * 是否已经设置过锁
	 */
	final boolean hasLockPattern()
	{
		//检查本地文件中是否存在绘制锁图案
		String value = null;
		// Reads the value stored under the key lock.pattern in the private lock_pattern
		// preferences; a missing key yields null.
		SharedPreferences settings = getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
		value = settings.getString("lock.pattern", null);
		// Both null and an empty string count as no pattern; any other stored text returns true.
		if (value == null || value.equals(""))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// HOME and BACK both finish the activity, and the event is still handed to super
		// afterwards, so the default key handling also runs.
		if (KeyEvent.KEYCODE_HOME == keyCode)
		{
			finish();
		}
		else if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view)
	{
	}
	
	protected View topRemindView;
	protected View topRemindContainer;
	protected TextView matterTitleTipView;
	protected TextView matterTitleView;
	protected TextView matterDateView;
	protected TextView matterDaysView;
	protected ImageView unitImageView;
}
