/*
 * Starts a payment and reports the outcome through a result callback.
 */
package com.velveza.daymatter.ui.wode.pay;

public interface PayCallBack {
    void doPay(ResultCallBack callback);
}
