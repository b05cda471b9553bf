/*
 * Resolves hostName to a single InetAddress with a blocking lookup, which throws
 * UnknownHostException on failure; CachedHostLookupTask runs it on the IO dispatcher and catches
 * that failure.
 */
package app.tasks

import java.net.InetAddress
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class HostResolveTask(
    private val hostName: String
) : suspend (CoroutineScope) -> Any? {
    fun create(value: Any?, completion: Continuation<*>?): HostResolveTask {
        return HostResolveTask(hostName)
    }

    fun invokeSuspend(result: Any?): Any? {
        return InetAddress.getByName(hostName)
    }

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return create(scope, null).invokeSuspend(Unit)
    }
}
