// Stand-in for the Play services Task API (not served by Maven Central): a result set once, then handed to the waiting steps.
package task;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class PendingResultImpl implements PendingResult {
    private final ArrayList<Runnable> waiting = new ArrayList<>();
    private boolean done;
    public Object result;
    public Exception error;

    /**
     * Calling complete again overwrites result and error and runs no steps, whereas Play services
     * throws when a task is completed a second time.
     */
    public void complete(Object value, Exception failure) {
        ArrayList<Runnable> steps;
        synchronized (this) {
            result = value;
            error = failure;
            done = true;
            steps = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable step : steps) {
            step.run();
        }
    }

    public synchronized boolean isDone() {
        return done;
    }

    private void whenDone(Executor executor, Runnable step) {
        synchronized (this) {
            if (!done) {
                waiting.add(() -> executor.execute(step));
                return;
            }
        }
        executor.execute(step);
    }

    @Override
    public PendingResultImpl chain(Executor executor, Callable<?> step) {
        PendingResultImpl next = new PendingResultImpl();
        whenDone(executor, () -> {
            try {
                next.complete(step.call(), null);
            } catch (Exception e) {
                next.complete(null, e);
            }
        });
        return next;
    }

    @Override
    public PendingResultImpl chainTask(Executor executor, Callable<?> step) {
        PendingResultImpl next = new PendingResultImpl();
        whenDone(executor, () -> {
            try {
                PendingResultImpl inner = (PendingResultImpl) step.call();
                inner.whenDone(Runnable::run, () -> next.complete(inner.result, inner.error));
            } catch (Exception e) {
                next.complete(null, e);
            }
        });
        return next;
    }
}
