/*
 * Tests the binding screen against the local backend server. Each test stores a platform profile
 * in the social SDK, calls a start method on a plain host activity, starts the intent that method
 * sent, and taps the QQ or WeChat choice in the dialog the screen shows. The checks cover the
 * signed bind request, the stored avatar, which server answers close the screen or keep it open,
 * and how parseResult maps request code, result code and extras.
 */
package com.belribex.anycam.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.belribex.lolicam.Backend;
import com.belribex.lolicam.ConfirmDialogFragment;
import com.belribex.lolicam.R;
import com.belribex.lolicam.SignUtils;
import com.belribex.lolicam.UserSession;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {
    private Activity host;
    private UMShareAPI api;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // The session token t1 is expected in the bind request as "Bearer t1".
        UserSession.getInstance().setToken("t1");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        api = UMShareAPI.get(host);
        // Stored profiles are cleared so no sign-in from an earlier test is still held.
        api.profiles.clear();
    }

    private void signIn(SHARE_MEDIA media, String uid, String name) {
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", uid);
        profile.put("name", name);
        // The icon URL is built from the uid, so the stored avatar can later be checked against
        // it.
        profile.put("iconurl", "http://img/" + uid);
        api.setPlatformInfo(media, profile);
    }

    /** Starts the screen from the intent the start method sent and picks the platform. */
    private BindingActivity choose(int choice) throws Exception {
        // The start methods start the screen through the host, so its intent is taken from the
        // host's recorded starts.
        Intent intent = shadowOf(host).getNextStartedActivity();
        BindingActivity activity = Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choice 1 taps the QQ view; any other value taps the WeChat view.
        dialog.findViewById(choice == 1 ? R.id.bind_type_qq : R.id.bind_type_weixin).performClick();
        Backend.settle();
        return activity;
    }

    @Test
    public void loginSignsInSendsSignedBindAndReturnsLoginSuc() throws Exception {
        signIn(SHARE_MEDIA.WEIXIN, "wx-new", "Neko");
        BindingActivity.startLogin(host);
        BindingActivity activity = choose(2);

        Map<String, String> sent = new HashMap<>(Backend.last("/bind"));
        assertEquals("Bearer t1", sent.get("token"));
        assertEquals("1", sent.get("pid"));
        assertEquals("wx-new", sent.get("puid"));
        assertEquals("Neko", sent.get("pname"));
        // The sign is removed before the recheck, because SignUtils.sign over the remaining fields
        // must reproduce it.
        String sign = sent.remove("sign");
        assertEquals(SignUtils.sign(sent), sign);
        assertEquals("http://img/wx-new", activity.getSharedPreferences("account", 0).getString("pavatar", null));

        assertTrue(activity.isFinishing());
        // Login ends with result code 1 and an intent that parseResult reads as 1. The session
        // token is cleared, and a screen is started for result with type 1.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(1, BindingActivity.parseResult(1, 1, shadowOf(activity).getResultIntent()));
        assertNull(UserSession.getInstance().token);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, login.getIntExtra("type", 0));
    }

    @Test
    public void serverCodesZeroAndTwoShowMessageAndClearSignIns() throws Exception {
        // Binding (type 3) sends the bind request too.
        signIn(SHARE_MEDIA.QQ, "qq-bound", "Mei");
        BindingActivity.startBinding(host);
        BindingActivity activity = choose(1);
        // QQ is sent as pid 2, where WeChat was pid 1 in the login test.
        assertEquals("2", Backend.last("/bind").get("pid"));
        assertEquals("This account is bound to another user", ShadowToast.getTextOfLatestToast());
        // After this answer the stored profiles are emptied and the screen stays open.
        assertTrue(api.profiles.isEmpty());
        assertFalse(activity.isFinishing());

        // An empty name leaves all platform fields out; the server answers code 0.
        signIn(SHARE_MEDIA.WEIXIN, "wx-2", "");
        BindingActivity.startBindingForResult(host);
        activity = choose(2);
        // Sorting the key set shows that only sign and token were sent.
        assertEquals("[sign, token]", new TreeSet<>(Backend.last("/bind").keySet()).toString());
        assertEquals("No platform account was sent", ShadowToast.getTextOfLatestToast());
        assertTrue(api.profiles.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void serverCodeThreeConfirmClosesAndNonJsonThrows() throws Exception {
        signIn(SHARE_MEDIA.WEIXIN, "wx-has-data", "Rin");
        BindingActivity.startLogin(host);
        BindingActivity activity = choose(2);
        ConfirmDialogFragment confirm = activity.confirmDialog;
        // The confirm dialog's title argument is the string resource ck. The screen finishes only
        // after the confirm_ok view is tapped, and the profiles are then cleared.
        assertEquals(activity.getString(R.string.ck), confirm.getArguments().getString("extraTitle"));
        assertFalse(activity.isFinishing());
        confirm.getView().findViewById(R.id.confirm_ok).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(api.profiles.isEmpty());

        signIn(SHARE_MEDIA.QQ, "gateway-error", "Ann");
        BindingActivity.startBindingForResult(host);
        // A body that is not JSON surfaces as an IllegalArgumentException thrown out of choose,
        // with the raw body in the message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> choose(1));
        assertEquals("Illegal JSON: 502 Bad Gateway", e.getMessage());
    }

    @Test
    public void parseResultAndActivityResult() {
        Intent loginSuc = new Intent().putExtra("loginSuc", "");
        Intent bindingSuc = new Intent().putExtra("bindingSuc", "");
        // With request 1 the extras decide, whatever the result code: loginSuc gives 1, bindingSuc
        // gives 2, and null data or no extra gives 0.
        assertEquals(1, BindingActivity.parseResult(1, 0, loginSuc));
        assertEquals(2, BindingActivity.parseResult(1, 0, bindingSuc));
        assertEquals(0, BindingActivity.parseResult(1, 1, null));
        assertEquals(0, BindingActivity.parseResult(1, 1, new Intent()));
        // With request 20001 result codes 1 and 2 pass through while extras are ignored; result 3
        // gives 0 even with loginSuc.
        assertEquals(1, BindingActivity.parseResult(20001, 1, null));
        assertEquals(2, BindingActivity.parseResult(20001, 2, null));
        assertEquals(0, BindingActivity.parseResult(20001, 3, loginSuc));
        assertEquals(2, BindingActivity.parseResult(2, 1, bindingSuc));
        // Request 2 reads the extras as request 1 does, while request 3 gives 0 even with
        // loginSuc.
        assertEquals(0, BindingActivity.parseResult(3, 1, loginSuc));

        BindingActivity activity = Robolectric.buildActivity(BindingActivity.class).setup().get();
        // A 20001 result of 2 finishes the screen with result code 1 and a bindingSuc extra for
        // its own caller.
        activity.onActivityResult(20001, 2, null);
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("bindingSuc"));
        assertTrue(activity.isFinishing());
    }
}
