// Stand-in for Play Billing's SkuDetailsResponseListener (not served by any registry).
package com.android.billingclient.api;

import java.util.ArrayList;

public interface t_2 {
    void c(i_2 billingResult, ArrayList skuDetails);
}
