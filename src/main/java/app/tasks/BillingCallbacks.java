/*
 * Handles the billing client's setup result for one of two owners, chosen by callbackType. Type 0
 * treats target as a BillingManager and starts a subscription SKU query for the single id
 * callfilter_monthly. Any other type treats target as a BillingConnection: it starts a
 * subscription purchases query, sets the connection's state to 1, then starts a product details
 * query for the same id. On either path, each of the three checks just before the async query
 * reports its result through the client's j method and passes the same result to the owner's
 * callback, BillingManager.c or ProductDetailsParser.a.
 */
package app.tasks;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.a0_2;
import com.google.android.gms.internal.play_billing.zzai;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import callbacks.ResponseListener;
import params.ProductParams;
import query.SkuDetailsQuery;
import runtime.ValidationUtils;

/**
 * Billing setup listener; callback type 0 queries SKU details for a BillingManager,
 * any other type queries purchases and product details for a BillingConnection.
 */
public final class BillingCallbacks implements com.android.billingclient.api.d_2 {
    /**
     * 0 selects the BillingManager path and every other value selects the BillingConnection path;
     * target must match that type or the cast throws ClassCastException.
     */
    public final int callbackType;
    public final Object target;

    public BillingCallbacks(int callbackType, Object target) {
        this.callbackType = callbackType;
        this.target = target;
    }

