/*
 * Runs the address-cache renewal against hosts that do not resolve. It checks that each stored
 * address survives the failed lookup while its expiry date still moves a week ahead. It then runs
 * one cached lookup for localhost, which does resolve, and checks the address and date stored for
 * it.
 */
package app.tasks

import android.content.Context
import g.ContextHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AddressCacheTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun renewalStoresAddressAndNextDateAndKeepsTheLastAddressWhenTheLookupFails() {
        val prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        prefs.edit().putString("nsApi2Ip", "127.0.0.1").commit()
        // This is taken before the calls, so any date they store as now plus 604,800,000 ms (seven
        // days) is at least this value.
        val week = System.currentTimeMillis() + 604_800_000
        val holder = ContextHolder(context)
        // The .example names resolve nowhere: each host keeps its last address, the next date moves a week on.
        ContextHolder.refreshCache(holder)
        assertEquals("127.0.0.1", prefs.getString("nsApi2Ip", null))
        // nsApiIp had no earlier address, and after the failed lookup it reads "0".
        assertEquals("0", prefs.getString("nsApiIp", null))
        assertTrue(prefs.getLong("nsApi2Date", 0) >= week && prefs.getLong("nsDate", 0) >= week)
        runBlocking { CachedHostLookupTask(holder, "lhDate", "lhIp", "localhost").invoke(this) }
        assertEquals("127.0.0.1", prefs.getString("lhIp", null))
        assertTrue(prefs.getLong("lhDate", 0) >= week)
    }
}
