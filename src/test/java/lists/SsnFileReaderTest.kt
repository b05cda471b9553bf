/*
 * Unit-tests several unrelated roles of SsnFileReader, each reached through a different
 * constructor: offline number lookup in zdata tables, scoped symbols run through
 * executeStatements, a dependency sort, Bundle storage in SharedPreferences, builders that report
 * missing properties, permission checks, a registered state animation and emoji metadata. Several
 * constructors take only an int such as 12, 3, 21 or 15, and the tests then read the object's
 * activity, context or store field cast to the type that role keeps there. table() writes real
 * files under the app's filesDir, so each lookup reads an actual stream.
 */
package lists

import analytics.Host
import analytics.Logger
import analytics.PrefsHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import androidx.collection.SimpleArrayMap
import androidx.emoji2.text.x_2
import com.google.android.gms.internal.measurement.b1_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.d_2
import com.google.android.gms.internal.measurement.f_2
import com.google.android.gms.internal.measurement.g_2
import com.google.android.gms.internal.measurement.o_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import flatbuf.MetadataList
import java.io.BufferedInputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class SsnFileReaderTest {
    private val dir: File = RuntimeEnvironment.getApplication().filesDir

    /** A database file: header, record count, table kind, then records of an int and one or two bytes. */
    private fun table(header: String, count: Int, kind: Int, vararg records: IntArray, cut: Int = 0): File {
        // 7 bytes cover the two-character header, the int count and the kind byte, and 6 bytes per
        // record cover an int and up to two bytes; one-byte records leave slack that is cut off
        // when the file is written.
        val buf = ByteBuffer.allocate(7 + records.size * 6).order(ByteOrder.LITTLE_ENDIAN)
        buf.put(header.toByteArray()).putInt(count).put(kind.toByte())
        for (r in records) {
            buf.putInt(r[0])
            for (i in 1 until r.size) buf.put(r[i].toByte())
        }
        // The name takes the header, kind and record count, not the count argument; for example,
        // table("ZI", 2, 2, two records) writes dbZI22.zdata, so a later call with the same values
        // overwrites it.
        val file = File(dir, "db$header$kind${records.size}.zdata")
        // Only the bytes actually put are kept, minus cut, so the file can end partway through a
        // record.
        file.writeBytes(buf.array().copyOf(buf.position() - cut))
        return file
    }

    /**
     * Each lookup opens a fresh stream on the file and passes the file path along with the number.
     */
    private fun lookup(number: String, file: File) =
        SsnFileReader(number, BufferedInputStream(file.inputStream()), file.path).lookupOffline()

    @Test
    fun lookupOfflineReadsBothTableKinds() {
        val plain = table("ZI", 2, 1, intArrayOf(123455, 3), intArrayOf(123456, 0xC8))
        // 0xC8 is stored as a signed byte, -56, and comes back as text; a key missing from the
        // table returns "0".
        assertEquals("-56", lookup("123456", plain))
        assertEquals("0", lookup("123457", plain))
        // "4912345678901" is looked up as key 234567890 with suffix 1; rating 153 gives "15"
        val grouped = table("ZI", 2, 2, intArrayOf(234567890, 2, 42), intArrayOf(234567890, 1, 153))
        assertEquals("15", lookup("4912345678901", grouped))
        assertEquals("0", lookup("4912345678909", grouped))
        // A header other than "ZI" gives "0" even though the key is present.
        assertEquals("0", lookup("123456", table("ZX", 1, 1, intArrayOf(123456, 3))))
        // 7 + 2 × 6 = 19 bytes are written and 16 kept, leaving only 3 of the second record's 4
        // key bytes, so the lookup finds nothing and returns "0".
        assertEquals("0", lookup("4912345678901", table("ZI", 2, 2, intArrayOf(1, 2, 42), intArrayOf(234567890, 1, 153), cut = 3)))
    }

    @Test
    fun interpreterScopes() {
        val runtime = SsnFileReader(12)
        val root = runtime.activity as SsnFileReader
        val child = runtime.context as SsnFileReader
        assertSame(b1_2.a, runtime.executeStatements(child, b3_2("require(internal.platform)")))
        // A name with the runtime. prefix, assigned through the child, lands where the root
        // resolves it.
        child.assignVariable("runtime.counter", g_2(1.0))
        assertEquals(g_2(1.0), root.resolveSymbol("runtime.counter"))
        // assignLocal stays in the child's own scope: the child evaluates x, and the root does not
        // have it.
        child.assignLocal("x", g_2(2.0))
        assertEquals(g_2(2.0), runtime.executeStatements(child, b3_2("x")))
        assertFalse(root.hasSymbol("x"))
        // A name written straight into the child's store is not reported by hasSymbol, even after
        // assignLocal on it.
        @Suppress("UNCHECKED_CAST") (child.store as MutableMap<String, Any>)["fixed"] = g_2(0.0)
        child.assignLocal("fixed", g_2(3.0))
        assertFalse(child.hasSymbol("fixed"))
        // Resolving an unknown name throws IllegalArgumentException, with the name at the start of
        // the message.
        assertEquals("y is not defined", assertThrows(IllegalArgumentException::class.java) { child.resolveSymbol("y") }.message)
        val stop = f_2(g_2(4.0))
        // executeBlock hands back the very stop object it met, checked by identity, not an equal
        // copy.
        assertSame(stop, child.executeBlock(d_2(g_2(1.0), stop, o_2("y"))))
    }

    @Test
    fun dependencySortPutsDependenciesFirstAndRefusesCycles() {
        val graph = SsnFileReader(3)
        // The context field holds the adjacency map: each key lists the nodes it depends on.
        @Suppress("UNCHECKED_CAST") val edges = graph.context as SimpleArrayMap<Any, ArrayList<Any>>
        edges.put("A", arrayListOf("B", "C"))
        edges.put("B", arrayListOf("C"))
        val order = ArrayList<Any>()
        // visitDependency appends a node only after its dependencies, so C, reached through both A
        // and B, is added once and first: C, B, A.
        graph.visitDependency("A", order, HashSet<Any>())
        assertEquals(listOf("C", "B", "A"), order)
        // The edge from C back to A closes a cycle, and the same walk then throws instead of
        // returning an order.
        edges.put("C", arrayListOf("A"))
        val e = assertThrows(RuntimeException::class.java) { graph.visitDependency("A", ArrayList<Any>(), HashSet<Any>()) }
        assertEquals("This graph contains cyclic dependencies", e.message)
    }

    @Test
    fun bundleSavedInPreferencesAndLoadedBack() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("bundle", Context.MODE_PRIVATE)
        val holder = PrefsHolder(prefs, Host(Logger("test")))
        val fallback = Bundle()
        val bundle = Bundle().apply { putString("s", "text"); putLong("l", 7L); putDouble("d", 1.5); putInt("i", 3) }
        // Each step uses a fresh SsnFileReader with the same key, so only what is in the
        // preferences carries over between steps.
        SsnFileReader(holder, "key", fallback, null as Any?).saveBundle(bundle)
        val loaded = SsnFileReader(holder, "key", fallback, null as Any?).loadBundle()
        // The Int put under "i" does not come back; only the String, Long and Double values are
        // loaded.
        assertEquals(listOf("d", "l", "s"), loaded.keySet().sorted())
        assertEquals("text", loaded.getString("s"))
        assertEquals(7L, loaded.getLong("l"))
        assertEquals(1.5, loaded.getDouble("d"), 0.0)
        // Saving null removes the key, and loading then returns the very fallback Bundle that was
        // passed in.
        SsnFileReader(holder, "key", fallback, null as Any?).saveBundle(null)
        assertFalse(prefs.contains("key"))
        assertSame(fallback, SsnFileReader(holder, "key", fallback, null as Any?).loadBundle())
    }

    @Test
    fun buildersListEveryMissingProperty() {
        // The message names every missing property after "Missing required properties:", separated
        // by spaces; with all four values set, the mapping builds and its name is the second
        // argument.
        val mapping = assertThrows(IllegalStateException::class.java) { SsnFileReader(null as Any?, null as Any?, 5L, null as Any?).buildMemoryMapping() }
        assertEquals("Missing required properties: size name", mapping.message)
        val os = assertThrows(IllegalStateException::class.java) { SsnFileReader("b1", null as Any?, null as Any?, 1).buildDeviceInfo() }
        assertEquals("Missing required properties: version jailbroken", os.message)
        assertEquals("lib.so", SsnFileReader(null as Any?, "lib.so", 5L, 10L).buildMemoryMapping().name)
    }

    @Test
    fun permissionChecksEachKeepTheirOwnAnswer() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE")
        val checks = SsnFileReader(21)
        // The granted network-state check stays true after the wake-lock check answers false, so
        // one answer does not overwrite the other.
        assertTrue(checks.hasNetworkStatePermission(app))
        assertFalse(checks.hasWakeLockPermission(app))
        assertTrue(checks.hasNetworkStatePermission(app))
    }

    @Test
    fun stateAnimatorForgetsItsRunningAnimatorWhenItEnds() {
        val states = SsnFileReader(15)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        states.registerAnimation(intArrayOf(android.R.attr.state_pressed), animator)
        // activity is set by hand to play the running animator; ending the registered animator has
        // to reset it to null.
        states.activity = animator // the running animator
        animator.start()
        animator.end()
        assertNull(states.activity)
    }

    @Test
    fun emojiMetadataFilesItemsUnderTheirCodepoints() {
        // emoji2's layout: the list's field 1 holds its items; an item's field 0 is its id, field 6 its codepoints
        val buf = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN)
        buf.putShort(0, 8).putShort(2, 8).putShort(6, 4).putInt(8, 8).putInt(12, 4).putInt(16, 1).putInt(20, 24)
        buf.putShort(24, 18).putShort(26, 12).putShort(28, 4).putShort(40, 8)
        buf.putInt(44, 20).putInt(48, 7).putInt(52, 4).putInt(56, 1).putInt(60, 0x1F600)
        val trie = SsnFileReader(Typeface.DEFAULT, MetadataList(buf, 8)).activity as x_2
        // After loading, the child keyed by codepoint 0x1F600 carries data whose index is 0.
        assertEquals(0, trie.children.get(0x1F600).data.index)
    }
}
