/*
 * Receives the WeChat SDK's callbacks and passes only pay responses on, with their error code and
 * text, to PayResult.send for the activity held by the given PaymentIntentHandler; requests are
 * ignored.
 */
package com.belribex.lolicam;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Hands the WeChat SDK's pay response on as the app's pay result.
 */
public class PaymentResultListener implements IWXAPIEventHandler {
    public final PaymentIntentHandler handler;

    public PaymentResultListener(PaymentIntentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are dropped here.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResult.send(handler.activity, PayResult.CHANNEL_WECHAT, resp.errCode, resp.errStr);
        }
    }
}
