// Stand-in for Play Billing's ProductDetailsResponseListener (not served by any registry).
package com.android.billingclient.api;

import java.util.ArrayList;

public interface k_2 {
    void a(i_2 billingResult, ArrayList productDetails);
}
