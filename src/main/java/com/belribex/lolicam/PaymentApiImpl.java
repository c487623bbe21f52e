package com.belribex.lolicam;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat pay API: the WeChat SDK parses the pay callback intents it is handed.
 */
public class PaymentApiImpl implements PaymentApi {
    private final IWXAPI wxApi;

    public PaymentApiImpl(Context context, String appId) {
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return wxApi.handleIntent(intent, handler);
    }
}
