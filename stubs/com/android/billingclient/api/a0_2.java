// Stand-in for Play Billing's table of BillingResults (not served by any registry).
package com.android.billingclient.api;

public final class a0_2 {
    public static final i_2 c = new i_2(3, "Billing service unavailable on device.");
    public static final i_2 e = new i_2(5, "Invalid product type.");
    public static final i_2 g = new i_2(-2, "Extra params are not supported.");
    public static final i_2 j = new i_2(0, "");
    public static final i_2 k = new i_2(-1, "Service connection is disconnected.");
    public static final i_2 l = new i_2(-3, "Timeout communicating with service.");
    public static final i_2 m = new i_2(-2, "Subscriptions are not supported.");
    public static final i_2 n = new i_2(-2, "Multi-item purchases are not supported.");
    public static final i_2 o = new i_2(-2, "Offer id tokens are not supported.");
    public static final i_2 p = new i_2(-2, "Product details are not supported.");
    public static final i_2 r = new i_2(5, "The billing client is not set up.");

    private a0_2() {
    }

    public static i_2 a(String debugMessage, int code) {
        return new i_2(code, debugMessage);
    }
}
