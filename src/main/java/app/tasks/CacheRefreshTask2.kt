package app.tasks

import g.ContextHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Same as CacheRefreshTask: refreshes the holder's cache synchronously; the created copy is
 * discarded.
 */
class CacheRefreshTask2(
  private val holder: ContextHolder
) : suspend (CoroutineScope) -> Unit {

  fun create(o: Any?, f: Continuation<*>?): CacheRefreshTask2 {
    return CacheRefreshTask2(holder)
  }

  fun invokeSuspend(p0: Any?): Any? {

    ContextHolder.refreshCache(holder)

    return Unit

  }

  override suspend fun invoke(o: CoroutineScope) {
    create(o, null)
    invokeSuspend(Unit)
    return Unit
  }
}
