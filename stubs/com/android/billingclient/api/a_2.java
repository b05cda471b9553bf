// Stand-in for Play Billing's AcknowledgePurchaseParams and QueryPurchasesParams (not served by any registry).
package com.android.billingclient.api;

public final class a_2 {
    /** The purchase token to acknowledge, or the product type whose purchases are asked for. */
    public String a;

    public a_2(int unused) {
    }
}
