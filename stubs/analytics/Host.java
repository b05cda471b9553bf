// Stand-in for a Firebase Analytics class (not served by Maven Central): holds the logger.
package analytics;

public final class Host {
    public final Logger logger;

    public Host(Logger logger) {
        this.logger = logger;
    }

    public static void ensureInitialized(Logger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
