/*
 * Routes an AdBean to its target and sets up simple web views. adJumpChoice reads the bean's
 * action type. Type 1 opens the bean's URL and title in MessageInfoActivity, type 2 starts
 * DownService to download from the URL, and type 3 opens an in-app screen through neibuJump by a
 * numeric identification. When a bean requires login and the user is not logged in, LoginActivity
 * opens instead. setWebView loads a URL into a WebView with JavaScript on and scrollbars hidden.
 */
package com.velveza.daymatter.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velveza.daymatter.bean.AdBean;
import com.velveza.daymatter.service.DownService;
import com.velveza.daymatter.ui.gongju.activity.JieJiaRiYuJieQiActivity;
import com.velveza.daymatter.ui.gongju.activity.JinRiHuangLiActivity;
import com.velveza.daymatter.ui.gongju.activity.LiShiShangDeJinTianActivity;
import com.velveza.daymatter.ui.gongju.activity.RiQiJiSuanQiActivity;
import com.velveza.daymatter.ui.gongju.activity.ShiJieShiJianActivity;
import com.velveza.daymatter.ui.wode.activity.BeforeMoneyActivity;
import com.velveza.daymatter.ui.wode.activity.ChaJianZhuTiActivity;
import com.velveza.daymatter.ui.wode.activity.FeedBackActivity;
import com.velveza.daymatter.ui.wode.activity.LocalKouLingActivity;
import com.velveza.daymatter.ui.wode.activity.LoginActivity;
import com.velveza.daymatter.ui.wode.activity.MessageInfoActivity;
import com.velveza.daymatter.ui.wode.activity.MyZhuTiActivity;
import com.velveza.daymatter.ui.wode.activity.ZhuCeUserActivity;

public class AdUtils {
    /**
     * Intent extra key under which every screen opened by neibuJump receives the caller's from
     * value.
     */
    public final static String FROMTAG="AdUtils";
    /**
     * Does nothing for a null bean, an action type other than 1 to 3, or a login flag other than 0
     * or 1.
     */
    public static void adJumpChoice(AdBean adBean,Context context,String from){
        if(adBean==null){
            return;
        }
        // loginRequired: 0 = no login needed, 1 = login needed
        switch (adBean.getActType()){
            case 1:
                if(adBean.getLoginRequired()==0){
                    MessageInfoActivity.starAction(context,adBean.getUrl(),adBean.getTitle(),from);
                }else if(adBean.getLoginRequired()==1){
                    // AppUtils.isDengluIgnoreNetWork decides whether the user counts as logged in;
                    // if not, the login screen opens and the original target is not opened.
                    if(AppUtils.isDengluIgnoreNetWork(context)){
                        MessageInfoActivity.starAction(context,adBean.getUrl(),adBean.getTitle(),from);
                    }else {
                        denglu(context);
                    }
                }
                break;
            case 2:
                if(adBean.getLoginRequired()==0){
                    // Example: actType 2 with loginRequired 0 starts DownService with the bean's
                    // URL under the key url, without any login check.
                    appDownload(adBean,context);
                }else if(adBean.getLoginRequired()==1){
                    if(AppUtils.isDengluIgnoreNetWork(context)){
                        appDownload(adBean,context);
                    }else {
                        denglu(context);
                    }
                }
                break;
            case 3:
                if(adBean.getLoginRequired()==0){
                    // The from value is passed on and ends up in the FROMTAG extra of the opened
                    // screen.
                    neibuJump(context, adBean.getIdentification(),from);
                }else if(adBean.getLoginRequired()==1){
                    if(AppUtils.isDengluIgnoreNetWork(context)){
                        neibuJump(context, adBean.getIdentification(),from);
                    }else {
                        denglu(context);
                    }
                }
                break;
        }
    }

