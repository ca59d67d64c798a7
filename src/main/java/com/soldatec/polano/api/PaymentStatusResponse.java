/*
 * Gson target for the pay-request JSON; its getters expose the error flag, the status and the pay
 * code that getPaymentResult later sends as pay_code.
 */
package com.soldatec.polano.api;

import com.google.gson.annotations.SerializedName;

/**
 * Gateway answer to pay-request: status READY_TO_PAY or BEFORE_PAID with the pay code.
 */
public class PaymentStatusResponse {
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

    public String getStatus() {
        return status;
    }

    public String getPayCode() {
        return payCode;
    }
}
