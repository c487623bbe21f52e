// Stand-in for the QQ wallet SDK's open API (not served on Maven Central). A billing stand-in:
// every pay callback it handles answers unpaid (retCode -1) unless a test set Billing paid (0).
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import billing.Billing;

public class OpenApi {
    public interface Listener {
        void onOpenResponse(Response response);
    }

    public static class Response {
        public int retCode;
        public String retMsg;
    }

    public boolean handleIntent(Intent intent, Listener listener) {
        boolean paid = Billing.isPaid();
        Response response = new Response();
        response.retCode = paid ? 0 : -1;
        response.retMsg = paid ? "paid" : "unpaid";
        listener.onOpenResponse(response);
        return true;
    }
}
