// Stand-in for Play Billing's BillingClient (Play Billing is not served by any registry). It answers unpaid:
// the connection reports billing unavailable, nothing is ready, no products, no purchases. Only a test's own
// call sets the test store below otherwise.
package com.android.billingclient.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {
    /** Test hook: whether the store is there; off unless a test turns it on. */
    public static boolean testBillingAvailable;
    /** Test hook: the products the store offers (ProductDetails JSON) and the user's purchases (Purchase JSON). */
    public static final List<String> testProducts = new ArrayList<>();
    public static final List<String> testPurchases = new ArrayList<>();

    public final String b = "6.0.1";
    public final Handler c = new Handler(Looper.getMainLooper());
    public final z_2 d;
    public final Context e;
    public final j_2 u;
    public boolean i;
    public boolean k;
    public boolean l;
    public boolean n;
    public boolean o;
    public boolean p;
    public boolean q;
    public boolean r;
    public boolean v;
    private boolean ready;

    public c_2(j_2 pendingPurchases, Context context, p_2 listener) {
        this.u = pendingPurchases;
        this.e = context.getApplicationContext();
        this.d = new z_2(listener);
    }

    /** Starts the connection; the store's features are known once it is connected. */
    public void d(d_2 listener) {
        if (!ready && testBillingAvailable) {
            ready = i = k = l = n = o = p = q = r = true;
        }
        // The listener is told before d returns, while Play Billing reports setup later, once its
        // service connection is made.
        listener.a(ready ? a0_2.j : a0_2.c);
    }

    public boolean b() {
        return ready;
    }

    public Handler e() {
        return c;
    }

    public i_2 g() {
        return ready ? a0_2.j : a0_2.k;
    }

    public void j(Object event) {
        Log.d("BillingClient", String.valueOf(event));
    }

    /** Hands a failed purchase flow's result to the purchases-updated listener. */
    public void f(i_2 result) {
        d.b.a(result, null);
    }

    /** Runs the request at once on this thread; the answer is ready when this returns. */
    public Future i(Callable request, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask<Object> task = new FutureTask<>(request);
        task.run();
        return task;
    }

    /** Acknowledges the purchase with the token in params.a. */
    public void a(a_2 params, b_2 listener) {
        if (!ready) {
            listener.b(a0_2.k);
            return;
        }
        for (int index = 0; index < testPurchases.size(); index++) {
            Purchase purchase = new Purchase(testPurchases.get(index));
            if (purchase.b().equals(params.a)) {
                try {
                    testPurchases.set(index, new JSONObject(purchase.a).put("acknowledged", true).toString());
                } catch (JSONException ex) {
                    throw new IllegalStateException(ex);
                }
                listener.b(a0_2.j);
                return;
            }
        }
        listener.b(a0_2.a("Item is not owned by the user.", 8));
    }

    /** Queries the purchases of the product type in params.a. */
    public void c(a_2 params, o_2 listener) {
        List<Purchase> purchases = new ArrayList<>();
        if (!ready) {
            listener.f(a0_2.k, purchases);
            return;
        }
        for (String json : testPurchases) {
            Purchase purchase = new Purchase(json);
            JSONObject product = product(purchase.c.optString("productId"));
            if (product != null && product.optString("type").equals(params.a)) {
                purchases.add(purchase);
            }
        }
        listener.f(a0_2.j, purchases);
    }

    /** The store's product with this id, or null. */
    public JSONObject product(String productId) {
        for (String json : testProducts) {
            try {
                JSONObject product = new JSONObject(json);
                if (product.optString("productId").equals(productId)) {
                    return product;
                }
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return null;
    }

    /** The store's answer to a buy request: the purchase screen's intent, or item unavailable (4). */
    public Bundle buyIntent(String productId, String productType, Bundle extras) {
        Bundle answer = new Bundle();
        JSONObject product = product(productId);
        if (!ready || product == null || !product.optString("type").equals(productType)) {
            answer.putInt("RESPONSE_CODE", 4);
            answer.putString("DEBUG_MESSAGE", "Item is not available for purchase.");
            return answer;
        }
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("productId", productId).putExtra("type", productType);
        if (extras != null) {
            purchaseScreen.putExtras(extras);
        }
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(e, 0, purchaseScreen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }
}
