// Stand-in for Play Billing's BillingResult (not served by any registry): a response code and its message.
package com.android.billingclient.api;

public final class i_2 {
    public final int b;
    public final String c;

    public i_2(int code, String debugMessage) {
        this.b = code;
        this.c = debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + b + ", Debug Message: " + c;
    }
}
