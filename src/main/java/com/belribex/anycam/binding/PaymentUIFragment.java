/*
 * Shows the purchase screen for the pro upgrade and forwards the user's choices to the parent
 * fragment, which acts as the presenter through PaymentLogicFragment.PaymentCallback. onCreateView
 * builds the layout, the auto-scrolling banner with its page indicators and the four sheet
 * animations. A buy tap calls purchase(), which either asks the presenter for a product or slides
 * the payment sheet and its mask in. A tap on one of the three pay-channel buttons calls
 * requestPay with channel 1, 2 or 3. The presenter reports back through setProduct,
 * enableBuyButton, hideSheet and onPayResult. The introduction string tags every analytics event
 * and is swapped temporarily while the exit dialog drives a purchase.
 */
package com.belribex.anycam.binding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belribex.lolicam.AnalyticsUtils;
import com.belribex.lolicam.AppUtils;
import com.belribex.lolicam.BaseFragment;
import com.belribex.lolicam.BannerAdapter;
import com.belribex.lolicam.ColorDrawableBuilder;
import com.belribex.lolicam.CommonUtils;
import com.belribex.lolicam.DismissTouchListener;
import com.belribex.lolicam.EventStore;
import com.belribex.lolicam.ExitDialog;
import com.belribex.lolicam.Feature;
import com.belribex.lolicam.FrameDrawable;
import com.belribex.lolicam.FrameSequence;
import com.belribex.lolicam.LoliCamApplication;
import com.belribex.lolicam.LoadingDialogUtils;
import com.belribex.lolicam.NetworkUtils;
import com.belribex.lolicam.PageChangeDispatcher;
import com.belribex.lolicam.PaymentLogicFragment;
import com.belribex.lolicam.PrefsUtils;
import com.belribex.lolicam.ProductData;
import com.belribex.lolicam.ProUtils;
import com.belribex.lolicam.R;
import com.belribex.lolicam.StateDrawableBuilder;
import com.belribex.lolicam.ViewPagerScroller;
import com.belribex.lolicam.widget.AutoScaleViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the view half of the payment screen: it handles its own clicks, listens to the sheet and
 * mask animations, and receives product and pay results from the presenter.
 */
public class PaymentUIFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener, PaymentLogicFragment.PaymentView {
    public ImageView bannerImage;
    public ImageView frameImage;
    public TextView priceText;
    public TextView singlePriceText;
    public TextView currentPriceText;
    public TextView originPriceText;
    public View cardView;
    public View sheetView;
    public View maskView;

    public View buyButton;
    public AutoScaleViewPager bannerPager;
    /**
     * Set in onAttach from the parent fragment and cleared in onDetach, so every click path checks
     * it for null before calling it.
     */
    public PaymentLogicFragment.PaymentCallback presenter;
    public LinearLayout indicatorLayout;
    public Animation maskShowAnim;
    public Animation maskHideAnim;
    public Animation sheetShowAnim;
    public Animation sheetHideAnim;
    public View wechatPayView;
    public View qqPayView;
    public View alipayView;

    /**
     * Filled with five entries in onCreateView.
     */
    public List<Feature> features;

    public TextView subtitleText;
    /**
     * Stays null until the presenter calls setProduct, and purchase() uses that null to decide
     * between loading the product and opening the sheet.
     */
    public ProductData.Product product;

    /**
     * Only ever set to true, in updateSubtitle when a user id is stored, so it stays true for the
     * life of the fragment once set.
     */
    public boolean isLoggedIn;

    public ExitDialog exitDialog;

    /**
     * Source tag sent with every analytics event. handleExit replaces it with the exit-dialog
     * marker while the dialog drives a purchase, keeping the earlier value in
     * previousIntroduction.
     */
    public String introduction;
    public String previousIntroduction;

