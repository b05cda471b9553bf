// Stand-in for Play Billing's buy-intent request with extra params (not served by any registry).
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class v_2 implements Callable<Bundle> {
    private final c_2 client;
    private final String productId;
    private final String productType;
    private final Bundle extras;

    public v_2(c_2 client, int apiVersion, String productId, String productType, h_2 flowParams, Bundle extras) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
        this.extras = extras;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(productId, productType, extras);
    }
}
