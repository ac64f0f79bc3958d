/*
 * Callback base whose error does nothing, so subclasses only implement success.
 */
package com.velveza.daymatter.widget.network;

public abstract class DSRNetWorkCallBackView implements DSRNetWorkCallBack {
    @Override
    public void error(String tag, String error) {

    }
}