    @Override
    public void onAnimationEnd(Animation animation) {
        // The mask and sheet animations run in pairs, so whichever of the pair ends first sets the
        // visibility of both views. Clearing the animation before hiding stops a finished hide
        // animation from leaving its last frame drawn.
        if (animation == maskHideAnim || animation == sheetHideAnim) {
            sheetView.clearAnimation();
            sheetView.setVisibility(View.INVISIBLE);
            maskView.clearAnimation();
            maskView.setVisibility(View.INVISIBLE);
        } else if (animation == maskShowAnim || animation == sheetShowAnim) {
            sheetView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        // Buttons fw, gi and ga all do the same tracking and differ only in the channel number
        // passed to requestPay: fw sends 1, gi sends 2 and ga sends 3.
        switch (v.getId()) {
            case R.id.an:
                handleExit(true);
                break;
            case R.id.fw:
                if (this.presenter != null) {
                    // The feed count is logged before the click tag so that both events are
                    // recorded even when introduction is null.
                    AnalyticsUtils.track(getActivity(), "pro_new_order_feed_count", String.valueOf(NetworkUtils.getFeedCount(getActivity())));
                    EventStore.record(getActivity(), "pro_order_feed_count", String.valueOf(NetworkUtils.getFeedCount(getActivity())));

                    if (introduction != null) {
                        AnalyticsUtils.track(getActivity(), "pro_new_order_click", introduction);
                        EventStore.record(getActivity(), "pro_order_click", introduction);
                    }

                    // introduction may be null here. It is passed to AppUtils.toPayParam without a
                    // check.
                    this.presenter.requestPay(1, AppUtils.toPayParam(introduction));
                }
                break;
            // h0 is the sheet root itself, so a tap anywhere on the sheet that no child consumes
            // closes it the same way as the fz button.
            case R.id.fz:
            case R.id.h0:
                sheetView.startAnimation(sheetHideAnim);
                maskView.startAnimation(maskHideAnim);

                // 重置为之前的
                if ("从付费关闭弹窗".equals(introduction)) {
                    introduction = previousIntroduction;
                }

                break;
            case R.id.ga:
                if (this.presenter != null) {
                    AnalyticsUtils.track(getActivity(), "pro_new_order_feed_count", String.valueOf(NetworkUtils.getFeedCount(getActivity())));
                    EventStore.record(getActivity(), "pro_order_feed_count", String.valueOf(NetworkUtils.getFeedCount(getActivity())));

                    if (introduction != null) {
                        AnalyticsUtils.track(getActivity(), "pro_new_order_click", introduction);
                        EventStore.record(getActivity(), "pro_order_click", introduction);
                    }

                    this.presenter.requestPay(3, AppUtils.toPayParam(introduction));
                }
                break;
            case R.id.gi:
                if (this.presenter != null) {
                    AnalyticsUtils.track(getActivity(), "pro_new_order_feed_count", String.valueOf(NetworkUtils.getFeedCount(getActivity())));
                    EventStore.record(getActivity(), "pro_order_feed_count", String.valueOf(NetworkUtils.getFeedCount(getActivity())));

                    if (introduction != null) {
                        AnalyticsUtils.track(getActivity(), "pro_new_order_click", introduction);
                        EventStore.record(getActivity(), "pro_order_click", introduction);
                    }

                    this.presenter.requestPay(2, AppUtils.toPayParam(introduction));
                }
                break;
            case R.id.h2:
                purchase();
                break;
            // of is the subtitle text. It only has this listener when the IAP flag in onCreateView
            // is false, and it sends users who are not logged in to the login screen instead of
            // the sheet.
            case R.id.of:
                if (isLoggedIn) {
                    purchase();
                } else {
                    BindingActivity.startLogin(getActivity());
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires this fragment to be hosted as a child of a fragment that implements
        // PaymentCallback. Any other host fails on this cast.
        this.presenter = (PaymentLogicFragment.PaymentCallback) getParentFragment();
    }

    /**
     * Must be called after onCreateView, because it uses bannerPager, and with a non-null value,
     * because it calls contains on it.
     */
    public void setIntroduction(String introduction) {
        this.introduction = introduction;

        EventStore.record(getActivity(), "pro_introduction", this.introduction);

        // The first two checks match substrings and the last two match exact values. A value that
        // fits none of them falls back to banner type 1.
        if (this.introduction.contains("贴纸")) {
            this.bannerPager.setType(2);
        } else if (this.introduction.contains("模板")) {
            this.bannerPager.setType(3);
        } else if ("从本地画笔".equals(this.introduction)) {
            this.bannerPager.setType(4);
        } else if ("从设置高清".equals(this.introduction)) {
            this.bannerPager.setType(5);
        } else {
            this.bannerPager.setType(1);
        }
    }

    /**
     * Tracks the click before the login check, so buy taps from users who are not logged in are
     * still counted.
     */
    public void purchase() {
        if (introduction != null) {
            AnalyticsUtils.track(getActivity(), "pro_new_buy_click", introduction);
            EventStore.record(getActivity(), "pro_buy_click", introduction);
        }

        if (!LoliCamApplication.instance.isLogin()) {
            CommonUtils.showToast(getString(R.string.eb));
            return;
        }

        // With no product yet, the button is disabled until the presenter answers. setProduct and
        // enableBuyButton turn it back on.
        if (product == null) {
            if (buyButton != null) {
                buyButton.setEnabled(false);
            }

            if (this.presenter != null) {
                this.presenter.loadProduct();
            }
        } else {
            // Any running animation is cleared first so the show animation starts from its first
            // frame even if a hide animation is still playing.
            sheetView.clearAnimation();
            sheetView.startAnimation(sheetShowAnim);

            maskView.clearAnimation();
            maskView.startAnimation(maskShowAnim);
        }
    }

    /**
     * Builds the subtitle from three pieces: a due label, the expiry date from ProUtils and a type
     * label. It does nothing when no user id is stored.
     */
    public void updateSubtitle() {
        String id = ProUtils.getUserId(getActivity());

        if (!id.equals("")) {
            isLoggedIn = true;
        }

        if (isLoggedIn) {
            String vipDue = getString(R.string.dw);

            // The due label depends on ProUtils' user type. The type label below depends on a
            // separate "user_type" preference.
            if (ProUtils.getUserType(getActivity()).equals("1")) {
                vipDue = getString(R.string.e1);
            }

            String vipTypeTitle = getString(R.string.dz);

            Context context = LoliCamApplication.instance;

            String type = LoadingDialogUtils.getPreferences(context)
                    .getString("user_type", "0");

            context.getResources().getBoolean(R.bool.e);
            context.getResources().getString(R.string.ba);
            context.getResources().getString(R.string.bc);

            // A stored type of "1" is reset to "0" when the user is not pro, so an expired user
            // gets the default type label.
            if (!ProUtils.isPro() && type.equals("1")) {
                LoadingDialogUtils.setUserType(context, "0");
                type = "0";
            }

            if (!type.equals("0")) {
                vipTypeTitle = getString(R.string.e0);
            }

            // For example, a due label L, an expiry date D and a type label T give "L：DT", with a
            // full-width colon and no space before T.
            String title = new StringBuilder(vipDue).append("：")
                    .append(ProUtils.getExpireDate(getActivity()))
                    .append(vipTypeTitle)
                    .toString();

            subtitleText.setText(title);
        }
    }

    /**
     * Widens the indicator at index page to 12dp and narrows every other one to 6dp, matching the
     * sizes set in onCreateView. A page outside 0..count-1 leaves every indicator narrow and
     * unselected.
     */
    public void updateIndicator(int page) {
        if (getActivity() == null) {
            return;
        } else {
            if (indicatorLayout == null) {
                return;
            } else {
                int count = indicatorLayout.getChildCount();

                for (int i = 0; i < count; ++i) {
                    ImageView indicator = (ImageView) indicatorLayout.getChildAt(i);
                    if (i == page) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                        params.width = AppUtils.dp(getActivity(), 12);
                        indicator.setLayoutParams(params);
                        indicator.setSelected(true);
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                        params.width = AppUtils.dp(getActivity(), 6);
                        indicator.setLayoutParams(params);
                        indicator.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Always returns true. While the mask is visible, meaning the sheet is open, the exit is
     * consumed and nothing else happens.
     */
    public boolean handleExit(boolean openDialog) {
        if (maskView.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (openDialog) {
            // 每天只弹一次挽留弹窗
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            boolean shownToday = day == PrefsUtils.getInt(getActivity(), "proLastExitDialogDay");

            if (!shownToday) {
                // The day is saved before the dialog is shown, so the dialog is offered at most
                // once per stored day, whatever the user picks in it.
                PrefsUtils.putInt(getActivity(), "proLastExitDialogDay", day);
            }

            if (!shownToday) {
                if (exitDialog == null) {
                    exitDialog = ExitDialog.create(getResources().getString(R.string.fq),
                            getResources().getString(R.string.fp),
                            getResources().getString(R.string.fo),
                            getResources().getString(R.string.fn));
                }

                // The listener is set again on every show, even when the dialog object is reused.
                // Its onBuy goes through buyButton so the normal purchase() path runs.
                exitDialog.listener = new ExitDialog.Callback() {
                    @Override
                    public void onExit() {
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.w, R.anim.x);
                    }

                    @Override
                    public void onBuy() {
                        exitDialog.dismiss();
                        buyButton.performClick();
                    }
                };
                exitDialog.show(getFragmentManager(), "mProExitDialog");

                // Saves the current tag and switches to the exit-dialog marker, so a purchase from
                // the dialog is credited to it. The sheet-close path and onPayResult restore the
                // saved tag.
                previousIntroduction = introduction;
                introduction = "从付费关闭弹窗";

                // 弹窗 日志
                EventStore.record(getActivity(), "pro_introduction", introduction);
                AnalyticsUtils.track(getActivity(), "pro_new_introduction", "从付费关闭弹窗");

                return true;
            }
        }

        // Reached when openDialog is false or the dialog was already shown today. It closes the
        // activity with the same transition pair as the dialog's exit button.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.w, R.anim.x);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both onPause and onStop make this call, guarded against a view that was never created.
        if (bannerPager != null) {
            bannerPager.stopAutoScrollIfTouched();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (bannerPager != null) {
            bannerPager.stopAutoScrollIfTouched();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.presenter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the layout, the banner and indicators, the frame animation and the sheet
        // animations, and wires every click target handled in onClick.
        View root = inflater.inflate(R.layout.c2, container, false);

        this.bannerImage = (ImageView) root.findViewById(R.id.gf);

        this.cardView = root.findViewById(R.id.py);
        this.sheetView = root.findViewById(R.id.h0);
        this.maskView = root.findViewById(R.id.gz);

        this.sheetView.setOnClickListener(this);

        ViewGroup.LayoutParams bannerParams = this.bannerImage.getLayoutParams();
        // The banner is 22.8% of the screen height plus 28dp. For a 2000px screen that is 456px +
        // 28dp.
        bannerParams.height = ((int) (this.screenHeight() * 0.228d)) + AppUtils.dp(getActivity(), 28);
        this.bannerImage.setLayoutParams(bannerParams);

        ColorDrawableBuilder headerBackground = AppUtils.colorBuilder();
        headerBackground.orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        headerBackground.colors = new int[]{
                getResources().getColor(R.color.fw),
                getResources().getColor(R.color.fu),
                getResources().getColor(R.color.fv)};
        headerBackground.applyTo(root.findViewById(R.id.ke));

        ColorDrawableBuilder cardBackground = AppUtils.colorBuilder();
        cardBackground.setColor(Color.WHITE);
        // The eight values are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Only the top two corners are rounded.
        cardBackground.setCornerRadii(getActivity(), new float[]{20f, 20f, 20f, 20f, 0f, 0f, 0f, 0f});
        cardBackground.applyTo(this.cardView);

        ConstraintLayout.LayoutParams cardParams = ((ConstraintLayout.LayoutParams) this.cardView.getLayoutParams());
        // The card starts at the same 22.8% line as the banner, so it overlaps the bottom 28dp of
        // the banner.
        cardParams.topMargin = ((int) (this.screenHeight() * 0.228d));
        this.cardView.setLayoutParams(cardParams);
        root.findViewById(R.id.ke).setOnTouchListener(new DismissTouchListener(this));

        root.findViewById(R.id.fz).setOnClickListener(this);

        this.buyButton = root.findViewById(R.id.h2);
        ConstraintLayout.LayoutParams buyParams = (ConstraintLayout.LayoutParams) this.buyButton.getLayoutParams();
        // The buy button sits at 56.3% of the screen height. For a 2000px screen that is 1126px.
        buyParams.topMargin = ((int) (this.screenHeight() * 0.563d));
        this.buyButton.setLayoutParams(buyParams);

        this.frameImage = (ImageView) root.findViewById(R.id.g9);
        int[] frames = new int[]{
                R.drawable.il,
                R.drawable.im,
                R.drawable.ix,
                R.drawable.j8,
                R.drawable.jh,
                R.drawable.ji,
                R.drawable.jj,
                R.drawable.jk,
                R.drawable.jl,
                R.drawable.jm,
                R.drawable.in,

                R.drawable.io,
                R.drawable.ip,
                R.drawable.iq,
                R.drawable.ir,
                R.drawable.is,
                R.drawable.it,
                R.drawable.iu,
                R.drawable.iv,
                R.drawable.iw,
                R.drawable.iy,
                R.drawable.iz,
                R.drawable.j0,
                R.drawable.j1,
                R.drawable.j2,
                R.drawable.j3,
                R.drawable.j4,
                R.drawable.j5,
                R.drawable.j6,
                R.drawable.j7,
                R.drawable.j9,
                R.drawable.j_,
                R.drawable.ja,
                R.drawable.jb,
                R.drawable.jc,
                R.drawable.jd,
                R.drawable.je,
                R.drawable.jf,
                R.drawable.jg,
        };

        // The count passed here must equal the number of drawables in frames, which is 39.
        int[] delays = AppUtils.buildDelays(12.0f, 39);

        FrameSequence frameSequence = new FrameSequence(getContext(), frames, delays, null);
        frameImage.setImageDrawable(new FrameDrawable(frameSequence));


        this.buyButton.setOnClickListener(this);

        root.findViewById(R.id.an).setOnClickListener(this);

        this.singlePriceText = (TextView) root.findViewById(R.id.om);
        this.currentPriceText = (TextView) root.findViewById(R.id.on);
        this.originPriceText = (TextView) root.findViewById(R.id.ol);
        this.subtitleText = (TextView) root.findViewById(R.id.of);

        // When the IAP resource flag is true the subtitle is hidden. Otherwise it becomes the
        // login-or-buy target handled under R.id.of.
        boolean iapEnabled = getResources().getBoolean(R.bool.e);

        if (iapEnabled) {
            this.subtitleText.setVisibility(View.GONE);
        } else {
            this.subtitleText.setOnClickListener(this);
        }

        updateSubtitle();

        features = new ArrayList<>();
        features.add(new Feature(R.drawable.gp, getString(R.string.cq), getString(R.string.cr)));
        features.add(new Feature(R.drawable.gq, getString(R.string.cs), getString(R.string.ct)));
        features.add(new Feature(R.drawable.gr, getString(R.string.cu), getString(R.string.cv)));
        features.add(new Feature(R.drawable.gt, getString(R.string.cy), getString(R.string.cz)));
        features.add(new Feature(R.drawable.gs, getString(R.string.cw), getString(R.string.cx)));

        // Six banner pages. This list's size also decides how many indicator dots are built below.
        List<Integer> pages = new ArrayList<>();
        pages.add(1);
        pages.add(2);
        pages.add(3);
        pages.add(4);
        pages.add(5);
        pages.add(6);

        this.bannerPager = (AutoScaleViewPager) root.findViewById(R.id.q1);
        this.bannerPager.setOffscreenPageLimit(2);
        this.bannerPager.setBaseAdapter(new BannerAdapter(getContext(), pages));
        this.bannerPager.setOnPageChangedListener(new PageChangeDispatcher(this));

        // 通过反射替换 ViewPager 的滚动器
        try {
            // Replaces ViewPager's private mScroller field with a ViewPagerScroller that uses an
            // AccelerateInterpolator. If reflection fails, the exception is printed and the
            // default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(
                    this.bannerPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(this.bannerPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.indicatorLayout = (LinearLayout) root.findViewById(R.id.gv);

        int pageCount = pages.size();
        this.indicatorLayout.removeAllViews();

        // A single page gets no indicators at all. With the six pages here, six dots are built.
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; ++i) {
                ImageView indicator = new ImageView(getActivity());

                StateDrawableBuilder stateDrawable = AppUtils.stateBuilder();

                ColorDrawableBuilder colorDrawable = AppUtils.colorBuilder();
                // The default state is pink at alpha 0x66, about 40% opacity. The pressed state
                // below uses 0x33, about 20%.
                colorDrawable.setColor(0x66FF9AC1);
                colorDrawable.setStrokeWidth(getActivity(), 2.0f);

                stateDrawable.setDefault(colorDrawable.build(), true);

                colorDrawable = AppUtils.colorBuilder();
                colorDrawable.setColor(0x33FF9AC1);
                colorDrawable.setStrokeWidth(getActivity(), 2.0f);

                stateDrawable.pressedDrawable = colorDrawable.build();

                indicator.setImageDrawable(stateDrawable.build());

                // The first dot starts selected at 12dp wide, as updateIndicator would set it for
                // page 0. The others start at 6dp. All are 4dp tall with a 6dp left margin.
                if (i == 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            AppUtils.dp(getActivity(), 12),
                            AppUtils.dp(getActivity(), 4));
                    params.leftMargin = AppUtils.dp(getActivity(), 6);
                    indicator.setLayoutParams(params);
                    indicator.setSelected(true);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            AppUtils.dp(getActivity(), 6),
                            AppUtils.dp(getActivity(), 4));
                    params.leftMargin = AppUtils.dp(getActivity(), 6);
                    indicator.setLayoutParams(params);
                    indicator.setSelected(false);
                }

                this.indicatorLayout.addView(indicator);
            }
        }

        // All four animations report to onAnimationEnd, which uses their identity to decide
        // whether to show or hide the sheet and mask.
        this.maskShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.u);
        this.maskShowAnim.setAnimationListener(this);

        this.maskHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.x);
        this.maskHideAnim.setAnimationListener(this);

        this.sheetShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.q);
        this.sheetShowAnim.setAnimationListener(this);

        this.sheetHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.s);
        this.sheetHideAnim.setAnimationListener(this);

        root.findViewById(R.id.gi).setOnClickListener(this);
        root.findViewById(R.id.ga).setOnClickListener(this);
        root.findViewById(R.id.fw).setOnClickListener(this);

        wechatPayView = root.findViewById(R.id.h7);
        qqPayView = root.findViewById(R.id.h3);
        alipayView = root.findViewById(R.id.gm);

        priceText = (TextView) root.findViewById(R.id.oj);

        int count;

        // Counts how many times this screen's view has been created, incrementing the stored value
        // each time onCreateView runs.
        count = PrefsUtils.getInt(getActivity(), "proShowCount");
        count += 1;
        PrefsUtils.putInt(getActivity(), "proShowCount", count);

        return root;
    }

    @Override
    public void enableBuyButton() {
        if (buyButton != null) {
            buyButton.setEnabled(true);
        }
    }

    /**
     * Hides the sheet like the close buttons do but leaves introduction unchanged.
     */
    @Override
    public void hideSheet() {
        sheetView.startAnimation(sheetHideAnim);
        maskView.startAnimation(maskHideAnim);
    }

    @Override
    public void onPayCanceled() {

    }

    @Override
    public void setProduct(ProductData.Product product) {
        this.product = product;

        String priceString = product.getPrice();
        String originPrice = product.getOriginPrice();

        if (priceText != null)
            priceText.setText(priceString);

        // Without an original price only the single price is shown. With one, the original is
        // struck through next to the current price and the single price is hidden.
        if (TextUtils.isEmpty(originPrice)) {
            if (originPriceText != null)
                originPriceText.setVisibility(View.GONE);

            if (currentPriceText != null)
                currentPriceText.setVisibility(View.GONE);

            if (singlePriceText != null)
                singlePriceText.setText(priceString);
        } else {
            if (originPriceText != null) {
                originPriceText.setText(originPrice);
                originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            if (currentPriceText != null)
                currentPriceText.setText(priceString);

            if (singlePriceText != null)
                singlePriceText.setVisibility(View.GONE);
        }

        ProductData.PaySwitch paySwitch = product.getPaySwitch();

        // With no pay switch the three channel views keep their current visibility. With one, each
        // view is shown or removed according to its own flag.
        if (paySwitch != null) {
            wechatPayView.setVisibility(paySwitch.isWechatPay() ? View.VISIBLE : View.GONE);
            qqPayView.setVisibility(paySwitch.isQqPay() ? View.VISIBLE : View.GONE);
            alipayView.setVisibility(paySwitch.isAlipay() ? View.VISIBLE : View.GONE);
        }

        // Re-enables the button that purchase() disabled while the product was loading.
        if (buyButton != null) {
            buyButton.setEnabled(true);
        }
    }

    @Override
    public void onPayResult(int channel, int code, String msg) {
        // Only code 0 counts as success. It is tracked with the current tag, which is still the
        // exit-dialog marker if the dialog started the purchase, and then the screen is closed.
        if (code == 0) {
            AnalyticsUtils.track(getActivity(), "pro_new_pay_success", introduction);
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }

        // 支付结束后 重置为之前的
        if ("从付费关闭弹窗".equals(introduction)) {
            introduction = previousIntroduction;
        }
    }
}
