/*
 * Starts a WeChat Pay request through the WeChat open SDK and turns the later response code into
 * result callbacks. init must run first: every call replaces the static order parameters, but only
 * the first call builds the registered API, using that call's application context and app ID.
 * doPay checks the installed client and sends the request, and it keeps the callback until onResp
 * delivers the result and clears it.
 */
package com.velveza.daymatter.ui.wode.pay.wxpay;

import android.content.Context;
import android.util.Log;

import com.velveza.daymatter.ui.wode.pay.PayCallBack;
import com.velveza.daymatter.ui.wode.pay.ResultCallBack;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPay implements PayCallBack {

    /**
     * Error codes handed to ResultCallBack.onError.
     */
    public static final int NO_OR_LOW_WX = 1;
    public static final int ERROR_PAY_PARAM = 2;
    public static final int ERROR_PAY = 3;
    public static final int ERROR_GET_DATA = 4;
    private static Context mContext;
    private static WXPay mWXPay;
    private static WXPayDataBean mPayParam;//支付的参数
    private IWXAPI mWXApi;
    private ResultCallBack mCallback;
    private WXPay(Context context, String APP_ID) {
        mWXApi = WXAPIFactory.createWXAPI(context, APP_ID,false);
        mWXApi.registerApp(APP_ID);
    }

    /**
     * 初始化支付工具
     * @param context  上下文
     * @param wxPayData  从服务器获得的支付参数
     */
    public static WXPay init(Context context, WXPayDataBean wxPayData) {
        mPayParam = wxPayData;
        if (mWXPay == null) {
            mWXPay = new WXPay(context.getApplicationContext(), wxPayData.getAppId());
        }
        return mWXPay;
    }

    /**
     * 获得一个单例
     */
    public static WXPay getInstance(){
        // Returns null until init has been called.
        return mWXPay;
    }
    public IWXAPI getWXApi() {
        return mWXApi;
    }

    /**
     * 收起界面之后调用
     */
    public void onResp(int errCode) {
        Log.i("my","###开始返回");
        // With no pending callback from doPay, the response is dropped.
        if(mCallback==null){
            return;
        }
        // 0 maps to success, -1 to ERROR_PAY and -2 to cancel; any other code gives no callback
        // but still clears it.
        if (errCode == 0) {
            mCallback.onSuccess();
        } else if(errCode == -1){
            mCallback.onError(ERROR_PAY);
        }else if(errCode == -2){
            mCallback.onCancel();
        }
        // Clearing the callback means one doPay call gets at most one result.
        mCallback = null;
    }

    /**
     * 检测是否可以支付
     */
    private boolean check() {
        //判断是否安装微信客户端，判断是否支持微信支付
        return (mWXApi.isWXAppInstalled()&&mWXApi.getWXAppSupportAPI()>=0x22000001);
    }

    @Override
    public void doPay(ResultCallBack callback) {
        mCallback = callback;
        // Fails at once when check finds no client installed, or a client whose supported API
        // level is below the fixed minimum.
        if(!check()){
            if(mCallback!=null){
                mCallback.onError(NO_OR_LOW_WX);
            }
            return;
        }
        if(mPayParam!=null){
            PayReq req = new PayReq();
            req.appId = mPayParam.getAppId();//应用ID
            req.partnerId = mPayParam.getPartnerId();//商户号
            req.prepayId = mPayParam.getPrepayId();//预支付交易会话ID
            // Fixed package value used for app payments.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = mPayParam.getNonceStr();//随机字符串
            req.timeStamp = mPayParam.getTimeStamp();//时间戳
            req.sign = mPayParam.getSign();//签名
            // sendReq only hands the request to the client; the result is reported later, when
            // onResp is called.
            mWXApi.sendReq(req);//调起微信支付
        }else{
            mCallback.onError(ERROR_GET_DATA);
        }

    }
}
