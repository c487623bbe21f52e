/*
 * Checks PaymentTestActivity's order flow against the local backend. The activity is started
 * through PaymentTestActivity.start, and the recorded intent is used to build it. A tap on the
 * wechat button disables the other buttons and shows a dialog until the /order/create reply
 * arrives, and then shows the result line. A second tap goes to a port with nothing listening, so
 * the failure message is shown and the buttons are enabled again.
 */
package com.belribex.lolicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTestActivityTest {

    @Test
    public void payGetsOrderAndShowsUnpaidResultAndFailedOrderShowsError() throws Exception {
        // start() returns the backend's base URL, kept so the static ApiClient.server can be
        // restored afterwards.
        String backend = BackendServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentTestActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // start() only records the intent on the host, so the activity is built from that intent
        // to receive its extras.
        PaymentTestActivity activity = Robolectric.buildActivity(PaymentTestActivity.class, intent).setup().get();
        View wechat = activity.findViewById(R.id.pay_wechat);
        TextView result = activity.findViewById(R.id.pay_result);

        wechat.performClick();
        // While the order request runs, the other payment buttons are disabled.
        assertFalse(activity.findViewById(R.id.pay_qq).isEnabled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Backend.settle();
        assertEquals("2", Backend.last("/order/create").get("method"));
        // A successful but unpaid order shows result -1 for method 2.
        assertEquals("Method 2: result -1, unpaid", result.getText().toString());
        assertTrue(wechat.isEnabled());
        assertTrue(wechat.isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Nothing listens on a port just closed: the order request fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 takes a free port, and the socket closes at the end of this block, so nothing
            // listens on it.
            ApiClient.server = "http://127.0.0.1:" + socket.getLocalPort();
        }
        try {
            activity.findViewById(R.id.pay_qq).performClick();
            Backend.settle();
        } finally {
            // ApiClient.server is static, so it is restored even if the tap or settle throws;
            // otherwise later tests would hit the closed port.
            ApiClient.server = backend;
        }
        // Only the start is compared because the rest of the connection error message includes
        // address details.
        assertTrue(result.getText().toString().startsWith("Method 3: result -1, Failed to connect"));
        assertTrue(activity.findViewById(R.id.pay_qq).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
