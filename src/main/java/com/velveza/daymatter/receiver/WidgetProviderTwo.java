/*
 * Keeps a paged home-screen widget of events up to date. onReceive sends system date and time
 * broadcasts, event deletions, sort and category changes, and the widget's own button broadcasts
 * to a few private handlers, and each handler ends in updateAppWidgetTwo. That method reads the
 * widget's WidgetBean row (category) and PageBean row (current and total page) through DaoManager,
 * loads and sorts the category's events, and recomputes the page count unless it is paging. It
 * then builds RemoteViews for whichever of six styles SpUtils selects. Callers read the static
 * gridViewResId only after updateAppWidgetTwo has set it, and the page buttons save the new page
 * before the redraw reads it back.
 */
package com.velveza.daymatter.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.velveza.daymatter.Category;
import com.velveza.daymatter.R;
import com.velveza.daymatter.bean.PageBean;
import com.velveza.daymatter.bean.ShiJianBeanDao;
import com.velveza.daymatter.bean.WidgetBean;
import com.velveza.daymatter.db.DaoManager;
import com.velveza.daymatter.service.WidgetSetService;
import com.velveza.daymatter.ui.chajian.ShiJianWidgetTwoActivity;
import com.velveza.daymatter.ui.shijian.activity.XiangQingListActivity;
import com.velveza.daymatter.utils.ShiJianUtils;
import com.velveza.daymatter.utils.SpUtils;

import java.util.List;
import java.util.Locale;

/**
 * All fields are static, so instances hold no state of their own; every callback and custom
 * broadcast ends in the static updateAppWidgetTwo.
 */
public class WidgetProviderTwo extends AppWidgetProvider {

	private static final String TAG = "WidgetTwoActivity";
	//事件排序方式变化
	public static final String SHIJIAN_PAIXUN_ACTION="com.velveza.daymatter.receiver.SHIJIAN_PAIXUN_ACTION";
	//跳转到事件详情界面
	public static final String GO_TO_SHIJIAN_XIANGQING_TWO="com.velveza.daymatter.receiver.GO_TO_SHIJIAN_XIANGQING_TWO";
	/**
	 * onReceive answers this action with updateWidgetView, which redraws every instance, and
	 * updateAppWidgetTwo then reads the category label again.
	 */
	public static final String UPDATE_ZHONGLEI_NAME="com.velveza.daymatter.receiver.UPDATE_ZHONGLEI_NAME";

	//设置事件小部件2的选中的事件种类（或者不选中）
	public static final String SHOW_OR_HIDE_SHIJIAN_ACTION="com.velveza.daymatter.receiver.SHOW_OR_HIDE_SHIJIAN_ACTION";
	/**
	 * Action of each page-left button's PendingIntent; the broadcast carries the widget id under
	 * "appWidgetId" and getLeftData handles it.
	 */
	public static final String LEFT_ACTION="com.velveza.daymatter.receiver.LEFT_ACTION";
	/**
	 * Action of each page-right button's PendingIntent, carrying the widget id the same way;
	 * getRightData handles it.
	 */
	public static final String RIGHT_ACTION="com.velveza.daymatter.receiver.RIGHT_ACTION";
	
	/**
	 * Action of the settings button; goToShiJianWidgetTwoUI opens the settings screen for the
	 * widget id in the broadcast.
	 */
	public static final String SETTING_ACTION="com.velveza.daymatter.receiver.SETTING_ACTION";
	/**
	 * System date-change action string; onReceive treats it the same as ACTION_DATE_SET.
	 */
	private static final String ACTION_DATE_CHANGED = "android.intent.action.DATE_CHANGED";
	//自定义的系统时间广播
	public static final String ACTION_DATE_SET = "com.velveza.daymatter.DATE_CHANGED";
	/**
	 * System time-set action; onReceive handles it like the date actions by redrawing every
	 * instance.
	 */
	private static final String ACTION_TIME_SET = "android.intent.action.TIME_SET";
	public static final String ACTION_SPLASH_WIDGET = "com.velveza.daymatter.SPLASH_WIDGET";
	
