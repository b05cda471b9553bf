// Stand-in for Play Billing's QueryProductDetailsParams (not served by any registry).
package com.android.billingclient.api;

import java.util.List;

import params.ProductParams;

public final class s_2 {
    public final List a;

    public s_2(ProductParams params) {
        this.a = params.productList;
    }
}
