/*
 * Runs the home screen. On creation it checks configuration, the app signature and pro status,
 * then fetches home content and an exit interstitial over HTTP and fills a banner pager and a
 * horizontal gallery list from the response. Banners and gallery entries are merged with their ad
 * entries into single-key maps, and ads are left out whenever the cached isPro flag is true. A
 * back press shows one of two dialog fragments, either the ad dialog or a plain exit popup, and
 * fragments found by tag are given listeners bound to the current activity. Pro status is re-read
 * at many entry points, and a switch to pro reloads the home data.
 */
package com.belribex.lolicam;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.lolicam.widget.AutoScrollViewPager;
import com.belribex.lolicam.widget.RoundFrameLayout;
import com.belribex.pocketcam.MainActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationActivity extends BaseActivity implements View.OnClickListener, ProUtils.ProStatusListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no live instance exists.
     */
    public static NavigationActivity instance = null;

    public RelativeLayout rootLayout;
    public ConstraintLayout contentLayout;
    public ImageView settingButton;
    public AutoScrollViewPager bannerPager;
    public RelativeLayout cameraButton;
    public RoundFrameLayout albumButton;
    public SimpleDraweeView logoView;
    public TextView titleView;
    public RecyclerView recyclerView;

    public Drawable backgroundDrawable;
    public Drawable titleBackground;

    public GalleryAdapter galleryAdapter;
    public IndicatorAdapter<Map<String, Object>> bannerAdapter;

    /**
     * Merged list shown by the banner pager; each map holds exactly one key, "banner" or
     * "bannerAd".
     */
    public List<Map<String, Object>> items;

    public List<HomeData.HomeContent.GalleryItem> galleries;
    public List<HomeData.HomeContent.GalleryAdItem> galleryAds;
    public List<HomeData.HomeContent.BannerItem> banners;
    public List<HomeData.HomeContent.BannerAdItem> bannerAds;

    public String url;
    /**
     * Cached pro state, refreshed from ProUtils.isPro() before most decisions that depend on it
     * and forced to true by onProStatusChanged.
     */
    public boolean isPro;

    /**
     * Also read by ExitDialogListener.onDismiss, so it must be set whenever the ad dialog's
     * listener can fire.
     */
    public ExitAdDialogFragment exitAdDialog;
    public PopupDialogFragment popupDialog;

    public ExitAdDialogFragment.ExitAdListener exitAdListener;
    public PopupDialogFragment.CloseListener popupCloseListener;

    /**
     * Stays null until InterstitialCallback receives an ad of type "1"; while it is null, a back
     * press shows the plain exit popup.
     */
    public InterstitialAd interstitialAd;

    /**
     * Receives banner pager clicks. Each item map carries one key, so at most one of the two
     * blocks below runs per click.
     */
    public IndicatorAdapter.BannerPageListener bannerListener = new IndicatorAdapter.BannerPageListener<Map<String, Object>>() {
        /**
         * Banner跳转事件的处理
         */
        @Override
        public void onItemClick(int position, Map<String, Object> itemData) {
            if (itemData.get("banner") != null) {
                final HomeData.HomeContent.BannerItem bannerItem = (HomeData.HomeContent.BannerItem) itemData.get("banner");
                String bannerLinkType = bannerItem.getJumpType();
                // Every known jump type reports the click with the banner id first; a type outside
                // "1" to "5" skips even the report.
                switch (bannerLinkType) {
                    case "1":
                        ApiClient.report("https://stats.example/api/c.php?appId=APP_ID&eventId=" + bannerItem.getBannerId(), null);
                        LoliCamApplication lolicamApplication = LoliCamApplication.app;
                        // Regular banners download with no ad source; a false return from download
                        // shows the toast.
                        if (lolicamApplication != null && !lolicamApplication.download(bannerItem.getJumpContent(), bannerItem.getName(), bannerItem.getMd5(), null)) {
                            CommonUtils.showToast(getResources().getString(R.string.i2));
                        }
                        break;
                    case "2":
                        ApiClient.report("https://stats.example/api/c.php?appId=APP_ID&eventId=" + bannerItem.getBannerId(), null);
                        Intent intent = new Intent(NavigationActivity.this, WebActivity.class);
                        intent.putExtra("url", bannerItem.getJumpContent() + "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.a7, R.anim.a8);
                        break;
                    case "3":
                        ApiClient.report("https://stats.example/api/c.php?appId=APP_ID&eventId=" + bannerItem.getBannerId(), null);
                        Uri uri = Uri.parse(bannerItem.getJumpContent() + "");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    case "4":
                        ApiClient.report("https://stats.example/api/c.php?appId=APP_ID&eventId=" + bannerItem.getBannerId(), null);
                        // The template opens when it is marked free with "1" or the user is pro;
                        // otherwise the pro introduction is tracked and the payment screen opens.
                        if ((bannerItem.getTemplate().getFree() != null && bannerItem.getTemplate().getFree().equals("1")) || isPro) {
                            String templateId = bannerItem.getTemplate().getTemplateId();
                            String zipUrl = bannerItem.getTemplate().getZipurl();
                            MainActivity.openTemplate();
                        } else {
                            AnalyticsUtils.track(NavigationActivity.this, "pro_introduction", "\u4ece\u9996\u9875banner");
                            PaymentActivity.startPaymentWithAnim(NavigationActivity.this, "\u4ece\u9996\u9875banner");
                        }
                        break;
                    case "5":
                        ApiClient.report("https://stats.example/api/c.php?appId=APP_ID&eventId=" + bannerItem.getBannerId(), null);
                        // The same free-or-pro rule as templates decides between opening the
                        // sticker and the payment screen.
                        if ((bannerItem.getSticker().getFree() != null && bannerItem.getSticker().getFree().equals("1")) || isPro) {
                            String stickerId = bannerItem.getSticker().getImage();
                            String stickerType = bannerItem.getSticker().getFileType();
                            MainActivity.openSticker();
                        } else {
                            AnalyticsUtils.track(NavigationActivity.this, "pro_introduction", "\u4ece\u9996\u9875banner");
                            PaymentActivity.startPaymentWithAnim(NavigationActivity.this, "\u4ece\u9996\u9875banner");
                        }
                        break;
                }
            }
            if (itemData.get("bannerAd") != null) {
                final HomeData.HomeContent.BannerAdItem bannerItem = (HomeData.HomeContent.BannerAdItem) itemData.get("bannerAd");
                // Ad clicks are reported before the switch, so the report is sent even for unknown
                // link types; 11 is the first argument of every banner-ad report in this class.
                AdStatUtils.report(11, 2, bannerItem.getId(), bannerItem.getIsStatAd());
                String bannerLinkType = bannerItem.getLinkType();
                switch (bannerLinkType) {
                    case "1":
                        Intent intent = new Intent(NavigationActivity.this, WebActivity.class);
                        intent.putExtra("url", bannerItem.getLinkId() + "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.a7, R.anim.a8);
                        break;
                    case "2":
                        Uri uri = Uri.parse(bannerItem.getLinkId() + "");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;
                    case "3":
                        AdStatUtils.report(11, 3, bannerItem.getId(), bannerItem.getIsStatAd());
                        AdSource adSource = AdStatUtils.getAdSource(11, 4, bannerItem.getId());
                        // As with the exit ad, the ad source is kept only when isStatAd is "1".
                        if (!bannerItem.getIsStatAd().equals("1")) {
                            adSource = null;
                        }
                        LoliCamApplication lolicamApplication = LoliCamApplication.app;
                        if (lolicamApplication != null && !lolicamApplication.download(bannerItem.getLinkId(), bannerItem.getName(), bannerItem.getMd5(), adSource)) {
                            CommonUtils.showToast(getResources().getString(R.string.i2));
                        }
                        break;
                    case "4":
                        AnalyticsUtils.track(NavigationActivity.this, "pro_introduction", "\u4ece\u9996\u9875banner");
                        PaymentActivity.startPaymentWithAnim(NavigationActivity.this, "\u4ece\u9996\u9875banner");
                        break;
                }
            }
        }

    };

    @Override
    public void onBackPressed() {
        // Re-reads pro status so that a purchase made elsewhere suppresses the ad dialog on this
        // press.
        refreshProStatus();
        // popupEnabled is compared as a string; any value other than "true", or a pro user, leads
        // to the plain exit popup.
        if (AppConfig.popupEnabled.equals("true") && !isPro) {
            if (interstitialAd != null && LoliCamApplication.app.isAdAllowed()) {
                AdStatUtils.report(4, 1, interstitialAd.getId(), interstitialAd.getIsStatAd());
                AnalyticsUtils.track(NavigationActivity.this, "main_exit_pop_up", "\u5e7f\u544a\u5f39\u7a97");
                String tag = ExitAdDialogFragment.class.getName();
                // Looks up an existing fragment by the class-name tag first, so a dialog already
                // held by the fragment manager is reused instead of a second one being stacked.
                exitAdDialog = (ExitAdDialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
                if (exitAdDialog == null) {
                    exitAdDialog = ExitAdDialogFragment.newInstance(MainActivity.instance, interstitialAd.getImage());
                }
                // The listener is reassigned on every press so a reused fragment calls back into
                // this activity instance.
                exitAdDialog.clickListener = createExitAdListener();
                // Skipping show while the dialog is visible keeps the same fragment from being
                // added twice.
                if (!exitAdDialog.isShowing()) {
                    exitAdDialog.show(getSupportFragmentManager(), tag);
                }
            } else {
                showExitPopup();
            }
        } else {
            showExitPopup();
        }
    }

    /**
     * 监听单击事件，处理相机按钮、相册按钮、设置按钮的单击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ia:
                AnalyticsUtils.track(NavigationActivity.this, "select_camera", "\u4ece\u9996\u9875");
                // For the camera button the code tracks the event, reads MainActivity.cameraSource
                // into a local and sets the transition animation; no activity is started in this
                // branch.
                String cameraSource = MainActivity.cameraSource;
                overridePendingTransition(R.anim.u, R.anim.v);
                break;
            case R.id.ib:
                AnalyticsUtils.track(NavigationActivity.this, "select_album");
                startActivity(new Intent(NavigationActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.u, R.anim.v);
                break;
            case R.id.ic:
                AnalyticsUtils.track(NavigationActivity.this, "select_setting");
                startActivity(new Intent(NavigationActivity.this, SettingActivity.class));
                overridePendingTransition(R.anim.u, R.anim.v);
                break;
        }
    }

    /**
     * 该事件为Activity生命周期的创建状态方法：初始化配置、检查更新、校验签名并加载首页数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        instance = this;

        // Stores network availability as the string "true" or "false" under
        // MainActivity.KEY_NETWORK.
        if (NetworkUtils.isNetworkAvailable(this)) {
            PrefsUtils.putString(this, MainActivity.KEY_NETWORK, "true");
        } else {
            PrefsUtils.putString(this, MainActivity.KEY_NETWORK, "false");
        }
        // AppConfig must be initialised before appEnabled, updateEnabled, maxProShowCount and
        // popupEnabled are read below.
        AppConfig.init(this);
        if ("false".equals(AppConfig.appEnabled)) {
            // finish() does not end this method; the signature check, view binding and home
            // loading below still run.
            finish();
        } else {
            if (AppConfig.updateEnabled) {
                String url = ApiClient.baseUrl + "cameraSeries/update.php";
                String ts = CommonUtils.getTimestamp();
                String appChn = LoliCamApplication.getChannel();
                Map<String, String> params = new HashMap<>();
                params.put("ts", ts);
                params.put("appId", ApiClient.appId);
                params.put("chn", appChn);
                // The same ts value is both a request parameter and the input to signParams, so
                // the two must come from one timestamp.
                ApiClient.signParams(params, ts);
                ApiClient.addParams(params);
                ApiClient.post(url, params, new RequestCallback(this));
            }
            refreshProStatus();
            // The pro screen opens automatically on launch until it has been shown maxProShowCount
            // times; with a maximum of 3 it appears on the launches where the stored count is 0, 1
            // and 2, then stops.
            if (!isPro && PrefsUtils.getInt(this, "showProCount") < AppConfig.maxProShowCount) {
                int showProCount = PrefsUtils.getInt(this, "showProCount");
                PrefsUtils.putInt(this, "showProCount", ++showProCount);
                AnalyticsUtils.track(NavigationActivity.this, "pro_introduction", "\u4ece\u9996\u9875\u81ea\u52a8\u5f39\u51fa");
                PaymentActivity.startPayment(this, "\u4ece\u9996\u9875\u81ea\u52a8\u5f39\u51fa");
            }
        }

        CommonUtils.initStorage(NavigationActivity.this);
        String sign = "e61bc2e481ad19a88e9ef0c98ab4f453";
        String packageName = getPackageName();
        // Compares the package signature with the hard-coded digest above; on a mismatch a
        // non-cancelable dialog offers only the exit action.
        boolean valid = CommonUtils.verifySignature(this, packageName, sign);
        if (!valid) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.i1), null, getString(R.string.bd));
            confirmDialog.setCancelable(false);
            confirmDialog.show();
            confirmDialog.clickListener = new OnExitListener(NavigationActivity.this);
        } else if (!CommonUtils.checkInterval(this, 604800000L, LoliCamApplication.app.isAdAllowed())) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.ec), null, getString(R.string.bd));
            confirmDialog.setCancelable(false);
            confirmDialog.show();
            confirmDialog.clickListener = new OnRetryListener(NavigationActivity.this);
        }
        LoadingDialogUtils.refresh();
        // Views must be bound before loadHomeData, because its callback sets adapters on
        // bannerPager and recyclerView.
        bindViews();
        loadHomeData();
        refreshProStatus();
        if (!isPro) {
            // The exit interstitial is requested only for non-pro users, so for pro users
            // interstitialAd stays null.
            new HomeRequest(this).request(new InterstitialCallback(null));
        }
        List<EventRecord> events = EventStore.loadEvents(this);
        // Stored events are sent in one request, serialised by Gson into metaJson; nothing is sent
        // when the store returns null or an empty list.
        if (events != null && events.size() > 0) {
            String url = ApiClient.baseUrl + "lolicam/eventStat.php";
            String ts = CommonUtils.getTimestamp();
            String secret = ApiClient.appSecret;
            String appId = ApiClient.appId;
            // This request is signed directly as the md5 of appId, timestamp and secret, without
            // going through signParams or addParams.
            String eventSign = SignUtils.md5(appId + ts + secret);
            String appver = LoliCamApplication.getVersionName();
            String device = ProUtils.getDeviceId(LoliCamApplication.app);
            String osid = "2";
            Gson parser = new Gson();
            Map<String, String> params = new HashMap<>();
            params.put("sign", eventSign);
            params.put("ts", ts);
            params.put("appversion", appver);
            params.put("device", device);
            params.put("osid", osid);
            params.put("metaJson", parser.toJson(events));
            CommonUtils.send(url, params, new EventStatCallback(url, this));
        }
    }

    /**
     * 该方法为Activity生命周期的销毁状态方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerPager.notifyPagerChanged();
        // Clears the static reference so it does not point at a destroyed activity.
        instance = null;
    }

    /**
     * 该方法为Activity生命周期的重启状态方法
     */
    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkProChange must run before refreshProStatus: it compares the old cached flag with
        // the new value, and refreshing first would hide the change.
        checkProChange();
        refreshProStatus();
        try {
            boolean enabledDrive = getResources().getBoolean(R.bool.e);
            String prog_token = getResources().getString(R.string.ba);
            String prog_ecommerce_id = getResources().getString(R.string.bc);
            // Registration sits inside the try, and any exception is swallowed, which leaves the
            // activity without pro-status callbacks.
            ProUtils.addListener(this);
        } catch (Exception ex) {

        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Merges banners and banner ads into the pager's item list and sets the indicator count.
     * Banners keep their order. For non-pro users, each ad is inserted at its sortIndex when that
     * index is within the current list and appended otherwise. Example: banners A, B, C with ads
     * at sortIndex 0 and then 2 give ad0, A, B, C and then ad0, A, ad2, B, C, because each
     * insertion shifts the later items right.
     */
    public final List<Map<String, Object>> buildItems() {
        items = new ArrayList<>();
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                Map<String, Object> item = new HashMap<>();
                item.put("banner", banners.get(i));
                items.add(item);
            }
        }
        // Ads are placed in list order, which HomeDataCallback sorts with BannerAdComparator
        // beforehand, so that order decides the final positions.
        if (bannerAds != null && !isPro) {
            for (int i = 0; i < bannerAds.size(); i++) {
                Map<String, Object> item = new HashMap<>();
                item.put("bannerAd", bannerAds.get(i));
                if (banners != null && bannerAds.get(i).getSortIndex() <= (items.size() - 1)) {
                    items.add(bannerAds.get(i).getSortIndex(), item);
                } else if (banners != null && bannerAds.get(i).getSortIndex() > (items.size() - 1)) {
                    items.add(item);
                } else {
                    items.add(item);
                }
            }
        }

        // The indicator count includes ad entries, matching the full item list handed to the
        // pager.
        bannerPager.setCurrentIndicator(items.size());
        return items;
    }

    public void loadHomeData() {
        // StartupHelper.init runs on every call, even when the early return below skips the home
        // request.
        StartupHelper.init(this, new StartupCallback(this));
        // When the application disallows ads, no home content is requested at all, so the banner
        // pager and the gallery stay empty.
        if (!LoliCamApplication.app.isAdAllowed()) {
            return;
        }
        refreshProStatus();

        String urlPath = "/getHome.php";
        // Snapshots the flag right after the refresh so that isPay matches the status just read.
        boolean isPro = this.isPro;
        String url = ApiClient.baseUrl + getResources().getString(R.string.ih) + urlPath;
        String ts = CommonUtils.getTimestamp();
        Map<String, String> params = new HashMap<>();
        params.put("ts", ts);
        params.put("appId", ApiClient.appId);
        String appId = ApiClient.appId;
        String secret = ApiClient.appSecret;
        // The request carries this md5 of appId, timestamp and secret, and signParams is then
        // applied with the same timestamp.
        String sign = SignUtils.md5(appId + ts + secret);
        params.put("sign", sign);
        params.put("isPay", isPro ? "1" : "0");
        params.put("uid", ProUtils.getUid(NavigationActivity.this, 1));
        params.put("uid2", ProUtils.getUid(NavigationActivity.this, 2));
        params.put("uid3", ProUtils.getUid(NavigationActivity.this, 3));

        ApiClient.signParams(params, ts);
        ApiClient.addParams(params);
        // A new callback is created for each call; its constructor ignores the listener argument.
        NavigationActivity.HomeDataCallback callback = new NavigationActivity.HomeDataCallback(null);
        ApiClient.post(url, params, callback);
    }

    /**
     * Looks up and styles the home views and attaches click handlers, then gives any dialog
     * fragments found by tag listeners bound to this activity.
     */
    public void bindViews() {
        rootLayout = findViewById(R.id.ke);
        ColorDrawableBuilder rootBuilder = AppUtils.colorBuilder();
        rootBuilder.setGradient(GradientDrawable.Orientation.TL_BR, NavigationActivity.this.getResources().getColor(R.color.fi), NavigationActivity.this.getResources().getColor(R.color.fh));
        backgroundDrawable = rootBuilder.build();
        rootLayout.setBackground(backgroundDrawable);
        contentLayout = findViewById(R.id.gp);
        int cr = getResources().getInteger(R.integer.a_);
        ColorDrawableBuilder contentBuilder = AppUtils.colorBuilder();
        contentBuilder.setColor(NavigationActivity.this.getResources().getColor(R.color.fg));
        float radius = cr;
        contentBuilder.setCornerRadii(this, new float[]{radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F});
        contentBuilder.applyTo(contentLayout);
        settingButton = findViewById(R.id.ic);
        bannerPager = findViewById(R.id.ie);
        LinearLayout.LayoutParams bannerPagerParams = (LinearLayout.LayoutParams) bannerPager.getLayoutParams();
        int bannerPagerPadding = CommonUtils.dpToPx(this, getResources().getInteger(R.integer.a9));
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        bannerPagerParams.width = displayWidth;
        // Pager height keeps a 320:237 ratio to the width left after padding on both sides; for a
        // 1080 px display and 48 px of padding it is (1080 - 96) * 237 / 320 = 728 px after
        // integer division.
        bannerPagerParams.height = ((displayWidth - (bannerPagerPadding * 2)) * 237) / 320;
        bannerPager.setLayoutParams(bannerPagerParams);
        cameraButton = findViewById(R.id.ia);
        albumButton = findViewById(R.id.ib);
        logoView = findViewById(R.id.i8);
        titleView = findViewById(R.id.i9);
        ColorDrawableBuilder titleBuilder = AppUtils.colorBuilder();
        titleBuilder.shape = GradientDrawable.OVAL;
        titleBuilder.setGradient(GradientDrawable.Orientation.TOP_BOTTOM, NavigationActivity.this.getResources().getColor(R.color.fo), NavigationActivity.this.getResources().getColor(R.color.fn));
        titleBuilder.strokeWidth = getResources().getInteger(R.integer.ad);
        titleBuilder.strokeColor = NavigationActivity.this.getResources().getColor(R.color.fp);
        titleBackground = titleBuilder.build();
        titleView.setBackground(titleBackground);
        recyclerView = findViewById(R.id.i_);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The later setOrientation call takes effect, so the gallery scrolls horizontally.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, adapter changes appear without the default change animations.
        recyclerView.setItemAnimator(null);
        int margin = CommonUtils.dpToPx(this, getResources().getInteger(R.integer.aa));
        recyclerView.addItemDecoration(new SpaceItemDecoration(margin, margin, margin, margin));

        settingButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);


        FragmentManager fm = getSupportFragmentManager();
        String tag = PopupDialogFragment.class.getName();
        // Fragments found by tag get fresh listeners bound to this activity instance, so their
        // callbacks reach the current activity rather than an earlier one.
        popupDialog = (PopupDialogFragment) fm.findFragmentByTag(tag);
        tag = ExitAdDialogFragment.class.getName();
        exitAdDialog = (ExitAdDialogFragment) fm.findFragmentByTag(tag);
        if (popupDialog != null) {
            popupCloseListener = new PopupCloseListener(this);
            popupDialog.closeListener = popupCloseListener;
        }
        if (exitAdDialog != null) {
            exitAdListener = new ExitDialogListener(this);
            exitAdDialog.clickListener = exitAdListener;
        }
    }

    /**
     * Creates a new listener bound to this activity, keeps it in exitAdListener and returns it.
     */
    public final ExitAdDialogFragment.ExitAdListener createExitAdListener() {
        exitAdListener = new ExitDialogListener(this);
        return exitAdListener;
    }

    /**
     * Shows the plain exit popup, reusing a fragment already registered under the class-name tag
     * or creating one from three string resources.
     */
    public final void showExitPopup() {
        AnalyticsUtils.track(NavigationActivity.this, "main_exit_pop_up", "\u65e0\u5e7f\u544a\u5f39\u7a97");
        String tag = PopupDialogFragment.class.getName();
        popupDialog = (PopupDialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (popupDialog == null) {
            popupDialog = PopupDialogFragment.newInstance(getString(R.string.g6), getString(R.string.g7), getString(R.string.g8));
        }
        // The close listener is reset each time so a reused fragment reports to this activity.
        popupCloseListener = new PopupCloseListener(this);
        popupDialog.closeListener = popupCloseListener;
        if (!popupDialog.isShowing()) {
            popupDialog.show(getSupportFragmentManager(), tag);
        }
    }

    public void refreshProStatus() {

        boolean enabledDrive = getResources().getBoolean(R.bool.e);
        String prog_token = getResources().getString(R.string.ba);
        String prog_ecommerce_id = getResources().getString(R.string.bc);
        isPro = ProUtils.isPro();
    }

    /**
     * Calls onProStatusChanged only for a change from non-pro to pro; a change back to non-pro
     * just updates the flag. Example: a cached false with ProUtils reporting true triggers the
     * reload, while a cached true with false does not.
     */
    public void checkProChange() {
        boolean enabledDrive = getResources().getBoolean(R.bool.e);
        String prog_token = getResources().getString(R.string.ba);
        String prog_ecommerce_id = getResources().getString(R.string.bc);
        boolean _isPro = ProUtils.isPro();
        if (isPro != _isPro && _isPro) {
            onProStatusChanged();
        }
        isPro = _isPro;
    }

    /**
     * 退出相机
     */
    void superOnBackPressed() {
        super.onBackPressed();
    }


    /**
     * Sets isPro before reloading, so the new home request sends isPay "1" and buildItems leaves
     * out ad entries. Any exception during the dismiss or reload is swallowed.
     */
    @Override
    public void onProStatusChanged() {

        isPro = true;
        try {
            if (LoadingDialogUtils.isShowing(this)) {
                LoadingDialogUtils.dismiss(this);
            }
            LoadingDialogUtils.refresh();
            loadHomeData();
            Log.e("log", "Data has been refreshed");
        } catch (Exception ex) {

        }

    }

    /**
     * Loads the image at url into the given view through Fresco with progressive rendering
     * enabled, so a progressive JPEG can appear in stages while it loads.
     */
    public final void loadImage(String url, SimpleDraweeView attachTo) {

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        builder.setProgressiveRenderingEnabled(true);
        attachTo.setController(Fresco.newDraweeControllerBuilder().setImageRequest(builder.build()).build());
    }

    /**
     * Parses the home response and builds new gallery and banner adapters; the constructor ignores
     * its argument, and the error, response and progress hooks do nothing.
     */
    public class HomeDataCallback extends HttpCallback<String> {

        public HomeDataCallback(OnExitListener listener) {
        }

        @Override
        public void onError(HttpRequest request, Exception e, int id) {

        }

        @Override
        public void onResponse(ResponseBody response, int id) {
        }

        @Override
        public void onSuccess(String body, int id) {
            // Any exception, such as a missing data object, is swallowed; fields and adapters
            // assigned before the failure keep their new values.
            try {
                HomeData homeData = new Gson().fromJson(body, HomeData.class);

                galleries = homeData.getData().getGallery();
                galleryAds = homeData.getData().getGalleryAd();
                if (galleries != null) {
                    // A new adapter is made for each response because its buildItems appends to
                    // its list; calling it twice on one adapter would duplicate entries.
                    galleryAdapter = new GalleryAdapter();
                    galleryAdapter.galleries = galleries;
                    // These keys must stay "gallery" and "galleryAd", because onBindViewHolder
                    // looks items up by those literal strings.
                    galleryAdapter.galleryKey = "gallery";
                    if (!isPro) {
                        galleryAdapter.galleryAds = galleryAds;
                        galleryAdapter.galleryAdKey = "galleryAd";
                        if (galleryAdapter.galleryAds != null) {
                            // Ads are sorted before buildItems so that insertions happen in
                            // comparator order.
                            Collections.sort(galleryAdapter.galleryAds, new GalleryAdComparator(galleryAdapter));
                        }
                    }

                    galleryAdapter.buildItems();
                    recyclerView.setAdapter(galleryAdapter);
                    // The click handler is read only when a click happens, so setting it after
                    // setAdapter still covers every item.
                    galleryAdapter.clickListener = new GalleryClickHandler(this);
                }

                banners = homeData.getData().getBanner();
                bannerAds = homeData.getData().getBannerAd();
                if (bannerAds != null && bannerAds.size() > 0) {
                    Collections.sort(bannerAds, new BannerAdComparator(this));
                }
                // Without banners no banner adapter is created, so banner ads stay hidden even
                // when the response has some.
                if (banners != null) {
                    bannerAdapter = new BannerAdapterFactory(this, NavigationActivity.this, buildItems(), bannerListener);
                    bannerPager.setAdapter(bannerAdapter);
                }
            } catch (Exception ex) {

            }

        }

        @Override
        public void onProgress(int id) {

        }

    }

    /**
     * Keeps the exit interstitial from the response. Only type "1" sets interstitialAd; type "2"
     * and parse failures leave the field as it was.
     */
    public class InterstitialCallback extends HttpCallback<String> {

        public InterstitialCallback(OnExitListener listener) {
        }

        @Override
        public void onError(HttpRequest request, Exception e, int id) {

        }

        @Override
        public void onResponse(ResponseBody response, int id) {

        }

        @Override
        public void onSuccess(String body, int id) {

            try {
                InterstitialData interstitial = CommonUtils.parseInterstitial(body);
                String adType = interstitial.getData().getType();
                if (adType.equals("1")) {
                    interstitialAd = interstitial.getData().getInterstitial();
                } else if (adType.equals("2")) {

                }
            } catch (Exception ex) {

            }
        }

        @Override
        public void onProgress(int id) {

        }
    }

    /**
     * Shows gallery entries and gallery ads in one horizontal list; the source lists and keys must
     * be set before buildItems fills items.
     */
    public class GalleryAdapter extends RecyclerView.Adapter {


        public List<Map<String, Object>> items = new ArrayList<>();
        public List<HomeData.HomeContent.GalleryItem> galleries;
        public String galleryKey;
        public List<HomeData.HomeContent.GalleryAdItem> galleryAds;
        public String galleryAdKey;
        public OnGalleryClickListener clickListener;

        @Override
        public int getItemCount() {

            return items.size();


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout attributes are not applied
            // against the RecyclerView.
            View view = LayoutInflater.from(NavigationActivity.this).inflate(R.layout.cy, null);
            return new GalleryViewHolder(view);
        }

        /**
         * Uses the same merge rule as the activity's buildItems: galleries in order, then for
         * non-pro users ads inserted at sortIndex when within the list and appended otherwise.
         * Example: with galleries G1 and G2 and an ad at sortIndex 5, 5 is greater than 1, so the
         * ad is appended as the third item.
         */
        public void buildItems() {
            if (galleries != null) {
                for (int i = 0; i < galleries.size(); i++) {
                    Map<String, Object> item = new HashMap<>();
                    item.put(galleryKey, galleries.get(i));
                    items.add(item);
                }
            }
            if (galleryAds != null && !isPro) {
                for (int i = 0; i < galleryAds.size(); i++) {
                    Map<String, Object> item = new HashMap<>();
                    item.put(galleryAdKey, galleryAds.get(i));
                    if (galleries != null && galleryAds.get(i).getSortIndex() <= (items.size() - 1)) {
                        items.add(galleryAds.get(i).getSortIndex(), item);
                    } else if (galleries != null && galleryAds.get(i).getSortIndex() > (items.size() - 1)) {
                        items.add(item);
                    } else {
                        items.add(item);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
            // Each item map holds one key, so only one of the two blocks runs per position.
            if (items.get(position).get("gallery") != null) {
                viewHolder.title.setText(((HomeData.HomeContent.GalleryItem) items.get(position).get("gallery")).getName());
                loadImage(((HomeData.HomeContent.GalleryItem) items.get(position).get("gallery")).getImage(), viewHolder.image);
                // The listener captures the bind-time position and looks the item up in items when
                // the click happens.
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is cast to GalleryClickHandler because
                        // OnGalleryClickListener declares no methods.
                        if (clickListener != null) {
                            Object itemData = items.get(position).get("gallery");
                            ((GalleryClickHandler) clickListener).onGalleryClick(itemData, "gallery");
                        }
                    }
                });
            }

            if (items.get(position).get("galleryAd") != null) {
                // The ad report is sent on every bind, so an ad bound again is reported again; 12
                // is the first argument of every gallery-ad report in this class.
                AdStatUtils.report(12, 1, ((HomeData.HomeContent.GalleryAdItem) items.get(position).get("galleryAd")).getId(), ((HomeData.HomeContent.GalleryAdItem) items.get(position).get("galleryAd")).getIsStatAd());
                viewHolder.title.setText(((HomeData.HomeContent.GalleryAdItem) items.get(position).get("galleryAd")).getName());
                loadImage(((HomeData.HomeContent.GalleryAdItem) items.get(position).get("galleryAd")).getImage(), viewHolder.image);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            Object adData = items.get(position).get("galleryAd");
                            ((GalleryClickHandler) clickListener).onGalleryClick(adData, "galleryAd");
                        }
                    }
                });
            }
        }


        /**
         * Holds the image and title views of one inflated gallery item.
         */
        public class GalleryViewHolder extends RecyclerView.ViewHolder {

            public SimpleDraweeView image;
            public TextView title;

            public GalleryViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.i2);
                title = itemView.findViewById(R.id.i3);
            }
        }
    }

    /**
     * Declares no methods; GalleryAdapter casts its listener to GalleryClickHandler before calling
     * onGalleryClick.
     */
    public interface OnGalleryClickListener {
    }

}
