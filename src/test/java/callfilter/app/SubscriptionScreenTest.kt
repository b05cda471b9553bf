/*
 * Exercises SubscriptionInfoActivity against TestStore in both of its states, and the hand-off to
 * SubscriptionManagerActivity when a subscription is stored. With TestStore left closed, no prices
 * load, the error line stays visible and the subscribe button fails with code -1 in a toast. After
 * TestStore.open(), the formatted prices appear and the buy button starts the billing library's
 * ProxyBillingActivity for the chosen offer. tearDown closes the store after every test, so a
 * store opened in one test never carries into the next.
 */
package callfilter.app

import android.app.PendingIntent
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.tasks.TestStore
import com.android.billingclient.api.ProxyBillingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = TestStore.close()

    /**
     * setup() runs the whole start-up, so prices, visibility and any redirect are settled when
     * launch() returns.
     */
    private fun launch() = Robolectric.buildActivity(SubscriptionInfoActivity::class.java).setup().get()

    private fun text(activity: SubscriptionInfoActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun unpaidStandInShowsNoPricesAndRefusesToSubscribe() {
        val activity = launch()
        assertEquals("--", text(activity, R.id.annual_price))
        assertEquals("--", text(activity, R.id.price_month))
        assertEquals(context.getString(R.string.error_swipe_down_to_reload), text(activity, R.id.textView35))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textView35).visibility)

        // radio_mon and radio_annual are CheckBoxes that act as a pair: each click sets plan to
        // "p4w" or "p1y" and unchecks the other box.
        activity.findViewById<CheckBox>(R.id.radio_mon).performClick()
        assertEquals("p4w", activity.plan)
        assertFalse(activity.findViewById<CheckBox>(R.id.radio_annual).isChecked)
        activity.findViewById<CheckBox>(R.id.radio_annual).performClick()
        assertEquals("p1y", activity.plan)
        assertFalse(activity.findViewById<CheckBox>(R.id.radio_mon).isChecked)

        // With no prices loaded, button50 only shows the error toast with -1 appended to the
        // string, and no activity is started.
        activity.findViewById<View>(R.id.button50).performClick()
        assertEquals(context.getString(R.string.helpus_toast_error_with_code) + "-1", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun readyStoreShowsPricesAndBuysTheChosenOffer() {
        // TestStore must be opened before launch, because the prices are read while the activity
        // is set up.
        TestStore.open()
        val activity = launch()
        assertEquals("29,99 €", text(activity, R.id.annual_price))
        assertEquals("2,99 €", text(activity, R.id.price_month))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.textView35).visibility)

        activity.findViewById<CheckBox>(R.id.radio_mon).performClick()
        activity.findViewById<View>(R.id.button51).performClick()
        // The purchase goes through ProxyBillingActivity; its BUY_INTENT extra is a PendingIntent
        // whose saved intent carries the offer token list, and the monthly choice maps to
        // "offer-4w".
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ProxyBillingActivity::class.java.name, started.component!!.className)
        val purchaseScreen = shadowOf(started.getParcelableExtra<PendingIntent>("BUY_INTENT")).savedIntent
        assertEquals(arrayListOf("offer-4w"), purchaseScreen.getStringArrayListExtra("SKU_OFFER_ID_TOKEN_LIST"))
    }

    @Test
    fun subscribedUserIsSentToTheManagerScreen() {
        // isSubscribed, order and token are the only values set here; with isSubscribed true the
        // info screen starts the manager during setup, so the first started activity is the one
        // checked.
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
            .putBoolean("isSubscribed", true).putString("order", "GPA.1").putString("token", "tok-1").commit()
        val started = shadowOf(launch()).nextStartedActivity
        assertEquals(SubscriptionManagerActivity::class.java.name, started.component!!.className)
        // The manager is built from the very intent the info screen sent, so it gets the same
        // extras; the first child of its content view is a TextView filled from sub_manager_text
        // with the order and the token.
        val manager = Robolectric.buildActivity(SubscriptionManagerActivity::class.java, started).setup().get()
        val shown = manager.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(context.getString(R.string.sub_manager_text, "GPA.1", "tok-1"), shown.text.toString())
    }
}
