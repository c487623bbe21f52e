/*
 * Lets the user link a QQ or WeChat account through the Umeng SDK and report the link to the
 * server. onCreate opens a type-choice dialog, and the choice asks Umeng for the platform profile.
 * authListener stores that profile in AccountStore preferences, then calls requestBind.
 * requestBind reads pid, puid and pname back from AccountStore rather than taking them from the
 * listener, so saveBindInfo has to run first. The server's response code picks the outcome: a
 * toast with cleanup, a login result followed by a fresh login screen, or a confirm dialog.
 * bindType comes from the "type" extra and steers both the dialog and the listener; the static
 * currentInstance is set in onCreate and cleared in onDestroy.
 */
package com.belribex.anycam.binding;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belribex.lolicam.AccountStore;
import com.belribex.lolicam.ApiClient;
import com.belribex.lolicam.BaseActivity;
import com.belribex.lolicam.BaseResponse;
import com.belribex.lolicam.BindTypeDialog;
import com.belribex.lolicam.CommonUtils;
import com.belribex.lolicam.ConfirmDialogFragment;
import com.belribex.lolicam.HttpCallback;
import com.belribex.lolicam.HttpRequest;
import com.belribex.lolicam.LoadingDialogUtils;
import com.belribex.lolicam.LoliCamApplication;
import com.belribex.lolicam.R;
import com.belribex.lolicam.SignUtils;
import com.belribex.lolicam.UserSession;

import java.util.HashMap;
import java.util.Map;

public class BindingActivity extends BaseActivity {

    /**
     * Shared by both platforms. Which platform answered is known only from the SHARE_MEDIA
     * argument.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
        }

        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
            PlatformUserInfo userInfo = new PlatformUserInfo();

            // Maps the platform to the id the server gets: WEIXIN gives "1" and QQ gives "2",
            // while any other platform leaves platform null. This numbering is not the dialog's,
            // where choice 1 is QQ and choice 2 is WEIXIN.
            if (shareMedia.equals(SHARE_MEDIA.WEIXIN)) {
                userInfo.platform = "1";
            } else if (shareMedia.equals(SHARE_MEDIA.QQ)) {
                userInfo.platform = "2";
            }
            // Missing keys give null, and saveBindInfo then removes that preference, because
            // putString with a null value acts as remove.
            userInfo.uid = map.get("uid");
            userInfo.name = map.get("name");
            userInfo.iconUrl = map.get("iconurl");
            saveBindInfo(userInfo);
            // Types 1 to 4 send the request. Any other type only stores the profile.
            switch (bindType) {
                case 1: {
                    // 登录时，授权后向服务器发送登录请求:
                    requestBind();
                    break;
                }
                case 2:
                case 3: {
                    requestBind();
                    break;
                }

                case 4: {
                    requestBind();
                    break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
            // Clears the cached authorization for both platforms, so the next choice starts a
            // fresh authorization whichever platform failed.
            UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SHARE_MEDIA.WEIXIN, null);
            UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SHARE_MEDIA.QQ, null);
            showLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia, int i) {
            showLoading();
        }
    };

    /**
     * Set from the "type" extra in showBindDialog and read by authListener and the dialog
     * callback. It is 1 when the extra is absent, and the starters below pass 1, 3 or 4.
     */
    public int bindType; // 1: login, 3: binding, 4: binding for result

    public static void startLogin(Activity activity)
    {
        Intent intent = new Intent(activity, BindingActivity.class);
        intent.putExtra("type", 1);
        // Request code 1 is one of the codes parseResult maps through the "loginSuc" and
        // "bindingSuc" extras.
        activity.startActivityForResult(intent, 1);
    }

    public static void startBinding(Activity activity) {
        Intent intent = new Intent(activity, BindingActivity.class);
        intent.putExtra("type", 3);
        // Started without a request code, so no result goes back to the caller.
        activity.startActivity(intent);
    }

    public static void startBindingForResult(Activity activity) {
        Intent intent = new Intent(activity, BindingActivity.class);
        intent.putExtra("type", 4);
        activity.startActivityForResult(intent, 2);
    }

