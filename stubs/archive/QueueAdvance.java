// Stand-in for a Play services helper (no registry serves it): the step after a queued task, done whether it failed or not.
package archive;

import java.util.concurrent.Callable;

public final class QueueAdvance implements Callable<Object> {
    public final Object queue;

    public QueueAdvance(Object queue) {
        this.queue = queue;
    }

    @Override
    public Object call() {
        return null;
    }
}
