package app.tasks

import android.content.Context
import backend.BackendStandIn
import lists.SsnFileReader
import java.io.ByteArrayInputStream
import java.io.BufferedInputStream
import java.util.Locale
import java.util.zip.ZipInputStream
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CachingDnsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val settings = context.getSharedPreferences("Settings", 0)
    private val dns = CachingDns(context)
    /**
     * This is one minute ahead, so entries dated with it stay unexpired for the whole test.
     */
    private val future = System.currentTimeMillis() + 60_000

    /**
     * single() fails the test if the lookup gives back anything but exactly one address.
     */
    private fun resolve(host: String) = dns.lookup(host).single().hostAddress

    @Test
    fun eachHostReadsItsOwnCacheKeysWhileUnexpired() {
        val edit = settings.edit()
        // Each key gets its own address, so the asserts below show which key a host reads.
        // alt.example reads nsApiSk and two.example reads nsApi2. web.example and lookup.example
        // share ns, and one.example reads nsApi.
        listOf("nsApiSk" to "10.0.0.1", "nsApi2" to "10.0.0.2", "ns" to "10.0.0.3", "nsApi" to "94.0.0.4").forEach { (key, ip) ->
            edit.putString(key + "Ip", ip).putLong(key + "Date", future)
        }
        edit.commit()
        assertEquals("10.0.0.1", resolve("alt.example"))
        assertEquals("10.0.0.2", resolve("two.example"))
        assertEquals("10.0.0.3", resolve("web.example"))
        assertEquals("10.0.0.3", resolve("lookup.example"))
        assertEquals("94.0.0.4", resolve("one.example"))
    }

    @Test
    fun expiredEntryIsLookedUpAndStoredForAWeek() {
        // An entry dated one millisecond in the past already counts as expired.
        settings.edit().putString("nsIp", "10.0.0.3").putLong("nsDate", System.currentTimeMillis() - 1).commit()
        // localhost reads the ns entry too. After it resolves, nsIp holds the new address and
        // nsDate lies about a week on. The check allows 604,000,000 ms, a little under the full
        // 604,800,000.
        assertEquals("127.0.0.1", resolve("localhost"))
        assertEquals("127.0.0.1", settings.getString("nsIp", ""))
        assertTrue(settings.getLong("nsDate", 0) > System.currentTimeMillis() + 604_000_000)
        // one.example is never looked up: an expired entry takes the fallback setting and keeps it
        settings.edit().putString("nsFallbackIp", "168.0.0.8").commit()
        assertEquals("168.0.0.8", resolve("one.example"))
        assertEquals("168.0.0.8", settings.getString("nsApiIp", ""))
    }

    @Test
    fun oneExampleOutsideKnownRangesTakesTheFallbackSetting() {
        settings.edit().putString("nsApiIp", "127.0.0.9").putLong("nsApiDate", future)
            .putString("nsFallbackIp", "127.0.0.7").putString("nsFallbackIpRu", "127.0.0.6").commit()
        assertEquals("127.0.0.7", resolve("one.example"))
        val locale = Locale.getDefault()
        try {
            // Under a ru-RU default locale, nsFallbackIpRu is used instead of nsFallbackIp. The
            // old locale is put back in finally so later tests see the usual default.
            Locale.setDefault(Locale("ru", "RU"))
            assertEquals("127.0.0.6", resolve("one.example"))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun appClientFetchesEachBackendPathFromTheStandIn() {
        val server = BackendStandIn.start()
        try {
            server.pointApp(context)
            server.putDatabase("/iidata6.zip", 6, 2, mapOf("4912345678901" to 153, "123456789" to 42))
            server.putDatabase("/mainpremium.zip", 3, 2, mapOf("4959876543210" to 7))
            server.putDatabase("/dddata.zip", 3, 1, mapOf("4912345678" to 12, "12345" to 34))
            server.putDatabase("/deltapremium.zip", 3, 1, mapOf("4912345678" to 12))
            server.lookups["4912345678901"] = "294"
            server.listLookups["spam"] = mapOf("4955555555555" to '1')
            server.lists["spam.txt"] = "4955555555555\n".toByteArray()
            server.lists["spam_index.txt"] = "1\n".toByteArray()
            server.message = arrayOf("5", "Title", "Some text", "Open", "https://web.example/news")
            // Every request below is resolved by CachingDns, after pointApp has run on the same
            // context.
            val client = OkHttpClient.Builder().dns(CachingDns(context)).build()
            // get returns the status code with the whole body and closes the response through use.
            // A form turns the request into a POST.
            fun get(url: String, form: FormBody? = null) = client.newCall(
                Request.Builder().url(url).apply { if (form != null) post(form) }.build()
            ).execute().use { it.code to it.body!!.bytes() }
            fun text(url: String) = String(get(url).second)

            val full = unzip(get("https://one.example/iidata6.zip").second)
            // index.dat can name more files than the archive holds, db495.zdata here.
            assertEquals(setOf("db491234.zdata", "dbssn.zdata", "ccounter.dat", "index.dat"), full.keys)
            assertEquals("2", String(full.getValue("ccounter.dat")))
            assertEquals("db491234.zdata\ndb495.zdata\ndbssn.zdata", String(full.getValue("index.dat")))
            // read back as ScreeningService reads them: the number without "+", through SsnFileReader
            fun offline(files: Map<String, ByteArray>, name: String, number: String) =
                SsnFileReader(number, BufferedInputStream(ByteArrayInputStream(files.getValue(name))), name).lookupOffline()
            assertEquals("15", offline(full, "db491234.zdata", "4912345678901"))
            // A number that is not in the file comes back as "0" rather than null.
            assertEquals("0", offline(full, "db491234.zdata", "4912345678902"))
            assertEquals("24", offline(full, "dbssn.zdata", "123456789"))
            val delta = unzip(get("https://two.example/dddata.zip").second)
            assertEquals("12", offline(delta, "db491.zdata", "4912345678"))
            assertEquals("34", offline(delta, "dbssn.zdata", "12345"))
            assertTrue(unzip(get("https://alt.example/mainpremium.zip").second).containsKey("db495.zdata"))
            // ccounter.dat carries putDatabase's third argument as text: 2 for iidata6.zip above,
            // 1 for deltapremium.zip here.
            assertEquals("1", String(unzip(get("https://web.example/deltapremium.zip").second).getValue("ccounter.dat")))

            assertEquals("294", text("https://lookup.example/int-api/4912345678901?id=abc"))
            // With list=spam the answer follows listLookups instead of lookups. A number absent
            // from the list gives "0", and the listed one gives "199".
            assertEquals("0", text("https://lookup.example/int-api/4900000000000?id=abc&list=spam"))
            assertEquals("199", text("https://lookup.example/int-api/4955555555555?id=abc&list=spam"))
            assertEquals("abc", server.received.last().query["id"])
            assertEquals("4955555555555\n", text("https://api.blocklists.example/lists/spam.txt"))
            assertEquals("1\n", text("https://api.blocklists.example/lists/spam_index.txt"))
            // Only names put into server.lists are served; any other name gives 404.
            assertEquals(404, get("https://api.blocklists.example/lists/other.txt").first)

            val form = FormBody.Builder().add("app_id", "abc").add("lang", "en").build()
            assertEquals("5;Title;Some text;Open;https://web.example/news", String(get("https://api.service.example/mc.php", form).second))
            assertEquals(mapOf("app_id" to "abc", "lang" to "en"), server.posted("/mc.php").single())
        } finally {
            server.stop()
        }
    }

    /**
     * Reads every entry into a map from entry name to its bytes. The loop ends when nextEntry
     * returns null.
     */
    private fun unzip(bytes: ByteArray): Map<String, ByteArray> {
        val files = mutableMapOf<String, ByteArray>()
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            while (true) files[(zip.nextEntry ?: break).name] = zip.readBytes()
        }
        return files
    }
}