    // @return 0 if has no result(click back without binding/login),
    //         1 if login successfully
    //         2 if bind successfully
    public static int parseResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 (login) and 2 (binding for result) are decided by which marker extra is
        // present. Request code 20001 is decided by the result code. Every other request code
        // yields 0.
        if (requestCode == 1 || requestCode == 2) {
            // A null intent, or one with neither marker extra, falls through to 0. For example,
            // request code 2 with "bindingSuc" gives 2.
            if (data != null) {
                if (data.hasExtra("loginSuc")) {
                    return 1;
                } else if (data.hasExtra("bindingSuc")) {
                    return 2;
                }
            }
        } else if (requestCode == 20001) {
            // For 20001 the result code itself is the answer, so resultCode 2 gives 2 and any
            // other result code gives 0.
            if (resultCode == 1) {
                return 1;
            } else if (resultCode == 2) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng has to receive the result to finish a QQ or WeChat authorization started from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 20001) {
            if (resultCode == 1) {
                // Both outcomes use result code 1, so the caller tells them apart only by the
                // marker extra, which is what parseResult checks for request codes 1 and 2.
                setResult(1, new Intent().putExtra("loginSuc", ""));
            } else if (resultCode == 2){
                setResult(1, new Intent().putExtra("bindingSuc", ""));
            }
            onBackPressed();
        }
    }

    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this runs ahead of
        // super.onCreate and initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The dialog's onCancel checks this reference, so it does not call onBackPressed once
        // onDestroy has cleared it.
        currentInstance = this;
        initView();
        showBindDialog();
    }

    public void showBindDialog() {
        intent = getIntent();
        bindType = intent.getIntExtra("type", 1);
        // The dialog gets bindType plus one: login type 1 passes 2, and binding for result type 4
        // passes 5.
        BindTypeDialog dialog = new BindTypeDialog(this, R.style.ed, bindType+1);
        // Back cannot dismiss the dialog, so leaving goes through the callback's onCancel or a
        // dismissal.
        dialog.setCancelable(false);
        dialog.show();
        BindTypeDialog.Callback callback = new BindTypeDialog.Callback() {
            @Override
            public void onTypeSelected(int type) {
                hideLoading();
                // Choice 1 authorizes QQ and choice 2 authorizes WeChat; any other value starts
                // nothing.
                switch (type) {
                    case 1: {
                        UMShareAPI.get(BindingActivity.this).getPlatformInfo(BindingActivity.this, SHARE_MEDIA.QQ, authListener);
                        break;
                    }

                    case 2: {
                        UMShareAPI.get(BindingActivity.this).getPlatformInfo(BindingActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                        break;
                    }
                }
            }

            @Override
            public void onCancel() {
                // bindType is 0 only when a caller put 0 in the "type" extra, because an absent
                // extra gives 1.
                if (bindType == 0) {
                    LoadingDialogUtils.dismiss();
                }
                if (currentInstance == null) {
                    return;
                }
                onBackPressed();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal of the choice dialog finishes the activity.
                finish();
            }
        });

        dialog.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentInstance = null;
        // Releases Umeng's hold on this activity now that the static reference is cleared.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets Umeng keep its pending authorization state across recreation.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    public void initView() {
        setToolbarVisible(false, 0);
    }

    public final void saveBindInfo(PlatformUserInfo bindInfo) {
        // Each key is written through its own editor and apply, so the four writes are queued one
        // after another rather than as one commit.
        AccountStore.getPrefs(this).edit().putString("pid", bindInfo.platform).apply();
        AccountStore.getPrefs(this).edit().putString("puid", bindInfo.uid).apply();
        AccountStore.getPrefs(this).edit().putString("pname", bindInfo.name).apply();
        AccountStore.getPrefs(this).edit().putString("pavatar", bindInfo.iconUrl).apply();
    }

    public ConfirmDialogFragment confirmDialog;

    public final void requestBind() {
        Map<String, String> params = new HashMap<>();
        // The session token gets the "Bearer " prefix and is sent as an ordinary parameter, not as
        // a header.
        final String token = "Bearer " + UserSession.getInstance().token;
        params.put("token", token);

        // add binding info the request
        String pid   = AccountStore.getPid(LoliCamApplication.context);
        String puid  = AccountStore.getPuid(LoliCamApplication.context);
        String pname = AccountStore.getPname(LoliCamApplication.context);
        // The three platform fields are sent only if all are non-empty, so a profile with no name
        // binds with the token alone. The avatar is never sent.
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(puid) && !TextUtils.isEmpty(pname)) {
            params.put("pid", pid);
            params.put("puid", puid);
            params.put("pname", pname);
        }

        // The signature is computed before "sign" is added, so it covers the token and any
        // platform fields but not itself.
        final String sign = SignUtils.sign(params);
        params.put("sign", sign);

        String interfaceName = "https://service-api.example/bind";
        ApiClient.post(interfaceName, params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body, int i) {
                BaseResponse baseResponse = null;
                try {
                    baseResponse = CommonUtils.fromJson(body, BaseResponse.class);
                } catch (Exception e) {
                    // A body that is not valid JSON becomes an IllegalArgumentException carrying
                    // the body, so none of the branches below run.
                    throw new IllegalArgumentException("Illegal JSON: " + body);
                }

                // A null parse result gets the error cleanup with no toast, because
                // handleBindError skips the message when the response is null.
                if (baseResponse == null) {
                    handleBindError(null);
                    showLoading();
                } else {
                    showLoading();
                    // Codes 0 and 2 show the server message and clean up, and code 3 asks the user
                    // to confirm. Any other code only reaches showLoading above.
                    switch (baseResponse.getCode()) {
                        case 0: {
                            handleBindError(baseResponse);
                            break;
                        }
                        //登录 code成功
                        case 1: {
                            // Code 1 returns the login marker, clears the token, refresh token and
                            // session id, then opens a new BindingActivity of type 1 with request
                            // code 1.
                            setResult(1, new Intent().putExtra("loginSuc", ""));
                            onBackPressed();
                            UserSession.getInstance().setToken(null);
                            UserSession.getInstance().refreshToken = null;
                            UserSession.getInstance().sessionId = null;
                            startLogin(BindingActivity.this);
                            break;
                        }
                        case 2: {
                            handleBindError(baseResponse);
                            break;
                        }
                        case 3: {
                            showConfirmDialog();
                            break;
                        }
                    }

                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int i) {
                // A network failure only dismisses the loading dialog; the stored profile and
                // authorizations are kept.
                LoadingDialogUtils.dismiss();
                showLoading();
            }
        });
    }

    public final void showConfirmDialog() {
        String tag = ConfirmDialogFragment.class.getName();
        // If a fragment with this tag is already attached, it is reused instead of a second one
        // being created.
        confirmDialog = (ConfirmDialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (confirmDialog == null) {
            String title = getString(R.string.ck);
            String content = getString(R.string.ch);
            String tips = getString(R.string.cj);
            String okText = getString(R.string.ci);
            String cancelText = getString(R.string.ce);
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            Bundle args = new Bundle();
            args.putString("extraTitle", title);
            args.putString("extraContent", content);
            args.putString("extraTips", tips);
            args.putString("extraOKText", okText);
            args.putString("extraCancelText", cancelText);
            fragment.setArguments(args);
            fragment.setCancelable(false);
            confirmDialog = fragment;
        }
        // The listener is set on both the reused and the new fragment before it is shown.
        confirmDialog.onConfirmListener = new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Dialog dialog = confirmDialog.dialog;
                if (dialog != null && dialog.isShowing()) {
                    confirmDialog.dismissDialog(false);
                }
                LoadingDialogUtils.dismiss();
                // After the user confirms, both authorizations are cleared and the screen closes.
                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SHARE_MEDIA.WEIXIN, null);
                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SHARE_MEDIA.QQ, null);
                onBackPressed();
            }
        };
        confirmDialog.show(getSupportFragmentManager(), tag);
    }

    public final void handleBindError(BaseResponse baseResponse) {
        try {
            // Failures in reading the message or showing the toast are swallowed, so the cleanup
            // below always runs.
            if (baseResponse != null && baseResponse.getMsg() != null) {
                CommonUtils.showToast(baseResponse.getMsg());
            }
        } catch (Exception e) {
        }
        LoadingDialogUtils.dismiss();
        // Clears the authorization on both platforms, as onError does, so a retry authorizes
        // again.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
    }

    public static BindingActivity currentInstance;

    /**
     * Carries one platform profile from authListener to saveBindInfo. platform is "1" for WeChat,
     * "2" for QQ, or null.
     */
    public class PlatformUserInfo {
        public String platform; // 平台id
        public String uid;     // 平台用户id
        public String name;     // 平台用户名称
        public String iconUrl;  //小头像
    }

}
