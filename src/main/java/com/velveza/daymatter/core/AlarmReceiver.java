/*
 * Runs on each received broadcast. It loads matters through MatterDao and keeps those whose
 * MatterUtils state is not STATE_OTHER. Through AppUtils it then posts either a message naming the
 * single match, or the app name with the number of matches. With no match, nothing is posted.
 */
package com.velveza.daymatter.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velveza.daymatter.Matter;
import com.velveza.daymatter.R;
import com.velveza.daymatter.db.MatterDao;
import com.velveza.daymatter.utils.MatterUtils;
import com.velveza.daymatter.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts at most one notification per broadcast, built from the events whose day is today.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        MatterDao loader = MatterDao.getInstance(context);

        List<Matter> list = new ArrayList<Matter>();
        for (Matter e : loader.getMatters(0)) {
            // Its own date or today's occurrence of a repeating one; other days are skipped.
            if (MatterUtils.getState(e) != MatterUtils.STATE_OTHER) {
                list.add(e);
            }
        }
        int size = list.size();
        if (size > 0) {
            String title = context.getString(R.string.text_notification_title);
            if (size == 1) {
                Matter e = list.get(0);
                int resId;
                // STATE_TODAY picks the normal body and any other kept state picks the anniversary
                // body; both are formatted with the event title.
                if (MatterUtils.getState(e) == MatterUtils.STATE_TODAY) {
                    resId = R.string.text_notification_body_normal;
                } else {
                    resId = R.string.text_notification_body_anniversary;
                }
                AppUtils.showNotification(context, String.format(context.getString(resId), e.getTitle()), title, 0);
            } else {
                // With three matches, for example, the body is the app name and 3 is passed where
                // the single case passes 0.
                AppUtils.showNotification(context, context.getString(R.string.app_name), title, size);
            }
        }
    }
}
