/*
 * Abstract IntentService base whose background worker handles each incoming intent by creating a
 * PayReq from the Tencent open SDK.
 */
package com.velveza.daymatter.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelpay.PayReq;

public abstract class Intentfuwu extends IntentService {
    public Intentfuwu() {
        // The string given to super names the worker thread that runs onHandleIntent.
        super("Intentfuwu");
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        PayReq payReq = new PayReq();
    }
    /**
     * Package-private, so only subclasses in this package can implement it and be concrete.
     */
    abstract void onHandler();
}
