/*
 * A skin-aware RelativeLayout that sets its top and bottom padding from the active skin. On
 * construction and on every applySkin, skinRefresh reloads the skin class and resources, and then
 * setSkin reads each padding in dp. Each value defaults to the app's own dimension, is replaced by
 * the skin's value under the matching key, and is then converted to px. The call order matters
 * because setSkin hands the fields that skinRefresh fills to each lookup.
 */
package com.velveza.daymatter.widget.other;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.velveza.daymatter.R;
import com.velveza.daymatter.utils.AppUtils;
import com.velveza.daymatter.utils.CustomViewSkinUtils;

import skin.support.widget.SkinCompatRelativeLayout;

public class SkinAdRelativeLayout extends SkinCompatRelativeLayout {
    private float paddingTop;
    private float ad_paddingBootom;
    private Context mContext;

    public SkinAdRelativeLayout(Context context) {
        this(context,null);
    }

    public SkinAdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        skinRefresh();
        setSkin();
    }

    private float mSkinMargin_top;

    private void setSkin() {
        // getDimension gives px; getSize below converts dp, so the defaults are read in dp.
        paddingTop = getResources().getDimension(R.dimen.paddingTop) / getResources().getDisplayMetrics().density;
        ad_paddingBootom = getResources().getDimension(R.dimen.ad_paddingBootom) / getResources().getDisplayMetrics().density;
        paddingTop = CustomViewSkinUtils.getCustomViewSkinSize(mContext, "skinAd_padding_top", mSkinClzz, mSkinResources, paddingTop);
        ad_paddingBootom = CustomViewSkinUtils.getCustomViewSkinSize(mContext, "skinAd_padding_bootom", mSkinClzz, mSkinResources, ad_paddingBootom);
        // setPadding replaces all four sides, so any left or right padding from layout XML becomes
        // 0 and is reapplied as 0 on every skin change.
        setPadding(0,getSize(paddingTop),0,getSize(ad_paddingBootom));
    }


    @Override
    public void applySkin() {
        super.applySkin();
        skinRefresh();
        setSkin();
    }
    /**
     * 将 dp 值转换为 px
     */
    public int getSize(float c){
       return  AppUtils.dpTopx(getContext(),c);
    }
    private Class mSkinClzz;
    private Resources mSkinResources;
    public void skinRefresh() {
        mSkinClzz = CustomViewSkinUtils.customViewChangeSkin(mContext);
        mSkinResources = CustomViewSkinUtils.addOtherResourcesToMain(mContext);
    }
}
