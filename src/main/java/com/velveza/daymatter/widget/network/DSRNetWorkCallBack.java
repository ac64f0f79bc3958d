/*
 * Receives each DSRNetWork outcome, with the caller's tag on both success and error.
 */
package com.velveza.daymatter.widget.network;

import com.velveza.daymatter.bean.ResultDataBean;

public interface DSRNetWorkCallBack {
    void success(String tag,ResultDataBean result);
    void error(String tag,String error);
}
