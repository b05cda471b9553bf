// Stand-in for Play Billing's Purchase (not served by any registry): reads the purchase's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final String a;
    public final JSONObject c;

    /**
     * Play Billing's also takes a signature and throws JSONException.
     */
    public Purchase(String json) {
        this.a = json;
        try {
            this.c = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The order id, or null when the purchase has none. */
    public String a() {
        String orderId = c.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    /** The purchase token. */
    public String b() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }
}
