/*
 * Mutable holder for one purchase's strings and flags, filled through setters as the purchase
 * advances and read back through getters; reset returns every field to its starting value, so the
 * next purchase starts from the same state as a new instance.
 */
package com.soldatec.polano.payment;

/**
 * State of the purchase in progress. reset() puts "" back rather than null, because the values
 * go into protobuf setters that reject null.
 */
public class PurchaseSession {
    /**
     * Every string starts as the same value reset writes, so a new session and a reset one hold
     * identical state.
     */
    private String token = "";
    private String speedKey = "";
    private String packageKey = "";
    private String productId = "";
    private String hash = "";
    private String payCode = "";
    private boolean speed;
    /**
     * Named packageItem because package is a Java keyword; it is reached through isPackage and
     * setPackage.
     */
    private boolean packageItem;

    public void reset() {
        token = "";
        speedKey = "";
        packageKey = "";
        productId = "";
        hash = "";
        payCode = "";
        speed = false;
        packageItem = false;
    }

    public String getToken() {
        return token;
    }

    /**
     * Setters store the argument as given, so a null passed here comes back from the getter as
     * null and is not replaced.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getSpeedKey() {
        return speedKey;
    }

    public void setSpeedKey(String speedKey) {
        this.speedKey = speedKey;
    }

    public String getPackageKey() {
        return packageKey;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSpeed(boolean speed) {
        this.speed = speed;
    }

    public boolean isPackage() {
        return packageItem;
    }

    public void setPackage(boolean packageItem) {
        this.packageItem = packageItem;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
