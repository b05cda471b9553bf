// Stand-in for Play Billing's SkuDetails (not served by any registry): the product's JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public final class SkuDetails {
    public final JSONObject b;

    /**
     * Play Billing's takes a JSON string and may throw JSONException.
     */
    public SkuDetails(JSONObject json) {
        this.b = json;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + b;
    }
}
