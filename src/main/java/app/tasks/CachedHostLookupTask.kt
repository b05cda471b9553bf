/*
 * Resolves a host name and stores its address in the "Settings" preferences under ipKey, with the
 * time the next lookup is due under timeKey. The blocking lookup goes through HostResolveTask. If
 * that lookup throws, the address stored earlier is written back. A failed lookup therefore keeps
 * the old value but still moves the due time forward.
 */
package app.tasks

import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import g.ContextHolder
import kotlinx.coroutines.Dispatchers
import java.net.InetAddress
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class CachedHostLookupTask(
    private val holder: ContextHolder,
    private val timeKey: String,
    private val ipKey: String,
    private val host: String
) : suspend (CoroutineScope) -> Any? {
    fun create(value: Any?, completion: Continuation<*>?): CachedHostLookupTask {
        return CachedHostLookupTask(holder, timeKey, ipKey, host)
    }

    suspend fun invokeSuspend(result: Any?): Any {
        val context = holder.context
        val prefs = context?.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        prefs?.getLong(timeKey, 0L)
        // Falls back to "0" when no address has been stored yet or when the holder has no context.
        val cachedIp = prefs?.getString(ipKey, "0") ?: "0"
        val now = System.currentTimeMillis()
        var resolvedIp: String
        try {
            // The blocking lookup runs on Dispatchers.IO rather than the caller's thread.
            val address = withContext(Dispatchers.IO, HostResolveTask(host)) as InetAddress
            resolvedIp = address.hostAddress ?: "0"
        } catch (e: Exception) {
            Log.d("Callfilter", "DLE $host")
            // Any failure keeps the cached address, so an offline device rewrites its last known
            // address rather than "0".
            resolvedIp = cachedIp
        }
        val editor = holder.context?.getSharedPreferences("Settings", Context.MODE_PRIVATE)?.edit()
        // Next lookup is due in one week
        editor?.putLong(timeKey, now + DateUtils.WEEK_IN_MILLIS)
        editor?.putString(ipKey, resolvedIp)
        // apply saves in the background; if holder.context is null the editor is null and nothing
        // is saved.
        editor?.apply()
        return Unit
    }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return create(scope, null).invokeSuspend(Unit)
    }
}