    /**
     * A non-zero code in billingResult.b ends both paths after only a log line, so no query starts
     * and the owner's callback is never called.
     */
    public final void a(com.android.billingclient.api.i_2 billingResult) {
        int i = this.callbackType;
        Object target = this.target;
        switch (i) {
            case 0:
                ValidationUtils.checkParameterNotNull(billingResult, "billingResult");
                if (billingResult.b != 0) {
                    Log.d("Screener__", "Billing connection NOT OK: " + billingResult.b);
                    return;
                }
                Log.d("Screener__", "Billing connection OK: " + billingResult.b);
                BillingManager manager = (BillingManager) target;
                // Null check on the cast target: a null manager fails here with
                // NullPointerException before any query work.
                manager.getClass();
                ArrayList arrayList = new ArrayList();
                arrayList.add("callfilter_monthly");
                Log.d("Screener", "querySkuDetails");
                // The query receives its own copy of the one-element id list.
                ArrayList skuList = new ArrayList(arrayList);
                Log.d("Screener", "querySkuDetailsAsync");
                com.android.billingclient.api.c_2 client = manager.billingClient;
                // billingClient is assigned outside this class; arriving here before that happens
                // ends in the uninitialized-property error instead of a query.
                if (client == null) {
                    ValidationUtils.throwUninitializedProperty("billingClient");
                    throw null;
                }
                // Each of the three failure branches below reports through j, passes the same
                // result to manager.c with a null list and returns; BillingManager.c with a null
                // list only logs, so price keeps its previous value.
                if (!client.b()) {
                    com.android.billingclient.api.i_2 notReadyResult = a0_2.k;
                    client.j(com.android.billingclient.api.y_2.a(2, 8, notReadyResult));
                    manager.c(notReadyResult, null);
                    return;
                }
                if (TextUtils.isEmpty("subs")) {
                    com.google.android.gms.internal.play_billing.m_2.e("BillingClient",
                            "Please fix the input params. SKU type can't be empty.");
                    com.android.billingclient.api.i_2 invalidTypeResult = a0_2.e;
                    client.j(com.android.billingclient.api.y_2.a(49, 8, invalidTypeResult));
                    manager.c(invalidTypeResult, null);
                    return;
                }
                // A null return from i takes the result from g as the failure; a non-null return
                // ends this method without calling manager.c.
                if (client.i(new SkuDetailsQuery(client, "subs", skuList, manager), 30000L,
                        new androidx.appcompat.widget.i_2(client, manager, 6), client.e()) == null) {
                    com.android.billingclient.api.i_2 stateResult = client.g();
                    client.j(com.android.billingclient.api.y_2.a(25, 8, stateResult));
                    manager.c(stateResult, null);
                    return;
                }
                return;
            default:
                // The cast runs before the null check on billingResult, so a wrong target type
                // fails first.
                BillingConnection connection = (BillingConnection) target;
                ValidationUtils.checkParameterNotNull(billingResult, "billingResult");
                if (billingResult.b != 0) {
                    Log.e("Screener__", billingResult.c);
                    return;
                }
                Log.d("Screener__", "Billing response OK");
                com.android.billingclient.api.c_2 readyClient = connection.billingClient;
                if (readyClient == null) {
                    ValidationUtils.throwUninitializedProperty("billingClient");
                    throw null;
                }
                // Here a failed b() check only logs and the purchases query below is still issued;
                // the product details part repeats the check with full failure handling.
                if (!readyClient.b()) {
                    Log.e("Screener__", "queryPurchases: BillingClient is not ready");
                }
                com.android.billingclient.api.c_2 purchasesClient = connection.billingClient;
                if (purchasesClient == null) {
                    ValidationUtils.throwUninitializedProperty("billingClient");
                    throw null;
                }
                com.android.billingclient.api.a_2 purchasesParams = new com.android.billingclient.api.a_2(0);
                purchasesParams.a = "subs";
                // ResponseListener(4) receives the purchases response; state becomes 1 as soon as
                // the request is issued, not when its answer arrives.
                purchasesClient.c(purchasesParams, new ResponseListener(4));
                connection.state = 1;
                ProductParams productParams = new ProductParams();
                ArrayList productList = new ArrayList();
                com.android.billingclient.api.q_2 productBuilder = new com.android.billingclient.api.q_2();
                productBuilder.b = "subs";
                productBuilder.a = "callfilter_monthly";
                productList.add(new com.android.billingclient.api.r_2(productBuilder));
                // With the single product added above, the list is never empty and the type check
                // passes; both checks only matter if more products are added.
                if (productList.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                HashSet productTypes = new HashSet();
                Iterator it = productList.iterator();
                while (it.hasNext()) {
                    com.android.billingclient.api.r_2 product = (com.android.billingclient.api.r_2) it.next();
                    // play_pass_subs products are left out of the type count: types {subs,
                    // play_pass_subs} give a set of size 1 and pass, while {subs, inapp} give size
                    // 2 and throw.
                    if (!"play_pass_subs".equals(product.b)) {
                        productTypes.add(product.b);
                    }
                }
                if (productTypes.size() > 1) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                productParams.productList = zzai.m(productList);
                Log.i("Screener__", "queryProductDetailsAsync");
                com.android.billingclient.api.c_2 detailsClient = connection.billingClient;
                if (detailsClient == null) {
                    ValidationUtils.throwUninitializedProperty("billingClient");
                    throw null;
                }
                com.android.billingclient.api.s_2 detailsParams = new com.android.billingclient.api.s_2(productParams);
                final ProductDetailsParser parser = connection.parser;
                // Same failure pattern as the SKU path, but the empty list passed to parser.a
                // makes its get(0) throw IndexOutOfBoundsException, which the parser catches and
                // records, leaving productDetails, offerToken and offerTag unchanged.
                if (!detailsClient.b()) {
                    com.android.billingclient.api.i_2 notReadyResult = a0_2.k;
                    detailsClient.j(com.android.billingclient.api.y_2.a(2, 7, notReadyResult));
                    parser.a(notReadyResult, new ArrayList<>());
                    return;
                }
                if (!detailsClient.q) {
                    com.google.android.gms.internal.play_billing.m_2.e("BillingClient",
                            "Querying product details is not supported.");
                    com.android.billingclient.api.i_2 unsupportedResult = a0_2.p;
                    detailsClient.j(com.android.billingclient.api.y_2.a(20, 7, unsupportedResult));
                    parser.a(unsupportedResult, new ArrayList<>());
                    return;
                }
                if (detailsClient.i(new com.android.billingclient.api.u_2(detailsClient, detailsParams, parser, 0), 30000L,
                        new androidx.appcompat.widget.i_2(detailsClient, parser, 8), detailsClient.e()) == null) {
                    com.android.billingclient.api.i_2 stateResult = detailsClient.g();
                    detailsClient.j(com.android.billingclient.api.y_2.a(25, 7, stateResult));
                    parser.a(stateResult, new ArrayList<>());
                    return;
                }
                return;
        }
    }
}
