/*
 * Keeps this provider's home-screen widgets showing one saved event each: a title plus a day count
 * or a "today" label, drawn in one of six styles. A WidgetBean row stored through DaoManager ties
 * each widget id to an event id. A missing row is created from the event id held in SpUtils, and
 * onDeleted removes rows again. Date, time and event-deletion broadcasts redraw every widget
 * through updateAppWidgetThree, which builds a fresh RemoteViews, picks the style from SpUtils and
 * sets what a tap opens. onUpdate also schedules AutoRefreshService to run every minute.
 */
package com.velveza.daymatter.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.bean.WidgetBean;
import com.velveza.daymatter.db.DaoManager;
import com.velveza.daymatter.service.AutoRefreshService;
import com.velveza.daymatter.ui.chajian.ShiJianWidgetThreeActivity;
import com.velveza.daymatter.ui.rili.rilicustom.YangLiUtils;
import com.velveza.daymatter.ui.shijian.activity.XiangQingListActivity;
import com.velveza.daymatter.utils.ChongfuUtils;
import com.velveza.daymatter.utils.ShiJianUtils;
import com.velveza.daymatter.utils.SpUtils;

/**
 * Holds no per-widget fields. All per-widget state lives in the WidgetBean rows and in SpUtils,
 * because a manifest-declared receiver may get a new instance for each broadcast.
 */
public class WidgetProviderThree extends AppWidgetProvider {

    private static final String TAG = "WidgetProviderThree";

    /**
     * Platform broadcast action strings written as literals. They equal Intent.ACTION_TIME_SET and
     * Intent.ACTION_DATE_CHANGED, and the provider receives them only if its manifest entry
     * subscribes to them.
     */
    private static final String ACTION_TIME_SET = "android.intent.action.TIME_SET";
    private static final String ACTION_DATE_CHANGED = "android.intent.action.DATE_CHANGED";
    /**
     * App-specific action that triggers the same full redraw as a real date change. It is public
     * so senders outside this class can use the same string.
     */
    public static final String ACTION_DATE_SET = "com.velveza.daymatter.DATE_CHANGED";


