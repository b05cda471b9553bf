// Stand-in for Play Billing's PendingPurchasesParams (not served by any registry).
package com.android.billingclient.api;

public final class j_2 {
    public boolean a;
    public boolean b;
}
