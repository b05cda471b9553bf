/*
 * Binds ScreeningService the way telecom does, through its ICallScreeningService binder, hands it
 * one ParcelableCall at a time and reduces the first ICallScreeningAdapter response to allow,
 * reject, silence or disallow. Each test first sets the state the service reads: "Settings"
 * preferences, DatabaseHelper entries, the CallsCache table, zdata files under filesDir, a
 * contacts provider or a local HTTP backend. It then reads the outcome from three places: the
 * RecentCalls log through rows(), blockCounter in "Main", and notifications posted under 1700 plus
 * a mode. Started services and scheduled jobs are read back from the Robolectric shadows, and
 * AlertService or BlockNotifierService is run by hand to follow them through.
 */
package callfilter.app.services

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telecom.ParcelableCall
import android.widget.CompoundButton
import android.widget.Spinner
import app.database.BwListEntry
import app.tasks.CachingDns
import app.database.CallLogHelper
import app.database.CallsCacheHelper
import app.database.DatabaseHelper
import backend.BackendStandIn
import callfilter.app.AskActivity
import callfilter.app.DbUpdateSetActivity
import callfilter.app.R
import callfilter.app.UnsafeSettings
import identity.AppIdentifier
import com.android.internal.telecom.ICallScreeningAdapter
import com.android.internal.telecom.ICallScreeningService
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Every path of onScreenCall, with the service bound and handed a call as telecom does it. */
@RunWith(RobolectricTestRunner::class)
class ScreeningServiceTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is Context.MODE_PRIVATE; these are the same "Settings" preferences the service and
     * UnsafeSettings read.
     */
    private val settings = app.getSharedPreferences("Settings", 0)
    /**
     * The NotificationManager shadow keeps every posted notification by id, so note() can look one
     * up after the call.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val jobs = app.getSystemService(JobScheduler::class.java)

    /** Binds the service, screens one call and gives the first response: allow, reject or silence. */
    private fun screen(number: String?, outgoing: Boolean = false): String {
        // The adapter gathers the responses the service sends back through the binder; they arrive
        // on the thread that idles the looper below.
        val responses = mutableListOf<CallScreeningService.ParcelableCallResponse>()
        val adapter = object : ICallScreeningAdapter.Stub() {
            override fun onScreeningResponse(id: String, service: ComponentName, response: CallScreeningService.ParcelableCallResponse?) {
                // A null response is dropped rather than stored, so first() sees only real answers
                // and throws NoSuchElementException if the service never answered.
                responses.add(response ?: return)
            }
        }
        val intent = Intent(CallScreeningService.SERVICE_INTERFACE)
        // onBind is called directly on the created service, without a ServiceConnection, and the
        // returned binder is used as telecom would use it.
        val binder = Robolectric.buildService(ScreeningService::class.java, intent).create().get().onBind(intent)
        // A null number leaves the handle null, which is how these tests present a hidden caller;
        // outgoing switches the direction flag only.
        val call = ParcelableCall.ParcelableCallBuilder().setId("call").setChildCallIds(listOf()).setConferenceableCallIds(listOf())
            .setHandle(number?.let { Uri.fromParts("tel", it, null) })
            .setCallDirection(if (outgoing) Call.Details.DIRECTION_OUTGOING else Call.Details.DIRECTION_INCOMING)
            .createParcelableCall()
        ICallScreeningService.Stub.asInterface(binder).screenCall(adapter, call)
        // Work the service posts to the main looper runs only when the looper is idled, so the
        // responses are collected only after this line.
        shadowOf(Looper.getMainLooper()).idle()
        val first = responses.first()
        // Any response that does not disallow the call counts as "allow", whatever its other flags
        // say; among disallowing responses, reject is checked before silence.
        return when {
            !first.shouldDisallowCall() -> "allow"
            first.shouldRejectCall() -> "reject"
            first.shouldSilenceCall() -> "silence"
            else -> "disallow"
        }
    }

    /** RecentCalls rows as "phone type type_data category". */
    private fun rows(): List<String> = CallLogHelper(app).readableDatabase
        .rawQuery("SELECT phone, type, type_data, category FROM RecentCalls ORDER BY id", null).use { c ->
            generateSequence { if (c.moveToNext()) (0..3).joinToString(" ") { c.getString(it) } else null }.toList()
        }

    private fun counter() = app.getSharedPreferences("Main", 0).getInt("blockCounter", 0)

    /** The notification of NotificationHelper's mode as "title / text", or null. */
    private fun note(mode: Int): String? = notifications.getNotification(1700 + mode)?.extras?.let {
        "${it.getCharSequence(Notification.EXTRA_TITLE)} / ${it.getCharSequence(Notification.EXTRA_TEXT)}"
    }

    /**
     * Formats a string resource with its arguments, so expected texts follow the app's resources.
     */
    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)

    /**
     * Writes a little-endian file: 'Z', 'I', the int 1, the kind byte and the int key take 11
     * bytes, and each tail value adds one byte, cut to its low eight bits. Parent directories are
     * created first, so any subdirectory of filesDir can be named.
     */
    private fun zdata(path: String, kind: Int, key: Int, vararg tail: Int) {
        val file = File(app.filesDir, path).apply { parentFile!!.mkdirs() }
        val bytes = ByteBuffer.allocate(11 + tail.size).order(ByteOrder.LITTLE_ENDIAN)
            .put('Z'.code.toByte()).put('I'.code.toByte()).putInt(1).put(kind.toByte()).putInt(key)
        tail.forEach { bytes.put(it.toByte()) }
        file.writeBytes(bytes.array())
    }

    @Test
    fun outgoingAndPausedCallsPassUnlessHybridModeKeepsScreeningPassively() {
        // The listed number passes on an outgoing call, and passes again during a one-hour pause;
        // neither call reaches RecentCalls.
        DatabaseHelper(app).addEntry(BwListEntry(1, "+74951000000", "Boss", null), app)
        assertEquals("allow", screen("+74951000000", outgoing = true))
        settings.edit().putLong("disable", System.currentTimeMillis() + 3_600_000).commit()
        assertEquals("allow", screen("+74951000000"))
        assertEquals(listOf<String>(), rows())

        // With the pause still running, hybrid mode lets the call ring but still looks it up: it
        // starts AlertService with the verdict text and the entry name, logs the call and posts
        // the block notice with the name appended.
        settings.edit().putBoolean("hybridMode", true).commit()
        assertEquals("allow", screen("+74951000000"))
        // nextStartedService returns the oldest start not yet read and removes it from the
        // shadow's queue.
        val alert = shadowOf(app as android.app.Application).nextStartedService
        assertEquals(AlertService::class.java.name, alert.component!!.className)
        assertEquals(s(R.string.sRecentBlackList), alert.getStringExtra("text"))
        assertEquals("Boss", alert.getStringExtra("who"))
        assertEquals(listOf("+74951000000 1 1091 0"), rows())
        assertEquals(s(R.string.notifyBlockedTitle, "+74951000000") + " / " + s(R.string.sScreenBlackList) + ", Boss", note(2))

        // Runs AlertService with the exact intent the screening sent, showing that its
        // notification under ALERT_ID takes its title from the text extra.
        Robolectric.buildService(AlertService::class.java, alert).create().startCommand(0, 1)
        val shown = notifications.getNotification(AlertService.ALERT_ID)
        assertEquals(s(R.string.alertBlockCategory, s(R.string.sRecentBlackList)), shown.extras.getCharSequence(Notification.EXTRA_TITLE))
    }

    /** The settings screen's switches and pause, shown with the screening's defaults and followed by it. */
    @Test
    fun settingsScreenSwitchesAndPauseRuleTheScreening() {
        DatabaseHelper(app).addEntry(BwListEntry(1, "+74951000000", "", null), app)
        DatabaseHelper(app).addEntry(BwListEntry(2, "+74952000000", "", null), app)
        // Opening UnsafeSettings shows the defaults the screening uses: of the five switches, only
        // blockHidden and notify start checked.
        val activity = Robolectric.buildActivity(UnsafeSettings::class.java).setup().get()
        val ids = listOf(R.id.switchPassiveMode, R.id.switchHybridMode, R.id.switchMuteCalls, R.id.switchBlockHidden, R.id.switchNotifyIfBlocking)
        // Destructuring the five-element list gives the switches in the same order as ids.
        val (passive, hybrid, mute, blockHidden, notify) = ids.map { activity.findViewById<CompoundButton>(it) }
        assertEquals(listOf(false, false, false, true, true), ids.map { activity.findViewById<CompoundButton>(it).isChecked })
        val started = shadowOf(app as android.app.Application)
        // Because nextStartedService consumes what it returns, each alerted() call looks only at
        // the next service start not yet read, and false means none happened.
        fun alerted() = started.nextStartedService?.component?.className == AlertService::class.java.name
        // Picking a spinner position and clicking buttonPause applies it; position 1 sets a pause
        // of about one hour, checked below, and position 0 clears it.
        fun pause(position: Int) {
            activity.findViewById<Spinner>(R.id.spinnerPause).setSelection(position)
            activity.findViewById<android.view.View>(R.id.buttonPause).performClick()
        }

        // Turns mute on and blockHidden and notify off: the listed number is then silenced instead
        // of rejected, no block notice is posted, and the hidden caller gets through.
        listOf(mute, blockHidden, notify).forEach { it.performClick() }
        assertEquals("silence", screen("+74951000000"))
        assertEquals(null, note(2))
        assertEquals("allow", screen(null))
        hybrid.performClick()
        assertEquals("allow", screen("+74952000000"))
        assertTrue(alerted())
        // Passive mode, with hybrid still on, also lets the listed number ring and starts an
        // alert.
        passive.performClick()
        assertEquals("allow", screen("+74951000000"))
        assertTrue(alerted())

        // Both modes go off again; during the pause the listed number passes without an alert, and
        // turning hybrid back on restores the alert despite the pause.
        listOf(passive, hybrid).forEach { it.performClick() }
        pause(1)
        // The range leaves room for the milliseconds that pass between the click and this read.
        assertTrue(settings.getLong("disable", 0) - System.currentTimeMillis() in 3_500_000..3_600_000)
        assertEquals("allow", screen("+74951000000"))
        assertEquals(false, alerted())
        hybrid.performClick()
        assertEquals("allow", screen("+74951000000"))
        assertTrue(alerted())
        // Position 0 clears the pause, so once hybrid is off again the mute setting silences the
        // call.
        pause(0)
        hybrid.performClick()
        assertEquals("silence", screen("+74951000000"))
    }

    @Test
    fun hiddenNumbersAreBlockedUnlessAllowed() {
        // A caller without a number is logged and notified under the hiddenNum label.
        val hidden = s(R.string.hiddenNum)
        assertEquals("reject", screen(null))
        assertEquals(s(R.string.notifyBlockedTitle, hidden) + " / " + hidden, note(2))
        // With blockHiddenSet off, the hidden call passes; the rejected call is logged with type 1
        // and the allowed one with type 5, and neither an ask notice nor a counter change follows.
        settings.edit().putBoolean("blockHiddenSet", false).commit()
        assertEquals("allow", screen(null))
        assertEquals(listOf("$hidden 1 1000 0", "$hidden 5 5000 0"), rows())
        assertEquals(null, note(0))
        assertEquals(0, counter())
    }

    @Test
    fun ownListsBlockOrSilenceAndAllowWithRepeatsLoggedAsSuch() {
        // The entry is stored in a spaced national form, yet both +74951000000 and 84951000000
        // match it, so matching does not depend on how the number is written.
        DatabaseHelper(app).addEntry(BwListEntry(1, "8 495 100-00-00", "", null), app)
        DatabaseHelper(app).addEntry(BwListEntry(2, "+74952000000", "Mum", null), app)
        settings.edit().putBoolean("muteCalls", true).commit()
        assertEquals("silence", screen("+74951000000"))
        assertEquals("silence", screen("84951000000"))
        assertEquals("allow", screen("+74952000000"))
        // The second call, dialled as 84951000000, is logged under +74951000000 with type 0 and a
        // 1 in the last column, while the allowed entry is logged with type 5.
        assertEquals(listOf("+74951000000 1 1091 0", "+74951000000 0 0 1", "+74952000000 5 5091 0"), rows())
        assertEquals(s(R.string.notifyBlockedTitle, "+74951000000") + " / " + s(R.string.sScreenBlackList), note(2))
        // Silenced and allowed calls leave blockCounter at 0.
        assertEquals(0, counter())
    }

    /**
     * Stands in the contacts authority for the contacts test; it has no stored data and builds its
     * answer from the query URI alone.
     */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns one row of id, number and name only when the URI's last segment is +74953000000,
         * and an empty cursor for any other number; MatrixCursor.addRow needs the projection to
         * have exactly three columns.
         */
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(projection).apply { if (uri.lastPathSegment == "+74953000000") addRow(arrayOf(1, "+74953000000", "Ann")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun contactsOnlyBlocksStrangersAndIgnoreContactsLetsContactsThrough() {
        // Registers the provider under the contacts authority and grants READ_CONTACTS, so the
        // service's contact lookup reaches it.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.READ_CONTACTS)
        // expectContacts lets the contact through and rejects the unknown number, counting it in
        // blockCounter.
        settings.edit().putBoolean("expectContacts", true).commit()
        assertEquals("allow", screen("+74953000000"))
        assertEquals("reject", screen("+74953000001"))
        assertEquals(s(R.string.notifyBlockedTitle, "+74953000001") + " / " + s(R.string.sBlockAllExpectContacts), note(2))
        assertEquals(1, counter())
        // ignoreContacts lets the same contact through with a different row type, 6 instead of 4,
        // as the rows show.
        settings.edit().putBoolean("expectContacts", false).putBoolean("ignoreContacts", true).commit()
        assertEquals("allow", screen("+74953000000"))
        assertEquals(listOf("+74953000000 4 409 0", "+74953000001 2 209 0", "+74953000000 6 6091 0"), rows())
    }

    @Test
    fun subscribersAskTheOnlineLookupAndFallBackToTheOfflineListWhenItFails() {
        val backend = BackendStandIn.start()
        try {
            // pointApp directs the app's requests to the local backend before any call is
            // screened.
            backend.pointApp(app)
            // the first TLS exchange of a cold test JVM takes longer than the service's 600 ms limit
            OkHttpClient.Builder().dns(CachingDns(app)).build()
                .newCall(Request.Builder().url("https://lookup.example/mc.php").build()).execute().close()
            // The backend's maps take numbers without the plus: lookups answers the single-number
            // query, listLookups answers per list name, and lists serves the file downloaded for
            // the list.
            backend.lookups["74954000000"] = "103"
            backend.listLookups["spam"] = mapOf("74954000001" to '1')
            backend.lists["spam.txt"] = "74954000003;1\n74954000004;5\n".toByteArray()
            // clDate is set far in the past, so the first screened call finds the list due for
            // renewal.
            settings.edit().putBoolean("isSubscribed", true).putBoolean("clOnline", true).putString("clName", "spam")
                .putBoolean("clAutoUpdate", true).putString("clDate", "01.01.2020 10:00").commit()
            assertEquals("reject", screen("+74954000000"))
            // the call renews the list, a day old, in the background
            val list = File(app.filesDir, "spam.txt")
            // The renewal runs off the screening thread, so the test polls every 20 ms for up to 5
            // s until clDate changes, then reads the downloaded file.
            val due = System.currentTimeMillis() + 5000
            while (settings.getString("clDate", "") == "01.01.2020 10:00" && System.currentTimeMillis() < due) Thread.sleep(20)
            assertEquals("74954000003;1\n74954000004;5\n", list.readText())
            assertEquals(s(R.string.notifyBlockedTitle, "+74954000000") + " / " + s(R.string.sCat_3), note(2))
            assertEquals("reject", screen("+74954000001"))
            assertEquals(s(R.string.notifyBlockedTitle, "+74954000001") + " / " + s(R.string.sScreenBlackList) + ", spam", note(2))
            assertEquals("allow", screen("+74954000002"))
            assertEquals(s(R.string.notifyAskTitle) + " / +74954000002", note(0))
            // The ask notice opens AskActivity and carries the unknown number in its "phone"
            // extra.
            val ask = shadowOf(notifications.getNotification(1700).contentIntent).savedIntent
            assertEquals(AskActivity::class.java.name, ask.component!!.className)
            assertEquals("+74954000002", ask.getStringExtra("phone"))
            // The last /int-api/ request carried the app id from AppIdentifier and the list name
            // as its query.
            assertEquals(mapOf("id" to AppIdentifier.getId(app), "list" to "spam"), backend.received.last { it.path.startsWith("/int-api/") }.query)
            assertEquals(2, counter())

            // the notifier job of the last block reports it to the backend
            val job = jobs.allPendingJobs.single()
            assertEquals(1766, job.id)
            assertEquals("74954000001", job.extras.getString("phone"))
            val service = Robolectric.buildService(BlockNotifierService::class.java).create().get()
            // JobParameters is built by hand from the pending job's id and extras, so onStartJob
            // sees the same data the scheduler would pass.
            service.onStartJob(JobParameters(null, null, 1766, job.extras, null, null, 0, false, false, false, null, null, null))
            val sent = System.currentTimeMillis() + 5000
            // The report is posted off the calling thread, so the test polls for up to 5 s before
            // checking it.
            while (backend.posted("/blocked.php").isEmpty() && System.currentTimeMillis() < sent) Thread.sleep(20)
            assertEquals("74954000001", backend.posted("/blocked.php").single()["phone"])
        } finally {
            // The backend is stopped in finally, so a failed assertion above does not leave it
            // running.
            backend.stop()
        }
        // With the backend gone, clOffline makes the downloaded spam.txt decide +74954000003, and
        // +74954000000 is rejected again from the verdict kept during the online lookup.
        settings.edit().putBoolean("clOffline", true).commit()
        assertEquals("reject", screen("+74954000003"))
        // the backend gone, the number it answered gets the cached verdict
        assertEquals("reject", screen("+74954000000"))
        assertEquals(
            listOf("+74954000000 1 193 0", "+74954000001 7 199 0", "+74954000002 0 090 0", "+74954000003 7 199 0", "+74954000000 1 193 1"),
            rows()
        )
        // blockCounter ends at 3 after all the rejects of this test.
        assertEquals(3, counter())
    }

    @Test
    fun cacheAndDatabaseFilesDecideUnknownNumbersAndAMissingListedFileAsksForTheDownload() {
        val cached = ContentValues().apply { put("phone", "+74955000000"); put("type", "1"); put("type_data", "102") }
        // ensureTable runs before the database is opened for writing, so the CallsCache table
        // exists when the row is inserted.
        CallsCacheHelper(app).apply { ensureTable() }.writableDatabase.insert("CallsCache", null, cached)
        // The first file holds kind 1, key 55000001 and one tail byte, 12 bytes in all, under
        // dddata; the second holds kind 2, key 55000002 and two tail bytes, under zzdata.
        zdata("dddata/db749.zdata", 1, 55000001, 12)
        zdata("zzdata/db749550.zdata", 2, 55000002, 0, 42)
        // The index in zzdata names db749.zdata, which is written only under dddata, so that
        // listed name has no file in zzdata.
        File(app.filesDir, "zzdata/index.dat").writeText("db749.zdata\ndb749550.zdata\n")
        assertEquals("reject", screen("+74955000000"))
        // The repeat of the cached number is rejected the same way and logged with a 1 in the last
        // column.
        assertEquals("reject", screen("+74955000000"))
        assertEquals("reject", screen("+74955000001"))
        assertEquals(s(R.string.notifyBlockedTitle, "+74955000001") + " / " + s(R.string.sCat_2), note(2))
        // +74955000002 passes, and no download notice (mode 1) has been posted up to this point.
        assertEquals("allow", screen("+74955000002"))
        assertEquals(null, note(1))
        // +74956000000 is the call that raises the download notice, which opens
        // DbUpdateSetActivity, together with an ask notice.
        assertEquals("allow", screen("+74956000000"))
        assertEquals(s(R.string.notifyDbTitle) + " / " + s(R.string.notifyDbText), note(1))
        val db = shadowOf(notifications.getNotification(1701).contentIntent).savedIntent
        assertEquals(DbUpdateSetActivity::class.java.name, db.component!!.className)
        assertEquals(s(R.string.notifyAskTitle) + " / +74956000000", note(0))
        assertEquals(
            listOf("+74955000000 1 102 0", "+74955000000 1 102 1", "+74955000001 1 102 0", "+74955000002 5 204 0", "+74956000000 0 0 0"),
            rows()
        )
        // blockCounter ends at 2 after the three rejects above.
        assertEquals(2, counter())
    }
}
