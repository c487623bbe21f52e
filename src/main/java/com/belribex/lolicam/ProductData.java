package com.belribex.lolicam;

/**
 * The server's answer with the pro product.
 */
public class ProductData extends BaseResponse {
    private Product data;

    public Product getData() {
        return data;
    }

    /**
     * Which pay channels the server offers.
     */
    public static class PaySwitch {
        private boolean wechatPay;
        private boolean qqPay;
        private boolean alipay;

        public boolean isWechatPay() {
            return wechatPay;
        }

        public boolean isQqPay() {
            return qqPay;
        }

        public boolean isAlipay() {
            return alipay;
        }
    }

    /**
     * originPrice is empty when there is no reduction; expireDate is how long a purchase lasts.
     */
    public static class Product {
        private String price;
        private String originPrice;
        private String expireDate;
        private PaySwitch paySwitch;

        public String getPrice() {
            return price;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public PaySwitch getPaySwitch() {
            return paySwitch;
        }
    }
}
