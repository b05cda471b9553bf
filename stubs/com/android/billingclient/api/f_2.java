// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams (not served by any registry).
package com.android.billingclient.api;

import com.google.android.gms.internal.measurement.i3_2;

public final class f_2 {
    public final n_2 a;
    public final String b;

    public f_2(i3_2 builder) {
        this.a = (n_2) builder.n;
        this.b = (String) builder.o;
    }
}
