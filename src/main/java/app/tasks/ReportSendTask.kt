package app.tasks

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards code, tag and detail to the reporter synchronously; the created copy is unused.
 */
class ReportSendTask(
    private val reporter: b5.Reporter,
    private val tag: String,
    private val detail: String,
    private val code: Int
) {
    fun create(o: Any?, f: Continuation<*>?): ReportSendTask {
        return ReportSendTask(reporter, tag, detail, code)
    }

    fun invokeSuspend(p0: Any?): Any? {
        reporter.report(code, tag, detail)
        return Unit
    }

    operator fun invoke(o: CoroutineScope?, f: Continuation<*>?): Any? {
        create(o, f)
        invokeSuspend(Unit)
        return Unit
    }
}
