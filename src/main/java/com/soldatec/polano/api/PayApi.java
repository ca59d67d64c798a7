/*
 * Retrofit interface for the payment gateway. getPaymentStatus opens or looks up a pay code, and
 * getPaymentResult then checks that code; both post form fields relative to ServiceFactory's base
 * URL.
 */
package com.soldatec.polano.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Payment gateway calls; the hash is sent as the device id the gateway keys payments by.
 */
public interface PayApi {
    /**
     * Opens a pay code for the product, or names the one already paid.
     */
    @FormUrlEncoded
    @POST("pay-request")
    Call<PaymentStatusResponse> getPaymentStatus(@Field("sku") String productId, @Field("device_id") String hash);

    @FormUrlEncoded
    @POST("verify-payment")
    Call<PaymentResultResponse> getPaymentResult(@Field("sku") String productId, @Field("device_id") String hash,
                                                 @Field("pay_code") String payCode);
}
