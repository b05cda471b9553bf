/*
 * Tests PblActivity, which downloads a named list and its index from the lists map of a
 * BackendStandIn server and records the choice in Settings. apply() types a name, presses apply,
 * and then waits, idling the main looper every 20 ms for up to 10 s, until done accepts the status
 * text. It does not fail on timeout; the assertions that follow do. A second call can reuse an
 * activity to check a later lookup on the same screen.
 */
package callfilter.app

import android.content.Context
import android.os.Looper
import android.widget.TextView
import backend.BackendStandIn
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ListScreenTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
    private val backend = BackendStandIn.start().apply { pointApp(context) }

    @After
    fun stop() = backend.stop()

    /** Types a name, presses apply and waits for the download's last message on the screen. */
    private fun apply(
        name: String, activity: PblActivity = Robolectric.buildActivity(PblActivity::class.java).setup().get(), done: (String) -> Boolean
    ): PblActivity {
        // The binding is set once setup() has run, hence the non-null assertion.
        activity.binding!!.listNameInput.setText(name)
        activity.binding!!.applyButton.performClick()
        val status = activity.findViewById<TextView>(R.id.statusText)
        // The deadline caps the wait at 10 s; without it a wrong predicate would hang the test.
        val end = System.currentTimeMillis() + 10_000
        while (!done(status.text.toString()) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun existingListIsSavedWithItsIndexAndRecorded() {
        // The server serves the list and its index under the lowercased name plus .txt and
        // _index.txt.
        backend.lists["spam.txt"] = "4912345678;1\n".toByteArray()
        backend.lists["spam_index.txt"] = "spam 1\n".toByteArray()
        val indexLoaded = context.getString(R.string.list_index_loaded)
        // The name is typed as "Spam" but the files and clName are "spam", so the name is
        // lowercased.
        apply("Spam") { it.endsWith(indexLoaded) }
        assertEquals("4912345678;1\n", File(context.filesDir, "spam.txt").readText())
        assertEquals("spam 1\n", File(context.filesDir, "spam_index.txt").readText())
        // A found list sets clStatus to 1 and clOnline to true.
        assertEquals("spam", settings.getString("clName", ""))
        assertEquals(1, settings.getInt("clStatus", 0))
        assertTrue(settings.getBoolean("clOnline", false))
        assertTrue(backend.received.first().userAgent.startsWith("CallFilter 1215 "))
    }

    @Test
    fun unknownNameAfterALoadedListShowsNotFound() {
        backend.lists["spam.txt"] = "4912345678;1\n".toByteArray()
        backend.lists["spam_index.txt"] = "spam 1\n".toByteArray()
        val indexLoaded = context.getString(R.string.list_index_loaded)
        val loaded = apply("spam") { it.endsWith(indexLoaded) }
        val notFound = context.getString(R.string.no_list_with_this_name_was_found)
        // the index is asked for after a missing list too
        val activity = apply("missing", loaded) { it == notFound && backend.received.size == 4 }
        assertEquals(notFound, activity.binding!!.statusText.text.toString())
        // A name that is not found keeps the earlier clName and writes no file.
        assertEquals("spam", settings.getString("clName", ""))
        assertFalse(File(context.filesDir, "missing.txt").exists())
    }

    @Test
    fun emptyNameTurnsTheListOffAndDeletesTheOldOne() {
        settings.edit().putString("clName", "old").putInt("clStatus", 1).putBoolean("clOnline", true).putBoolean("clOffline", true).commit()
        val old = File(context.filesDir, "old.txt").apply { writeText("1") }
        // done returns true at once, so the loop never waits: the empty-name case must set its
        // status synchronously on the click.
        val activity = apply("") { true }
        assertEquals(context.getString(R.string.disabled) + " (" + context.getString(R.string.empty_list_name) + ")",
            activity.binding!!.statusText.text.toString())
        assertFalse(old.exists())
        // Both the online and offline flags are cleared, clName becomes empty and clStatus 0.
        assertFalse(settings.getBoolean("clOnline", true) || settings.getBoolean("clOffline", true))
        assertEquals("", settings.getString("clName", null))
        assertEquals(0, settings.getInt("clStatus", 1))
        // No request is made for an empty name.
        assertTrue(backend.received.isEmpty())
    }
}
