/*
 * Shows a two-tab pager of promoted works, apps on the first tab and games on the second, each
 * fetched as a JSON list from a promotion service and shown in a list whose rows expand to show a
 * description. onCreate styles the title bar from the "otherfunction" preferences, starts
 * DLAService and loads the first tab. Selecting a tab reloads it through refreshPage,
 * initListView, showList and FetchItemInfoTask. Tapping a row's download button broadcasts its
 * ApkInfo on a package-scoped action and reports the download through UploadInfoTask. pointed
 * rewrites every service address, and fill and fetch build and send the two service requests.
 */
package com.miridor.otherfunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miridor.otherfunction.model.ApkInfo;
import com.miridor.otherfunction.service.DLAService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.SystemChangeNotifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**推游列表activity
 *
 */
public class OtherFunctionActivity extends Activity {

	/**
	 * Set in onCreate to the package name plus actionSuffix, so a package "com.foo.bar" gives
	 * "com.foo.bar.intent.apkdownload.action"; static, so it holds the value from the latest
	 * onCreate.
	 */
	public static String downloadAction;
	public static String packageName = "";
	/**
	 * "FY" plus the last dot-separated part of the package name; it is the first value filled into
	 * both service requests.
	 */
	public static String fyPrefix = "";
	public static String actionSuffix = ".intent.apkdownload.action";
	/**
	 * fill replaces the "???" places in order: type gets fyPrefix and worksType gets the tab type,
	 * 1 or 2.
	 */
	private static final String worksPushUrl = "http://service.example/index.php?m=getWorksPush&type=???&worksType=???";
	/**
	 * Base for both thumbnail paths and package paths from the list; pointed can swap its host.
	 */
	private static final String uploadBaseUrl = "http://images.example/upload/";
	/**
	 * Filled with fyPrefix, the work's id and the guest flag 1, in that order.
	 */
	private static final String uploadCountUrl = "http://service.example/index.php?m=setUploadCount&type=???&worksid=???&isGuest=???";
	private static final int INITIAL_PAGE = 1;
	/**
	 * Each type equals the tab position plus one, which onPageSelected relies on.
	 */
	private static final int APK_TYPE = 1, GAME_TYPE = 2;

    // 创建一个list存放viewpager页面
    private List<View> pageViews = null;
    private LayoutInflater inflater = null;
    // 创建一个整型数组存放页面标题
    private int[] pageTitleResIds = { R.string.app_list, R.string.game_list, };

    private int currentIndex = 0;
	/**
	 * fetch applies this both as the connect timeout and as the read timeout.
	 */
	private static final long LOAD_TIMEOUT_MS = 8000;

	private DisplayImageOptions displayOptions;
	
	private View apkPageView, gamePageView;
	private ListView apkListView, gameListView;
	private ProgressBar apkProgressBar, gameProgressBar;
	ApkListAdapter apkAdapter;
	private DownloadClickListener clickListener;
	private RelativeLayout titleBar;
	private Button backButton;
	private TextView dateView;
	private ImageLoader imageLoader =ImageLoader.getInstance();
	private ImageLoadingListener imageLoadingListener = null;
	// 数据数组
	ArrayList<ApkInfo> apkInfos;
	ArrayList<ApkInfo> gameInfos;
	
	
	boolean isFirstLoad = true;
	
	private static final int DEFAULT_TYPE = 0;
	private static final String sizePrefix = "大小：";
	/**
	 * Set by initListView for the page being loaded and copied by FetchItemInfoTask when it is
	 * built, so each task keeps its own page's view even if the other page is refreshed before it
	 * finishes.
	 */
	View noDataView;
	
