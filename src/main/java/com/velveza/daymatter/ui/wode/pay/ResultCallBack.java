/*
 * Outcome callbacks for a payment: success, cancellation, or a numeric error code.
 */
package com.velveza.daymatter.ui.wode.pay;

public interface ResultCallBack {
    void onSuccess();

    void onCancel();

    void onError(int code);
}
