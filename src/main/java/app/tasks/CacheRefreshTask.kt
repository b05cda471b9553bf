/*
 * Runs the ContextHolder cache refresh once when invoked as a suspending lambda; the work happens
 * synchronously on the calling coroutine's thread, and nothing is suspended.
 */
package app.tasks

import g.ContextHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class CacheRefreshTask(
    private val holder: ContextHolder
) : suspend (CoroutineScope) -> Unit {

    fun create(value: Any?, completion: Continuation<*>?): CacheRefreshTask {
        return CacheRefreshTask(holder)
    }

    fun invokeSuspend(result: Any?): Any? {
        ContextHolder.refreshCache(holder)
        return Unit
    }

    override suspend fun invoke(scope: CoroutineScope) {
        create(scope, null)
        invokeSuspend(Unit)
        return Unit
    }
}
