/*
 * Tests CoinActivity's order-id check and the online-mode switch and links of DbUpdateSetActivity.
 * Each test talks to a BackendStandIn server that the app is pointed at. JUnit builds a new
 * instance per test method, so the field initializer starts one server per test and tearDown stops
 * it.
 */
package callfilter.app

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import backend.BackendStandIn
import com.google.android.material.switchmaterial.SwitchMaterial
import identity.AppIdentifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoinAndDbSettingsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
    /**
     * pointApp is applied at construction, so every screen built in the test sends its requests to
     * this server.
     */
    private val backend = BackendStandIn.start().apply { pointApp(context) }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun coinOrderIdIsRefusedOrSavedAndRegistered() {
        val activity = Robolectric.buildActivity(CoinActivity::class.java).setup().get()
        val status = activity.findViewById<TextView>(R.id.coinStatus)
        // An order id of this shorter form is refused: the refusal text is shown and isSubscribed
        // stays unset.
        activity.findViewById<EditText>(R.id.orderIdInput).setText("GPA.3300-1111")
        activity.findViewById<TextView>(R.id.coinActivate).performClick()
        assertEquals(context.getString(R.string.coin_order_id_is_not_valid), status.text.toString())
        assertFalse(settings.getBoolean("isSubscribed", false))

        // The longer id is accepted: the screen sets isSubscribed, stores "coin" as token and
        // keeps the order id as typed.
        activity.findViewById<EditText>(R.id.orderIdInput).setText("GPA.3300-1111-2222-33333")
        activity.findViewById<TextView>(R.id.coinActivate).performClick()
        assertEquals(context.getString(R.string.coin_id_enteres_and_saved), status.text.toString())
        assertTrue(settings.getBoolean("isSubscribed", false))
        assertEquals("coin", settings.getString("token", null))
        assertEquals("GPA.3300-1111-2222-33333", settings.getString("order", null))
        val sent = mapOf("token" to "coin", "order" to "GPA.3300-1111-2222-33333", "app_id" to AppIdentifier.getId(context))
        // The purchase POST arrives asynchronously, so the test polls up to 100 times, 50 ms apart
        // (about 5 s), before the final assertion.
        for (i in 0 until 100) if (sent !in backend.posted("/purchase.php")) Thread.sleep(50)
        assertTrue(sent in backend.posted("/purchase.php"))
    }

    @Test
    fun onlineModeIsForSubscribersOnlyAndLinksLeadOn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen's button starts the settings screen; its intent is passed on to build
        // that activity as the app would.
        main.findViewById<android.view.View>(R.id.imageButton2).performClick()
        val opened = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(DbUpdateSetActivity::class.java, opened).setup().get()
        val switch = activity.findViewById<SwitchMaterial>(R.id.onlineModeSwitch)
        assertTrue(switch.isChecked) // as the screening reads it until the user turns it off
        // Without a subscription, turning the switch off is allowed and writes false.
        switch.performClick()
        assertFalse(settings.getBoolean("onlineMode", true))
        // Turning it back on without a subscription shows the sponsors toast, unchecks the switch
        // and leaves the key false.
        switch.performClick()
        assertEquals(context.getString(R.string.db_toast_only_sponsors_error), ShadowToast.getTextOfLatestToast())
        assertFalse(switch.isChecked)
        assertFalse(settings.getBoolean("onlineMode", false))

        // Once isSubscribed is true, the switch writes true and false freely in both directions.
        settings.edit().putBoolean("isSubscribed", true).commit()
        switch.performClick()
        assertTrue(settings.getBoolean("onlineMode", false))
        switch.performClick()
        assertFalse(settings.getBoolean("onlineMode", true))

        val started = shadowOf(activity)
        activity.findViewById<TextView>(R.id.dbShop).performClick()
        // The shop link is a browser intent whose query carries this install's app id.
        assertEquals("https://store.example/magazin?app_id=" + AppIdentifier.getId(context), started.nextStartedActivity.dataString)
        activity.findViewById<TextView>(R.id.dbCoin).performClick()
        // The coin and subscribe links open app screens, checked by component class name.
        assertEquals(CoinActivity::class.java.name, started.nextStartedActivity.component!!.className)
        activity.findViewById<TextView>(R.id.dbSubscribe).performClick()
        assertEquals(SubscriptionInfoActivity::class.java.name, started.nextStartedActivity.component!!.className)
    }
}
