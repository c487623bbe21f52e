package com.belribex.lolicam;

/**
 * The pay API a callback handler holds; PaymentApiImpl is the WeChat one.
 */
public interface PaymentApi {
}
