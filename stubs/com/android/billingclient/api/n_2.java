// Stand-in for Play Billing's ProductDetails (not served by any registry): read from the product's JSON.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class n_2 {
    public final JSONObject b;
    public final String c;
    public final String d;
    public final String f;
    public final String g;
    /** The subscription offers, or null for a product that has none. */
    public final List h;

    public n_2(String json) throws JSONException {
        this.b = new JSONObject(json);
        this.c = b.optString("productId");
        this.d = b.optString("type");
        this.f = b.optString("skuDetailsToken");
        this.g = b.optString("serializedDocid");
        JSONArray offers = b.optJSONArray("subscriptionOfferDetails");
        if (offers == null) {
            this.h = null;
            return;
        }
        this.h = new ArrayList<m_2>();
        for (int i = 0; i < offers.length(); i++) {
            h.add(new m_2(offers.getJSONObject(i)));
        }
    }

    /** The one-time purchase offer, or null for a subscription. */
    public m_2 a() {
        JSONObject oneTime = b.optJSONObject("oneTimePurchaseOfferDetails");
        return oneTime == null ? null : new m_2(oneTime);
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + b + "'}";
    }
}
