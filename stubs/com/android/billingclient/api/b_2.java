// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (not served by any registry).
package com.android.billingclient.api;

public interface b_2 {
    void b(i_2 billingResult);
}
