/*
 * A skin-aware RelativeLayout whose only customisation is its bottom padding. On construction and
 * on every applySkin it reloads the skin class and skin resources, then looks up a bottom padding
 * in dp from the active skin, using the app's own dimension as the default, and applies it in px
 * with the other three sides set to 0. skinRefresh must run before setSkin, because setSkin passes
 * the two fields that skinRefresh fills to the skin lookup.
 */
package com.velveza.daymatter.widget.other;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.velveza.daymatter.R;
import com.velveza.daymatter.utils.AppUtils;
import com.velveza.daymatter.utils.CustomViewSkinUtils;

import skin.support.widget.SkinCompatRelativeLayout;

public class RiLiRelativeLayout extends SkinCompatRelativeLayout {
    private float paddingBootom;
    private Context mContext;

    public RiLiRelativeLayout(Context context) {
        this(context,null);
    }

    public RiLiRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        skinRefresh();
        setSkin();
    }


    private void setSkin() {
        // getDimension gives px; getSize below converts dp, so the default is read in dp.
        paddingBootom = getResources().getDimension(R.dimen.paddingBootom) / getResources().getDisplayMetrics().density;
        paddingBootom = CustomViewSkinUtils.getCustomViewSkinSize(mContext, "skinrili_padding_bootom", mSkinClzz, mSkinResources, paddingBootom);
        setPadding(0,0,0,getSize(paddingBootom));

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