	public static boolean updatepage=false;
	/**
	 * Id of the list view inside the style drawn last. It is static and shared by all instances,
	 * so it only reflects the latest updateAppWidgetTwo call, and callers read it right after that
	 * call for notifyAppWidgetViewDataChanged. stylePosition comes from one global preference, so
	 * all instances draw the same style and share this id.
	 */
	public static int gridViewResId;
	@Override
	public void onEnabled(Context context) {//放置第一个小部件
		super.onEnabled(context);
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class still sends the standard widget broadcasts to onUpdate, onDeleted,
        // onEnabled and onDisabled; the chain below handles only this class's actions and the date
        // and time actions.
        super.onReceive(context, intent);
        String action = intent.getAction();
        // Date and time changes redraw every placed instance through updateWidgetView.
        if (ACTION_DATE_CHANGED.equals(action) || ACTION_DATE_SET.equals(action)) {
        	updateWidgetView(context);
        }else if (ACTION_TIME_SET.equals(action) || UPDATE_ZHONGLEI_NAME.equals(action)) {
        	updateWidgetView(context);
		}else if("com.velveza.daymatter.ui.shijian.activity.DEL_EVENT_ACTION".equals(action)){//删除事件后，更新小部件UI
			// After an event is deleted, updateWidgetEvent rebinds the list adapter as well as
			// sending the notify call, unlike the date path.
			updateWidgetEvent(context);
		}else if (GO_TO_SHIJIAN_XIANGQING_TWO.equals(action)) {//跳到事件详情界面
			// Reached through the list-item click template set in updateAppWidgetTwo.
			goToShiJianXiangQing(context,intent);
		}else if(LEFT_ACTION.equals(action)){
			getLeftData(context,intent);
		}else if(RIGHT_ACTION.equals(action)){
			getRightData(context,intent);
		}else if (SHIJIAN_PAIXUN_ACTION.equals(action)||SHOW_OR_HIDE_SHIJIAN_ACTION.equals(action)) {//排序或显示设置变化时更新小部件
			// Sort-order and visibility changes use the date path: a redraw plus a list notify,
			// with no rebind for rows that already exist.
			updateWidgetView(context);
		}else if(SETTING_ACTION.equals(action)){//小部件设置
			// Opens the settings screen for the id carried in the settings button's broadcast.
			goToShiJianWidgetTwoUI(context,intent);
			
		}else if(ACTION_SPLASH_WIDGET.equals(action)){
			
		}
    }
    
    
    /**
     * 在事件删除后，更新小部件UI显示
     */
    private void updateWidgetEvent(Context context){
    	//获取所有Widget
    	AppWidgetManager appwidgetManager = AppWidgetManager.getInstance(context);
    	ComponentName componentName = new ComponentName(context, WidgetProviderTwo.class);
    	int[] appWidgetIds = appwidgetManager.getAppWidgetIds(componentName);
    	// getAppWidgetIds lists every placed instance of this provider; if there are none, nothing
    	// is redrawn.
    	if(appWidgetIds!=null&&appWidgetIds.length>0){
    		for (int appWidgetID : appWidgetIds) {
    			// An existing row is redrawn and its list rebound. A missing row is first created
    			// from the defaults in SpUtils, then drawn with its list bound.
    			WidgetBean paraBean = DaoManager.getInstance(context).getWidgetBeanById(appWidgetID);
				if (paraBean!=null) {//不为空，更新UI
					// isNext false recomputes the page total from the current events, so a list
					// shortened by the deletion gets a corrected page count and current page.
					WidgetProviderTwo.updateAppWidgetTwo(context, appWidgetID,paraBean,false,false,false);
					// Reads gridViewResId right after updateAppWidgetTwo has set it, so the notify
					// goes to the list of the style just drawn.
					appwidgetManager.notifyAppWidgetViewDataChanged(appWidgetID, gridViewResId);
				}else{//为空，插入值然后更新UI
					WidgetBean widgetBean=new WidgetBean();
					// Defaults for an instance with no stored row: the category id and name come
					// from SpUtils preferences.
					long shijianZhongLeiID=SpUtils.getInstance(context).getAppWidgetTwoShiJianZhongLeiId();
					//设置事件种类名字
					String zhongLeiName = SpUtils.getInstance(context).getShiJianZhongLeiName();
					widgetBean.setAppWidgetId(appWidgetID);
					widgetBean.setShiJianZhongLeiId(shijianZhongLeiID);
					widgetBean.setZhongLeiName(zhongLeiName);
					//插入值到数据库中
					DaoManager.getInstance(context).insertData(widgetBean);
					
					//更新UI
					WidgetProviderTwo.updateAppWidgetTwo(context, appWidgetID,widgetBean,false,true,false);
					appwidgetManager.notifyAppWidgetViewDataChanged(appWidgetID, gridViewResId);
				}
			}
    	}
    }
    
    
    /**
     * 在系统时间发生变化的时候，更新小部件UI显示
     */
    private void updateWidgetView(Context context) {
    	//获取所有Widget
    	AppWidgetManager appwidgetManager = AppWidgetManager.getInstance(context);
    	ComponentName componentName = new ComponentName(context, WidgetProviderTwo.class);
    	int[] appWidgetIds = appwidgetManager.getAppWidgetIds(componentName);
    	if(appWidgetIds!=null&&appWidgetIds.length>0){
    		for (int appWidgetID : appWidgetIds) {
    			// Unlike updateWidgetEvent, existing rows are redrawn without rebinding, relying
    			// on the notify call to refresh the list. A missing row is bound as it is drawn.
    			WidgetBean paraBean = DaoManager.getInstance(context).getWidgetBeanById(appWidgetID);
				if (paraBean!=null) {//不为空，更新UI
					WidgetProviderTwo.updateAppWidgetTwo(context, appWidgetID,paraBean,false,false,true);
					appwidgetManager.notifyAppWidgetViewDataChanged(appWidgetID, gridViewResId);
				}else{//为空，插入值然后更新UI
					WidgetBean widgetBean=new WidgetBean();
					long shijianZhongLeiID=SpUtils.getInstance(context).getAppWidgetTwoShiJianZhongLeiId();
					//设置事件种类名字
					String zhongLeiName = SpUtils.getInstance(context).getShiJianZhongLeiName();
					widgetBean.setAppWidgetId(appWidgetID);
					widgetBean.setShiJianZhongLeiId(shijianZhongLeiID);
					widgetBean.setZhongLeiName(zhongLeiName);
					//插入值到数据库中
					DaoManager.getInstance(context).insertData(widgetBean);
					
					//更新UI
					WidgetProviderTwo.updateAppWidgetTwo(context, appWidgetID,widgetBean,false,true,false);
					appwidgetManager.notifyAppWidgetViewDataChanged(appWidgetID, gridViewResId);
				}
			}
    	}
	}

	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
        // Existing widgets are drawn with a fresh list binding. A widget without a row gets its
        // default row inserted and is drawn from it the same way.
        for (int appWidgetID : appWidgetIds) {
			WidgetBean paraBean = DaoManager.getInstance(context).getWidgetBeanById(appWidgetID);
			if (paraBean!=null) {//不为空，更新UI
				// No notifyAppWidgetViewDataChanged follows here; the setRemoteAdapter call inside
				// updateAppWidgetTwo is what makes the list load.
				WidgetProviderTwo.updateAppWidgetTwo(context, appWidgetID,paraBean,false,false,false);
				
			}else{//为空，插入值
				WidgetBean widgetBean=new WidgetBean();
				long shijianZhongLeiID=SpUtils.getInstance(context).getAppWidgetTwoShiJianZhongLeiId();
				//设置事件种类名字
				String zhongLeiName = SpUtils.getInstance(context).getShiJianZhongLeiName();
				widgetBean.setAppWidgetId(appWidgetID);
				widgetBean.setShiJianZhongLeiId(shijianZhongLeiID);
				widgetBean.setZhongLeiName(zhongLeiName);
				//插入值到数据库中
				DaoManager.getInstance(context).insertData(widgetBean);
				WidgetProviderTwo.updateAppWidgetTwo(context, appWidgetID,widgetBean,false,true,false);
			}
		}
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
	
    
	/**
	 * 更新小部件事件的表格显示
	 * @param context
	 * @param appWidgetId WidgetId
	 * @param widgetBean 小部件数据
	 * @param isNext 是否翻页（翻页时从数据库读取页数）
	 * @param isCreate 未使用
	 * @param keepListBinding 为false时重新绑定列表适配器
	 */
	public static void updateAppWidgetTwo(Context context,int appWidgetId,WidgetBean widgetBean,boolean isNext,boolean isCreate ,boolean keepListBinding) {

		// The steps run in a fixed order: resolve the category label, read and clamp the page,
		// load and sort the events, build the page text, lay out the chosen style, wire the
		// buttons, then push the views. gridViewResId has to be set in the layout branches before
		// setRemoteAdapter and callers read it.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		SpUtils spUtils = SpUtils.getInstance(context);
		// Style 0 uses the views with suffix 2, style 1 uses the unsuffixed views, and styles 2 to
		// 5 use suffixes 3 to 6. For any other value no style branch runs, and gridViewResId keeps
		// its previous value.
		int stylePosition = spUtils.getStylePosition();// 小部件样式 0-5

		//获取事件种类id
		long shijianZhongLeiId=widgetBean.getShiJianZhongLeiId();
		// 设置事件种类name
		String zhongLeiName = "";
		
		//获取语言环境
		Locale locale = context.getResources().getConfiguration().locale;
		locale.getLanguage();
		// The label language follows the locale's country code, not its language. CN gives cn, TW
		// gives tw, and anything else, including an empty country, gives en; for example zh_HK
		// falls through to English.
		String country = locale.getCountry();//国家
		String currentLocalLanguage="cn";//当前语言
		if(country.equalsIgnoreCase("cn")){
			currentLocalLanguage="cn";
		}else if(country.equalsIgnoreCase("tw")){
			currentLocalLanguage="tw";
		}else{
			currentLocalLanguage="en";
		}
		//国际化处理---------start---------
		if (shijianZhongLeiId==ShiJianUtils.SHIJIAN_SUOYOUSHIJIAN) {
			if(currentLocalLanguage.equals("cn")){
				zhongLeiName="所有事件";
			}else if(currentLocalLanguage.equals("tw")){
				zhongLeiName="所有事件";
			}else{
				zhongLeiName="All events";
			}
		} else if (shijianZhongLeiId==1) {
			if(currentLocalLanguage.equals("cn")){
				zhongLeiName="生活";
			}else if(currentLocalLanguage.equals("tw")){
				zhongLeiName="生活";
			}else{
				zhongLeiName="Life";
			}
			
		} else if (shijianZhongLeiId==2) {
			if(currentLocalLanguage.equals("cn")){
				zhongLeiName="工作";
			}else if(currentLocalLanguage.equals("tw")){
				zhongLeiName="工作";
			}else{
				zhongLeiName="Work";
			}
			
		}else {
			//国际化处理---------end---------
			Category shijianZhongLeiBean = (Category) DaoManager.getInstance(context).getShiJianListForOne("shijianzhonglei", shijianZhongLeiId);
			if(shijianZhongLeiBean!=null){
				zhongLeiName=shijianZhongLeiBean.getName();
				widgetBean.setAppWidgetId(appWidgetId);
				widgetBean.setZhongLeiName(zhongLeiName);
				widgetBean.setShiJianZhongLeiId(shijianZhongLeiId);
				//更新数据库种类名字
				DaoManager.getInstance(context).updateDataBean(widgetBean);
			}
		}
		//获取当前页数
		DaoManager daoManager = DaoManager.getInstance(context);
		// With no stored PageBean, as on a first draw, the widget starts at page 1.
		PageBean pageBean = DaoManager.getInstance(context).getPageBean(appWidgetId);
		int currentPage=1;
		if (pageBean!=null) {
			currentPage = pageBean.getCurrentPage();
		}
		/** 事件文件已过期时回到第一页 **/
		if(spUtils.getOutTimeFile()){
			// When this preference flag is set it overrides the stored page, so this draw goes
			// back to page 1.
			currentPage=1;
		}
		
		List data;
		//获取数据，进行排序
		boolean isShowAll=false;//是否显示所有事件
		// The all-events id loads every event and passes isShowAll true to the sort. Any other id
		// loads only the events whose ZhongleiId equals the category id.
		if (shijianZhongLeiId==ShiJianUtils.SHIJIAN_SUOYOUSHIJIAN) {
			//如果是显示所有事件
			data = daoManager.getShiJianListForList("shijianzilei");
			isShowAll=true;
		}else{
			data = daoManager.getShiJianListForListWhere("shijianzilei",ShiJianBeanDao.Properties.ZhongleiId,shijianZhongLeiId);
		}
		//获取事件排序方式
		String shijianPaixu=ShiJianUtils.getShiJianPaixu(shijianZhongLeiId);
		if (data!=null&&data.size()!=0) {
			//按排序方式排序
			if(shijianPaixu.equals(ShiJianUtils.SHIJIAN_SX)){
				data = ShiJianUtils.sort(context,daoManager,data,isShowAll);
			}else if(shijianPaixu.equals(ShiJianUtils.SHIJIAN_JX)){
				data = ShiJianUtils.sort(context,daoManager,data,isShowAll);
			}else if(shijianPaixu.equals(ShiJianUtils.SHIJIAN_ZDY)){
				data = ShiJianUtils.zidingyiSort(context,daoManager,data,isShowAll);
			}
		}

		// Page counter text in the form current / total, for example 2 / 3.
		String currentAndTotal="";
		//不是翻页-重新计算页数
		if (isNext==false) {
			//更新数据库里的当前页数和页数总数
			int pageNumber=1;
			//每页显示4条事件
			if(data.size()%WidgetSetService.PAGE_SIZE==0){
				// Ceiling division: with a page size of 4, 8 events give 8/4 = 2 pages and 9
				// events give 9/4 + 1 = 3 pages. Zero events give 0 pages.
				pageNumber=data.size()/WidgetSetService.PAGE_SIZE;
			}else{
				pageNumber=(data.size()/WidgetSetService.PAGE_SIZE)+1;
			}
			// A stored page past the recomputed total (events deleted from the last pages) moves
			// to the last page, or to page 1 when there are none.
			if (currentPage>pageNumber) {
				// Example: the stored page is 3 and the events drop from 9 to 5 with a page size
				// of 4, so the total becomes 2 and the page becomes 2. With no events the total is
				// 0, the page becomes 1, and the text reads 1 / 0.
				currentPage=Math.max(pageNumber,1);
			}
			// Saved with the same appWidgetId so that getLeftData and getRightData step the page
			// against the total computed here.
			PageBean pageBean2 = new PageBean();
			pageBean2.setAppWidgetId(appWidgetId);
			pageBean2.setCurrentPage(currentPage);
			pageBean2.setTotalPage(pageNumber);
			//更新数据库里的数据
			DaoManager.getInstance(context).insertData(pageBean2);
			currentAndTotal = currentPage+" / "+pageNumber;
		}else{
			//从数据库获取当前页数和页数总数
			PageBean pageBean3 = DaoManager.getInstance(context).getPageBean(appWidgetId);
			// The paging path reads back the PageBean that getLeftData or getRightData has just
			// stored. A PageBean for this appWidgetId must already exist here.
			currentAndTotal = pageBean3.getCurrentPage()+" / "+pageBean3.getTotalPage();
		}
		// The list service gets the widget id, category id and style from these extras.
		Intent serviceIntent = new Intent(context, WidgetSetService.class);
	    Bundle bundle = new Bundle();
	    bundle.putInt("appWidgetId", appWidgetId);
	    bundle.putLong("shiJianZhongLeiId", shijianZhongLeiId);
	    bundle.putInt("stylePosition",stylePosition);
	    // Intent.filterEquals ignores extras, so service intents for two widgets that differ only
	    // in appWidgetId would count as the same. Putting the whole intent, extras included, into
	    // its data URI keeps them apart.
	    serviceIntent.putExtras(bundle);
        // 使每个小部件的Intent唯一
	    serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// A single layout holds all six style containers. Each branch shows one container, hides
		// the other five, and shows either the list with its page controls or the empty view.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_info_two);
		if (data!=null&&data.size()!=0) {
			if(stylePosition==0){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.GONE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian2, View.VISIBLE);
        		// Recorded for setRemoteAdapter, for the click template below, and for the
        		// callers' notify calls.
        		gridViewResId=R.id.gv_shijian2;
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty2, View.GONE);
        		// The page arrows and counter are shown only while there are events; the empty
        		// branch hides them.
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight2, View.VISIBLE);
        		//线
        		remoteViews.setViewVisibility(R.id.iv_line2, View.VISIBLE);
        		remoteViews.setViewVisibility(R.id.iv_line2_2, View.VISIBLE);
        		//当前页数据
        		remoteViews.setTextViewText(R.id.tv_currentAndTotalPage2,currentAndTotal);
			}else if(stylePosition==1){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.GONE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian, View.VISIBLE);
        		gridViewResId=R.id.gv_shijian;
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty, View.GONE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight, View.VISIBLE);
        		//当前页数据
        		remoteViews.setTextViewText(R.id.tv_currentAndTotalPage,currentAndTotal);
			}else if(stylePosition==2){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.GONE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian3, View.VISIBLE);
        		gridViewResId=R.id.gv_shijian3;
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty3, View.GONE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight3, View.VISIBLE);
        		//线
        		remoteViews.setViewVisibility(R.id.iv_line3, View.VISIBLE);
        		//当前页数据
        		remoteViews.setTextViewText(R.id.tv_currentAndTotalPage3,currentAndTotal);
			}else if(stylePosition==3){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.GONE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian4, View.VISIBLE);
        		gridViewResId=R.id.gv_shijian4;
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty4, View.GONE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight4, View.VISIBLE);
        		//线
        		remoteViews.setViewVisibility(R.id.iv_line4, View.VISIBLE);
        		//当前页数据
        		remoteViews.setTextViewText(R.id.tv_currentAndTotalPage4,currentAndTotal);
			}else if(stylePosition==4){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.GONE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian5, View.VISIBLE);
        		gridViewResId=R.id.gv_shijian5;
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty5, View.GONE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight5, View.VISIBLE);
        		//线
        		remoteViews.setViewVisibility(R.id.iv_line5, View.VISIBLE);
        		//当前页数据
        		remoteViews.setTextViewText(R.id.tv_currentAndTotalPage5,currentAndTotal);
			}else if(stylePosition==5){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.VISIBLE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian6, View.VISIBLE);
        		gridViewResId=R.id.gv_shijian6;
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty6, View.GONE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight6, View.VISIBLE);
        		//线
        		remoteViews.setViewVisibility(R.id.iv_line6, View.VISIBLE);
        		//当前页数据
        		remoteViews.setTextViewText(R.id.tv_currentAndTotalPage6,currentAndTotal);
			}
		
		
			
	        // When user clicks on widget, go to details UI
			// 列表项的点击模板（类似于ListView的点击事件）
			Intent clickIntent = new Intent(context, WidgetProviderTwo.class);
			clickIntent.setAction(GO_TO_SHIJIAN_XIANGQING_TWO);
			clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, gridViewResId);
			//由广播接收者处理列表项的点击
			PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, 0);
			// The template is attached only while the list has events; the empty branch attaches
			// none.
			remoteViews.setPendingIntentTemplate(gridViewResId, clickPendingIntent);
		} else {// 当前列表是空的时候，那么显示空视图
			// Mirrors the list branch with the list, page controls and lines hidden and the empty
			// view shown.
			if(stylePosition==0){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.GONE);
    			remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.VISIBLE);
    			remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.GONE);
    			remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.GONE);
    			remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.GONE);
    			remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.GONE);
				//ListView
    			remoteViews.setViewVisibility(R.id.gv_shijian2, View.GONE);
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty2, View.VISIBLE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight2, View.GONE);
        		//线
        		remoteViews.setViewVisibility(R.id.iv_line2, View.GONE);
        		remoteViews.setViewVisibility(R.id.iv_line2_2, View.GONE);
        		// With no events the hidden list's id is still recorded, so the later
        		// setRemoteAdapter and notifyAppWidgetViewDataChanged calls bind and refresh the list
        		// that shows once events are added.
        		gridViewResId=R.id.gv_shijian2;
			}else if(stylePosition==1){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.VISIBLE);
    			remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.GONE);
    			remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.GONE);
    			remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.GONE);
    			remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.GONE);
    			remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.GONE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian, View.GONE);
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty, View.VISIBLE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight, View.GONE);
        		gridViewResId=R.id.gv_shijian;
			}else if(stylePosition==2){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.GONE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian3, View.GONE);
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty3, View.VISIBLE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight3, View.GONE);
        		//线
        		remoteViews.setViewVisibility(R.id.iv_line3, View.GONE);
        		gridViewResId=R.id.gv_shijian3;
			}else if(stylePosition==3){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.GONE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian4, View.GONE);
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty4, View.VISIBLE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight4, View.GONE);
        		//线
        		remoteViews.setViewVisibility(R.id.iv_line4, View.GONE);
        		gridViewResId=R.id.gv_shijian4;
			}else if(stylePosition==4){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.GONE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian5, View.GONE);
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty5, View.VISIBLE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight5, View.GONE);
        		//线
        		remoteViews.setViewVisibility(R.id.iv_line5, View.GONE);
        		gridViewResId=R.id.gv_shijian5;
			}else if(stylePosition==5){
				remoteViews.setViewVisibility(R.id.rl_chajianTwo, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo2, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo3, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo4, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo5, View.GONE);
				remoteViews.setViewVisibility(R.id.rl_chajianTwo6, View.VISIBLE);
				//ListView
				remoteViews.setViewVisibility(R.id.gv_shijian6, View.GONE);
        		//EmptyView
        		remoteViews.setViewVisibility(R.id.tv_empty6, View.VISIBLE);
        		remoteViews.setViewVisibility(R.id.rl_leftAndRight6, View.GONE);
        		//线
        		remoteViews.setViewVisibility(R.id.iv_line6, View.GONE);
        		gridViewResId=R.id.gv_shijian6;
			}
		
		}
		// The buttons are wired whether or not there are events, so settings stays clickable and
		// the category label also shows over the empty view. Each style has its own left, right,
		// settings and label view ids.
		Intent clickIntent=null;
		PendingIntent clickPendingIntent =null;
		Bundle bundle2=null;
		if(stylePosition==0){
	    	//点击上一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			// The key "appWidgetId" is the value of AppWidgetManager.EXTRA_APPWIDGET_ID. That is
			// why getLeftData, getRightData and goToShiJianWidgetTwoUI find the id under that
			// constant.
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
			// PendingIntent.getBroadcast with request code 0 matches intents by filterEquals,
			// which ignores extras. The data URI carries this widget's id, so each instance gets
			// its own PendingIntent and keeps its own extras. Here the URI is built before the
			// action is set, but the action still tells the three buttons apart.
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickIntent.setAction(LEFT_ACTION);
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_left2,clickPendingIntent);
		    //点击下一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickIntent.setAction(RIGHT_ACTION);
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_right2,clickPendingIntent);
		    //点击设置
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickIntent.setAction(SETTING_ACTION);
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_chaJianSet2,clickPendingIntent);
		    //小部件事件种类名字显示
			remoteViews.setTextViewText(R.id.tv_shiJianType2, zhongLeiName);
		}else if(stylePosition==1){
			//点击上一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(LEFT_ACTION);
			// In styles 1 to 5 the action is set before the URI is built, so the URI also encodes
			// it; either way the PendingIntents differ per widget and per button.
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_left,clickPendingIntent);
		    //点击下一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(RIGHT_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_right,clickPendingIntent);
		    //点击设置
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(SETTING_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_chaJianSet,clickPendingIntent);
		    //小部件事件种类名字显示
			remoteViews.setTextViewText(R.id.tv_shiJianType, zhongLeiName);
		}else if(stylePosition==2){
			//点击上一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(LEFT_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_left3,clickPendingIntent);
		    //点击下一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(RIGHT_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_right3,clickPendingIntent);
		    //点击设置
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(SETTING_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_chaJianSet3,clickPendingIntent);
		    //小部件事件种类名字显示
			remoteViews.setTextViewText(R.id.tv_shiJianType3, zhongLeiName);
		}else if(stylePosition==3){
			//点击上一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(LEFT_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_left4,clickPendingIntent);
		    //点击下一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(RIGHT_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_right4,clickPendingIntent);
		    //点击设置
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(SETTING_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_chaJianSet4,clickPendingIntent);
		    //小部件事件种类名字显示
			remoteViews.setTextViewText(R.id.tv_shiJianType4, zhongLeiName);
		}else if(stylePosition==4){
			//点击上一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(LEFT_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_left5,clickPendingIntent);
		    //点击下一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(RIGHT_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_right5,clickPendingIntent);
		    //点击设置
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(SETTING_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_chaJianSet5,clickPendingIntent);
		    //小部件事件种类名字显示
			remoteViews.setTextViewText(R.id.tv_shiJianType5, zhongLeiName);
		}else if(stylePosition==5){
			//点击上一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(LEFT_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_left6,clickPendingIntent);
		    //点击下一页
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(RIGHT_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_right6,clickPendingIntent);
		    //点击设置
			clickIntent = new Intent(context, WidgetProviderTwo.class);
			bundle2 = new Bundle();
			bundle2.putInt("appWidgetId", appWidgetId);
			clickIntent.putExtras(bundle2);
		    clickIntent.setAction(SETTING_ACTION);
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		    clickPendingIntent =PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		    remoteViews.setOnClickPendingIntent(R.id.iv_chaJianSet6,clickPendingIntent);
		    //小部件事件种类名字显示
			remoteViews.setTextViewText(R.id.tv_shiJianType6, zhongLeiName);
		}
        // Rebinding with setRemoteAdapter makes the host connect to the list service using the
        // current serviceIntent. Without it the existing binding stays, and the list reloads only
        // if the caller also calls notifyAppWidgetViewDataChanged.
        if(keepListBinding==false){//重新绑定列表适配器并更新小部件
        	Log.i("remoteViews: ", " - 点击下一页："+gridViewResId);
        	remoteViews.setRemoteAdapter(appWidgetId, gridViewResId,serviceIntent);
        	appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }else{
        	Log.i("remoteViews: ", " - 不是点击下一页："+gridViewResId);
        	appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    	
	}
	
	/**
	 * 跳转到事件小部件2设置的界面
	 */
	private void goToShiJianWidgetTwoUI(Context context,Intent intent){
		
		// With no extras the id stays 0; extras that lack the key give INVALID_APPWIDGET_ID.
		Bundle extras = intent.getExtras();
		int appWidgetId=0;
		if (extras!=null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		Intent notifyIntent = new Intent(context, ShiJianWidgetTwoActivity.class);
	    Bundle bundle2 = new Bundle();
	    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver's
	    // context, not from an Activity. CLEAR_TOP closes any activities above an existing
	    // instance of the screen in its task.
	    notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        bundle2.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The activity receives the widget id along with the fixed "flag" and "tag" strings,
        // passed exactly as written here.
        bundle2.putString("flag", "flag");
        bundle2.putString("tag", "setting");
        notifyIntent.putExtras(bundle2);
        context.startActivity(notifyIntent);
		
	}
	/**
	 * 跳转到事件详情
	 */
	private void goToShiJianXiangQing(Context context,Intent intent){
		// Without "event_id" the click does nothing. With it, the detail screen opens for that id
		// and also receives the constant widget_to_xiangqing extra.
		if (intent.hasExtra("event_id")) {
			long event_id = intent.getLongExtra("event_id", 0);
			Intent xiangQingIntent = new Intent(context, XiangQingListActivity.class);
			xiangQingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			xiangQingIntent.putExtra("event_id", event_id);
			xiangQingIntent.putExtra("widget_to_xiangqing", 10000);
			context.startActivity(xiangQingIntent);
		}
	}
	
	/**
	 * 上一页
	 */
	private void getLeftData(Context context,Intent intent){
    	
		// The widget id is read the same way as in goToShiJianWidgetTwoUI: 0 when there are no
		// extras, INVALID_APPWIDGET_ID when the key is absent.
		Bundle extras = intent.getExtras();
		int appWidgetId=0;
		if (extras!=null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		//修改当前页数
		PageBean pageBean = DaoManager.getInstance(context).getPageBean(appWidgetId);
		if (pageBean!=null) {
			int currentPage = pageBean.getCurrentPage();
			int totalPage = pageBean.getTotalPage();
			// Goes back one page only when the current page is between 2 and the total; otherwise
			// it sets the page to 1. Examples: 3 of 3 becomes 2, 1 of 3 stays 1, and a stale 5 of
			// 3 becomes 1.
			if (currentPage>1&&currentPage<=totalPage) {
				currentPage--;
			}else{
				currentPage=1;
			}
			pageBean.setAppWidgetId(appWidgetId);
			pageBean.setCurrentPage(currentPage);
			pageBean.setTotalPage(totalPage);
			// Saved before the redraw, because updateAppWidgetTwo with isNext true reads the page
			// text back from the database.
			DaoManager.getInstance(context).insertData(pageBean);
		}
		//界面更新
		WidgetBean paraBean = DaoManager.getInstance(context).getWidgetBeanById(appWidgetId);
		// If the id has no WidgetBean row, there is no redraw and no notify.
		if (paraBean!=null) {
			// isNext true takes the page text from the database. keepListBinding true leaves the list
			// binding untouched, so the list refreshes only through the notify call that follows.
			WidgetProviderTwo.updateAppWidgetTwo(context, appWidgetId,paraBean,true,false,true);
			AppWidgetManager appwidgetManager = AppWidgetManager.getInstance(context);
			appwidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, gridViewResId);
		}
		
		
	}
	
	/**
	 * 下一页
	 */
	private void getRightData(Context context,Intent intent){
		
		Bundle extras = intent.getExtras();
		int appWidgetId=0;
		if (extras!=null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		//修改当前页数
		PageBean pageBean = DaoManager.getInstance(context).getPageBean(appWidgetId);
		if (pageBean!=null) {
			int currentPage = pageBean.getCurrentPage();
			int totalPage = pageBean.getTotalPage();
			// Goes forward only while the current page is below the total; otherwise it sets the
			// page to the total. Examples: 2 of 3 becomes 3, 3 of 3 stays 3, and a stale 5 of 3
			// becomes 3.
			if (currentPage<totalPage) {
				currentPage++;
			}else{
				currentPage=totalPage;
			}
			pageBean.setAppWidgetId(appWidgetId);
			pageBean.setCurrentPage(currentPage);
			pageBean.setTotalPage(totalPage);
			DaoManager.getInstance(context).insertData(pageBean);
		}
		//界面更新
		WidgetBean paraBean = DaoManager.getInstance(context).getWidgetBeanById(appWidgetId);
		if (paraBean!=null) {
			// Same order as getLeftData: save the page, redraw with the page text read back from
			// the database, then notify the list using gridViewResId.
			WidgetProviderTwo.updateAppWidgetTwo(context, appWidgetId,paraBean,true,false,true);
			AppWidgetManager appwidgetManager = AppWidgetManager.getInstance(context);
			appwidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, gridViewResId);
		}
		
	}
	
	/**
	 * 移除小部件——同时删除数据库的数据
	 * @param context
	 * @param appWidgetIds
	 */
	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The WidgetBean and PageBean rows of these ids are removed.
        for(int i=0;i<appWidgetIds.length;i++){
        	//删除对应的记录数据
        	DaoManager.getInstance(context).delWidgetBean(appWidgetIds[i]);
        }
		super.onDeleted(context, appWidgetIds);
	}
	
	
	@Override
	public void onDisabled(Context context) {//移除最后一个小部件
		super.onDisabled(context);
	}

}
