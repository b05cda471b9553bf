/*
 * Keeps the subscription price for the SKU-details path and acknowledges purchases. initBilling
 * hands startup to BillingConnectTask on the IO dispatcher. A BillingCallbacks of type 0 queries
 * SKU details for this object and calls c on each of its failure branches. c scans the SKU details
 * for callfilter_monthly and stores its price, and PurchaseUpdateListener calls
 * acknowledgePurchase for each purchase it receives.
 */
package app.tasks;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import callbacks.ResponseListener;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;
import runtime.ValidationUtils;

public final class BillingManager implements com.android.billingclient.api.t_2, com.android.billingclient.api.o_2 {
    public static BillingManager instance;
    public com.android.billingclient.api.c_2 billingClient;
    /**
     * One shared ResponseListener(3) receives every acknowledgement result sent by
     * acknowledgePurchase.
     */
    public final ResponseListener ackListener = new ResponseListener(3);
    /**
     * Empty until c finds the callfilter_monthly entry; a failed or empty query leaves the last
     * stored value.
     */
    public String price = "";

    public BillingManager(Context context) {
    }

    public final void initBilling(Context context) {
        // Each call launches a new coroutine in a fresh scope; nothing here cancels or merges
        // earlier launches.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new BillingConnectTask(this, context));
    }

    @Override
    public final void f(com.android.billingclient.api.i_2 p0, List p1) {
        ValidationUtils.checkParameterNotNull(p0, "p0");
        ValidationUtils.checkParameterNotNull(p1, "p1");
        Log.d("Screener", "!! !! onQueryPurchasesResponse: " + p1);
    }

    public final void c(com.android.billingclient.api.i_2 p0, ArrayList p1) {
        ValidationUtils.checkParameterNotNull(p0, "p0");
        Log.d("Screener", "onSkuDetailsResponse called!");
        Log.d("Screener", "PurchasesUpdatedListener: " + p0 + ", " + p1);
        // A null list, as sent by the BillingCallbacks failure branches, only produces the log
        // lines.
        if (p1 != null) {
            Iterator it = p1.iterator();
            while (it.hasNext()) {
                SkuDetails skuDetails = (SkuDetails) it.next();
                if (ValidationUtils.areEqual(skuDetails.b.optString("productId"), "callfilter_monthly")) {
                    JSONObject jSONObject = skuDetails.b;
                    // original_price wins when present: an entry with productId
                    // callfilter_monthly, price 1.99 and original_price 2.99 stores 2.99; if
                    // several entries match, the last one's value is kept.
                    this.price = jSONObject.has("original_price")
                            ? jSONObject.optString("original_price")
                            : jSONObject.optString("price");
                    Log.d("Screener", "DDDD:" + this.price);
                }
            }
        }
    }

    public final void acknowledgePurchase(Purchase purchase) {
        String purchaseToken = purchase.b();
        // A null token from b() throws before the client is touched.
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        com.android.billingclient.api.a_2 acknowledgeParams = new com.android.billingclient.api.a_2(0);
        acknowledgeParams.a = purchaseToken;
        com.android.billingclient.api.c_2 client = this.billingClient;
        if (client != null) {
            client.a(acknowledgeParams, this.ackListener);
        } else {
            ValidationUtils.throwUninitializedProperty("billingClient");
            throw null;
        }
    }
}
