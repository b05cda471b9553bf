/*
 * Tests unrelated static helpers in CompatUtils against fixed inputs under Robolectric. The font
 * test builds its own binary XML with the xml helper. That helper writes chunks through
 * Robolectric's resource-format writers and opens the bytes with the platform parser, so attribute
 * ids and values are exactly those the test passes.
 */
package app.util

import android.content.res.XmlResourceParser
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.R.attr
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry
import androidx.core.content.res.FontResourcesParserCompat.ProviderResourceEntry
import androidx.core.graphics.drawable.WrappedDrawable
import callfilter.app.R
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.res.android.ResourceTypes.ResChunk_header
import org.robolectric.res.android.ResourceTypes.ResStringPool_header
import org.robolectric.res.android.ResourceTypes.ResXMLTree_attrExt
import org.robolectric.res.android.ResourceTypes.ResXMLTree_endElementExt
import org.robolectric.res.android.ResourceTypes.ResXMLTree_header
import org.robolectric.res.android.ResourceTypes.ResXMLTree_node
import org.robolectric.res.android.ResourceTypes.Res_value
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.xmlpull.v1.XmlPullParserException

@RunWith(RobolectricTestRunner::class)
class CompatUtilsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val res = context.resources

    /** Compiles a root element with child elements into binary XML, as aapt does for res/xml. */
    private fun xml(root: Pair<String, Map<Int, Any>>, vararg children: Pair<String, Map<Int, Any>>): XmlResourceParser {
        // Binary resource XML is little-endian. 8192 bytes is ample for the few elements written
        // here, and only the bytes up to the write position are handed on.
        val buf = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN)
        val pool = ResStringPool_header.Writer()
        // Each attribute id is listed once, children's before the root's. This order is used both
        // for the id chunk and for the first pool strings.
        val ids = (children.toList() + root).flatMap { it.second.keys }.distinct()
        ids.forEach { pool.string("a$it") } // first in the pool: the resource map names them by index
        fun start(e: Pair<String, Map<Int, Any>>) = ResXMLTree_attrExt.Writer(buf, pool, null, e.first).apply {
            // Attributes are written sorted by id. A String value is stored as a string-typed
            // value with its text as the raw value. Any other value must be an Int and is stored
            // as a decimal integer with no raw string (-1).
            e.second.toSortedMap().forEach { (id, v) ->
                if (v is String) attr(-1, pool.string("a$id"), pool.string(v), Res_value(Res_value.TYPE_STRING.toByte(), pool.string(v)), "")
                else attr(-1, pool.string("a$id"), -1, Res_value(Res_value.TYPE_INT_DEC.toByte(), v as Int), "")
            }
        }
        // Each element gets a start writer and an end writer. The root's pair wraps the children,
        // and each child is written as a closed pair, so children never nest.
        val nodes = (listOf(root) + children).map { start(it) to ResXMLTree_endElementExt.Writer(buf, pool, null, it.first) }
        ResXMLTree_header.write(buf, pool) {
            // The first chunk inside the tree carries the attribute ids in the same order as their
            // pool names.
            ResChunk_header.write(buf, 0x180.toShort(), {}) { ids.forEach { buf.putInt(it) } }
            ResXMLTree_node.write(buf, 0x102) { nodes[0].first.write() }
            nodes.drop(1).forEach {
                ResXMLTree_node.write(buf, 0x102) { it.first.write() }
                ResXMLTree_node.write(buf, 0x103) { it.second.write() }
            }
            ResXMLTree_node.write(buf, 0x103) { nodes[0].second.write() }
        }
        // XmlBlock is a hidden platform class, so it is built, and asked for a parser, through
        // reflection.
        val block = ReflectionHelpers.callConstructor(Class.forName("android.content.res.XmlBlock"),
            ClassParameter.from(ByteArray::class.java, buf.array().copyOf(buf.position())))
        return ReflectionHelpers.callInstanceMethod(block, "newParser")
    }

    @Test
    fun fontFamilyParsing() {
        val provider = CompatUtils.parseFontFamily(xml("font-family" to mapOf(attr.fontProviderAuthority to "auth",
            attr.fontProviderPackage to "pkg", attr.fontProviderQuery to "q"), "font" to mapOf()), res) as ProviderResourceEntry
        assertEquals("auth/pkg/q", provider.request.run { "$providerAuthority/$providerPackage/$query" })
        // Attributes that are not given take these values: fetch strategy 1, timeout 500 and no
        // certificates.
        assertEquals(listOf(1, 500, 0), listOf(provider.fetchStrategy, provider.timeout, provider.request.certificates!!.size))

        // Authority alone does not make a provider entry; the font children are read as files
        // instead.
        val files = CompatUtils.parseFontFamily(xml("font-family" to mapOf(attr.fontProviderAuthority to "auth"),
            "font" to mapOf(attr.fontWeight to 700, android.R.attr.fontWeight to 300, attr.fontStyle to 1),
            "other" to mapOf(attr.fontWeight to 900),
            "font" to mapOf(android.R.attr.fontWeight to 300, android.R.attr.ttcIndex to 2, attr.fontStyle to 2)), res)
        val entries = (files as FontFamilyFilesResourceEntry).entries
        // The app's fontWeight (700) wins over the platform's (300) when both are set. The "other"
        // element is skipped. The second font falls back to the platform's weight and ttcIndex.
        assertEquals(listOf(700, 300), entries.map { it.weight })
        // fontStyle 1 reads as italic and 2 as not.
        assertEquals(listOf(true, false), entries.map { it.isItalic })
        assertEquals(listOf(0, 2), entries.map { it.ttcIndex })

        // A family with no font children gives null.
        assertNull(CompatUtils.parseFontFamily(xml("font-family" to mapOf(), "other" to mapOf()), res))
        // The root of activity_main is not a font family, so parsing fails.
        assertThrows(XmlPullParserException::class.java) { CompatUtils.parseFontFamily(res.getLayout(R.layout.activity_main), res) }

        // certificate arrays: none, an empty array, and lines that are not base64
        assertEquals(emptyList<List<ByteArray>>(), CompatUtils.loadBase64Arrays(res, 0))
        assertEquals(emptyList<List<ByteArray>>(), CompatUtils.loadBase64Arrays(res, android.R.array.config_keySystemUuidMapping))
        assertThrows(IllegalArgumentException::class.java) { CompatUtils.loadBase64Arrays(res, android.R.array.emailAddressTypes) }
    }

    @Test
    fun mediaTypeParsing() {
        val type = CompatUtils.parseMediaType("Text/HTML; charset='utf-8'; q=\"a b\"")
        // Type and subtype come back in lower case. Parameter values lose their single or double
        // quotes but keep their inner spaces.
        assertEquals(listOf("text", "html", "utf-8", "a b"), listOf(type.type, type.subtype, type.parameter("charset"), type.parameter("q")))
        for ((bad, message) in listOf("text" to "No subtype found for: \"text\"",
            "text/html; charset" to "Parameter is not formatted correctly: \"charset\" for: \"text/html; charset\"")) {
            assertEquals(message, assertThrows(IllegalArgumentException::class.java) { CompatUtils.parseMediaType(bad) }.message)
        }
    }

    @Test
    fun zigZagDecoding() {
        // The expected values follow (n >>> 1) xor -(n and 1). For example, 3 gives 1 xor -1 = -2,
        // and -1 gives Int.MAX_VALUE xor -1 = Int.MIN_VALUE.
        assertEquals(listOf(0, -1, 1, -2, 2, Int.MIN_VALUE), listOf(0, 1, 2, 3, 4, -1).map { CompatUtils.decodeZigZagInt(it) })
        assertEquals(listOf(-2L, Long.MIN_VALUE), listOf(3L, -1L).map { CompatUtils.decodeZigZagLong(it) })
    }

    @Test
    fun curves() {
        val t = doubleArrayOf(0.0, 1.0, 2.0)
        val y = arrayOf(doubleArrayOf(0.0, 1.0, 2.0), doubleArrayOf(10.0, 1.0, 2.0), doubleArrayOf(30.0, 1.0, 2.0))
        // The first column of y holds 0, 10 and 30 at t = 0, 1 and 2; the other two columns stay
        // at 1 and 2.
        val spline = CompatUtils.createCurve(0, t, y)
        val linear = CompatUtils.createCurve(1, t, y)
        val constant = CompatUtils.createCurve(0, doubleArrayOf(3.0), arrayOf(doubleArrayOf(7.0, 8.0)))
        // Type 0 with three points, type 1, and a single point each give a different class.
        assertEquals(listOf(p.h_2::class, p.g_2::class, p.c_2::class), listOf(spline, linear, constant).map { it::class })
        // The spline passes through its knot at t = 1.
        assertEquals(10.0, spline.interpolateValue(1.0), 1e-9)
        // At t = 1.5 the value lies halfway between 10 and 30 on the second segment.
        assertEquals(20.0, linear.interpolateValue(1.5), 1e-9)
        assertEquals(20.0, linear.getSlope(1.5), 1e-9)
        // On the first segment the first column rises 10 per unit of t, and the constant columns
        // have velocity 0.
        assertArrayEquals(floatArrayOf(10f, 0f, 0f), FloatArray(3).also { linear.getVelocity(0.5, it) }, 1e-6f)
        // With one point the curve gives that point's values for any t, here far past it.
        assertArrayEquals(doubleArrayOf(7.0, 8.0), DoubleArray(2).also { constant.getPosition(100.0, it) }, 0.0)
    }

    @Test
    fun recursiveDelete() {
        val dir = Files.createTempDirectory("del").toFile()
        File(dir, "a/b").mkdirs()
        File(dir, "a/b/c.txt").writeText("c")
        File(dir, "d.txt").writeText("d")
        assertTrue(CompatUtils.deleteRecursively(dir))
        // files go, directories stay
        assertEquals(listOf(dir, File(dir, "a"), File(dir, "a/b")), dir.walk().toList())
        // A path that does not exist also gives true.
        assertTrue(CompatUtils.deleteRecursively(File(dir, "missing")))
    }

    @Test
    fun resourceNames() {
        assertEquals("activity_main", CompatUtils.getResourceName(context, R.layout.activity_main))
        // An id with no resource gives "UNKNOWN". 0x7f700000 instead gives "?" followed by its
        // decimal value, 2138046464.
        assertEquals("UNKNOWN", CompatUtils.getResourceName(context, -1))
        assertEquals("?2138046464", CompatUtils.getResourceName(context, 0x7f700000))
        val view = View(context)
        // A new view has no id and is reported as "UNKNOWN".
        assertEquals("UNKNOWN", CompatUtils.getViewResourceName(view))
        view.id = R.id.container
        assertEquals("container", CompatUtils.getViewResourceName(view))
        // getCallerInfo gives the calling file and source line in the ".(File.kt:N)" form,
        // followed by the calling method. getCallerLocation gives only the file-and-line part. The
        // message argument shows the actual text when the match fails.
        assertTrue(CompatUtils.getCallerInfo(), CompatUtils.getCallerInfo().matches(Regex("\\.\\(CompatUtilsTest\\.kt:\\d+\\) resourceNames\\(\\)")))
        assertTrue(CompatUtils.getCallerLocation().matches(Regex("\\.\\(CompatUtilsTest\\.kt:\\d+\\)")))
    }

    @Test
    fun unwrapDrawableGivesTheWrappedDrawable() {
        val inner = ColorDrawable()
        val wrapper = object : ColorDrawable(), WrappedDrawable {
            override fun getWrappedDrawable(): Drawable = inner
            override fun setWrappedDrawable(drawable: Drawable?) {}
        }
        // A WrappedDrawable is replaced by the drawable it wraps, and any other drawable comes
        // back unchanged.
        assertSame(inner, CompatUtils.unwrapDrawable(wrapper))
        assertSame(inner, CompatUtils.unwrapDrawable(inner))
    }
}
