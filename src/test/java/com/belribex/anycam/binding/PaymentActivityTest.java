/*
 * Tests the payment screen against the local backend server, with a stored puid, opening it
 * through startPayment and the intent that call starts for result. The introduction text is
 * followed through banner page choice, order requests and the exit dialog. Each channel's created
 * order is checked, and a paid answer must make the user pro and close the screen, also when it
 * arrives through the payment callback activity. Also covered: the auto-paging banner and its
 * touch handling, price and channel display per product, routing of activity results to registered
 * handlers, and the sub screen's picture, pay info and paid dialog.
 */
package com.belribex.anycam.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.belribex.lolicam.AccountStore;
import com.belribex.lolicam.ActivityResultHandler;
import com.belribex.lolicam.Backend;
import com.belribex.lolicam.BannerAdapter;
import com.belribex.lolicam.CommonUtils;
import com.belribex.lolicam.ProductData;
import com.belribex.lolicam.ProUtils;
import com.belribex.lolicam.R;
import com.belribex.lolicam.widget.AutoScaleViewPager;
import com.belribex.payment.PaymentCallbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;
import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes synchronously, so the puid is stored before any screen opens.
        AccountStore.getPrefs(host).edit().putString("puid", "u1").commit();
    }

    @After
    public void tearDown() {
        // Billing's paid flag is static, so it is reset and every test starts unpaid.
        Billing.setPaid(false);
    }

    private PaymentActivity open(String intro) throws Exception {
        PaymentActivity.startPayment(host, intro);
        // The screen is started for result from the host, and the recorded intent is replayed into
        // a Robolectric-built screen; Backend.settle follows, as after each step that sends a
        // request.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        Backend.settle();
        return activity;
    }

    @Test
    public void opensWithProductPaysPerChannelAndClosesWhenPaid() throws Exception {
        PaymentActivity activity = open("从首页贴纸");
        PaymentUIFragment ui = activity.paymentFragment.paymentUi;
        // This introduction selects banner page 1, and only indicator child 1 is selected.
        assertEquals(1, ui.bannerPager.getCurrentItem());
        assertTrue(ui.indicatorLayout.getChildAt(1).isSelected());
        assertFalse(ui.indicatorLayout.getChildAt(0).isSelected());
        assertTrue(ui.buyButton.isEnabled());
        assertEquals("30.00", ui.currentPriceText.getText().toString());

        ui.buyButton.performClick();
        activity.findViewById(R.id.gi).performClick();
        Backend.settle();
        // With Billing unpaid, the order is created with method 2 and the introduction as from,
        // but the user does not become pro and the screen stays open.
        assertEquals("2", Backend.last("/order/create").get("method"));
        assertEquals("从首页贴纸", Backend.last("/order/create").get("from"));
        assertFalse(ProUtils.isPro());
        assertFalse(activity.isFinishing());

        Billing.setPaid(true);
        activity.findViewById(R.id.ga).performClick();
        Backend.settle();
        // Once Billing reports paid, the next channel creates a method 3 order, the user becomes
        // pro and the screen finishes.
        assertEquals("3", Backend.last("/order/create").get("method"));
        assertTrue(ProUtils.isPro());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payCallbackAnswerReachesOpenScreen() throws Exception {
        PaymentActivity activity = open("从首页");
        Billing.setPaid(true);
        // The callback activity is created on its own with a qwallet URI. After the main looper
        // runs, the payment screen that was already open has become pro and finished.
        Robolectric.buildActivity(PaymentCallbackActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet100://pay"))).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ProUtils.isPro());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void introductionPicksBannerPageWhichPagesByItselfWithIndicators() throws Exception {
        PaymentUIFragment ui = open("从首页").paymentFragment.paymentUi;
        assertEquals(0, ui.bannerPager.getCurrentItem());
        String[] intros = {"从首页模板", "贴纸和模板", "从本地画笔", "从设置高清", "从设置高清了"};
        // intros[i] must land on page pages[i]. The last text extends the fourth by one character
        // yet falls back to page 0, so matching is not by prefix alone.
        int[] pages = {2, 1, 3, 4, 0};
        for (int i = 0; i < intros.length; i++) {
            ui.setIntroduction(intros[i]);
            assertEquals(intros[i], pages[i], ui.bannerPager.getCurrentItem());
        }

        assertTrue(ui.bannerPager.isAutoScrolling());
        // Running the scroll runnable directly advances one page, from 0 to 1, moves the selected
        // indicator with it, and leaves paging running.
        ui.bannerPager.scrollRunnable.run();
        assertEquals(1, ui.bannerPager.getCurrentItem());
        assertTrue(ui.indicatorLayout.getChildAt(1).isSelected());
        assertFalse(ui.indicatorLayout.getChildAt(0).isSelected());
        assertTrue(ui.bannerPager.isAutoScrolling());

        // A touch stops paging; one that a parent cancels starts it again.
        ui.bannerPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(ui.bannerPager.isAutoScrolling());
        ui.bannerPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertTrue(ui.bannerPager.isAutoScrolling());

        // More pages than delays: the delays are used in turn.
        AutoScaleViewPager pager = new AutoScaleViewPager(ui.getContext());
        pager.setBaseAdapter(new BannerAdapter(ui.getContext(), Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8)));
        pager.setCurrentItem(7);
        // Page 7 of eight lies past the delay list, and paging must still be running.
        assertTrue(pager.isAutoScrolling());
    }

    @Test
    public void firstExitOfTheDayShowsRetentionDialogOnceAndItsBuyTapsBuy() throws Exception {
        PaymentActivity activity = open("从首页贴纸");
        PaymentUIFragment ui = activity.paymentFragment.paymentUi;
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is consumed, and on this first exit the screen stays while the introduction changes
        // to the retention dialog's own value.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("从付费关闭弹窗", ui.introduction);
        AlertDialog dialog = (AlertDialog) ui.exitDialog.getDialog();
        // The positive button buys: after the looper runs, the dialog is dismissed and the
        // purchase sheet is visible.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, ui.sheetView.getVisibility());
        // While the sheet is open, back only stays.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());

        // A second screen gets no retention dialog: back finishes it, and exitDialog stays null.
        PaymentActivity again = open("从首页贴纸");
        assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(again.isFinishing());
        assertNull(again.paymentFragment.paymentUi.exitDialog);
    }

    @Test
    public void setProductShowsOriginalPriceStruckOrSinglePrice() throws Exception {
        PaymentUIFragment ui = open("从首页").paymentFragment.paymentUi;
        // With both prices, the origin price is shown struck through, the price is shown as
        // current, and the single price is hidden. A paySwitch with only qqPay shows the QQ
        // channel and hides the other two.
        ui.setProduct(CommonUtils.fromJson("{price:'9',originPrice:'19',paySwitch:{qqPay:true}}", ProductData.Product.class));
        assertEquals("19", ui.originPriceText.getText().toString());
        assertTrue((ui.originPriceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("9", ui.currentPriceText.getText().toString());
        assertEquals(View.GONE, ui.singlePriceText.getVisibility());
        assertEquals(View.GONE, ui.wechatPayView.getVisibility());
        assertEquals(View.VISIBLE, ui.qqPayView.getVisibility());
        assertEquals(View.GONE, ui.alipayView.getVisibility());

        ui = open("从首页").paymentFragment.paymentUi;
        // With only a price, both split price views are hidden and the single price view shows it.
        ui.setProduct(CommonUtils.fromJson("{price:'9'}", ProductData.Product.class));
        assertEquals(View.GONE, ui.originPriceText.getVisibility());
        assertEquals(View.GONE, ui.currentPriceText.getVisibility());
        assertEquals("9", ui.singlePriceText.getText().toString());
        // No switch: the channels stay as the server's product set them.
        assertEquals(View.VISIBLE, ui.wechatPayView.getVisibility());
        assertEquals(View.GONE, ui.alipayView.getVisibility());
    }

    @Test
    public void activityResultGoesToHandlersThenToParseResult() throws Exception {
        PaymentActivity activity = open("从首页");
        PaymentUIFragment ui = activity.paymentFragment.paymentUi;
        // This handler, put under key 4, claims any result whose data has an order extra. The
        // 20001 result below therefore never reaches parseResult, and the screen stays open.
        activity.paymentFragment.paymentLogic.resultHandlers.handlers.put(4, new ActivityResultHandler() {
            @Override
            public boolean handleResult(int requestCode, int resultCode, Intent data) {
                return data != null && data.hasExtra("order");
            }
        });
        activity.onActivityResult(20001, 2, new Intent().putExtra("order", "o1"));
        assertFalse(activity.isFinishing());

        // A login: the purchase is tried again, and the sheet opens.
        activity.onActivityResult(1, 1, new Intent().putExtra("loginSuc", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ui.sheetView.getVisibility());

        // A binding leaves as back does, without the retention dialog.
        ui.sheetView.setVisibility(View.INVISIBLE);
        // Sheet and mask are hidden first, because back only stays while the sheet is open.
        ui.maskView.setVisibility(View.INVISIBLE);
        activity.onActivityResult(20001, 2, null);
        assertTrue(activity.isFinishing());
        assertNull(ui.exitDialog);
    }

    @Test
    public void subScreenLoadsProPicPayInfoThenChooserAndShowsPaidDialog() throws Exception {
        PaymentFragment payment = open("从首页").paymentFragment;
        PaymentSubUIFragment sub = new PaymentSubUIFragment();
        // commitNow attaches the sub screen under payment_root synchronously, before the backend
        // is settled.
        payment.getChildFragmentManager().beginTransaction().add(R.id.payment_root, sub).commitNow();
        Backend.settle();
        // After loading, the sub screen holds picture id 12 and its picture view has a controller.
        assertEquals("12", sub.picId);
        assertTrue(sub.proPicView.hasController());

        // The first tap asks for the pay info, the next opens the chooser.
        sub.proPicView.performClick();
        // The view stays disabled until the pay info arrives. Then the price reads 30.00, the
        // alipay button shows and the QQ button is hidden.
        assertFalse(sub.proPicView.isEnabled());
        Backend.settle();
        assertTrue(sub.proPicView.isEnabled());
        assertEquals("30.00", sub.priceText.getText().toString());
        assertEquals(View.GONE, sub.qqPayButton.getVisibility());
        assertEquals(View.VISIBLE, sub.alipayButton.getVisibility());
        // startPay opens the chooser directly; after the looper runs, its backdrop is visible.
        sub.startPay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sub.backdropView.getVisibility());

        sub.getView().findViewById(R.id.gi).performClick();
        Backend.settle();
        assertEquals("2", Backend.last("/order/create").get("method"));
        // An unpaid method 2 order adds no PayResultDialog. Once Billing is paid, a method 1 order
        // adds the dialog to the child manager.
        assertNull(payment.getChildFragmentManager().findFragmentByTag("PayResultDialog"));

        Billing.setPaid(true);
        sub.getView().findViewById(R.id.fw).performClick();
        Backend.settle();
        assertEquals("1", Backend.last("/order/create").get("method"));
        assertTrue(payment.getChildFragmentManager().findFragmentByTag("PayResultDialog").isAdded());
    }
}
