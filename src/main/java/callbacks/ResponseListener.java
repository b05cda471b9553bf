package callbacks;

import android.util.Log;

import java.util.List;

/**
 * The app's billing answers that only need logging: mode 3 the acknowledge answer, mode 4 the
 * purchases answer of the subscription screen's connection.
 */
public final class ResponseListener implements com.android.billingclient.api.b_2, com.android.billingclient.api.o_2 {
    /**
     * The mode only labels the log line.
     */
    public final int mode;

    public ResponseListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void b(com.android.billingclient.api.i_2 billingResult) {
        // This is only logged. The result is not acted on here.
        Log.d("Screener__", "onAcknowledgePurchaseResponse (" + mode + "): " + billingResult);
    }

    @Override
    public void f(com.android.billingclient.api.i_2 billingResult, List purchases) {
        Log.d("Screener__", "onQueryPurchasesResponse (" + mode + "): " + billingResult + ", " + purchases);
    }
}
