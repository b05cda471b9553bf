// Stand-in for Play Billing's PurchasesResponseListener (not served by any registry).
package com.android.billingclient.api;

import java.util.List;

public interface o_2 {
    void f(i_2 billingResult, List purchases);
}