    /**
     * Lets AppWidgetProvider dispatch its standard broadcasts first, then treats the extra actions
     * as a request to redraw every placed widget. All recognised actions take the same path. Any
     * other action stops after the super call.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns APPWIDGET_UPDATE into onUpdate and APPWIDGET_DELETED into
        // onDeleted, so without this call those callbacks would never run.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (ACTION_DATE_CHANGED.equals(action) || ACTION_DATE_SET.equals(action)) {
            updateWidgetView(context);
        } else if (ACTION_TIME_SET.equals(action)) {
            updateWidgetView(context);
        } else if ("com.velveza.daymatter.ui.shijian.activity.DEL_EVENT_ACTION".equals(action)) {
            updateWidgetView(context);
        }
    }

    /**
     * Redraws every widget of this provider. For each id it reuses the stored WidgetBean, or
     * creates and stores one bound to the event id last saved in SpUtils and draws it as new, so
     * the style swap in updateAppWidgetThree applies. It then passes all ids to onUpdate, which
     * looks each bean up again, draws it with isNewWidget false and re-arms the refresh alarm. A
     * null or empty id array does nothing.
     */
    private void updateWidgetView(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Querying by ComponentName returns only the ids hosted for this provider class.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProviderThree.class));
        if (ids != null) {
            if (ids.length > 0) {
                for (int id : ids) {
                    // One DaoManager lookup per widget id. The bean records which event that
                    // widget shows.
                    WidgetBean widgetBean = DaoManager.getInstance(context).getWidgetBeanById(id);
                    if (widgetBean != null) {
                        updateAppWidgetThree(context, id, widgetBean, false);
                    } else {
                        // No row means the widget was never recorded. The row is stored before
                        // drawing so that later lookups find it.
                        WidgetBean entry = new WidgetBean();
                        //如果是新的widget就取获取当前选择的事件id
                        long shiJianId = SpUtils.getInstance(context).getAppWidgetThreeShiJianId();
                        entry.setAppWidgetId(id);
                        entry.setShiJianId(shiJianId);
                        DaoManager.getInstance(context).insertData(entry);

                        // Passing true swaps style positions 0 and 1 for this draw only.
                        updateAppWidgetThree(context, id, entry, true);
                    }
                }
                // Runs after the loop, so ids that lacked a row have one inserted before onUpdate
                // looks them up again.
                onUpdate(context, appWidgetManager, ids);
            }
        }
    }

    /**
     * Runs for APPWIDGET_UPDATE through the base class, and directly from updateWidgetView. Ids
     * with a stored bean are redrawn. Ids without one only get a new bean bound to the SpUtils
     * event id and are not drawn in this call. The refresh alarm is armed at the end even when the
     * id array is empty.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            WidgetBean widgetBean = DaoManager.getInstance(context).getWidgetBeanById(appWidgetIds[i]);

            if (widgetBean != null) {
                updateAppWidgetThree(context, appWidgetIds[i], widgetBean, false);
            } else {
                // Same bean creation as in updateWidgetView, except that no draw follows in this
                // method.
                WidgetBean entry = new WidgetBean();

                //如果是新的widget就取获取当前选择的事件id
                long shiJianId = SpUtils.getInstance(context).getAppWidgetThreeShiJianId();

                entry.setAppWidgetId(appWidgetIds[i]);
                entry.setShiJianId(shiJianId);
                DaoManager.getInstance(context).insertData(entry);
            }
        }
        Intent refreshServiceIntent = new Intent(context, AutoRefreshService.class);
        // Request code 0 and no flags, with an identical Intent each time, so the system returns
        // the same PendingIntent on every call. AlarmManager replaces an alarm already set with an
        // equal PendingIntent, so repeated onUpdate calls keep one alarm instead of stacking them.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, refreshServiceIntent, 0);
        // The true argument makes toMillis ignore the daylight-saving flag. The value serves only
        // as the first trigger time, which is now.
        Time time = new Time();
        time.setToNow();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC counts in wall-clock time and does not wake a sleeping device. The first run is due
        // at once, then every 60 * 1000 ms, that is, every 60 seconds.
        alarmManager.setRepeating(AlarmManager.RTC, time.toMillis(true), 60 * 1000, pendingIntent);
    }

    /**
     * Removes the WidgetBean row of each widget the user removed, so later lookups for those ids
     * find nothing. An empty array deletes nothing.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            DaoManager.getInstance(context).delWidgetBean(appWidgetIds[i]);
        }
    }


    /**
     * Builds and pushes the whole view for one widget. It reads the bean's event id, picks one of
     * six style layouts from the SpUtils style position and loads the event. It then fills that
     * style's title and day count or shows its placeholder view, and finally sets one click
     * target. It is static, so no provider instance is needed to call it. Each call starts from a
     * new RemoteViews and ends with updateAppWidget, so the widget shows only what this call sets
     * plus the layout defaults.
     */
    public static void updateAppWidgetThree(Context context, int appWidgetId, WidgetBean widgetBean,
                                            boolean isNewWidget) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        long shijianId = widgetBean.getShiJianId();
        // One stored index for all widgets of this provider, expected to be 0 to 5. Any other
        // value falls into the default cases and leaves every container at its layout default.
        int position = SpUtils.getInstance(context).getStylePosition();
        // On a widget's first draw, positions 0 and 1 trade places: a stored 0 draws style 1, a
        // stored 1 draws style 0, and 2 to 5 stay unchanged. The swap is not saved, so the next
        // draw with isNewWidget false uses the stored value again.
        if (isNewWidget) {
            if (position == 0) {
                position = 1;
            } else if (position == 1) {
                position = 0;
            }
        }

        // Looks the event up by the bean's id under the "shijianzilei" key. A null result sends
        // the method to the placeholder branch.
        Matter shiJianBean = (Matter) DaoManager.getInstance(context).getShiJianListForOne(
                "shijianzilei",shijianId);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.view_appwidget_info_three);

        String shijianTitle = "";
        // Chooses between the filled view and the placeholder. The filled view is used only when
        // the event exists and either the dialog flag named by SHIJIAN_DIALOG_ZDY_LAST_IV plus "0"
        // is set or the "chongfu_shijian" value is zero or more. The click setup below repeats
        // this test, and the two must stay in step so the widget's look matches what a tap opens.
        if (shiJianBean!=null && (
                    shiJianBean==null || ShiJianUtils.getShiJianDialogSeleced(ShiJianUtils.SHIJIAN_DIALOG_ZDY_LAST_IV
                            + "0")||
                            ChongfuUtils.shijianDaoshuRiqiChongfu(context,"chongfu_shijian",shiJianBean)>=0
            )){
                // The shown title is the event-type text from YangLiUtils followed directly by the
                // event title, with no separator added here.
                shijianTitle = YangLiUtils.getEventTypeString(context, shiJianBean) + shiJianBean.getTitle(); // 标题
                // The displayed count comes from the "chongfu_qita" mode, not from the
                // "chongfu_shijian" value used in the branch test. Its sign picks the colour and
                // its magnitude gives the number. Together with the event, it is also handed to
                // ShiJianUtils.setChongfuDate before any view is set.
                int days=ChongfuUtils.shijianDaoshuRiqiChongfu(context,"chongfu_qita",shiJianBean);
                ShiJianUtils.setChongfuDate(shiJianBean, days);
                // Each case shows its style's container and hides the other five, so exactly one
                // style is visible. Position 0 uses the container and ids with suffix 2, position
                // 1 those with no suffix, and positions 2 to 5 suffixes 3 to 6.
                switch (position) {
                    case 0:

                        // Shows the event block and hides tv_del2, which the placeholder branch
                        // shows for this style.
                        remoteViews.setViewVisibility(R.id.rl_shiJian2, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tv_del2, View.GONE);

                        remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.GONE);

                        remoteViews.setTextViewText(R.id.tv_shiJianTitle2, shijianTitle);
                        // A count of 0 swaps the number block for tv_today2 and puts the
                        // chajian_today text in the number field. No font size is set on this
                        // path.
                        if (days == 0) {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber2, View.GONE);
                            remoteViews.setViewVisibility(R.id.tv_today2, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_shiJianNub2,
                                    context.getString(R.string.chajian_today));
                        } else {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber2, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.tv_today2, View.GONE);

                            // The sign is dropped, so 5 and -5 both show "5". Only the colour
                            // chosen below tells them apart.
                            String nubText = Math.abs(days) + "";
                            remoteViews.setTextViewText(R.id.tv_shiJianNub2, nubText);
                            // Font size follows the digit count of |days|. For 12345 (5 digits) it is
                            // 13sp, for 365 or 1000 it is 15sp, and for 7 or 42 it is 18sp. The
                            // same thresholds are repeated in every case.
                            if (nubText.length() > 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub2,
                                        TypedValue.COMPLEX_UNIT_SP, 13);
                            } else if (2<nubText.length() && nubText.length() <= 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub2,
                                        TypedValue.COMPLEX_UNIT_SP, 15);
                            } else {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub2,
                                        TypedValue.COMPLEX_UNIT_SP, 18);
                            }
                        }
                        remoteViews.setTextColor(R.id.tv_shiJianTitle2, context.getResources().getColor(R.color.c1));
                        // Zero and positive counts use c1, the title's colour. Negative counts
                        // switch the number and tv_days2 to color_chajian_guoqi2, so days = -3
                        // shows "3" in that colour.
                        if (days>= 0) {
                            remoteViews.setTextColor(R.id.tv_shiJianNub2, context.getResources().getColor(R.color.c1));
                            remoteViews.setTextColor(R.id.tv_days2, context.getResources().getColor(R.color.c1));
                        }else {
                            remoteViews.setTextColor(R.id.tv_shiJianNub2, context.getResources().getColor(R.color.color_chajian_guoqi2));
                            remoteViews.setTextColor(R.id.tv_days2, context.getResources().getColor(R.color.color_chajian_guoqi2));
                        }
                        break;
                    // Same steps as case 0, on the unsuffixed ids, with c24 and, for negative
                    // counts, color_chajian_guoqi.
                    case 1:
                        remoteViews.setViewVisibility(R.id.rl_shiJian, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tv_del, View.GONE);

                        remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.GONE);

                        remoteViews.setTextViewText(R.id.tv_shiJianTitle, shijianTitle);
                        if (days == 0) {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber, View.GONE);
                            remoteViews.setViewVisibility(R.id.tv_today, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_shiJianNub,
                                    context.getString(R.string.chajian_today));
                        } else {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.tv_today, View.GONE);

                            String nubText = Math.abs(days) + "";
                            remoteViews.setTextViewText(R.id.tv_shiJianNub, nubText);
                            if (nubText.length() > 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub,
                                        TypedValue.COMPLEX_UNIT_SP, 13);
                            } else if (2<nubText.length() && nubText.length() <= 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub,
                                        TypedValue.COMPLEX_UNIT_SP, 15);
                            } else {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub,
                                        TypedValue.COMPLEX_UNIT_SP, 18);
                            }
                        }
                        remoteViews.setTextColor(R.id.tv_shiJianTitle,context.getResources().getColor(R.color.c24));
                        if (days>= 0) {
                            remoteViews.setTextColor(R.id.tv_shiJianNub, context.getResources().getColor(R.color.c24));
                            remoteViews.setTextColor(R.id.tv_days, context.getResources().getColor(R.color.c24));
                        }else {
                            remoteViews.setTextColor(R.id.tv_shiJianNub, context.getResources().getColor(R.color.color_chajian_guoqi));
                            remoteViews.setTextColor(R.id.tv_days, context.getResources().getColor(R.color.color_chajian_guoqi));
                        }
                        break;
                    // Suffix-3 ids, colour c4, and color_chajian_guoqi3 for negative counts.
                    case 2:
                        remoteViews.setViewVisibility(R.id.rl_shiJian3, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tv_del3, View.GONE);

                        remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.GONE);

                        remoteViews.setTextViewText(R.id.tv_shiJianTitle3, shijianTitle);
                        if (days == 0) {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber3, View.GONE);
                            remoteViews.setViewVisibility(R.id.tv_today3, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_shiJianNub3,
                                    context.getString(R.string.chajian_today));
                        } else {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber3, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.tv_today3, View.GONE);
                            String nubText = Math.abs(days) + "";
                            remoteViews.setTextViewText(R.id.tv_shiJianNub3, nubText);
                            if (nubText.length() > 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub3,
                                        TypedValue.COMPLEX_UNIT_SP, 13);
                            } else if (2<nubText.length() && nubText.length() <= 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub3,
                                        TypedValue.COMPLEX_UNIT_SP, 15);
                            } else {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub3,
                                        TypedValue.COMPLEX_UNIT_SP, 18);
                            }
                        }
                        remoteViews.setTextColor(R.id.tv_shiJianTitle3, context.getResources().getColor(R.color.c4));
                        if (days>= 0) {
                            remoteViews.setTextColor(R.id.tv_shiJianNub3, context.getResources().getColor(R.color.c4));
                            remoteViews.setTextColor(R.id.tv_days3, context.getResources().getColor(R.color.c4));
                        }else {
                            remoteViews.setTextColor(R.id.tv_shiJianNub3, context.getResources().getColor(R.color.color_chajian_guoqi3));
                            remoteViews.setTextColor(R.id.tv_days3, context.getResources().getColor(R.color.color_chajian_guoqi3));
                        }
                        break;
                    // Suffix-4 ids. This style uses c1 like case 0, and color_chajian_guoqi4 for
                    // negative counts.
                    case 3:
                        remoteViews.setViewVisibility(R.id.rl_shiJian4, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tv_del4, View.GONE);

                        remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.GONE);

                        remoteViews.setTextViewText(R.id.tv_shiJianTitle4, shijianTitle);
                        if (days == 0) {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber4, View.GONE);
                            remoteViews.setViewVisibility(R.id.tv_today4, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_shiJianNub4,
                                    context.getString(R.string.chajian_today));
                        } else {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber4, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.tv_today4, View.GONE);
                            String nubText = Math.abs(days) + "";
                            remoteViews.setTextViewText(R.id.tv_shiJianNub4, nubText);
                            if (nubText.length() > 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub4,
                                        TypedValue.COMPLEX_UNIT_SP, 13);
                            } else if (2<nubText.length() && nubText.length() <= 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub4,
                                        TypedValue.COMPLEX_UNIT_SP, 15);
                            } else {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub4,
                                        TypedValue.COMPLEX_UNIT_SP, 18);
                            }
                        }
                        remoteViews.setTextColor(R.id.tv_shiJianTitle4, context.getResources().getColor(R.color.c1));
                        if (days>= 0) {
                            remoteViews.setTextColor(R.id.tv_shiJianNub4, context.getResources().getColor(R.color.c1));
                            remoteViews.setTextColor(R.id.tv_days4, context.getResources().getColor(R.color.c1));
                        }else {
                            remoteViews.setTextColor(R.id.tv_shiJianNub4, context.getResources().getColor(R.color.color_chajian_guoqi4));
                            remoteViews.setTextColor(R.id.tv_days4, context.getResources().getColor(R.color.color_chajian_guoqi4));
                        }
                        break;
                    // Suffix-5 ids with c4, and color_chajian_guoqi5 for negative counts.
                    case 4:
                        remoteViews.setViewVisibility(R.id.rl_shiJian5, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tv_del5, View.GONE);

                        remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.GONE);

                        remoteViews.setTextViewText(R.id.tv_shiJianTitle5, shijianTitle);
                        if (days == 0) {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber5, View.GONE);
                            remoteViews.setViewVisibility(R.id.tv_today5, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_shiJianNub5,
                                    context.getString(R.string.chajian_today));
                        } else {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber5, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.tv_today5, View.GONE);
                            String nubText = Math.abs(days) + "";
                            remoteViews.setTextViewText(R.id.tv_shiJianNub5, nubText);
                            if (nubText.length() > 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub5,
                                        TypedValue.COMPLEX_UNIT_SP, 13);
                            } else if (2<nubText.length() && nubText.length() <= 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub5,
                                        TypedValue.COMPLEX_UNIT_SP, 15);
                            } else {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub5,
                                        TypedValue.COMPLEX_UNIT_SP, 18);
                            }
                        }
                        remoteViews.setTextColor(R.id.tv_shiJianTitle5, context.getResources().getColor(R.color.c4));
                        if (days>= 0) {
                            remoteViews.setTextColor(R.id.tv_shiJianNub5, context.getResources().getColor(R.color.c4));
                            remoteViews.setTextColor(R.id.tv_days5, context.getResources().getColor(R.color.c4));
                        }else {
                            remoteViews.setTextColor(R.id.tv_shiJianNub5, context.getResources().getColor(R.color.color_chajian_guoqi5));
                            remoteViews.setTextColor(R.id.tv_days5, context.getResources().getColor(R.color.color_chajian_guoqi5));
                        }
                        break;
                    // Suffix-6 ids with c4, and color_chajian_guoqi6 for negative counts.
                    case 5:
                        remoteViews.setViewVisibility(R.id.rl_shiJian6, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tv_del6, View.GONE);

                        remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.GONE);
                        remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.VISIBLE);

                        remoteViews.setTextViewText(R.id.tv_shiJianTitle6, shijianTitle);
                        if (days == 0) {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber6, View.GONE);
                            remoteViews.setViewVisibility(R.id.tv_today6, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_shiJianNub6,
                                    context.getString(R.string.chajian_today));
                        } else {
                            remoteViews.setViewVisibility(R.id.ll_daysNumber6, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.tv_today6, View.GONE);
                            String nubText = Math.abs(days) + "";
                            remoteViews.setTextViewText(R.id.tv_shiJianNub6, nubText);
                            if (nubText.length() > 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub6,
                                        TypedValue.COMPLEX_UNIT_SP, 13);
                            } else if (2<nubText.length() && nubText.length() <= 4) {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub6,
                                        TypedValue.COMPLEX_UNIT_SP, 15);
                            } else {
                                remoteViews.setTextViewTextSize(R.id.tv_shiJianNub6,
                                        TypedValue.COMPLEX_UNIT_SP, 18);
                            }
                        }
                        remoteViews.setTextColor(R.id.tv_shiJianTitle6, context.getResources().getColor(R.color.c4));
                        if (days>= 0) {
                            remoteViews.setTextColor(R.id.tv_shiJianNub6, context.getResources().getColor(R.color.c4));
                            remoteViews.setTextColor(R.id.tv_days6, context.getResources().getColor(R.color.c4));
                        }else {
                            remoteViews.setTextColor(R.id.tv_shiJianNub6, context.getResources().getColor(R.color.color_chajian_guoqi6));
                            remoteViews.setTextColor(R.id.tv_days6, context.getResources().getColor(R.color.color_chajian_guoqi6));
                        }
                        break;
                    // A position outside 0 to 5 sets no visibility, text or colour. Only the click
                    // intent below is applied.
                    default:
                        break;
                }
            }else {
            // Placeholder path. It picks the same container per position as the filled path, but
            // hides the event block and shows the style's tv_del view. No text or colour is set
            // here.
            switch (position) {
                case 0:


                    remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.GONE);

                    // The reverse of filled case 0: the event block is hidden and tv_del2 is
                    // shown.
                    remoteViews.setViewVisibility(R.id.rl_shiJian2, View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_del2, View.VISIBLE);

                    break;
                case 1:

                    remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.GONE);

                    remoteViews.setViewVisibility(R.id.rl_shiJian, View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_del, View.VISIBLE);

                    break;
                case 2:

                    remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.GONE);

                    remoteViews.setViewVisibility(R.id.rl_shiJian3, View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_del3, View.VISIBLE);

                    break;
                case 3:


                    remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.GONE);

                    remoteViews.setViewVisibility(R.id.rl_shiJian4, View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_del4, View.VISIBLE);

                    break;
                case 4:

                    remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.GONE);

                    remoteViews.setViewVisibility(R.id.rl_shiJian5, View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_del5, View.VISIBLE);

                    break;
                case 5:

                    remoteViews.setViewVisibility(R.id.rl_chanJianThree, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree2, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree3, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree4, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree5, View.GONE);
                    remoteViews.setViewVisibility(R.id.rl_chanJianThree6, View.VISIBLE);

                    remoteViews.setViewVisibility(R.id.rl_shiJian6, View.GONE);
                    remoteViews.setViewVisibility(R.id.tv_del6, View.VISIBLE);

                    break;
                default:
                    break;
            }
        }

        // Carries this widget's id to whichever activity the tap opens, under the standard
        // EXTRA_APPWIDGET_ID key.
        Bundle bundle = new Bundle();
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Intent intent;
        // Repeats the branch test from above, running the "chongfu_shijian" computation again. A
        // filled widget then opens XiangQingListActivity with its event, and a placeholder opens
        // ShiJianWidgetThreeActivity.
        if (shiJianBean!=null&&(
                shiJianBean==null || ShiJianUtils.getShiJianDialogSeleced(ShiJianUtils.SHIJIAN_DIALOG_ZDY_LAST_IV+"0")||ChongfuUtils.shijianDaoshuRiqiChongfu(context,"chongfu_shijian",shiJianBean)>=0)) {
            intent = new Intent(context, XiangQingListActivity.class);
            // NEW_TASK is needed to start an activity from outside an activity context. CLEAR_TOP
            // removes any activities above an existing instance of the target in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A fresh action per call makes this Intent differ from earlier ones under
            // Intent.filterEquals, which ignores extras. Without it, PendingIntent.getActivity
            // with request code 0 and flags 0 would return an earlier PendingIntent with its old
            // extras, so a tap could carry another event id or another widget's id.
            intent.setAction(String.valueOf(System.currentTimeMillis()));
            intent.putExtra("event_id", shijianId);
            // The target activity reads these extras by their key strings, so renaming a key here
            // breaks the hand-off.
            intent.putExtra("widget_to_xiangqing",10000);
            intent.putExtras(bundle);
        } else {
            // A placeholder tap passes only the widget id and a "flag" entry, with no event id.
            bundle.putString("flag", "flag");
            intent = new Intent(context, ShiJianWidgetThreeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(String.valueOf(System.currentTimeMillis()));
            intent.putExtras(bundle);
        }

        // Every widget uses request code 0. The per-call action set above is what keeps their
        // PendingIntents apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // Bound to view_appwidget_three, in both the filled and the placeholder state.
        remoteViews.setOnClickPendingIntent(R.id.view_appwidget_three,pendingIntent);
        // Replaces the view of this one widget only. Other widgets of the provider keep what they
        // show.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
