/*
 * Handles purchase updates for a BillingManager. On code 0 it acknowledges each purchase and
 * registers its token and a() value through a new BillingHelper. On code 7 it acknowledges each
 * purchase and calls initBilling once per purchase. On any other outcome it calls initBilling
 * once.
 */
package app.tasks;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;

import runtime.ValidationUtils;
import app.billing.BillingHelper;

/**
 * Receives purchase updates from the billing client and acknowledges each purchase and forwards it
 * to the purchase registration (BillingHelper).
 */
public final class PurchaseUpdateListener implements com.android.billingclient.api.p_2 {
    public final BillingManager manager;
    public final Context context;

    public PurchaseUpdateListener(BillingManager billingManager, Context context) {
        this.manager = billingManager;
        this.context = context;
    }

    @Override
    public final void a(com.android.billingclient.api.i_2 billingResult, List list) {
        int responseCode;
        BillingManager manager = this.manager;
        ValidationUtils.checkParameterNotNull(manager, "this$0");
        Context context = this.context;
        ValidationUtils.checkParameterNotNull(context, "$context");
        ValidationUtils.checkParameterNotNull(billingResult, "billingResult");
        Log.d("Screener__", "PurchasesUpdatedListener (context): " + billingResult + ", " + list);
        responseCode = billingResult.b;
        // Code 0 with a null list skips this loop and falls through to the final initBilling call.
        if (responseCode == 0 && list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                ValidationUtils.checkExpressionNotNull(purchase, "purchase");
                manager.acknowledgePurchase(purchase);
                String purchaseToken = purchase.b();
                ValidationUtils.checkExpressionNotNull(purchaseToken, "purchase.purchaseToken");
                String userData = purchase.a();
                // A null a() value is sent as an empty string, while a null token fails the check
                // above.
                if (userData == null) {
                    userData = "";
                }
                // A new BillingHelper with argument 2 is created for each purchase.
                BillingHelper.registerPurchase(new BillingHelper(context, 2), purchaseToken, userData);
            }
            return;
        }
        // Response code 7: the item is already owned.
        if (responseCode == 7 && list != null) {
            Iterator ownedIterator = list.iterator();
            while (ownedIterator.hasNext()) {
                Purchase ownedPurchase = (Purchase) ownedIterator.next();
                ValidationUtils.checkExpressionNotNull(ownedPurchase, "purchase");
                manager.acknowledgePurchase(ownedPurchase);
                String ownedToken = ownedPurchase.b();
                ValidationUtils.checkExpressionNotNull(ownedToken, "purchase.purchaseToken");
                ownedPurchase.a();
                // initBilling runs inside the loop, so a list of three owned purchases launches
                // three startup coroutines and an empty list launches none.
                manager.initBilling(context);
            }
            return;
        }
        // Both branches call initBilling, so code 1 and every other failure restart billing the
        // same way, once.
        if (responseCode != 1) {
            manager.initBilling(context);
        } else {
            manager.initBilling(context);
        }
    }
}
