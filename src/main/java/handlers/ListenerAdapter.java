package handlers;

import android.util.Log;

import com.android.billingclient.api.Purchase;

/** Mode 8: logs the acknowledge answer for the purchase it was made for. */
public final class ListenerAdapter implements com.android.billingclient.api.b_2 {
    public final int mode;
    public final Purchase purchase;

    public ListenerAdapter(int mode, Purchase purchase) {
        this.mode = mode;
        this.purchase = purchase;
    }

    @Override
    public void b(com.android.billingclient.api.i_2 billingResult) {
        // The answer is only logged; nothing is stored or retried.
        Log.d("Screener__", "onAcknowledgePurchaseResponse: " + billingResult + " for " + purchase);
    }
}
