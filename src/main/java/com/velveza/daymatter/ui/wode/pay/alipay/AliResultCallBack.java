/*
 * Extends the payment result callback with onDealing, which AliPay calls for status 8000.
 */
package com.velveza.daymatter.ui.wode.pay.alipay;

import com.velveza.daymatter.ui.wode.pay.ResultCallBack;

public interface AliResultCallBack extends ResultCallBack{
    void onDealing();
}
