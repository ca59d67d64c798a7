/*
 * Immutable value pairing a numeric code with a text message; the private constructor leaves the
 * static create factory as the only way to build one.
 */
package com.soldatec.polano.payment;

/**
 * EventBus event carrying a payment step's code and message to the market screen.
 */
public class PaymentMessage {
    private final int code;
    private final String message;

    private PaymentMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static PaymentMessage create(int code, String message) {
        return new PaymentMessage(code, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
