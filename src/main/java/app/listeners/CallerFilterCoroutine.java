/*
 * A coroutine body. When invoked, it calls downloadLists on the held SsnFileReader on the
 * launching dispatcher's thread and returns Unit without suspending.
 */
package app.listeners;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import lists.SsnFileReader;

/** The background job of the list screen's apply button: downloads the named list. */
public final class CallerFilterCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SsnFileReader task;

    public CallerFilterCoroutine(SsnFileReader task, Continuation<? super Unit> completion) {
        this.task = task;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Runs to completion before invoke returns; exceptions propagate to the coroutine.
        task.downloadLists();
        return Unit.INSTANCE;
    }
}
