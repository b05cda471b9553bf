/*
 * Owns a billing client for the product-details path. initBillingClient builds the client with
 * this object as its purchase-update listener and then calls connect, which starts setup with a
 * BillingCallbacks of type 1. That callback queries purchases and product details and sets state
 * to 1, and ProductDetailsParser writes productDetails, offerToken and offerTag back into this
 * object. Purchase updates arriving at a acknowledge the first purchase in the list when it is not
 * yet acknowledged.
 */
package app.tasks;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import handlers.ListenerAdapter;
import runtime.ValidationUtils;

public final class BillingConnection implements com.android.billingclient.api.p_2 {
    public static BillingConnection instance;
    public com.android.billingclient.api.c_2 billingClient;
    /**
     * offerToken and offerTag start empty and are overwritten by ProductDetailsParser, which may
     * set them to null.
     */
    public String offerToken;
    public String offerTag;
    public final ProductDetailsParser parser;
    public com.android.billingclient.api.n_2 productDetails;
    /**
     * Stays 0 until BillingCallbacks issues the purchases query and sets it to 1.
     */
    public int state;

    public BillingConnection(Context context) {
        ValidationUtils.checkParameterNotNull(context, "context");
        this.offerToken = "";
        this.offerTag = "";
        this.parser = new ProductDetailsParser(this);
    }

    @Override
    public final void a(com.android.billingclient.api.i_2 billingResult, List list) {
        ValidationUtils.checkParameterNotNull(billingResult, "billingResult");
        // Any non-zero code, a null list or an empty list ends here; code 1 also logs a
        // cancellation.
        if (billingResult.b != 0 || list == null || !(!list.isEmpty())) {
            if (billingResult.b == 1) {
                Log.e("Screener__", "User has cancelled");
                return;
            }
            return;
        }
        // Only the first purchase in the list is looked at; a missing acknowledged key counts as
        // true, so such a purchase is left alone.
        Purchase purchase = (Purchase) list.get(0);
        if (purchase != null && !purchase.c.optBoolean("acknowledged", true)) {
            String purchaseToken = purchase.b();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            com.android.billingclient.api.a_2 acknowledgeParams = new com.android.billingclient.api.a_2(0);
            acknowledgeParams.a = purchaseToken;
            com.android.billingclient.api.c_2 client = this.billingClient;
            if (client == null) {
                ValidationUtils.throwUninitializedProperty("billingClient");
                throw null;
            }
            client.a(acknowledgeParams, new ListenerAdapter(8, purchase));
        }
    }

    public final void initBillingClient(Context context) {
        com.android.billingclient.api.j_2 pendingParams = new com.android.billingclient.api.j_2();
        pendingParams.a = true;
        pendingParams.b = false;
        // pendingParams.a was set to true just above, so this check passes on every call.
        if (!pendingParams.a) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        // The client must exist before connect runs; calling connect while billingClient is unset
        // goes to the uninitialized-property path.
        this.billingClient = new com.android.billingclient.api.c_2(pendingParams, context, this);
        connect();
    }

    public final void connect() {
        try {
            com.android.billingclient.api.c_2 client = this.billingClient;
            if (client != null) {
                client.d(new BillingCallbacks(1, this));
            } else {
                ValidationUtils.throwUninitializedProperty("billingClient");
                throw null;
            }
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
