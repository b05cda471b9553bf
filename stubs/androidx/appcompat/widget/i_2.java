// Stand-in for Play Billing's request timeout task (not served by any registry): tells the waiting listener
// that the request timed out (kind 6: SKU details, kind 8: product details).
package androidx.appcompat.widget;

import com.android.billingclient.api.a0_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.y_2;

import java.util.ArrayList;

public final class i_2 implements Runnable {
    private final c_2 client;
    private final Object listener;
    private final int kind;

    public i_2(c_2 client, Object listener, int kind) {
        this.client = client;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.j(y_2.a(24, kind == 6 ? 8 : 7, a0_2.l));
        if (kind == 6) {
            ((t_2) listener).c(a0_2.l, null);
        } else {
            ((k_2) listener).a(a0_2.l, new ArrayList());
        }
    }
}
