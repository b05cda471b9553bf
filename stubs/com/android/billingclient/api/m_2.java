// Stand-in for Play Billing's ProductDetails offer (not served by any registry): a is the offer token, b its pricing phases.
package com.android.billingclient.api;

import androidx.appcompat.app.o0_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class m_2 {
    public final String a;
    public final o0_2 b;

    public m_2(JSONObject json) {
        this.a = json.optString("offerIdToken");
        JSONArray phases = json.optJSONArray("pricingPhases");
        if (phases == null) {
            this.b = null;
            return;
        }
        List<l_2> list = new ArrayList<>();
        for (int i = 0; i < phases.length(); i++) {
            list.add(new l_2(phases.optJSONObject(i)));
        }
        this.b = new o0_2();
        this.b.n = list;
    }
}
