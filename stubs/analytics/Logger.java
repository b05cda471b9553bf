// Stand-in for a Firebase Analytics class (not served by Maven Central): the logger with its error channel.
package analytics;

public final class Logger {
    public final LogChannel errors;

    public Logger(String tag) {
        this.errors = new LogChannel(tag);
    }
}
