package i5;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.billing.BillingHelper;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Mode 7: the purchases answer of the background billing check. A subscription in it is recorded
 * in "Settings" (isSubscribed, token, order) and registered; an answer without one records
 * nothing.
 */
public final class PurchasesQueryCallback implements com.android.billingclient.api.o_2 {
    public final int mode;
    public final Context context;

    public PurchasesQueryCallback(int mode, Context context) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void f(com.android.billingclient.api.i_2 billingResult, List purchases) {
        Log.d("Screener__", "onQueryPurchasesResponse: " + billingResult + ", " + purchases);
        // A nonzero b, a null list or an empty list leaves "Settings" as it is.
        if (billingResult.b != 0 || purchases == null || purchases.isEmpty()) {
            return;
        }
        // Only the first purchase is recorded; a null a() becomes "".
        Purchase purchase = (Purchase) purchases.get(0);
        String order = purchase.a() == null ? "" : purchase.a();
        SharedPreferences settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // isSubscribed is set before registerPurchase runs.
        settings.edit().putBoolean("isSubscribed", true).apply();
        BillingHelper.registerPurchase(new BillingHelper(context, 2), purchase.b(), order);
    }
}
