/*
 * Runs a payment screen whose panel and backdrop slide in and out together, shows a promotional
 * picture for users who are not pro, and hands every payment decision to its parent fragment. Taps
 * and startPay() call the parent through PaymentCallback, and the parent answers through the
 * ResultListener methods, most importantly onPayInfoLoaded(). The shared payInfo field stays null
 * until that answer arrives, and startPay() behaves differently until then. onCreateView() must
 * run before startPay(), hidePanel() or onPayInfoLoaded(), because those use the views it looks
 * up.
 */
package com.belribex.anycam.binding;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belribex.lolicam.ApiClient;
import com.belribex.lolicam.ProUtils;
import com.belribex.lolicam.AnalyticsUtils;
import com.belribex.lolicam.BaseFragment;
import com.belribex.lolicam.CommonUtils;
import com.belribex.lolicam.DialogLauncher;
import com.belribex.lolicam.HomeRequest;
import com.belribex.lolicam.HttpCallback;
import com.belribex.lolicam.HttpRequest;
import com.belribex.lolicam.LoliCamApplication;
import com.belribex.lolicam.PayConfig;
import com.belribex.lolicam.PaymentLogicFragment;
import com.belribex.lolicam.ProPicClickListener;
import com.belribex.lolicam.ProPicResponse;
import com.belribex.lolicam.R;
import com.belribex.lolicam.ResponseBody;

public class PaymentSubUIFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener, PaymentLogicFragment.ResultListener {
    /**
     * Holds the picture id from the last successful picture response as a string; it stays null if
     * no response was parsed.
     */
    public String picId;
    public Animation showPanelAnimation;
    public Animation hidePanelAnimation;
    public View panelView;
    public View backdropView;
    /**
     * When not null, startPay() sends it as the value of an analytics event.
     */
    public String thirdPartyTag;
    public Animation showBackdropAnimation;
    public Animation hideBackdropAnimation;
    public TextView priceText;
    public View wechatPayButton;
    public View qqPayButton;
    public View alipayButton;
    public SimpleDraweeView proPicView;
    /**
     * The parent fragment, set in onAttach() and cleared in onDetach(); each call through it is
     * guarded by a null check.
     */
    public PaymentLogicFragment.PaymentCallback listener;
    public PayConfig.Info payInfo;
    /**
     * True for pro users, in which case onCreateView() skips the picture request.
     */
    public boolean proPicLoaded;

    /**
     * An inner class, so it can write picId and proPicView on the fragment; fragment() gives
     * ProPicClickListener a way back to that fragment.
     */
    public class ProPicCallback extends HttpCallback<String> {

        public PaymentSubUIFragment fragment() {
            return PaymentSubUIFragment.this;
        }

