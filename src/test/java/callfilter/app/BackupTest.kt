/*
 * Robolectric tests for BackupActivity, driven through its buttons. backup() first seeds two
 * preference files, a list entry and a call-log record, then presses create. It returns the
 * activity and the archive path the activity is expected to write. The tests read the zip's entry
 * names and the share chooser's content URI. They also check that a packing failure leaves nothing
 * behind, and that restore works: the open button's activity result is fed back through the
 * shadow's receiveResult.
 */
package callfilter.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.TextView
import app.database.BwListEntry
import app.database.CallLogHelper
import app.database.CallRecord
import app.database.DatabaseHelper
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    /**
     * One application context is shared by all helpers in a test; Robolectric gives each test a
     * fresh application, so data from one test does not carry into the next.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val phone = "+79161234567"

    /** FileProvider keeps each authority's roots in a static cache; each test has its own files dir. */
    @Before
    fun clearFileProviderCache() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * The switch is set after setup() and before the click, so the activity must read it when
     * create is pressed; the returned File is only the expected location and may not exist.
     */
    private fun backup(onlyBwList: Boolean = false): Pair<BackupActivity, File> {
        // commit() writes synchronously, so both preference files hold these values before the
        // activity packs them.
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("notAsk", true).putString("clName", "spam").commit()
        context.getSharedPreferences("Main", Context.MODE_PRIVATE).edit().putInt("blockCounter", 3).commit()
        DatabaseHelper(context).addEntry(BwListEntry(1, phone, "Spammer", null), context)
        CallLogHelper(context).insert(CallRecord(phone, "01.02.2026 9:07", "", "1", "1091"), 0)
        val activity = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
        activity.findViewById<android.widget.CompoundButton>(R.id.switchOnlyBwList).isChecked = onlyBwList
        activity.findViewById<android.view.View>(R.id.buttonBackupCreate).performClick()
        // Path is the external files dir whose type argument is the data directory's absolute
        // path, with the fixed archive name appended.
        val file = File(activity.getExternalFilesDir(Environment.getDataDirectory().absolutePath), "CallFilter_backup.gzz")
        return activity to file
    }

    /**
     * Only the entry names are compared, as a set, so order in the archive does not matter.
     */
    private fun entries(file: File) = ZipFile(file).use { zip -> zip.entries().toList().map { it.name }.toSet() }

    /**
     * Clicking open must start an activity for result with REQUEST_RESTORE; the test answers it
     * with RESULT_OK and the URI as data, then returns whatever message the screen shows.
     */
    private fun restore(activity: BackupActivity, uri: Uri): String {
        activity.findViewById<android.view.View>(R.id.buttonBackupOpen).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BackupActivity.REQUEST_RESTORE, request.requestCode)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        return activity.findViewById<TextView>(R.id.textBackupMessage).text.toString()
    }

    @Test
    fun wholeBackupIsZippedAndShared() {
        val (activity, file) = backup()
        // A whole backup holds four .zbf entries plus the list database and the call log copy, and
        // nothing else.
        assertEquals(setOf("Settings.zbf", "Aa.zbf", "Ma.zbf", "Se.zbf", "bwDB", "RecentCalls"), entries(file))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent under EXTRA_INTENT, and the archive travels as that
        // intent's EXTRA_STREAM.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("callfilter.app.provider", uri.authority)
    }

    @Test
    fun listOnlyBackupHoldsOnlyTheListDatabase() {
        // With the list-only switch on, the archive holds bwDB and none of the preference or
        // call-log entries.
        assertEquals(setOf("bwDB"), entries(backup(onlyBwList = true).second))
    }

    @Test
    fun failedPackingLeavesNoBackupToShare() {
        File(context.cacheDir, "backup/RecentCalls").mkdirs() // a folder where the call log's copy goes: packing it fails
        val (activity, file) = backup()
        // A failed pack must not leave a partial archive at the expected path.
        assertFalse(file.exists())
        assertEquals(context.getString(R.string.messageBackupFailed), activity.findViewById<TextView>(R.id.textBackupMessage).text.toString())
        // No chooser is started, so nothing is offered for sharing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun restoreBringsBackListEntryAndSettings() {
        val (activity, _) = backup()
        // The URI handed to the chooser is reused as the restore source, so the round trip goes
        // through the FileProvider.
        val uri = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The list database is dropped and Settings is replaced by a different key, so restore
        // must overwrite rather than merge; status 0 proves the entry is gone.
        context.deleteDatabase("bwDB")
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().clear().putBoolean("muteCalls", true).commit()
        assertEquals(0, DatabaseHelper(context).lookup(context, phone, true).status)

        assertEquals(context.getString(R.string.messageRestored), restore(activity, uri))
        val result = DatabaseHelper(context).lookup(context, phone, true)
        assertEquals(1, result.status)
        assertEquals("Spammer", result.name)
        val settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        // Exact map equality shows that muteCalls, written after the backup, is removed, so
        // Settings is replaced as a whole.
        assertEquals(mapOf("notAsk" to true, "clName" to "spam"), settings.all)
        // The Main preference file is restored too, bringing back the counter of 3 seeded by
        // backup().
        assertEquals(3, context.getSharedPreferences("Main", Context.MODE_PRIVATE).getInt("blockCounter", 0))
    }

    @Test
    fun fileThatIsNotABackupIsRefused() {
        val activity = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
        val file = File(context.cacheDir, "notes.txt").apply { writeText("not a backup") }
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("muteCalls", true).commit()
        assertEquals(context.getString(R.string.messageRestoreFailed), restore(activity, Uri.fromFile(file)))
        // muteCalls is still true, so a refused restore leaves the current settings untouched.
        assertEquals(true, context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("muteCalls", false))
    }
}
