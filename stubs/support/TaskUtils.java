// Stand-in for the Play services Tasks helper (not served by Maven Central).
package support;

import task.PendingResultImpl;

public final class TaskUtils {
    private TaskUtils() {
    }

    public static PendingResultImpl completed(Object value) {
        PendingResultImpl result = new PendingResultImpl();
        result.complete(value, null);
        return result;
    }
}
