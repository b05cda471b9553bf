package app.tasks

import android.content.Context
import backend.BackendStandIn
import identity.AppIdentifier
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a0_2
import com.android.billingclient.api.c_2
import com.android.billingclient.api.j_2
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A store with the monthly subscription on offer, for tests that turn the billing stand-in on. */
object TestStore {
    const val PRODUCT = """{"productId":"callfilter_monthly","type":"subs","price":"2,99 €","subscriptionOfferDetails":[
        {"offerIdToken":"offer-4w","pricingPhases":[{"formattedPrice":"2,99 €"}]},
        {"offerIdToken":"offer-1y","pricingPhases":[{"formattedPrice":"29,99 €"}]}]}"""
    const val PURCHASE = """{"orderId":"GPA.3300-1111-2222-33333","productId":"callfilter_monthly","purchaseToken":"tok-1","acknowledged":false}"""

    /**
     * This adds to the lists rather than replacing them, so close() must run between tests or
     * products and purchases pile up.
     */
    fun open(vararg purchases: String) {
        c_2.testBillingAvailable = true
        c_2.testProducts.add(PRODUCT)
        c_2.testPurchases.addAll(purchases)
    }

    fun close() {
        c_2.testBillingAvailable = false
        c_2.testProducts.clear()
        c_2.testPurchases.clear()
        // BillingConnection.instance is cleared as well, so a connection set up in one test is not
        // reused in the next.
        BillingConnection.instance = null
    }
}

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)

    private val backend = BackendStandIn.start().apply { pointApp(context) }

    @After
    fun tearDown() {
        TestStore.close()
        backend.stop()
    }

    @Test
    fun purchaseUpdateAcknowledgesAndRegistersThePurchase() {
        TestStore.open(TestStore.PURCHASE)
        val manager = BillingManager(context)
        val listener = PurchaseUpdateListener(manager, context)
        manager.billingClient = c_2(j_2(), context, listener)
        manager.billingClient.d(BillingCallbacks(0, manager))
        assertEquals("2,99 €", manager.price)

        listener.a(a0_2.j, listOf(Purchase(TestStore.PURCHASE)))

        assertTrue(JSONObject(c_2.testPurchases[0]).getBoolean("acknowledged"))
        assertEquals("tok-1", settings.getString("token", null))
        assertEquals("GPA.3300-1111-2222-33333", settings.getString("order", null))
        val sent = mapOf("token" to "tok-1", "order" to "GPA.3300-1111-2222-33333", "app_id" to AppIdentifier.getId(context))
        // The post can arrive after the listener returns, so the test waits up to 100 × 50 ms = 5
        // s before the final check.
        for (i in 0 until 100) if (sent !in backend.posted("/purchase.php")) Thread.sleep(50)
        assertTrue(sent in backend.posted("/purchase.php"))
    }

    @Test
    fun backgroundCheckRecordsOnlyAStoredSubscription() {
        // There are three rounds: one without TestStore.open, one with the store open but no
        // purchase, and one with the purchase added. Only the last sets isSubscribed and stores
        // the token.
        BillingConnectTask(BillingManager(context), context).invoke(null, null)
        assertFalse(settings.getBoolean("isSubscribed", false))

        TestStore.open()
        BillingConnectTask(BillingManager(context), context).invoke(null, null)
        assertFalse(settings.getBoolean("isSubscribed", false))

        c_2.testPurchases.add(TestStore.PURCHASE)
        BillingConnectTask(BillingManager(context), context).invoke(null, null)
        assertTrue(settings.getBoolean("isSubscribed", false))
        assertEquals("tok-1", settings.getString("token", null))
    }
}
