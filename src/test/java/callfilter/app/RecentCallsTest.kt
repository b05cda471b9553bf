/*
 * Tests that screened calls show in RecentCallsActivity. screen() binds ScreeningService through
 * its AIDL interface and passes it a ParcelableCall for an incoming number; the response adapter
 * ignores the reply. The main screen's menu item 5 opens the list. In full mode a row shows a
 * second line only when the number has a name, compact mode shows one line, and a tap opens
 * addReview_question with the number.
 */
package callfilter.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telecom.ParcelableCall
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.database.BwListEntry
import app.database.DatabaseHelper
import callfilter.app.services.ScreeningService
import com.android.internal.telecom.ICallScreeningAdapter
import com.android.internal.telecom.ICallScreeningService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecentCallsTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /** Binds the service and screens one incoming call, as ScreeningServiceTest does. */
    private fun screen(number: String) {
        val intent = Intent(CallScreeningService.SERVICE_INTERFACE)
        // Binding with the SERVICE_INTERFACE action returns the binder that telecom would use to
        // screen calls.
        val binder = Robolectric.buildService(ScreeningService::class.java, intent).create().get().onBind(intent)
        val call = ParcelableCall.ParcelableCallBuilder().setId("call").setChildCallIds(listOf()).setConferenceableCallIds(listOf())
            .setHandle(Uri.fromParts("tel", number, null)).setCallDirection(Call.Details.DIRECTION_INCOMING).createParcelableCall()
        ICallScreeningService.Stub.asInterface(binder).screenCall(object : ICallScreeningAdapter.Stub() {
            override fun onScreeningResponse(id: String, service: ComponentName, response: CallScreeningService.ParcelableCallResponse?) {}
        }, call)
        // Idling lets work the service posted to the main looper run before the next call or
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Each row of the list as its visible lines. */
    private fun rows(list: ListView) = (0 until list.adapter.count).map { i ->
        val row = list.adapter.getView(i, null, list)
        listOf(android.R.id.text1, android.R.id.text2).mapNotNull { row.findViewById<TextView>(it)?.takeIf { v -> v.visibility == View.VISIBLE }?.text?.toString() }
    }

    @Test
    fun screenedCallsShowNewestFirstAsCompactModeSaysAndATapAsksForTheReview() {
        // One black entry with a name, one white entry with an empty name.
        DatabaseHelper(app).addEntry(BwListEntry(1, "+74951000000", "Boss", null), app)
        DatabaseHelper(app).addEntry(BwListEntry(2, "+74952000000", "", null), app)
        screen("+74951000000")
        screen("+74952000000")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(5)
        val full = Robolectric.buildActivity(RecentCallsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val calls = rows(full.findViewById(R.id.recentCallsList))
        // The newest call (the unnamed one) comes first with one line; the named call has two.
        assertEquals(listOf(1, 2), calls.map { it.size })
        assertEquals(listOf("+74952000000", "+74951000000"), calls.map { it[0].substringBefore(" ") })
        // The first line is the number, a space, and the time as dd.MM.yyyy H:mm.
        assertTrue(calls[0][0], calls[0][0].matches(Regex("\\S+ \\d\\d\\.\\d\\d\\.\\d{4} \\d{1,2}:\\d\\d")))
        assertEquals("Boss", calls[1][1])

        app.getSharedPreferences("Settings", 0).edit().putBoolean("compactMode", true).commit()
        val compact = Robolectric.buildActivity(RecentCallsActivity::class.java).setup().get()
        val list = compact.findViewById<ListView>(R.id.recentCallsList)
        // In compact mode each row equals the first line of the same row in full mode.
        assertEquals(listOf(calls[0].take(1), calls[1].take(1)), rows(list))
        // Position 1 is the older call, so its number goes to the review question.
        list.performItemClick(null, 1, 1)
        val question = shadowOf(compact).nextStartedActivity
        assertEquals(addReview_question::class.java.name, question.component!!.className)
        assertEquals("+74951000000", question.getStringExtra("phone"))
    }
}
