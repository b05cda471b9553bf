/*
 * Tests the main screen's database update button against a BackendStandIn server that serves zip
 * archives. update() clicks the button, then idles the main looper and checks a condition. It
 * repeats this up to 400 times, sleeping 25 ms between passes, and fails if the condition never
 * holds. Three clicks in a row fetch the full archive, then the delta, then, once subscribed, the
 * premium archive. Two further tests cover an archive missing its counter file and a server that
 * cannot be reached.
 */
package callfilter.app

import android.content.Context
import android.os.Looper
import android.widget.TextView
import backend.BackendStandIn
import com.google.android.gms.internal.play_billing.y_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Random
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DatabaseUpdateTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val main = context.getSharedPreferences("Main", Context.MODE_PRIVATE)
    private lateinit var server: BackendStandIn
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        server = BackendStandIn.start()
        server.pointApp(context)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    private fun view(id: Int) = activity.findViewById<TextView>(id)

    /** Clicks the update button and lets the UI run until done() holds. */
    private fun update(done: () -> Boolean) {
        view(R.id.button21).performClick()
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            // One more idle after the condition holds lets any work still posted finish before the
            // caller asserts.
            if (done()) return shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        fail("update did not finish")
    }

    /**
     * Returns a predicate, not a result, so update() can re-evaluate it on each pass; it matches
     * the dbSize label, a space and the count, e.g. "… 3000".
     */
    private fun sizeShown(size: Int) = { view(R.id.dbSize).text.toString() == context.getString(R.string.dbSize) + " " + size }

    /**
     * Paths of the zip requests in arrival order, so tests can check which archives were fetched
     * and in what sequence.
     */
    private fun archives() = server.received.map { it.path }.filter { it.endsWith(".zip") }

    @Test
    fun updateFromTheStatusScreenTakesFullThenDeltaThenPremiumArchivesWithProgress() {
        // The fixed seed makes the numbers repeatable; associate keeps one value per key, and the
        // expected size of 3000 relies on this seed producing no repeated number.
        val random = Random(6)
        server.putDatabase("/iidata6.zip", 6, 2, (1..3000).associate { "49" + (100_000_000_00L + random.nextInt(999_999_999)) to 50 })
        server.putDatabase("/dddata.zip", 3, 1, mapOf("4912345678" to 1, "4987654321" to 2))
        server.putDatabase("/deltapremium.zip", 3, 1, mapOf("4912345678" to 1))

        // After the first click the counter file, the index (naming db49) and the dbSize
        // preference all agree on the full archive's 3000 numbers.
        update(sizeShown(3000))
        assertFalse(view(R.id.button21).isEnabled)
        assertEquals("3000", File(context.filesDir, "zzdata/ccounter.dat").readText())
        assertTrue(File(context.filesDir, "zzdata/index.dat").readText().contains("db49"))
        assertEquals(3000, main.getInt("dbSize", 0))
        assertTrue(main.getString("dbUpdateDate", null) != null)
        val fullTime = main.getLong("MainUpdateTime", 0)
        // MainUpdateTime is stored in seconds and must be within a minute of now.
        assertTrue(System.currentTimeMillis() / 1000 - fullTime < 60)
        assertTrue(server.received.first { it.path.endsWith(".zip") }.userAgent.startsWith("CallFilter 1215 "))
        // The last progress text must show loaded equal to total, and both above zero.
        val progress = Regex("Loading (\\d+) of (\\d+) kB").matchEntire(view(R.id.textUpdateStatus).text)!!.groupValues
        assertTrue(progress[1] == progress[2] && progress[1].toInt() > 0)

        // The second click takes the delta archive; MainUpdateTime is unchanged, so only the full
        // download writes it.
        update(sizeShown(2))
        assertEquals("2", File(context.filesDir, "dddata/ccounter.dat").readText())
        assertEquals(fullTime, main.getLong("MainUpdateTime", 0))

        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("isSubscribed", true).commit()
        update(sizeShown(1))
        // Exact list: each click fetched one archive, and the premium one only after isSubscribed
        // was set.
        assertEquals(listOf("/iidata6.zip", "/dddata.zip", "/deltapremium.zip"), archives())
    }

    @Test
    fun archiveWithoutCounterShowsTheUpdateError() {
        val zip = ByteArrayOutputStream()
        // The archive holds index.dat but no ccounter.dat.
        ZipOutputStream(zip).use { it.putNextEntry(ZipEntry("index.dat")); it.write("db491.zdata".toByteArray()) }
        server.handlers["/iidata6.zip"] = BackendStandIn.Handler { zip.toByteArray() }
        // Waiting on dbUpdateDate shows the date is still written even though the update fails,
        // while dbSize stays 0.
        update { main.contains("dbUpdateDate") }
        assertEquals(context.getString(R.string.sStatusErrorWhileUpdatinf), view(R.id.textUpdateStatus).text.toString())
        assertEquals(0, main.getInt("dbSize", -1))
    }

    @Test
    fun unreachableHostShowsNoInternetAndGivesTheButtonBack() {
        // Stopping the server before the click makes the connection fail; the test then waits for
        // the button to be enabled again.
        server.stop()
        update { view(R.id.button21).isEnabled }
        assertEquals(context.getString(R.string.no_internet), view(R.id.textUpdateStatus).text.toString())
        assertFalse(y_2.a)
        assertTrue(archives().isEmpty())
    }
}
