// Stand-in for Play Billing's broadcast manager (not served by any registry): holds the purchases-updated listener.
package com.android.billingclient.api;

public final class z_2 {
    public final p_2 b;

    public z_2(p_2 listener) {
        this.b = listener;
    }
}
