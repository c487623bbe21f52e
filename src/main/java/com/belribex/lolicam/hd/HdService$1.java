package com.belribex.lolicam.hd;

import android.os.Messenger;
import android.util.Log;

import com.ali.fixHelper;

/**
 * Captures one request's messenger and canvas so that onResult can report that request's output
 * path.
 */
class HdService$1 implements HdProcessor.ResultListener {
    final HdService service;
    final Messenger messenger;
    final HdCanvas canvas;

    static {
        fixHelper.fixfunc(new int[]{544, 1});
    }

    HdService$1(HdService service, Messenger messenger, HdCanvas canvas) {
        this.service = service;
        this.messenger = messenger;
        this.canvas = canvas;
    }

    @Override
    public void onResult(String path) {
        Log.d("HdService", this.canvas.getName() + " -> " + path);
        this.service.sendMessage(this.messenger, path);
    }
}
