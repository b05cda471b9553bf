// Stand-in for the Play services Task API (not served by Maven Central): a result that steps can wait on.
package task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public interface PendingResult {
    /** Runs step on executor once this is done; the returned result is the step's. */
    PendingResultImpl chain(Executor executor, Callable<?> step);

    /** Like chain, but step returns a PendingResult, and the returned result waits for it too. */
    PendingResultImpl chainTask(Executor executor, Callable<?> step);
}
