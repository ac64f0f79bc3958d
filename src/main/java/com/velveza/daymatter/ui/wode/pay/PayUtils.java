/*
 * Singleton that forwards a payment request to the given payment method.
 */
package com.velveza.daymatter.ui.wode.pay;

public class PayUtils {
    private static PayUtils mPayUtils;
    private PayUtils() {
    }

    /**
     * The first call creates the instance, and later calls return that same instance.
     */
    public static PayUtils getInstance() {
        if (mPayUtils == null) {
            mPayUtils = new PayUtils();
        }
        return mPayUtils;
    }

    public void doPay(PayCallBack back,ResultCallBack callback){
        back.doPay(callback);
    }
}
