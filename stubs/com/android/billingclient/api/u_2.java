// Stand-in for Play Billing's request tasks (not served by any registry): kind 0 queries product details,
// kind 2 asks for a buy intent with the product id and type only.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class u_2 implements Callable<Object> {
    private final c_2 client;
    private final int kind;
    private s_2 params;
    private k_2 listener;
    private String productId;
    private String productType;

    public u_2(c_2 client, s_2 params, k_2 listener, int kind) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.kind = kind;
    }

    public u_2(c_2 client, String productId, String productType, int kind) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        if (kind == 2) {
            return client.buyIntent(productId, productType, null);
        }
        ArrayList<n_2> details = new ArrayList<>();
        for (Object item : params.a) {
            r_2 product = (r_2) item;
            JSONObject json = client.product(product.a);
            if (json != null && json.optString("type").equals(product.b)) {
                details.add(new n_2(json.toString()));
            }
        }
        listener.a(a0_2.j, details);
        return null;
    }
}
