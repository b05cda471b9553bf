// Stand-in for Play Billing's QueryProductDetailsParams.Product (not served by any registry): product id a, type b.
package com.android.billingclient.api;

public final class r_2 {
    public final String a;
    public final String b;

    public r_2(q_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
    }
}
