package com.belribex.lolicam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belribex.lolicam.payment.PaymentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment screen's presenter, a fragment without a view: it loads the product and the pay
 * info from the server, has the server make an order for a channel and pays it through
 * PaymentManager. While it exists it also takes the pay callbacks' answers (PayResult) as pay
 * answers. A paid answer records pro; then callback (the owning fragment) is told, and it
 * calls finishPayment or reportError, which hand the outcome to the views.
 */
public class PaymentLogicFragment extends Fragment implements PaymentManager.PaymentCallback {
    static final String PRODUCT_URL = "https://pay-api.example/product/getProduct";
    static final String PAY_INFO_URL = "https://pay-api.example/product/getPayInfo";
    static final String ORDER_URL = "https://pay-api.example/order/create";

    /**
     * What the payment views ask of the fragment that owns them, and how it learns the outcome.
     */
    public interface PaymentCallback {
        void onPaymentFinished();

        void onPaymentError(int errorCode);

        void onPaymentError(int errorCode, String message);

        /**
         * channel: 1 alipay, 2 WeChat, 3 QQ wallet, 4 in-app; param: where the screen was opened
         * from.
         */
        void requestPay(int channel, String param);

        void loadProduct();

        void onPayMethodSelected(int method);

        void onPayInfoRequested();
    }

    /**
     * The payment screen with its product and channel sheet.
     */
    public interface PaymentView {
        void enableBuyButton();

        void hideSheet();

        void onPayCanceled();

        void setProduct(ProductData.Product product);

        void onPayResult(int channel, int code, String msg);
    }

    /**
     * The payment sub screen with its pay-method chooser.
     */
    public interface ResultListener {
        void onPayInfoLoaded(PayConfig.Info info);

        void onPayResult(int payMethod, int result, String message);

        void onPayError();

        void onPayFinished();

        void hidePanel();
    }

    public PaymentCallbackImpl callback;
    public ResultHandlerMap resultHandlers = new ResultHandlerMap();
    public PaymentView view;
    public ResultListener resultListener;
    public ProductData.Product product;
    public PayConfig.Info payInfo;
    /** The channel of the payment under way and its last message. */
    public int channel;
    public String message;
    PaymentManager paymentManager = new PaymentManager();
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPaymentResult(intent.getIntExtra("channel", channel),
                    intent.getIntExtra("code", PaymentManager.RESULT_FAILED), intent.getStringExtra("msg"));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().registerReceiver(payResultReceiver, new IntentFilter(PayResult.ACTION));
        loadProduct();
    }

    @Override
    public void onDestroy() {
        getContext().unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * Without an answer the buy button is enabled again, so a tap retries.
     */
    public void loadProduct() {
        ApiClient.request(PRODUCT_URL, PRODUCT_URL, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body, int id) {
                ProductData data = CommonUtils.fromJson(body, ProductData.class);
                if (data != null && data.getCode() == 0 && data.getData() != null) {
                    product = data.getData();
                    if (view != null) {
                        view.setProduct(product);
                    }
                } else {
                    onError(null, null, id);
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                if (view != null) {
                    view.enableBuyButton();
                }
            }
        });
    }

    public void loadPayInfo() {
        ApiClient.request(PAY_INFO_URL, PAY_INFO_URL, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body, int id) {
                PayConfig config = CommonUtils.fromJson(body, PayConfig.class);
                if (config != null && config.getCode() == 0 && config.getData() != null) {
                    payInfo = config.getData();
                    if (resultListener != null) {
                        resultListener.onPayInfoLoaded(payInfo);
                    }
                } else {
                    onError(null, null, id);
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                if (resultListener != null) {
                    resultListener.onPayError();
                }
            }
        });
    }

    /**
     * The server makes the order for the channel; PaymentManager pays it.
     */
    public void requestPay(final int channel, String param) {
        this.channel = channel;
        Map<String, String> params = new HashMap<>();
        params.put("method", String.valueOf(channel));
        params.put("product", "pro");
        if (param != null) {
            params.put("from", param);
        }
        ApiClient.post(ORDER_URL, params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String order, int id) {
                paymentManager.pay(channel, order, PaymentLogicFragment.this);
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                callback.onPaymentError(PaymentManager.RESULT_FAILED);
            }
        });
    }

    @Override
    public void onPaymentResult(int method, int result, String msg) {
        message = msg;
        if (result == PaymentManager.RESULT_PAID) {
            String expireDate = product != null ? product.getExpireDate() : payInfo != null ? payInfo.getExpireDate() : "";
            ProUtils.setPro(getContext(), true, expireDate);
            callback.onPaymentFinished();
        } else {
            callback.onPaymentError(result, msg);
        }
    }

    public void finishPayment() {
        if (view != null) {
            view.hideSheet();
            view.onPayResult(channel, PaymentManager.RESULT_PAID, message);
        }
        if (resultListener != null) {
            resultListener.hidePanel();
            resultListener.onPayResult(channel, PaymentManager.RESULT_PAID, message);
            resultListener.onPayFinished();
        }
    }

    public void reportError(int code, String msg) {
        if (view != null) {
            view.enableBuyButton();
            view.onPayResult(channel, code, msg);
        }
        if (resultListener != null) {
            resultListener.onPayError();
            resultListener.onPayResult(channel, code, msg);
        }
    }
}