	// 为视图添加线程，延迟获取数据
 	final Handler handler = new Handler();
 	boolean refreshing = false;
 	/**
 	 * Drops any other pending posts of itself, and the flag stops a nested run while the current
 	 * tab is being refreshed.
 	 */
 	final Runnable refreshRunnable = new Runnable() {  
        public void run() { 
        	handler.removeCallbacks(refreshRunnable);
        	if (refreshing) return;
        	refreshing = true;
        	refreshPage(currentIndex + APK_TYPE);
        	refreshing = false;
        }  
    };
    long lastApkClickTime, lastGameClickTime;
    long lastApkLoadTime, lastGameLoadTime, lastResumeTime, lastRefreshTime;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otherfunction);
        
        try {
			// This equals getPackageName(); if the lookup fails, packageName stays empty and
			// downloadAction becomes just the suffix.
			packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        downloadAction = packageName + actionSuffix;
        Log.i("APKDOWNLOAD_ACTION", downloadAction);
        
        // For "com.foo.bar" this gives "FYbar"; a name without a dot gives lastIndexOf -1, so the
        // whole name is used.
        fyPrefix = "FY" + packageName.substring(packageName.lastIndexOf(".") + 1);
        
        ViewPager pager = (ViewPager) findViewById(R.id.otherfunction_pager);

        inflater = getLayoutInflater();
        
		Intent intent=new Intent();
		intent.setClass(this, DLAService.class);
		// Started on every onCreate; starting a service that is already running does not create a
		// second instance.
		startService(intent);
		
	     // 图片显示选项
		 displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
        .showImageForEmptyUri(R.drawable.ic_empty)
        .showImageOnFail(R.drawable.ic_stub)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(20))
        .build();
		 // The ImageLoader is a process-wide singleton, so only the first activity instance
		 // configures it and later ones reuse it.
		 if (!imageLoader.isInited()) {
			 imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		 }
		 
		 imageLoadingListener = new FadeInDisplayListener();
		 clickListener =new DownloadClickListener();
		 
		 // Apart from the height (in dp) and the date text, these values are resource ids passed
		 // to getColor and getDrawable, so the keys must hold existing ids before this activity
		 // starts, since those calls throw for unknown ids.
		 SharedPreferences preferences = this.getSharedPreferences("otherfunction",MODE_PRIVATE);
		 Float height = preferences.getFloat("titlehieght", 0);
		 int backIcon = preferences.getInt("backIcon", 0);
		 String dateStr = preferences.getString("datestr", "");
		 int dateTextColor = preferences.getInt("dateTextColor", 0);
		 int bgColor = preferences.getInt("titlebgcolor", 0);
		 int bgDrawable = preferences.getInt("titlebgdrawable", 0);
		 
		 titleBar = (RelativeLayout) findViewById(R.id.title);
	        titleBar.setBackgroundColor(getResources().getColor(bgColor));
	        titleBar.setBackgroundResource(bgDrawable);
		 LinearLayout.LayoutParams param=(LinearLayout.LayoutParams)titleBar.getLayoutParams();
		 // The stored height is in dp and is converted to pixels for this screen.
		 param.height=(com.viewpagerindicator.DensityUtils.dpToPx(OtherFunctionActivity.this, height));
		 titleBar.setLayoutParams(param);
			backButton = (Button) findViewById(R.id.backbtn);
			
			backButton.setBackgroundDrawable(getResources().getDrawable(backIcon));
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OtherFunctionActivity.this.finish();
					
				}
			});
        dateView = (TextView) findViewById(R.id.dateview);
        dateView.setText(dateStr);
        dateView.setTextColor(getResources().getColor(dateTextColor));
        
        pageViews = new ArrayList<View>();
        // 创建第一个页面
        apkPageView = inflater.inflate(R.layout.layout_apklist, null);
        pageViews.add(apkPageView);
        // 创建第二个页面
        gamePageView = inflater.inflate(R.layout.layout_gamelist, null);
        pageViews.add(gamePageView);
        // Only the app tab loads here; the game tab loads when it is first selected.
        refreshPage(INITIAL_PAGE);

        // 绑定适配器
        pager.setAdapter(new ListPagerAdapter());
        
        SysListener sysListener = new SysListener(this);
        TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.otherfunction_indicator);
		tabPageIndicator.setViewPager(pager);
		tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				currentIndex = position;
				// Position 0 maps to type 1 (apps) and position 1 to type 2 (games); every
				// selection refetches that tab's list.
				refreshPage(currentIndex + APK_TYPE);
			}
		});
		SystemChangeNotifier.getInstance().setListener(sysListener);
		
    }
	
    // 取出第i页数据
    final void refreshPage(int type) {
    	// 按刷新的页面，清空对应的数据
    	if (type == APK_TYPE) {
    		// The page's list and views are cleared before initListView looks them up again; any
    		// type other than APK_TYPE is handled as the game page.
    		apkInfos = null;
    		apkListView = null;
    		apkProgressBar = null;
		 	initListView(apkPageView, APK_TYPE, apkInfos, apkListView, apkProgressBar);
    	} else {
    		gameInfos = null;
    		gameListView = null;
    		gameProgressBar = null;
		 	initListView(gamePageView, GAME_TYPE, gameInfos, gameListView, gameProgressBar);
    	}
    	
    }
    
	private void initListView(View pageView, int type, ArrayList<ApkInfo> infos, ListView listView, ProgressBar progressBar) {
		// Stored in the shared field before showList runs, so that the task created next picks up
		// this page's no-data view.
		noDataView = pageView.findViewById(R.id.ll_noapklistdata); // 无数据时的提示
		noDataView.setVisibility(View.INVISIBLE);  // 开始时为隐藏
		listView = (ListView) pageView.findViewById(R.id.listview);
		listView.setVisibility(View.INVISIBLE);
    	progressBar = (ProgressBar) pageView.findViewById(R.id.pb);
		listView.setDividerHeight(0); // 隐藏分隔线
		listView.setCacheColorHint(0); // 防止滚动时背景黑屏
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// The row tag is the ViewHolder from buildItemView, and the download button's tag
				// is the row's ApkInfo, so the expanded flag is toggled on the data and survives
				// row recycling.
				ViewHolder holder = (ViewHolder) view.getTag();
				if(((ApkInfo) holder.downloadButton.getTag()).isExpanded()){

					holder.descLayout.setVisibility(View.GONE);
					ApkInfo info = (ApkInfo) holder.downloadButton.getTag();
					info.setExpanded(false);
				}else{
					holder.descLayout.setVisibility(View.VISIBLE);
					ApkInfo info = (ApkInfo) holder.downloadButton.getTag();
					info.setExpanded(true);
				}
			}
		});
    	showList(type, infos, listView, progressBar); // 加载数据
		
	}

	
	
	public void showList(int type, ArrayList<ApkInfo> infos, ListView listView, ProgressBar progressBar) {
		Log.i("mListView", "" + listView.getId());
		
		// Stays visible until FetchItemInfoTask.onPostExecute hides it, whether or not data
		// arrived.
		progressBar.setVisibility(View.VISIBLE);
		startLoadTask(type, infos, listView, progressBar);
	}
	
	
	/**
	 * 开始获取APK下载列表信息
	 */
	private void startLoadTask(int type, ArrayList<ApkInfo> infos, ListView listView, ProgressBar progressBar) {
		new FetchItemInfoTask(this, type, infos, listView, progressBar).execute((Void) null);
	}

	private void startUploadTask(int worksId) {
		new UploadInfoTask(this, worksId).execute((Void) null);
	}

	private static class FadeInDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every instance and loader callback, and it
		 * keeps each URI for the life of the process.
		 */
		static final List<String> shownImageUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, 
				View view, Bitmap loadedImage)
		{
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI fades in over 500 ms the first time it loads; any later load of the same
				// URI, such as a reused row, shows at once.
				boolean firstDisplay = !shownImageUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					shownImageUris.add(imageUri);
				}
			}
		}
	}
	
	

	class ViewHolder{
		TextView nameView, sizeView, keywordView, downloadButton, descView;
		ImageView thumbView;
		View descLayout, extraView;
		boolean isExpanded;
	}
	private View buildItemView(final int position, View convertView,
			ArrayList<ApkInfo> items)
	{

		ViewHolder viewHolder;
		// A newly inflated row starts collapsed and resets its item's flag; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(OtherFunctionActivity.this).inflate(R.layout.layout_apklistitem, null);
			viewHolder = new ViewHolder();
			viewHolder.thumbView =  ((ImageView) convertView.findViewById(R.id.apk_pic));
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_apkname);
			viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_apksize);
			viewHolder.keywordView = (TextView) convertView.findViewById(R.id.tv_keyword);
			viewHolder.downloadButton = (TextView) convertView.findViewById(R.id.btn_download);
			

			viewHolder.descLayout = convertView.findViewById(R.id.ll_desc); // 单击弹出的详细内容
			viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc);

			viewHolder.descLayout.setVisibility(View.GONE);
			items.get(position).setExpanded(false);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.descLayout.setTag(items); // 在相关的viewgroup中增加tag，这样可以进行其他监听
		// Visibility comes from the item's flag, not from the view, because a recycled row may
		// have shown another item.
		if( items.get(position).isExpanded() ){
			viewHolder.descLayout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.descLayout.setVisibility(View.GONE);
		}
		
		// 设置监听
		viewHolder.downloadButton.setTag(items.get(position));
		viewHolder.downloadButton.setOnClickListener(clickListener);
    	
		// 按数据位置显示数

		viewHolder.nameView.setText(items.get(position).getName());
		viewHolder.sizeView.setText(sizePrefix + items.get(position).getSize());
		viewHolder.keywordView.setText(items.get(position).getKeywords());
		viewHolder.descView.setText(items.get(position).getDesc());
		
		String picUrl = items.get(position).getPic();
		
		Log.i("aaa", picUrl);
		if (!TextUtils.isEmpty(picUrl)) {
			// The list gives a path relative to the upload folder; rows with an empty path skip
			// the load call.
			imageLoader.displayImage(pointed(this, uploadBaseUrl) + picUrl,
					viewHolder.thumbView, displayOptions,
					imageLoadingListener);
		}
		// The tag is set on every call so that onItemClick can always find the holder.
		convertView.setTag(viewHolder);
		Log.i("doGetViewconvertView", "" + convertView);
		return convertView;
	}
	// 实现ViewPager适配器
    public class ListPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return arg0 == (arg1);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The modulo keeps the index inside the two titles for any position.
            return getResources().getString(pageTitleResIds[position % pageTitleResIds.length]).toUpperCase();
        }
    }
    
	class DownloadClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(downloadAction);
			// setPackage limits delivery to receivers inside this app.
			intent.setPackage(getPackageName());
			ApkInfo info = (ApkInfo) v.getTag();
			intent.putExtra("mApkInfo", info);
			sendBroadcast(intent);
			// The download count is reported right after the broadcast, using the id of the same
			// ApkInfo.
			startUploadTask(info.getId());
		}
		
	}
	
	
	/**
	 * 用本对象将ArrayList<ApkInfo>转换成符合的BaseAdapter对象
	 */
	class ApkListAdapter extends BaseAdapter {
		
		ArrayList<ApkInfo> items = new ArrayList<ApkInfo>();

		public ApkListAdapter(ArrayList<ApkInfo> items) {
			// The adapter holds the very list that onPostExecute also stores in apkInfos or
			// gameInfos.
			this.items = items;
			Log.i("ApkListAdapter items", ""+ items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			return buildItemView(position, convertView, items);
		}
	}

	/**
	 * The address with its scheme and host replaced by the promotion server that the
	 * "promoServer" setting names, if one is set.
	 */
	static String pointed(Context context, String url) {
		String server = context.getSharedPreferences("otherfunction", MODE_PRIVATE).getString("promoServer", "");
		return server.length() == 0 ? url : server + url.substring(url.indexOf('/', "http://".length()));
	}

	/** Puts the values in the address's "???" places, in order. */
	static String fill(String url, Object... values) {
		for (Object value : values) {
			// Each value is URL-encoded, which also escapes '$' and '\\', so replaceFirst inserts
			// it literally. For example, fill(uploadCountUrl, "FYbar", 42, 1) ends in
			// "type=FYbar&worksid=42&isGuest=1"; placeholders beyond the given values stay as
			// "???".
			url = url.replaceFirst("\\?\\?\\?", Uri.encode(String.valueOf(value)));
		}
		return url;
	}

	static String fetch(String url) throws IOException {
		// Blocking call, so it must run off the main thread, as both tasks do in doInBackground.
		// An HTTP error status makes getInputStream throw an IOException.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout((int) LOAD_TIMEOUT_MS);
		connection.setReadTimeout((int) LOAD_TIMEOUT_MS);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in 4096-byte chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			// The body is decoded as UTF-8 whatever the response headers say.
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Fetches the works list of one type and shows it in its page's list, or the page's no-data
	 * view when the list is empty or can't be had.
	 */
	static class FetchItemInfoTask extends AsyncTask<Void, Void, ArrayList<ApkInfo>> {
		private final OtherFunctionActivity activity;
		private final int type;
		private final ListView listView;
		private final ProgressBar progressBar;
		private final View noDataView;

		FetchItemInfoTask(OtherFunctionActivity activity, int type, ArrayList<ApkInfo> infos, ListView listView,
				ProgressBar progressBar) {
			this.activity = activity;
			this.type = type;
			this.listView = listView;
			this.progressBar = progressBar;
			// Copied now rather than read later, because initListView has just set the field for
			// this page.
			this.noDataView = activity.noDataView;
		}

		@Override
		protected ArrayList<ApkInfo> doInBackground(Void... params) {
			try {
				// Gson returns null for an empty body, which the loop guard below and
				// onPostExecute both handle.
				ArrayList<ApkInfo> infos = new Gson().fromJson(fetch(pointed(activity, fill(worksPushUrl, fyPrefix, type))),
						new TypeToken<ArrayList<ApkInfo>>() {}.getType());
				// The list gives the package's path under the upload folder.
				String base = pointed(activity, uploadBaseUrl);
				for (int i = 0; infos != null && i < infos.size(); i++) {
					// Each relative package path is turned into a full address under the (possibly
					// rewritten) upload base.
					infos.get(i).setUrl(base + infos.get(i).getUrl());
				}
				return infos;
			} catch (Exception e) {
				Log.w("FetchItemInfoTask", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<ApkInfo> infos) {
			progressBar.setVisibility(View.GONE);
			// A null result and an empty list are both shown the same way, with the list left
			// hidden.
			if (infos == null || infos.isEmpty()) {
				noDataView.setVisibility(View.VISIBLE);
				return;
			}
			ApkListAdapter adapter = activity.new ApkListAdapter(infos);
			// Only the app tab's adapter is kept on the activity; both tabs keep their lists.
			if (type == APK_TYPE) {
				activity.apkInfos = infos;
				activity.apkAdapter = adapter;
			} else {
				activity.gameInfos = infos;
			}
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/** Reports a download of the work with the given id to the upload-count address. */
	static class UploadInfoTask extends AsyncTask<Void, Void, Void> {
		private final String url;

		/**
		 * The address is built here on the calling thread, so the task keeps only a string and not
		 * the activity.
		 */
		UploadInfoTask(OtherFunctionActivity activity, int worksId) {
			// The app has no sign-in: every user is a guest.
			url = pointed(activity, fill(uploadCountUrl, fyPrefix, worksId, 1));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The response body is ignored; a failure is only logged and is not retried.
				fetch(url);
			} catch (IOException e) {
				Log.w("UploadInfoTask", e);
			}
			return null;
		}
	}

}
