// Stand-in for Play Billing's BillingClientStateListener (not served by any registry).
package com.android.billingclient.api;

public interface d_2 {
    void a(i_2 billingResult);
}
