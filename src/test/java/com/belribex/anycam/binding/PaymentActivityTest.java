package com.belribex.anycam.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.belribex.lolicam.AccountStore;
import com.belribex.lolicam.Backend;
import com.belribex.lolicam.ProUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountStore.getPrefs(host).edit().putString("puid", "u1").commit();
    }

    @After
    public void tearDown() {
        Billing.setPaid(false);
    }

    private PaymentActivity open(String intro) throws Exception {
        PaymentActivity.startPayment(host, intro);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        Backend.settle();
        return activity;
    }

    @Test
    public void opensWithProductPaysPerChannelAndClosesWhenPaid() throws Exception {
        PaymentActivity activity = open("从首页贴纸");
        PaymentUIFragment ui = activity.paymentFragment.paymentUi;
        assertEquals(1, ui.bannerPager.getCurrentItem());
        assertTrue(ui.buyButton.isEnabled());
        assertEquals("30.00", ui.currentPriceText.getText().toString());

        ui.buyButton.performClick();
        activity.findViewById(com.belribex.lolicam.R.id.gi).performClick();
        Backend.settle();
        assertEquals("2", Backend.last("/order/create").get("method"));
        assertEquals("从首页贴纸", Backend.last("/order/create").get("from"));
        assertFalse(ProUtils.isPro());
        assertFalse(activity.isFinishing());

        Billing.setPaid(true);
        activity.findViewById(com.belribex.lolicam.R.id.ga).performClick();
        Backend.settle();
        assertEquals("3", Backend.last("/order/create").get("method"));
        assertTrue(ProUtils.isPro());
        assertTrue(activity.isFinishing());
    }
}
