/*
 * Holds one report's reporter, tag, detail and code. On invoke it passes them to reporter.report
 * with the code first, synchronously on the calling thread. create returns a copy holding the same
 * values.
 */
package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ReportSendTask(
    private val reporter: b5.Reporter,
    private val tag: String,
    private val detail: String,
    private val code: Int
) {
    fun create(value: Any?, completion: Continuation<*>?): ReportSendTask {
        return ReportSendTask(reporter, tag, detail, code)
    }

    fun invokeSuspend(result: Any?): Any? {
        reporter.report(code, tag, detail)
        return Unit
    }

    operator fun invoke(scope: CoroutineScope?, completion: Continuation<*>?): Any? {
        create(scope, completion)
        invokeSuspend(Unit)
        return Unit
    }
}
