// Stand-in for Play Billing's ProductDetails.PricingPhase (not served by any registry): a is the formatted price.
package com.android.billingclient.api;

import org.json.JSONObject;

public final class l_2 {
    public final String a;

    public l_2(JSONObject json) {
        this.a = json.optString("formattedPrice");
    }
}
