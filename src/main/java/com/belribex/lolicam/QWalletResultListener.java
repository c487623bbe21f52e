package com.belribex.lolicam;

import com.tencent.mobileqq.openpay.api.OpenApi;

/**
 * Hands the QQ wallet SDK's pay response on as the app's pay result.
 */
public class QWalletResultListener implements OpenApi.Listener {
    public final QWalletCallbackHandler handler;

    public QWalletResultListener(QWalletCallbackHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onOpenResponse(OpenApi.Response response) {
        PayResult.send(handler.activity, PayResult.CHANNEL_QQ, response.retCode, response.retMsg);
    }
}
