// Stand-in for Play Billing's PurchasesUpdatedListener (not served by any registry).
package com.android.billingclient.api;

import java.util.List;

public interface p_2 {
    void a(i_2 billingResult, List purchases);
}
