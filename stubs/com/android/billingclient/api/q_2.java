// Stand-in for Play Billing's QueryProductDetailsParams.Product builder (not served by any registry).
package com.android.billingclient.api;

public final class q_2 {
    public String a;
    public String b;
}
