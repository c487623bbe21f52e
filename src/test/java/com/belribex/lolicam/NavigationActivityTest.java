/*
 * Drives NavigationActivity against the local BackendServer and checks the dialogs, started
 * activities, downloads and backend requests it produces. setUp resets static state that would
 * otherwise carry over between tests: the request log, StartupHelper.started and the ProUtils
 * listeners. open() builds a resumed activity and waits in Backend.settle until its startup
 * requests and their main-thread callbacks have finished. The settings preferences are written
 * before open so the activity reads them: maxProShowCount limits the payment screen and
 * popupEnabled chooses the back-press dialog. Helpers condense the started intents and the request
 * log into strings and counts for assertions.
 */
package com.belribex.lolicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pocketcam.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Before
    public void setUp() throws Exception {
        // Start the backend first, because the activity sends requests as soon as it is created.
        BackendServer.start();
        // Clear the log so last() and requests() see only this test's requests.
        BackendServer.requests.clear();
        // This flag is static and survives from one test to the next in the same JVM, so it is
        // reset for each test.
        StartupHelper.started = false;
        // Without this, activities from earlier tests would still be registered as listeners and
        // receive pro-status changes.
        ProUtils.listeners.clear();
    }

    /**
     * setup() runs the activity through create, start and resume. settle() then waits for the
     * startup requests, so assertions see the server's content.
     */
    private static NavigationActivity open() throws Exception {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Backend.settle();
        return activity;
    }

    /**
     * commit() writes synchronously, so the value is stored before the next open() reads it.
     * Values other than Integer go through a String cast and would throw for any other type.
     */
    private static void settings(String key, Object value) {
        Context context = RuntimeEnvironment.getApplication();
        if (value instanceof Integer) {
            context.getSharedPreferences("settings", 0).edit().putInt(key, (Integer) value).commit();
        } else {
            context.getSharedPreferences("settings", 0).edit().putString(key, (String) value).commit();
        }
    }

    /** The next started activity's class and its url (data or "url" extra), or null. */
    private static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        String target = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
        String url = intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("url");
        return url != null ? target + " " + url : target;
    }

    /**
     * Each item map's values must be BannerItem or AdItem; any other type fails the cast. The ids
     * come out in list order and then in each map's iteration order.
     */
    private static List<String> ids(List<Map<String, Object>> items) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> item : items) {
            for (Object value : item.values()) {
                ids.add(value instanceof HomeData.HomeContent.BannerItem
                        ? ((HomeData.HomeContent.BannerItem) value).getBannerId()
                        : ((HomeData.HomeContent.AdItem) value).getId());
            }
        }
        return ids;
    }

    private static int downloads(Context context) {
        // Counts the requests enqueued on the shadow DownloadManager, which is how taps that start
        // downloads are detected.
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    /** How many requests went to path, with the parameter value when one is given. */
    private static int requests(String path, String name, String value) {
        int count = 0;
        for (BackendServer.Record record : BackendServer.requests) {
            // When name is given, value must be non-null. A record without that parameter does not
            // count.
            count += record.path.equals(path) && (name == null || value.equals(record.params.get(name))) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void homeOpensBehindItsChecksAndShowsServerContent() throws Exception {
        NavigationActivity activity = open();

        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.add(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        }
        // The package is not signed with the expected certificate; the server offers version 2.
        assertEquals(Arrays.asList(activity.getString(R.string.i1), "Version 1.1"), shown);
        // The network flag is stored as the string "true" once startup has reached the server.
        assertEquals("true", PrefsUtils.getString(activity, MainActivity.KEY_NETWORK));
        // With maxProShowCount left unset, the first open starts the payment screen.
        assertEquals(PaymentActivity.class.getName(), next());
        // A non-pro user sends isPay 0, so the home data includes ads, whose ids start with "a"
        // here.
        assertEquals("0", Backend.last("/ih/getHome.php").get("isPay"));
        assertEquals(Arrays.asList("a1", "b1", "a2", "a3", "b2", "b3", "b4", "b5", "a4"), ids(activity.items));
        // The banner pager's indicator holds one child for each of the nine items.
        assertEquals(9, activity.bannerPager.indicatorContainer.getChildCount());
        assertEquals(Arrays.asList("g1", "ga1", "g2", "g3", "ga2"), ids(activity.galleryAdapter.items));
        assertEquals("i1", activity.interstitialAd.getId());

        Map<String, String> upload = Backend.last("/lolicam/eventStat.php");
        // The upload is signed with md5 of "APP_ID", the request's ts parameter and "APP_SECRET",
        // concatenated in that order.
        assertEquals(SignUtils.md5("APP_ID" + upload.get("ts") + "APP_SECRET"), upload.get("sign"));
        assertTrue(upload.get("metaJson").contains("app_start"));
        // After the upload succeeds, the stored events are empty.
        assertTrue(EventStore.loadEvents(activity).isEmpty());
    }

    @Test
    public void paymentScreenOpensAtMostMaxProShowCountTimes() throws Exception {
        // With a limit of 2, three opens give payment, payment, then nothing.
        settings("maxProShowCount", 2);
        List<String> started = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            open();
            started.add(next());
        }
        String payment = PaymentActivity.class.getName();
        assertEquals(Arrays.asList(payment, payment, null), started);
    }

    @Test
    public void homeButtons() throws Exception {
        // 0 stops the payment screen from starting, so next() sees only what the taps start.
        settings("maxProShowCount", 0);
        NavigationActivity activity = open();
        // The ia button starts no activity.
        activity.findViewById(R.id.ia).performClick();
        assertNull(next());
        activity.findViewById(R.id.ib).performClick();
        assertEquals(MainActivity.class.getName(), next());
        activity.findViewById(R.id.ic).performClick();
        assertEquals(SettingActivity.class.getName(), next());
    }

    @Test
    public void bannerPagesActOnTheirJumpAndLinkTypes() throws Exception {
        settings("maxProShowCount", 0);
        NavigationActivity activity = open();
        List<String> started = new ArrayList<>();
        // Each page is built with instantiateItem into a throwaway parent and then tapped. Page
        // order follows activity.items (a1, b1, a2, ...), so the expected list lines up with the
        // ids asserted in the home test.
        for (int i = 0; i < activity.bannerAdapter.getCount(); i++) {
            ((View) activity.bannerAdapter.instantiateItem(new FrameLayout(activity), i)).performClick();
            started.add(next());
        }
        // The taps send statistic and download requests in the background; settle before counting
        // them.
        Backend.settle();
        assertEquals(Arrays.asList(
                "com.belribex.lolicam.WebActivity https://ads.example/page",
                null,
                "android.intent.action.VIEW https://ads.example/view",
                null,
                "com.belribex.lolicam.WebActivity https://web.example/news",
                "android.intent.action.VIEW https://web.example/shop",
                "com.belribex.anycam.binding.PaymentActivity",
                "com.belribex.pocketcam.MainActivity",
                "com.belribex.anycam.binding.PaymentActivity"), started);
        // The two pages that start nothing (b1 and a3) are the ones that enqueue downloads.
        assertEquals(2, downloads(activity));
        assertEquals(5, requests("/api/c.php", null, null));
        // a1 and a3 are marked for statistics: a1's tap, a3's tap, download tap and download start.
        assertEquals(4, requests("/api/ad.php", "position", "11"));
        assertEquals(1, requests("/api/ad.php", "action", "4"));

        // A hand-made banner with an ftp link: the tap is refused with the i2 toast, and the
        // download count stays at 2.
        Map<String, Object> page = new HashMap<>();
        page.put("banner", new Gson().fromJson("{\"bannerId\":\"x\",\"jumpType\":\"1\",\"name\":\"x\","
                + "\"jumpContent\":\"ftp://dl.example/x\"}", HomeData.HomeContent.BannerItem.class));
        // Calls the pager's listener directly with a one-entry item map, without building a page.
        activity.bannerListener.onItemClick(0, page);
        assertEquals(activity.getString(R.string.i2), ShadowToast.getTextOfLatestToast());
        assertEquals(2, downloads(activity));
    }

    @Test
    public void galleryItemAndAdTaps() throws Exception {
        settings("maxProShowCount", 0);
        NavigationActivity activity = open();
        RecyclerView gallery = activity.recyclerView;
        // The RecyclerView creates child views only after measure and layout; otherwise getChildAt
        // returns null. The 2000-pixel width leaves room for at least two children.
        gallery.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 2000, 400);
        gallery.getChildAt(0).findViewById(R.id.i2).performClick();
        assertEquals("com.belribex.lolicam.WebActivity https://web.example/spring", next());
        gallery.getChildAt(1).findViewById(R.id.i2).performClick();
        assertEquals("com.belribex.lolicam.WebActivity https://ads.example/one", next());
        Backend.settle();
        // A gallery ad reports position 12, where banner ads report 11.
        assertEquals("12", Backend.last("/api/ad.php").get("position"));
    }

    @Test
    public void backShowsExitAdDialogElseThePlainPopup() throws Exception {
        settings("maxProShowCount", 0);
        NavigationActivity activity = open();
        // The first back press requests the exit ad (position 4) and shows ExitAdDialogFragment
        // under its class name as tag.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.settle();
        assertEquals(1, requests("/api/ad.php", "position", "4"));
        String tag = ExitAdDialogFragment.class.getName();
        ExitAdDialogFragment dialog = (ExitAdDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.isShowing());
        // A second back press while the dialog shows adds no new fragment: it is the same
        // instance, and there is still only one fragment.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // Tapping the ad image enqueues one download.
        dialog.getView().findViewById(R.id.exit_ad_image).performClick();
        assertEquals(1, downloads(activity));
        dialog.getView().findViewById(R.id.exit_ad_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After the dialog is closed, back shows it again, and its exit button finishes the
        // activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (ExitAdDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(R.id.exit_ad_exit).performClick();
        assertTrue(activity.isFinishing());

        // With popupEnabled set to the string "false", a new activity's back press shows
        // PopupDialogFragment, and its confirm button finishes the activity.
        settings("popupEnabled", "false");
        activity = open();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        PopupDialogFragment popup = (PopupDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PopupDialogFragment.class.getName());
        assertTrue(popup.isShowing());
        popup.getView().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proStatusChangeReloadsHomeWithoutAds() throws Exception {
        settings("maxProShowCount", 0);
        NavigationActivity activity = open();
        // Turning pro on notifies the registered listeners. The activity reloads home with isPay
        // 1, and every ad id disappears from both lists.
        ProUtils.setPro(activity, true, "2099-12-31");
        Backend.settle();
        assertEquals("1", Backend.last("/ih/getHome.php").get("isPay"));
        assertEquals(Arrays.asList("b1", "b2", "b3", "b4", "b5"), ids(activity.items));
        assertEquals(Arrays.asList("g1", "g2", "g3"), ids(activity.galleryAdapter.items));
    }
}
