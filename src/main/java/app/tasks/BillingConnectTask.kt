/*
 * Builds the billing client held by the BillingManager the first time it runs, then asks that
 * client for the user's subscription purchases, with a callback tied to the given context. invoke
 * makes a fresh copy through create and runs its body right away, so each call finishes
 * synchronously despite its coroutine-shaped signature. The client is stored back on the owner, so
 * later runs reuse it and skip the setup.
 */
package app.tasks

import android.content.Context
import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class BillingConnectTask(
    private val owner: BillingManager,
    private val context: Context
) : (CoroutineScope?, Continuation<*>?) -> Any? {
    fun create(o: Any?, f: Continuation<*>?): BillingConnectTask {
        return BillingConnectTask(owner, context)
    }

    fun invokeSuspend(o: Any?): Any {
        // Setup runs only when the owner has no client yet; any later run goes straight to the
        // purchase query below.
        var localClient = owner.billingClient
        if (localClient == null) {
            Log.d("Callfilter__", "bcn!!")
            val listener = PurchaseUpdateListener(owner, context)
            val pendingPurchases = com.android.billingclient.api.j_2()
            pendingPurchases.a = true
            pendingPurchases.b = false
            if (!pendingPurchases.a) {
                throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
            }
            localClient = com.android.billingclient.api.c_2(pendingPurchases, context, listener)
            // The client is assigned to the owner before the connection call and initBilling, so
            // anything they read from the owner already sees it.
            owner.billingClient = localClient
            localClient.d(BillingCallbacks(0, owner))
            owner.initBilling(context)
        }
        val client = owner.billingClient!!
        val params = com.android.billingclient.api.a_2(0)
        // "subs" is the Play Billing product type for subscriptions, so only subscription
        // purchases are queried.
        params.a = "subs"
        val handler = i5.PurchasesQueryCallback(7, context)
        client.c(params, handler)
        return Unit
    }

    override operator fun invoke(o: CoroutineScope?, f: Continuation<*>?): Any? {
        create(o, f).invokeSuspend(Unit)
        return Unit
    }
}
