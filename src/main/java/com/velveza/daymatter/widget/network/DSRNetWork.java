/*
 * Sends one POST request carrying a key and a data string from DaoShuRiParams through a NoHttp
 * request queue and reports the result to a DSRNetWorkCallBack, labelled with the tag given at
 * construction. getResponse checks connectivity, builds the request and hands it to request, which
 * stamps it with the shared cancel sign and queues it behind a DefaultResponseListener. The
 * listener passes success or error to the callback. When the request finishes, onFinish tears down
 * the queue through stopRequet.
 */
package com.velveza.daymatter.widget.network;

import android.content.Context;

import com.velveza.daymatter.bean.ResultDataBean;
import com.velveza.daymatter.callback.AbstractRequest;
import com.velveza.daymatter.callback.DefaultResponseListener;
import com.velveza.daymatter.callback.EntityRequest;
import com.velveza.daymatter.callback.HttpListener;
import com.velveza.daymatter.callback.Result;
import com.velveza.daymatter.callback.SimpleHttpListener;
import com.velveza.daymatter.network.DaoShuRiParams;
import com.velveza.daymatter.utils.NetworkUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class DSRNetWork {
    public static String UPLOAD_EDIT_INFO = "upload_edit_info"; //上传个人信息
    public static String REQUEST_USER_INFO = "requst_user_info"; //请求个人信息
    public static String SET_THEME_INFO = "set_theme_info";
    public static String PRIZEINFO = "prizeinfo";
    public static String PING_FEN_DIALOG = "ping_fen_dialog"; //评分弹窗
    public static String MIAN_FEI_ZHU_TI = "mian_fei_zhu_ti"; //获取免费主题
    public static String MAIN_YOUHUIQUAN_DIALOG = "main_youhuiquan_dialog"; //主界面优惠券弹窗
    //"请求工具数量"
    public static String TOOL_COUNT = "tool_count";
    public static String RILI_AD_UP = "rili_ad_up";
    public static String RILI_AD_CENTER = "rili_ad_center";
    public static String RILI_JIEJIARI = "rili_jiejiari";
    public static String JINRI_HAUNGLI = "jinri_haungli";

    public static String SHIJIAN_MESSAGE = "shijian_message";
    public static String SHIJIANZHONGLEI_ZHUCE = "shijianzhonglei_zhuce";
    //非同步的事件获取
    public static String SHIJIAN_GET_FROM_HOUTAI = "shijian_get_from_houtai";
    public static String SHIJIAN_AD = "shijian_ad";
    public static String SHIJIAN_INSERT = "shijian_insert";
    public static String SHIJIAN_UPDATE = "shijian_update";
    public static String SHIJIAN_DELETE = "shijian_delete";
    //非同步的事件中类获取
    public static String SHIJIANZHONGLEI_GET_FROM_HOUTAI = "shijianZhonglei_get_from_houtai";
    public static String YOUHUIQUAN = "youhuiquan";
    //不同步的事件获取
    public static String BUTONGBU_SHIJIAN_GET_FROM_HOUTAI = "butongbu_shijian_get_from_houtai";
    //不同步的事件中类获取
    public static String BUTONGBU_SHIJIANZHONGLEI_GET_FROM_HOUTAI = "butongbu_shijianZhonglei_get_from_houtai";
    /**
     * Built in the constructor with a thread pool of three, owned by this instance alone.
     */
    private RequestQueue mQueue;
    private DSRNetWorkCallBack mCallBack;
    private Context mContext;

    /**
     * Passed back unchanged as the first argument of every success and error call, so one callback
     * can serve several instances.
     */
    private String tag;
    /**
     * One sign per instance, attached to each request queued here, so cancelBySign reaches this
     * instance's requests and no other's.
     */
    private Object cancelSign = new Object();//请求标识

    /**
     * 构造方法;
     *
     * @param context  上下文;
     * @param callBack 回调;
     */
    public DSRNetWork(Context context, String tag, DSRNetWorkCallBack callBack) {
        mCallBack = callBack;
        mQueue = NoHttp.newRequestQueue(3);
        this.mContext = context;
        this.tag = tag;
    }


    /**
     * The cancel sign must be set before queuing, or stopRequet could not cancel this request;
     * what comes back to every listener method unchanged.
     */
    public void request(final int what, AbstractRequest<ResultDataBean> request, HttpListener<ResultDataBean> callback) {
        // 添加到请求队列
        request.setCancelSign(cancelSign);
        mQueue.add(what, request, new DefaultResponseListener<ResultDataBean>(callback, request));
    }

    /**
     * 停止Request;
     */
    public void stopRequet() {
        // Cancels everything carrying the sign before stopping the queue; this runs both when
        // there is no network and after each request finishes.
        if (mQueue != null) {
            mQueue.cancelBySign(cancelSign);
            mQueue.stop();
        }
    }

    /**
     * 网络请求
     */
    public void getResponse(DaoShuRiParams params) {
        // With no connection nothing is sent: the callback gets the fixed message under tag and
        // the queue is torn down.
        if (!NetworkUtils.isConnected(mContext)) {
            if (mCallBack != null) {
                mCallBack.error(tag, "网络未连接");
            }
            stopRequet();
            return;
        }
        EntityRequest<ResultDataBean> request = new EntityRequest<>("http://api.example/index.php", RequestMethod.POST, ResultDataBean.class);
        request.add("rKey", params.getKey());
        request.add("rData", params.getData());
        request(0, request, new SimpleHttpListener<ResultDataBean>() {
            @Override
            public void onSucceed(int what, Result<ResultDataBean> response) {
                super.onSucceed(what, response);
                // A delivered response can still be a failure; its error text is forwarded, or a
                // fixed fallback message when getError is null.
                if (response.isSucceed()) {
                    if (mCallBack != null) {
                        mCallBack.success(tag, response.getResult());
                    }
                } else {
                    if (mCallBack != null) {
                        if (response.getError() != null) {
                            mCallBack.error(tag, response.getError());
                        } else {
                            mCallBack.error(tag, "请求回调其他错误");
                        }
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // Runs after success and after failure alike, so every finished request cancels
                // whatever else carries the sign and stops the queue.
                stopRequet();
            }

            @Override
            public void onFailed(int what) {
                super.onFailed(what);
                if (mCallBack != null) {
                    // getResponse always queues with what set to 0, so the error string reported
                    // here is "0".
                    mCallBack.error(tag, what + "");
                }
            }
        });
    }
}
