/*
 * Runs an Alipay payment for a prepared order string on a new background thread and maps the
 * returned status string to callback methods. The callback passed to doPay is stored only when it
 * also implements AliResultCallBack, because status 8000 is reported through its onDealing method.
 * All callbacks are invoked on that background thread, not on the main thread.
 */
package com.velveza.daymatter.ui.wode.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.velveza.daymatter.ui.wode.pay.PayCallBack;
import com.velveza.daymatter.ui.wode.pay.ResultCallBack;

import java.util.Map;

public class AliPay implements PayCallBack {
    /**
     * Error codes passed to onError: ERROR_NETWORK for status 6002, ERROR_PAY for status 4000.
     */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_PAY = 2;
    private final Activity mActivity;
    private final String orderInfo;
    private AliResultCallBack mCallback;

    public AliPay(Activity activity, String orderInfo) {
        this.mActivity = activity;
        this.orderInfo = orderInfo;
    }

    /**
     * 使用阿里支付
     */
    @Override
    public void doPay(ResultCallBack callback) {
        // A null callback means no payment is started at all.
        if (callback == null) {
            return;
        }
        if (callback instanceof AliResultCallBack) {
            mCallback = (AliResultCallBack) callback;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //异步调用
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the payment flow ends, which is why this runs on its own
                // thread; the true argument lets the SDK show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult mPayResult = new PayResult(result);
                String data = mPayResult.getResult();
                String resultStatus = mPayResult.getResultStatus();
                Log.i("doPay: ", data);
                // A status other than the five checked here triggers no callback.
                if (TextUtils.equals(resultStatus, "9000")) {
                    mCallback.onSuccess();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    mCallback.onDealing();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    mCallback.onCancel();
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    mCallback.onError(ERROR_NETWORK);
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    mCallback.onError(ERROR_PAY);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
