/*
 * Saves a purchase's token and order id in the "Settings" preferences, then posts them with the
 * app id as a form to the registration endpoint from a background IO coroutine. The preferences
 * write is queued before any network work, so the values persist even if the send fails. Hosts
 * resolve through CachingDns, and the request's outcome is only logged. The caller gets no result,
 * and registerPurchase returns before the request finishes.
 */
package app.billing

import android.content.Context
import android.util.Log
import app.tasks.CachingDns
import identity.AppIdentifier
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The one purchase registration (also named SubscriptionHelper.storeSubscription and
 * PurchaseSender.send): keeps the purchase's token and order in "Settings" and sends them with
 * the app id to the backend.
 */
class BillingHelper(@JvmField val context: Context, @Suppress("UNUSED_PARAMETER") mode: Int) {

    companion object {
        const val REGISTER_URL = "https://api.service.example/purchase.php"

        @JvmStatic
        fun registerPurchase(helper: BillingHelper, token: String, order: String) {
            val context = helper.context
            // Stored before the send so token and order survive a failed request; apply() writes
            // to disk asynchronously.
            context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("order", order).apply()
            // Built on the calling thread, so AppIdentifier.getId runs there, not on the IO
            // dispatcher.
            val form = FormBody.Builder().add("token", token).add("order", order)
                .add("app_id", AppIdentifier.getId(context)).build()
            // The launched job is not kept, so nothing waits for or cancels it.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val request = Request.Builder().url(REGISTER_URL).post(form).build()
                    // use closes the response. Any HTTP status, error codes included, is only
                    // logged.
                    OkHttpClient.Builder().dns(CachingDns(context)).build().newCall(request).execute().use { Log.d("Callfilter", "purchase sent: " + it.code) }
                } catch (e: IOException) {
                    // Only IOException is caught here.
                    Log.d("Callfilter", "purchase not sent: $e")
                }
            }
        }
    }
}
