/*
 * Gson fills these fields from the verify-payment JSON by their SerializedName keys, and only the
 * error flag is exposed to callers.
 */
package com.soldatec.polano.api;

import com.google.gson.annotations.SerializedName;

/**
 * Gateway answer to verify-payment; error is false only for a paid code.
 */
public class PaymentResultResponse {
    @SerializedName("error")
    boolean error;

    @SerializedName("status")
    String status;

    @SerializedName("pay_code")
    String payCode;

    @SerializedName("message")
    String message;

    public boolean isError() {
        return error;
    }
}
