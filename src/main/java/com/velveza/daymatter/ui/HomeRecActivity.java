/*
 * Drives the app's home screen: a list of matters that slides over a top menu, with dialogs to
 * view, edit or delete one, and handling of results from the restore, cloud account and lock
 * screens. onCreate either builds the views at once or, when started with IsNormalComing false,
 * runs an InitRunnable on a new thread whose InitCallback opens the lock screen or builds the
 * views. Data moves through BackgroundTask: LoadWork and RefreshWork call loadMatters and hand the
 * list to their callbacks. The views must exist before reloadData runs. The static fields
 * currentPage and listExpanded are shared by every instance in the process.
 */
package com.velveza.daymatter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.miridor.sdk.core.MiridorAgent;
import com.frame.app.log.Logger;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.velveza.adsflashingUtils.IconProvider;
import com.velveza.common.ChangeLogDialog;
import com.velveza.common.DriveSyncTask;
import com.velveza.common.RetrieveFilesTask;
import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.adapter.MatterAdapter;
import com.miridor.otherfunction.service.DLAService;
import com.velveza.daymatter.core.MatterApplication;
import com.velveza.daymatter.core.MatterConverter;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.helper.AnimationHelper;
import com.velveza.daymatter.model.IconInfo;
import com.velveza.daymatter.task.BackgroundTask;
import com.velveza.daymatter.util.AppUtils;
import com.velveza.ui.widget.CustomDialog;
import com.velveza.ui.widget.UcMenuLine;
import com.velveza.ui.widget.UcTitleBar;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HomeRecActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Delay before the exit timer task first runs, and also its repeat period, in ms, as scheduled
     * in onBackPressed.
     */
    private static final int EXIT_DELAY = 1500;

    /**
     * These static flags outlive any one activity instance, so nested listeners read list state
     * and the chosen category from here; currentPage goes back to 0 in initList and onDestroy.
     */
    public static boolean isListVisible = false;
    static boolean listExpanded = false;
    static int currentPage = 0;
    static boolean exitPending = false;
    public static boolean canRefresh = true;
    private static Toast exitToast = null;

    private MatterApplication app = null;
    boolean hasMatters = false;
    UcTitleBar titleBar = null;
    UcMenuLine menuLine = null;
    LinearLayout topMenuLayout = null;
    private LinearLayout bottomListLayout = null;
    LinearLayout guideLayout = null;
    private View listTopLineView = null;
    View topBottomLineView = null;
    ListView matterListView = null;
    ScrollView scrollView = null;
    LinearLayout noMatterLayout = null;
    MatterAdapter matterAdapter = null;
    MatterDao matterDao;
    UcTitleBar.TitleBarListener titleBarListener = null;

    protected View topContainerView;
    protected View topRemindView = null;
    protected TextView titleTipView = null;
    protected TextView titleText = null;
    protected TextView dateText = null;
    protected TextView daysText = null;
    protected ImageView unitImage = null;

    boolean canScroll = true;
    GoogleAccountCredential credential = null;
    private Drive driveService = null;
    private AnimationHelper.AnimationListener animationListener = null;
    GestureDetector gestureDetector = null;
    /**
     * False only when the launching intent carries IsNormalComing=false; onCreate then leaves
     * building the views to InitCallback.
     */
    private boolean isNormalComing = true;

    boolean isResumed = true;
    boolean isTouchEnabled = true;
    boolean isScrollEnabled = true;
    private View listTopView = null;
    /**
     * Set right before initViews on the normal path and after request 10000, so when it is true
     * the views exist and onResume may reload.
     */
    boolean needsInit = false;

    /**
     * Built once, when the activity object is constructed, from the external storage root plus
     * /ss.
     */
    final String ssDirPath = Environment.getExternalStorageDirectory() + "/ss";
    public int sortMode = 1;

    public String pendingText;
    public String pendingKey;
    public IconInfo iconInfo;
    public String packageName;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh IconInfo, so the field is non-null until IconLoadTask replaces it in the
        // background.
        iconInfo = new IconInfo();
        packageName = getPackageName();
        MiridorAgent.init(this);
        // A failing update check is printed and does not stop start-up.
        try {
            UmengUpdateAgent.update(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing extra counts as a normal start.
        isNormalComing = getIntent().getBooleanExtra("IsNormalComing", true);

        app = (MatterApplication) getApplication();

        // 正常启动
        if (isNormalComing) {
            needsInit = true;
            initViews();
        } else {
            // Widget path: setup runs off the main thread, and the callback then either locks or
            // builds the screen.
            InitCallback initCallback = new InitCallback(this);
            InitRunnable initRunnable = new InitRunnable(this, initCallback);
            new Thread(initRunnable).start();
        }
    }

    /**
     * True only when prefs file "lock_pattern" holds a non-empty "lock.pattern".
     */
    final boolean hasLockPattern() {
        SharedPreferences sp = getSharedPreferences("lock_pattern", MODE_PRIVATE);
        String lockPattern = sp.getString("lock.pattern", null);
        if (lockPattern == null || lockPattern.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    final void initViews() {
        // Every findViewById below needs this layout set first; initViews also runs from
        // InitCallback and after request 10000, so it must not rely on onCreate's normal path.
        setContentView(R.layout.activity_home_rec);

        topMenuLayout = (LinearLayout) findViewById(R.id.layout_top_menu);
        bottomListLayout = (LinearLayout) findViewById(R.id.layout_bottom_list);
        titleBar = (UcTitleBar) findViewById(R.id.uc_titlebar);
        menuLine = (UcMenuLine) findViewById(R.id.uc_menu_line);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        topRemindView = (View) findViewById(R.id.view_top_remind);
        titleTipView = (TextView) findViewById(R.id.tv_matter_title_tip);
        titleText = (TextView) findViewById(R.id.tv_matter_title);
        dateText = (TextView) findViewById(R.id.tv_matter_date);
        daysText = (TextView) findViewById(R.id.tv_matter_days);
        unitImage = (ImageView) findViewById(R.id.iv_matter_unit);

        listTopLineView = (View) findViewById(R.id.view_list_top_line);
        topBottomLineView = (View) findViewById(R.id.line_top_bottom);
        listTopView = (View) findViewById(R.id.view_list_top);
        matterListView = (ListView) findViewById(android.R.id.list);
        noMatterLayout = (LinearLayout) findViewById(R.id.layout_nomatter);
        noMatterLayout.setOnClickListener(this);
        noMatterLayout.setVisibility(View.GONE);

        topRemindView.setVisibility(View.GONE);

        guideLayout = (LinearLayout) findViewById(R.id.layout_guide);
        guideLayout.setVisibility(View.GONE);

        // Show Changelog
        if (isLocaleUpToDate())
        {
            showChangeLog();
            UmengUpdateAgent.update(HomeRecActivity.this);
        }

        if (AppUtils.needsSetup(this))
        {
            AppUtils.runSetup(this);
        }

        // Started on each initViews; Android delivers another start command to a running service
        // instead of creating a second one.
        Intent intent = new Intent(this, DLAService.class);
        startService(intent);

        initTitleBar();

        bindMenuListeners();

        initList();

        bindListeners();

        // The ads item gets its listener here and its icon later, from IconSuccessListener.
        menuLine.getItemAds().setListener(new AdsListener(this));

        // 初始化图标
        IconLoadTask task = new IconLoadTask();
        // execute returns at once, so the next line reads whatever iconInfo holds at that moment,
        // possibly still the empty instance from onCreate.
        task.execute();
        String url = iconInfo.getIconUrl();
        System.out.println("iconUrl=" + url);
    }

    private void bindListeners() {
        scrollView.setOnTouchListener(new ScrollViewTouchListener(this));
        noMatterLayout.setOnTouchListener(new NoMatterTouchListener(this));
        topRemindView.setOnTouchListener(new TopRemindTouchListener(this));
        matterListView.setOnTouchListener(new MatterListTouchListener(this));
        listTopView.setOnTouchListener(new ListTopTouchListener(this));
        // A ListView holds one scroll listener, so this replaces the ListScrollListener set in
        // initList, which initViews calls first.
        matterListView.setOnScrollListener(new MatterListScrollListener(this));

        // onTouchEvent forwards to this detector, so it exists only once initViews has run; until
        // then onTouchEvent ignores touches.
        gestureDetector = new GestureDetector(this,
                new GestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector != null && gestureDetector.onTouchEvent(event);
    }

    /**
     * Resets the menu line, then runs LoadWork, which reads category 0 and passes the result to
     * LoadCallback. Only errors thrown while building or starting the task are caught here, and
     * they are logged.
     */
    private void loadData() {
        try {
            menuLine.reset();
            LoadWork loadWork = new LoadWork(this);
            LoadCallback loadCallback = new LoadCallback(this);
            BackgroundTask bgTask = new BackgroundTask(loadWork,
                    loadCallback);
            bgTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("HomeRecActivity-loadData:" + e.getMessage());
        }
    }

    private void bindMenuListeners() {
        menuLine.setCategoryClickListener(new CategoryClickListener(this));
        menuLine.setSyncListener(new SyncListener(this));
    }

    /**
     * Runs from RefreshWork.doWork. It reads the category's matters from MatterDao, records in
     * hasMatters whether any exist, then converts them with MatterConverter; an empty category
     * leaves hasMatters false. The DAO list must not be null, since size is called on it.
     */
    private List<Matter> loadMatters(int categoryId, Context context) {
        List<Matter> list = MatterDao.getInstance(this).getMatters(
                categoryId);
        if (list.size() > 0) {
            hasMatters = true;
        } else {
            hasMatters = false;
        }
        // default
        return MatterConverter.getInstance(this).convert(
                list, context);
    }

    private void initTitleBar() {
        titleBar.setTitleText(getResources().getString(R.string.app_name));
        // showButtons takes eight flags. This pattern is the collapsed state, repeated in
        // collapseList and refreshPage, while expandList uses its own.
        titleBar.showButtons(false, false, true, true, false, false,
                false, false);
        titleBarListener = new TitleBarClickListener(this);
        titleBar.setListener(titleBarListener);

        // AnimationHelper holds this one listener statically; onPause clears it and reloadData
        // sets it again.
        animationListener = new AnimationCallback(this);
        AnimationHelper.setListener(animationListener);
    }

    /**
     * Slides the list layout down by the menu's bottom edge, so the menu shows above it. The
     * offset is capped: with screenHeight 1920 and a 150 px title bar, totalHeight is 1770. A menu
     * bottom of 600 gives 600, while a bottom of 1800 with a 75 px status bar gives 1770 - 75 - 10
     * = 1685. The title bar then shows its expanded buttons, and both static flags record the open
     * list.
     */
    private void expandList(int duration) {
        int top = topMenuLayout.getBottom();
        int totalHeight = app.screenHeight - titleBar.getHeight();
        int marginTop = 0;
        if (Math.abs(top) >= totalHeight) {
            marginTop = totalHeight - getStatusBarHeight() - 10;
        } else {
            marginTop = top;
        }
        Animation animation = AnimationHelper.createTranslate(
                bottomListLayout, 0, 0, 0, marginTop, AnimationHelper.Orientation.Vertical,
                app.screenHeight, duration);
        bottomListLayout.startAnimation(animation);
        titleBar.showButtons(true, false, false, true, false, false,
                false, false);
        listExpanded = true;
        isListVisible = true;
    }

    /**
     * Mirror of expandList with the negated offset, e.g. -600 for a 600 px menu bottom; it
     * restores the collapsed buttons and clears both flags.
     */
    private void collapseList(int duration) {
        int top = topMenuLayout.getBottom();
        int totalHeight = app.screenHeight - titleBar.getHeight();
        int marginTop = 0;
        if (Math.abs(top) >= totalHeight) {
            marginTop = totalHeight - getStatusBarHeight() - 10;
        } else {
            marginTop = top;
        }
        Animation animation = AnimationHelper.createTranslate(
                bottomListLayout, 0, 0, 0, -marginTop,
                AnimationHelper.Orientation.Vertical, app.screenHeight, duration);
        bottomListLayout.startAnimation(animation);
        titleBar.showButtons(false, false, true, true, false, false,
                false, false);
        listExpanded = false;
        isListVisible = false;
    }

    /**
     * The top of the window's visible display frame, which sits below the status bar; expandList
     * and collapseList subtract it when capping the offset.
     */
    public int getStatusBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    private void initList() {
        matterListView.setOnItemClickListener(new ItemClickListener(this));
        matterListView.setOnItemLongClickListener(new ItemLongClickListener(this));

        matterListView.setOnScrollListener(new ListScrollListener(this));

        matterAdapter = new MatterAdapter(this);
        // currentPage is static, so a rebuilt screen starts on category 0 until a category is
        // clicked.
        currentPage = 0;
    }

    /**
     * An expanded list slides back first. listExpanded and the title bar buttons are reset at
     * once, without waiting for the refresh task.
     */
    final void refreshPage(int categoryId) {
        if (listExpanded) {
            collapseList(SLIDE_DURATION);
        }
        RefreshWork refreshWork = new RefreshWork(this,
                categoryId);
        RefreshCallback refreshCallback = new RefreshCallback(this);
        BackgroundTask refreshTask = new BackgroundTask(refreshWork,
                refreshCallback);
        refreshTask.execute();

        // Set even when no collapse ran, so the buttons match the collapsed state either way.
        titleBar.showButtons(false, false, true, true, false, false,
                false, false);
        listExpanded = false;
    }

    /**
     * Matter travels as an extra, so it must stay Serializable or Parcelable for putExtra.
     */
    final void openViewMatter(Matter matter, final int itemIndex) {
        Intent intent = new Intent(this, ViewMatterActivity.class);
        intent.putExtra("key_matter_data", matter);
        intent.putExtra("key_matter_index", itemIndex);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
    }

    protected void showMatterOptionsDialog(final Matter matter, final int itemIndex) {
        // Each option listener gets the dialog so MatterOptionListener can dismiss it before
        // acting; the view option also gets the item's list position.
        final CustomDialog customDialog = new CustomDialog(this,
                R.layout.layout_home_list_dialog, R.style.SyncDialog);
        customDialog.show();

        View viewLayout = customDialog
                .findViewById(R.id.layout_view);
        viewLayout.setOnClickListener(new ViewOptionClickListener(this, matter,
                itemIndex, customDialog));

        final View modifyLayout = customDialog
                .findViewById(R.id.layout_modify);
        modifyLayout.setOnClickListener(new ModifyClickListener(this, matter,
                customDialog));

        final View deleteLayout = customDialog
                .findViewById(R.id.layout_delete);
        deleteLayout.setOnClickListener(new DeleteClickListener(this, matter,
                customDialog));

    }

    public void showDeleteDialog(final Matter matter) {
        // Confirm deletes through ConfirmDeleteListener, which closes this dialog first; cancel
        // needs only the dialog.
        final CustomDialog customDialog = new CustomDialog(this,
                R.layout.layout_del_matter_dialog, R.style.SyncDialog);
        customDialog.show();
        View delButton = customDialog
                .findViewById(R.id.btn_confirm_del);
        delButton.setOnClickListener(new ConfirmDeleteListener(this, matter,
                customDialog));

        View cancelButton = customDialog
                .findViewById(R.id.btn_cancel_del);
        cancelButton.setOnClickListener(new CancelDeleteListener(this,
                customDialog));
    }

    private void openEditMatter(final Matter matter) {
        Intent intent = new Intent(this, AddMatterRecActivity.class);
        // The true flag asks the add screen for edit mode, and the matter is passed with it.
        intent.putExtra("key_matter_type", true);
        intent.putExtra("key_matter_data", matter);
        startActivity(intent);
    }

    /**
     * Compares the configuration's locale with the app's stored one. For example, system en_US
     * against app zh_CN applies the app locale and returns false; equal locales return true and
     * change nothing.
     */
    private boolean isLocaleUpToDate() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale = config.locale;
        Locale appLocale = AppUtils.getAppLocale(this);
        if (!sysLocale.equals(appLocale)) {
            AppUtils.applyAppLocale(this);
            return false;
        } else {
            return true;
        }
    }

    private void showChangeLog() {
        // The key is marked after showing, so the changelog and the guide overlay appear once per
        // key.
        if (AppUtils.isFirstShow(this,
                "key_changelog_v_1_3_5")) {
            new ChangeLogDialog(this).show();
            AppUtils.markShown(this,
                    "key_changelog_v_1_3_5");
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnClickListener(new ChangelogClickListener(this));
        }
    }

    // 连续按两次退出程序
    private void exitApp() {
        // The first press arms exitPending and schedules ExitTask after 2000 ms on a new Timer. A
        // press while exitPending is still true finishes the activity and ends the process with
        // System.exit(0).
        if (!exitPending) {
            exitPending = true; // 刚点击
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            new Timer().schedule(new ExitTask(this), 2000); // 延时两秒
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Created lazily on the icon task's worker thread and stopped in onDestroy.
     */
    private RequestQueue iconQueue = null;

    /**
     * Fetches ad icon info off the main thread and stores it in iconInfo; when it has a URL, it
     * queues a Volley image request whose listeners update the menu's ads item.
     */
    class IconLoadTask extends AsyncTask<Void, Void, IconInfo> {
        @Override
        protected IconInfo doInBackground(Void... params) {
            // Replaces the activity's iconInfo from the worker thread; IconSuccessListener later
            // reads the game name from this same field.
            iconInfo = IconProvider.getInstance(HomeRecActivity.this).loadIconInfo();
            System.out.println("icon:" + iconInfo.getIconUrl());

            // 获取游戏图标地址
            String iconUrl = iconInfo.getIconUrl();
            String gameName = iconInfo.getGameName();
            System.out.println("gameName=" + gameName);

            // Only requests an image when a URL is present. The first load creates the Volley
            // request queue, later loads reuse it; onDestroy stops it.
            if (iconUrl != null) {
                // 利用volley加载图片
                ImageRequest imageRequest = new ImageRequest(iconUrl,
                        new IconSuccessListener(this), 0, 0, Bitmap.Config.RGB_565,
                        new IconErrorListener(this));
                if (iconQueue == null)
                    iconQueue = Volley.newRequestQueue(HomeRecActivity.this);
                iconQueue.add(imageRequest);
            }

            return iconInfo;
        }

        @Override
        protected void onPostExecute(IconInfo result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Cancels only when the static exitToast holds a toast; called just before the back press that
     * leaves.
     */
    public static void cancelExitToast() {
        if (exitToast != null)
            exitToast.cancel();
    }

    boolean backPressedOnce = false;
    private boolean timerStarted = false;
    /**
     * Created with the activity; onDestroy cancels exitTimer, which also drops this task.
     */
    TimerTask exitTask = new ExitTimerTask(this);
    Timer exitTimer = new Timer();

    /**
     * The first press shows the prompt and schedules exitTask to run after EXIT_DELAY and then
     * every EXIT_DELAY ms. A TimerTask can be scheduled only once, so scheduling it again throws
     * IllegalStateException, which the catch absorbs. A press while backPressedOnce is true goes
     * to the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            if (!timerStarted) {
                try {
                    exitTimer.schedule(exitTask, EXIT_DELAY, EXIT_DELAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            cancelExitToast();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("honPause");
        // Detaches this activity from AnimationHelper's static listener while it is paused.
        AnimationHelper.setListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("honResume");
        isResumed = true;

        // Reloads only once the views exist; needsInit stays false while the widget path is still
        // setting up.
        if (needsInit)
            reloadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("honDestroy");
        // Static, so the next instance starts on category 0.
        currentPage = 0;
        // Stops the back-press timer and its repeating task.
        exitTimer.cancel();
        // Stops the Volley queue only if an icon request created it.
        if (iconQueue != null)
            iconQueue.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code other than RESULT_OK is ignored.
        switch (resultCode) {
            case RESULT_OK:
                // 1000 is a backup file chosen in FileManagerActivity. The current restore format
                // is tried first, and the legacy one only when that fails.
                if (requestCode == 1000) {
                    if (data != null) {
                        String path = data
                                .getStringExtra(FileManagerActivity.EXTRA_RESULT_PATH);
                        boolean result = MatterConverter.getInstance(
                                HomeRecActivity.this).restore(path);
                        if (!result)
                            result = MatterConverter.getInstance(HomeRecActivity.this)
                                    .restoreLegacy(path);
                        if (result) {
                            Toast.makeText(this,
                                    R.string.settings_restore_success,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this,
                                    R.string.settings_restore_failed,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (requestCode == 2000) {
                    // Both 2000 and 3000 need an account name from the picker and a credential
                    // already set on this activity. 2000 then lists files with RetrieveFilesTask,
                    // and 3000 syncs with DriveSyncTask and reports to DriveCallback.
                    if (data != null && data.getExtras() != null) {
                        String accountName = data.getStringExtra("authAccount");
                        if (accountName != null) {
                            // 获得授权
                            credential.setSelectedAccountName(accountName);
                            // Builds the Drive client from the Android HTTP transport, Gson
                            // parsing and the chosen account, with the root URL taken from
                            // DriveSyncTask.
                            driveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(),
                                    new GsonFactory(), credential).setRootUrl(DriveSyncTask.getRootUrl(this)).build();
                            // 开始检索
                            RetrieveFilesTask task = new RetrieveFilesTask(
                                    HomeRecActivity.this, driveService);
                            task.execute();
                        }
                    }
                } else if (requestCode == 3000) {
                    if (data != null && data.getExtras() != null) {
                        String accountName = data.getStringExtra("authAccount");
                        if (accountName != null) {
                            DriveCallback callback = new DriveCallback(this);
                            // 获得授权
                            credential.setSelectedAccountName(accountName);
                            driveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(),
                                    new GsonFactory(), credential).setRootUrl(DriveSyncTask.getRootUrl(this)).build();
                            DriveSyncTask syncTask = new DriveSyncTask(HomeRecActivity.this, driveService, callback);
                            syncTask.execute();
                        }
                    }
                } else if (requestCode == 10000) {
                    // 10000 means the lock screen returned OK, so the screen is built now, and
                    // needsInit lets later resumes reload too.
                    needsInit = true;
                    initViews();
                    reloadData(true);
                }
                break;
        }
    }

    private void reloadData(boolean keepPage) {
        // Every call shown passes true, so the branch always runs. loadData fills the all-matters
        // part and refreshPage the list for currentPage, both as background tasks, and then the
        // animation listener is attached again.
        if (isNormalComing || keepPage) {
            loadData();

            // 重置条目信息
            refreshPage(currentPage);

            AnimationHelper.setListener(animationListener);
        }
    }

    /** How long the list takes to slide over the menu or away from it, in ms. */
    static final int SLIDE_DURATION = 300;

    /** Loads the matters of one category (0: all), for the list. */
    static class RefreshWork implements BackgroundTask.Work<List<Matter>> {
        private final HomeRecActivity activity;
        private final int categoryId;

        RefreshWork(HomeRecActivity activity, int categoryId) {
            this.activity = activity;
            this.categoryId = categoryId;
        }

        @Override
        public List<Matter> doWork() {
            // Passes the activity both as the receiver and as the context for conversion.
            return activity.loadMatters(categoryId, activity);
        }
    }

    /** Loads every matter, for the top remind block. */
    static class LoadWork extends RefreshWork {
        LoadWork(HomeRecActivity activity) {
            super(activity, 0);
        }
    }

    /** Menu opens the category menu, collapse closes it, add opens the add screen. */
    static class TitleBarClickListener implements UcTitleBar.TitleBarListener {
        private final HomeRecActivity activity;

        TitleBarClickListener(HomeRecActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onButtonClick(int index) {
            if (index == UcTitleBar.BUTTON_MENU) {
                activity.expandList(SLIDE_DURATION);
            } else if (index == UcTitleBar.BUTTON_COLLAPSE) {
                activity.collapseList(SLIDE_DURATION);
            } else if (index == UcTitleBar.BUTTON_ADD) {
                activity.startActivity(new Intent(activity, AddMatterRecActivity.class));
            }
        }
    }

    /** A category on the menu line: the list slides back and shows that category's matters. */
    static class CategoryClickListener implements UcMenuLine.OnCategoryClickListener {
        private final HomeRecActivity activity;

        CategoryClickListener(HomeRecActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCategoryClick(int categoryId) {
            // Stored first, so later reloads, such as after a delete, show the same category.
            currentPage = categoryId;
            activity.refreshPage(categoryId);
        }
    }

    /** A long press on a matter offers its options. */
    static class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        private final HomeRecActivity activity;

        ItemLongClickListener(HomeRecActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            activity.showMatterOptionsDialog((Matter) parent.getItemAtPosition(position), position);
            // Returning true consumes the long press, so the item click listener does not also
            // fire.
            return true;
        }
    }

    /** A button of a dialog about one matter: closes the dialog, then acts on the matter. */
    abstract static class MatterOptionListener implements View.OnClickListener {
        final HomeRecActivity activity;
        final Matter matter;
        private final CustomDialog dialog;

        MatterOptionListener(HomeRecActivity activity, Matter matter, CustomDialog dialog) {
            this.activity = activity;
            this.matter = matter;
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            // final, so every option dismisses its dialog before acting.
            dialog.dismiss();
            onOption();
        }

        abstract void onOption();
    }

    /** The options dialog's modify: opens the matter in the add screen, in edit mode. */
    static class ModifyClickListener extends MatterOptionListener {
        ModifyClickListener(HomeRecActivity activity, Matter matter, CustomDialog dialog) {
            super(activity, matter, dialog);
        }

        @Override
        void onOption() {
            activity.openEditMatter(matter);
        }
    }

    /** The options dialog's delete: asks first. */
    static class DeleteClickListener extends MatterOptionListener {
        DeleteClickListener(HomeRecActivity activity, Matter matter, CustomDialog dialog) {
            super(activity, matter, dialog);
        }

        @Override
        void onOption() {
            activity.showDeleteDialog(matter);
        }
    }

    /** Deletes the matter, tells the widgets and loads the screen again. */
    static class ConfirmDeleteListener extends MatterOptionListener {
        ConfirmDeleteListener(HomeRecActivity activity, Matter matter, CustomDialog dialog) {
            super(activity, matter, dialog);
        }

        @Override
        void onOption() {
            // Order: delete from the database, drop the converter's record by id, notify the
            // widgets, then reload the current category.
            MatterDao.getInstance(activity).delete(matter);
            MatterConverter.getInstance(activity).removeRecord(matter.getId());
            AppUtils.notifyMattersChanged(activity);
            activity.reloadData(true);
        }
    }

    /**
     * A downward fling opens the menu when the list is at its top, an upward one closes it; none
     * while the list slides.
     */
    static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private final HomeRecActivity activity;

        GestureListener(HomeRecActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true keeps the detector receiving the gesture. onTouchEvent returns this
            // value, and a false down would end delivery of the later events, so onFling would
            // never run.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 can be null when the detector never saw the down event; isTouchEnabled can switch
            // flings off entirely.
            if (e1 == null || !activity.isTouchEnabled) {
                return false;
            }
            float dy = e2.getY() - e1.getY();
            // Mostly horizontal flings are ignored: dy 200 with dx 50 passes, while dy 50 with dx
            // 200 returns false.
            if (Math.abs(dy) < Math.abs(e2.getX() - e1.getX())) {
                return false;
            }
            // A downward fling opens only a closed list, and only while canScroll is true; an
            // upward one closes only an open list.
            if (dy > 0 && !listExpanded && activity.canScroll) {
                activity.expandList(SLIDE_DURATION);
                return true;
            }
            if (dy < 0 && listExpanded) {
                activity.collapseList(SLIDE_DURATION);
                return true;
            }
            return false;
        }
    }

    /**
     * Opened from a widget, once the app is initialised: the password screen first when a password
     * is set, else the screen at once.
     */
    static class InitCallback implements Runnable {
        private final HomeRecActivity activity;

        InitCallback(HomeRecActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.hasLockPattern()) {
                Intent intent = new Intent(activity, LockPasswordActivity.class);
                intent.putExtra("IsFromWelActivity", true);
                // Request code 10000 makes onActivityResult build the screen once the lock screen
                // returns RESULT_OK.
                activity.startActivityForResult(intent, 10000);
            } else {
                activity.initViews();
                activity.reloadData(true);
            }
        }
    }

    /** Shows the ad service's icon, and its game's name, on the menu's ads item. */
    class IconSuccessListener implements Response.Listener<Bitmap> {
        /**
         * The task argument is not kept; the listener reads the outer activity's fields.
         */
        IconSuccessListener(IconLoadTask task) {
        }

        /**
         * Volley delivers responses on the main thread, so the views can be changed here.
         */
        @Override
        public void onResponse(Bitmap icon) {
            UcMenuLine.Item item = menuLine.getItemAds();
            // Puts the icon left of the item's text, at its intrinsic size.
            item.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), icon),
                    null, null, null);
            // Without a game name, the item keeps its current text.
            if (iconInfo.getGameName() != null) {
                item.setText(iconInfo.getGameName());
            }
        }
    }
}
