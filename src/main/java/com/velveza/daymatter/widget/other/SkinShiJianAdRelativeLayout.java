/*
 * A skin-aware RelativeLayout that sets its top and bottom padding from the active skin. Each
 * value starts as the app's own dimension in dp, is replaced by the skin's value under its key,
 * and is applied in px, with left and right padding always 0. The constructor and applySkin both
 * run skinRefresh before setSkin, because setSkin passes the skin class and resources that
 * skinRefresh loads. setForm only stores and logs a value next to the FORM constant.
 */
package com.velveza.daymatter.widget.other;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;

import com.velveza.daymatter.R;
import com.velveza.daymatter.utils.AppUtils;
import com.velveza.daymatter.utils.CustomViewSkinUtils;

import skin.support.widget.SkinCompatRelativeLayout;

public class SkinShiJianAdRelativeLayout extends SkinCompatRelativeLayout {
    private float shijian_paddingTop;
    private float shijian_paddingBootom;
    private static final int FORM = 3;
    private Context mContext;
    private int mForm = 0;

    public SkinShiJianAdRelativeLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext=context;
        skinRefresh();
        setSkin();
        // mForm is still 0 here, because setForm can only be called on an instance that already
        // exists.
        Log.i("setSkin: ","super: " + mForm + " FORM: " + FORM );
    }
    public SkinShiJianAdRelativeLayout(Context context) {
        this(context,null);
    }

    /**
     * Stores the value and logs it beside FORM; nothing shown here reads mForm to change the
     * padding.
     */
    public void setForm(int form) {
         mForm = form;
        Log.i("setSkin: ","setForm: " + mForm + " FORM: " + FORM );
    }

    private float mSkinMargin_top;

    private void setSkin() {
        // getDimension gives px; getSize below converts dp, so the defaults are read in dp.
        shijian_paddingTop = getResources().getDimension(R.dimen.shijian_paddingTop) / getResources().getDisplayMetrics().density;
        shijian_paddingBootom = getResources().getDimension(R.dimen.shijian_paddingBootom) / getResources().getDisplayMetrics().density;
        shijian_paddingTop = CustomViewSkinUtils.getCustomViewSkinSize(mContext, "skin_shijian_Ad_padding_top", mSkinClzz, mSkinResources, shijian_paddingTop);
        shijian_paddingBootom = CustomViewSkinUtils.getCustomViewSkinSize(mContext, "skin_shijian_Ad_padding_bootom", mSkinClzz, mSkinResources, shijian_paddingBootom);
        // setPadding is rerun after each skin change, so later padding changes made from code are
        // overwritten by the skin values.
        setPadding(0,getSize(shijian_paddingTop),0,getSize(shijian_paddingBootom));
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