        @Override
        public void onSuccess(String body, int i) {
            // If parsing yields null, nothing changes and the picture view keeps its current
            // state.
            ProPicResponse response = CommonUtils.fromJson(body, ProPicResponse.class);
            if (response != null) {
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(response.getData().getImage()));
                // Lets a progressive JPEG draw in rough passes while its bytes are still arriving.
                builder.setProgressiveRenderingEnabled(true);
                ImageRequest imageRequest = builder.build();
                proPicView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build());
                // Concatenating with "" turns the id into text whatever its type, so 42 becomes
                // "42".
                PaymentSubUIFragment.this.picId = "" + response.getData().getPicId();
                // The picture only becomes clickable after a response has been applied.
                proPicView.setOnClickListener(new ProPicClickListener(this));
            }
        }

        @Override
        public void onStart(int requestId) {
        }

        @Override
        public void onResponse(ResponseBody response, int requestId) {
        }

        /**
         * Errors are ignored, so the picture stays empty and picId stays unchanged.
         */
        @Override
        public void onError(HttpRequest httpRequest, Exception e, int requestId) {
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both views start their hide animations together, so whichever hide animation ends first
        // hides both; the later end only repeats the same calls.
        if (animation == this.hidePanelAnimation || animation == this.hideBackdropAnimation) {
            this.panelView.clearAnimation();
            this.panelView.setVisibility(View.INVISIBLE);
            this.backdropView.clearAnimation();
            this.backdropView.setVisibility(View.INVISIBLE);
        } else if (animation == this.showPanelAnimation || animation == this.showBackdropAnimation) {
            // The backdrop being VISIBLE is what startPay() checks to avoid opening the panel a
            // second time.
            this.panelView.setVisibility(View.VISIBLE);
            this.backdropView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three pay options pass different codes to the parent: fw sends 1, ga sends 3 and
            // gi sends 2.
            case R.id.fw:
                if (this.listener != null) {
                    this.listener.onPayMethodSelected(1);
                    return;
                }
                return;
            case R.id.ga:
                if (this.listener != null) {
                    this.listener.onPayMethodSelected(3);
                    return;
                }
                return;
            case R.id.gi:
                if (this.listener != null) {
                    this.listener.onPayMethodSelected(2);
                    return;
                }
                return;
            case R.id.an:
                getActivity().onBackPressed();
                return;
            // Does the same as hidePanel().
            case R.id.o9:
                this.panelView.startAnimation(this.hidePanelAnimation);
                this.backdropView.startAnimation(this.hideBackdropAnimation);
                return;
            default:
                return;
        }
    }

    /**
     * Logged-out users only see a toast. Otherwise the method does nothing if the panel is already
     * open. It asks the parent for pay info if none has arrived yet. When the boolean resource e
     * is true, it sends code 4 directly and skips the panel. In every other case it opens the
     * panel.
     */
    public void startPay() {
        if (this.thirdPartyTag != null) {
            AnalyticsUtils.track(getActivity(), "pro_pay_third_party_click", this.thirdPartyTag);
        }
        if (LoliCamApplication.instance.isLogin()) {
            if (this.backdropView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (this.payInfo == null) {
                if (this.proPicView != null) {
                    // Keeps the picture from being tapped while the request is pending;
                    // onPayInfoLoaded() or onPayError() turns it back on.
                    this.proPicView.setEnabled(false);
                }
                if (this.listener != null) {
                    this.listener.onPayInfoRequested();
                    return;
                }
                return;
            } else if (getResources().getBoolean(R.bool.e)) {
                if (this.listener != null) {
                    this.listener.onPayMethodSelected(4);
                    return;
                }
                return;
            } else {
                // Clearing first cancels a hide animation that may still be running before the
                // show animation starts.
                this.panelView.clearAnimation();
                this.panelView.startAnimation(this.showPanelAnimation);
                this.backdropView.clearAnimation();
                this.backdropView.startAnimation(this.showBackdropAnimation);
                return;
            }
        }
        CommonUtils.showToast(getString(R.string.eb));
    }

    /**
     * Sets proPicLoaded from ProUtils.isPro(), which onCreateView() checks right after this call.
     */
    public void initPayState() {
        getActivity();
        boolean hasProPic = getResources().getBoolean(R.bool.e);
        String proPicId = getResources().getString(R.string.ba);
        String proProfileId = getResources().getString(R.string.bc);
        this.proPicLoaded = ProUtils.isPro();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.detached = true;
        this.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c1, container, false);
        // Must come before the check below, because it sets proPicLoaded.
        initPayState();
        if (!this.proPicLoaded) {
            HomeRequest httpRequest = new HomeRequest(getActivity());
            // The result is handled by ProPicCallback.onSuccess().
            httpRequest.callback = new ProPicCallback();
            ApiClient.request("https://pay-api.example/product/getProPic", "baseUrl:https://pay-api.example/product/getProPic" + httpRequest, httpRequest.callback);
        }
        view.findViewById(R.id.an).setOnClickListener(this);
        this.panelView = view.findViewById(R.id.h0);
        this.backdropView = view.findViewById(R.id.gz);
        view.findViewById(R.id.o9).setOnClickListener(this);
        // All four animations report to this fragment, and onAnimationEnd() tells them apart by
        // reference.
        this.showBackdropAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.u);
        this.showBackdropAnimation.setAnimationListener(this);
        this.hideBackdropAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.x);
        this.hideBackdropAnimation.setAnimationListener(this);
        this.showPanelAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.q);
        this.showPanelAnimation.setAnimationListener(this);
        this.hidePanelAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.s);
        this.hidePanelAnimation.setAnimationListener(this);
        this.priceText = (TextView) view.findViewById(R.id.is);
        view.findViewById(R.id.gi).setOnClickListener(this);
        view.findViewById(R.id.ga).setOnClickListener(this);
        view.findViewById(R.id.fw).setOnClickListener(this);
        // These three views are only shown or hidden, in onPayInfoLoaded(); the clicks themselves
        // are handled on gi, ga and fw.
        this.wechatPayButton = view.findViewById(R.id.h7);
        this.qqPayButton = view.findViewById(R.id.h3);
        this.alipayButton = view.findViewById(R.id.gm);
        this.proPicView = (SimpleDraweeView) view.findViewById(R.id.fo);
        return view;
    }

    @Override
    public void onPayInfoLoaded(PayConfig.Info info) {
        this.payInfo = info;
        this.priceText.setText(info.getPrice());
        PayConfig.PaySwitch paySwitch = info.getPaySwitch();
        // With no PaySwitch, the buttons keep their layout visibility. A switch with wechat true,
        // qq false and alipay true hides only qqPayButton, and GONE also frees its space.
        if (paySwitch != null) {
            this.wechatPayButton.setVisibility(paySwitch.isWechatPay() ? View.VISIBLE : View.GONE);
            this.qqPayButton.setVisibility(paySwitch.isQqPay() ? View.VISIBLE : View.GONE);
            this.alipayButton.setVisibility(paySwitch.isAlipay() ? View.VISIBLE : View.GONE);
        }
        if (this.proPicView != null) {
            this.proPicView.setEnabled(true);
        }
    }

    @Override
    public void onPayResult(int payMethod, int result, String message) {
        if (result == 0 && getParentFragment() != null) {
            try {
                DialogLauncher launcher = getDialogFactory().create();
                launcher.setTarget(getParentFragment());
                launcher.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPayError() {
        if (this.proPicView != null) {
            this.proPicView.setEnabled(true);
        }
    }

    @Override
    public void onPayFinished() {
    }

    @Override
    public void hidePanel() {
        this.panelView.startAnimation(this.hidePanelAnimation);
        this.backdropView.startAnimation(this.hideBackdropAnimation);
    }

    @Override
    public void onAttach(Context context) {
        // The parent must implement PaymentCallback, or the cast throws ClassCastException. With
        // no parent fragment, listener is null and the guarded calls are skipped.
        super.onAttach(context);
        this.listener = (PaymentLogicFragment.PaymentCallback) getParentFragment();
    }
}
