/*
 * CommonUtils.fromJson fills this from the pay info answer. PaymentLogicFragment uses data only
 * when getCode is 0 and getData is not null. PaySwitch adds nothing to ProductData.PaySwitch and
 * only gives the field a type in this class.
 */
package com.belribex.lolicam;

/**
 * The server's answer with the pay info that the pay-method chooser shows.
 */
public class PayConfig extends BaseResponse {
    private Info data;

    public Info getData() {
        return data;
    }

    public static class PaySwitch extends ProductData.PaySwitch {
    }

    public static class Info {
        private String price;
        private String expireDate;
        private PaySwitch paySwitch;

        public String getPrice() {
            return price;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public PaySwitch getPaySwitch() {
            return paySwitch;
        }
    }
}