    private static void appDownload(AdBean adbean,Context context){
        // A null or empty URL starts no download.
        if (!TextUtils.isEmpty(adbean.getUrl())) {
            Intent intent = new Intent(context, DownService.class);
            intent.putExtra("url", adbean.getUrl());
            context.startService(intent);
        }
    }

    /**
     * Opens the login screen without the FROMTAG extra, unlike case 1012 in neibuJump.
     */
    private static void denglu(Context context){
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Maps identification codes 1001 to 1012 to activities, each started with the from value under
     * FROMTAG, and any other code opens nothing. For example, 1004 opens RiQiJiSuanQiActivity. It
     * is public, so it can be called directly without an AdBean.
     */
    public static void neibuJump(Context context,int identification,String from){
        Log.i("neibuJump: ", identification+" - "+from);
        switch (identification) {
            case 1001:
                Intent ztin = new Intent(context,MyZhuTiActivity.class);
                ztin.putExtra(FROMTAG,from);
                context.startActivity(ztin);
                break;
            case 1002:
                Intent huang = new Intent(context,JinRiHuangLiActivity.class);
                huang.putExtra(FROMTAG,from);
                context.startActivity(huang);
                break;
            case 1003:
                Intent jieri = new Intent(context,JieJiaRiYuJieQiActivity.class);
                jieri.putExtra(FROMTAG,from);
                context.startActivity(jieri);
                break;
            case 1004:
                Intent jisuan = new Intent(context,RiQiJiSuanQiActivity.class);
                jisuan.putExtra(FROMTAG,from);
                context.startActivity(jisuan);
                break;
            case 1005:
                Intent shijie = new Intent(context, ShiJieShiJianActivity.class);
                shijie.putExtra(FROMTAG,from);
                context.startActivity(shijie);
                break;
            case 1006:
                Intent lishi = new Intent(context,LiShiShangDeJinTianActivity.class);
                lishi.putExtra(FROMTAG,from);
                context.startActivity(lishi);
                break;
            case 1007:
                Intent zhuce = new Intent(context, ZhuCeUserActivity.class);
                zhuce.putExtra("", "ze");
                zhuce.putExtra(FROMTAG,from);
                context.startActivity(zhuce);
                break;
            case 1008:
                Intent guofeng = new Intent(context,BeforeMoneyActivity.class);
                guofeng.putExtra(FROMTAG,from);
                context.startActivity(guofeng);
                break;
            case 1009:
                Intent wo = new Intent(context, FeedBackActivity.class);
                wo.putExtra(FROMTAG,from);
                context.startActivity(wo);
                break;
            case 1010:
                Intent mei = new Intent(context, LocalKouLingActivity.class);
                mei.putExtra(FROMTAG,from);
                context.startActivity(mei);
                break;
            case 1011:
                Intent cha = new Intent(context, ChaJianZhuTiActivity.class);
                cha.putExtra(FROMTAG,from);
                context.startActivity(cha);
                break;
            case 1012:
                Intent login = new Intent(context, LoginActivity.class);
                login.putExtra(FROMTAG,from);
                context.startActivity(login);
                break;
        }
    }

    /**
     *  设置webview 简单网页视图
     */
    public static void setWebView(final Context context, final WebView webview, String content) {
        // content is loaded as a URL, not as HTML, and a null value leaves the view untouched.
        if (content == null) {
            return;
        }
        // Settings are applied before the client is set and before the load, so the first page
        // already runs with JavaScript enabled.
        setSimpleWebviewConfig(webview, context);
        webview.setWebViewClient(new WebViewClient(){
            // Both overrides return false, which keeps navigation inside this WebView instead of
            // handing links to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The older string callback also loads the link into the same view itself.
                webview.loadUrl(url);
                return false;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        webview.loadUrl(content);
    }
    /**
     * 设置简单WebView的配置
     */
    private static void setSimpleWebviewConfig(WebView webView, Context context) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // SCROLLBARS_INSIDE_OVERLAY draws any scrollbars over the content without adding padding.
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is enabled for every page that setWebView loads.
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
