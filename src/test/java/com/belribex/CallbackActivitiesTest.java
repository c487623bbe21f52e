/*
 * Tests the activities that take answers from outside apps. The payment callback activity and its
 * Flutter plugin twin route by URI scheme or WeChat SDK intent and keep their handlers across new
 * intents. The WeChat login entry activity turns the SDK's response into a broadcast. Intents from
 * WeChat are built with the SDK's own sending channel, and results are read from the broadcasts
 * that Robolectric records.
 */
package com.belribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belribex.lolicam.PayResult;
import com.belribex.payment.PaymentCallbackActivity;
import com.belribex.third_helper.login_helper.callback.WXEntryActivity;
import com.belribex.third_helper.login_helper.util.WechatLoginReceiver;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class CallbackActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // Billing's paid flag is static, so it is reset after each test; otherwise later tests
        // would see paid orders.
        Billing.setPaid(false);
    }

    /** The intent the WeChat app sends back, made by the WeChat SDK's own channel. */
    private Intent fromWeChat(BaseResp resp, Class<? extends Activity> target) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = target.getName();
        args.bundle = bundle;
        // The SDK starts the target activity with this bundle. Robolectric records that start
        // instead of running it, so the intent is read back from the recorded starts.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.isEmpty() ? null : sent.get(sent.size() - 1);
        // Only the most recent broadcast counts. If it has another action, null comes back even
        // when an earlier broadcast matched.
        return last != null && action.equals(last.getAction()) ? last : null;
    }

    @Test
    public void paymentCallbackRoutesBySchemeAndReusesHandlers() {
        Intent qwallet = new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet100://pay"));
        ActivityController<PaymentCallbackActivity> controller =
                Robolectric.buildActivity(PaymentCallbackActivity.class, qwallet).create();
        PaymentCallbackActivity activity = controller.get();
        // A qwallet URI is handled by the QQ wallet handler alone, and the WeChat handler stays
        // null. With Billing unpaid, the broadcast carries channel QQ and code -1.
        assertTrue(activity.isFinishing());
        assertNull(activity.paymentHandler);
        Intent result = lastBroadcast(PayResult.ACTION);
        assertEquals(PayResult.CHANNEL_QQ, result.getIntExtra("channel", 0));
        assertEquals(-1, result.getIntExtra("code", 0));

        Object qHandler = activity.qWalletHandler;
        Billing.setPaid(true);
        // newIntent reuses the same activity. The same QQ handler object must answer again, now
        // with code 0 because Billing reports paid.
        controller.newIntent(qwallet);
        assertSame(qHandler, activity.qWalletHandler);
        assertEquals(0, lastBroadcast(PayResult.ACTION).getIntExtra("code", -1));

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A WeChat pay response goes to the WeChat handler, and its error code reaches the
        // broadcast unchanged.
        controller.newIntent(fromWeChat(cancelled, PaymentCallbackActivity.class));
        result = lastBroadcast(PayResult.ACTION);
        assertEquals(PayResult.CHANNEL_WECHAT, result.getIntExtra("channel", 0));
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, result.getIntExtra("code", 0));

        // Not from WeChat: the SDK drops it, no result, the activity still closes.
        Object wxHandler = activity.paymentHandler;
        int sent = shadowOf(app).getBroadcastIntents().size();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wx100://pay")));
        assertSame(wxHandler, activity.paymentHandler);
        // Counts are compared rather than using lastBroadcast, because the earlier WeChat result
        // is still the latest recorded broadcast.
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void flutterPaymentCallbackRoutesBySchemeAndReusesHandlers() {
        var controller = Robolectric.buildActivity(
                com.belribex.third_helper.pay_flutter.payment.PaymentCallbackActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet100://pay"))).create();
        var activity = controller.get();
        assertTrue(activity.isFinishing());
        assertNull(activity.payHandler);
        // In the Flutter twin the outcome sits in the handler's paid field, which is FALSE while
        // Billing is unpaid.
        assertEquals(Boolean.FALSE, activity.walletHandler.paid);

        // payHandler is read after an empty intent and must be the same object after the wx100
        // intent. That intent did not come through the WeChat SDK, so paid stays FALSE.
        controller.newIntent(new Intent());
        Object payHandler = activity.payHandler;
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wx100://pay")));
        assertSame(payHandler, activity.payHandler);
        assertEquals(Boolean.FALSE, activity.payHandler.paid);
    }

    private Intent login(BaseResp resp) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(resp, WXEntryActivity.class)).create().get();
        assertTrue(activity.isFinishing());
        return lastBroadcast(WechatLoginReceiver.ACTION);
    }

    @Test
    public void weChatLoginSendsCodeOrError() {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "code-1";
        Intent result = login(auth);
        assertEquals("code-1", result.getStringExtra("code"));
        // On success the code is passed on, and errCode is an empty string rather than null.
        assertEquals("", result.getStringExtra("errCode"));

        auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        result = login(auth);
        assertEquals("", result.getStringExtra("code"));
        // On an error the code extra is empty and errCode is the SDK's number as a string;
        // ERR_AUTH_DENIED gives "-4".
        assertEquals("-4", result.getStringExtra("errCode"));

        result = login(new PayResp());
        assertEquals("", result.getStringExtra("code"));
        // A response that is not an auth response still broadcasts, with an empty code and errCode
        // "0", the response's default.
        assertEquals("0", result.getStringExtra("errCode"));
    }
}
